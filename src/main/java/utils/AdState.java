package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First-run flags and the chosen language, kept in shared preferences. BaseActivity calls init on
 * every screen, so the getters work before a screen calls init itself.
 */
public class AdState {

    /**
     * Null until init runs; every accessor throws NullPointerException before then.
     */
    static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("AdState", Context.MODE_PRIVATE);
    }

    public static void setLanguageName(String name) {
        // apply() writes in the background, but reads in this process see the new value at once.
        prefs.edit().putString("languageName", name).apply();
    }

    public static void setLanguageCode(String code) {
        prefs.edit().putString("languageCode", code).apply();
    }

    public static String getLanguageCode() {
        // Null means no language has been saved yet.
        return prefs.getString("languageCode", null);
    }

    public static void setLanguageChosen(boolean chosen) {
        prefs.edit().putBoolean("languageChosen", chosen).apply();
    }

    public static boolean isLanguageChosen() {
        return prefs.getBoolean("languageChosen", false);
    }

    // Set when the intro (InfoActivity) is left.
    public static void setInfoSeen(boolean seen) {
        prefs.edit().putBoolean("infoSeen", seen).apply();
    }

    public static boolean isInfoSeen() {
        return prefs.getBoolean("infoSeen", false);
    }

    public static void setCoinDataLoaded(boolean loaded) {
        prefs.edit().putBoolean("coinDataLoaded", loaded).apply();
    }

    public static boolean isCoinDataLoaded() {
        return prefs.getBoolean("coinDataLoaded", false);
    }
}
