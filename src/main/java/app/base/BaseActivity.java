/*
 * Gives every screen that extends it the saved language: before the activity builds itself, it
 * reads the language code from AdState and, when one is set, rewrites the default locale and the
 * resource configuration.
 */
package app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import utils.AdState;

/**
 * Base of the app's screens: applies the language saved by the language screen on every screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before the read, and both come before super.onCreate so that resources
        // loaded while creating the screen already use the chosen language; a null code leaves the
        // device language.
        AdState.init(this);
        String languageCode = AdState.getLanguageCode();
        if (languageCode != null) {
            setLocale(this, languageCode);
        }
        super.onCreate(savedInstanceState);
    }

    public void setLocale(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    // The network's country code in lower case, e.g. "ru".
    public String getNetworkCountryIso(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Lower-casing under Locale.ROOT keeps the result independent of the locale just set.
        return telephonyManager.getNetworkCountryIso().toLowerCase(Locale.ROOT);
    }
}
