/*
 * Keeps pending task ids as a string set in shared preferences. Each change reads the set, edits a
 * copy and writes it back.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

// Ids of the video tasks still pending on the server, kept in shared preferences.
public class CreationStore {

    private final SharedPreferences prefs;

    public CreationStore(Context context) {
        prefs = context.getSharedPreferences("Creations", Context.MODE_PRIVATE);
    }

    public ArrayList<String> getCreations() {
        // The list follows HashSet order, not the order in which ids were added.
        return new ArrayList<>(prefs.getStringSet("taskIds", new HashSet<>()));
    }

    public void addCreation(int taskId) {
        // The stored set is copied because the one returned by getStringSet must not be changed in
        // place. Adding an id that is already present leaves the set as it was.
        Set<String> taskIds = new HashSet<>(prefs.getStringSet("taskIds", new HashSet<>()));
        taskIds.add(String.valueOf(taskId));
        prefs.edit().putStringSet("taskIds", taskIds).apply();
    }

    public void removeCreation(int taskId) {
        Set<String> taskIds = new HashSet<>(prefs.getStringSet("taskIds", new HashSet<>()));
        taskIds.remove(String.valueOf(taskId));
        prefs.edit().putStringSet("taskIds", taskIds).apply();
    }
}
