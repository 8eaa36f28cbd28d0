/*
 * Starts the language picker once from the splash and once from the home drawer, confirms with the
 * top button, and checks where the choice is stored and which screen follows.
 */
package com.callerex.aiphotodance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.callerex.aiphotodance.Drive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.AdState;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    // First run: the picked language is saved and applied, and the intro follows.
    @Test
    public void pickedLanguageIsSavedAppliedAndIntroFollows() {
        Intent fromSplash = new Intent(app, LanguageActivity.class).putExtra("language", "fromsplash").putExtra("from", 1);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, fromSplash).setup().get();
        // Position 3 is the entry the asserts below expect to be Spanish; its holder exists
        // because setup has already laid out the list.
        language.binding.itemsList.findViewHolderForAdapterPosition(3).itemView.performClick();
        language.binding.topLayout.performClick();
        assertEquals("es", language.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("es", AdState.getLanguageCode());
        // The position is also kept in the Positon preferences; -1 would mean nothing was saved.
        assertEquals(3, app.getSharedPreferences("Positon", 0).getInt("pos", -1));
        assertEquals(InfoActivity.class.getName(), Drive.nextActivity(1000).getComponent().getClassName());
        // The picker closes itself after starting the intro.
        assertTrue(language.isFinishing());
    }

    // Opened from the home drawer, confirming returns to home on a fresh task.
    @Test
    public void fromHomeDrawerReturnsHome() {
        Intent fromHome = new Intent(app, LanguageActivity.class).putExtra("from", 2);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, fromHome).setup().get();
        // Confirms without tapping any entry.
        language.binding.topLayout.performClick();
        Intent next = Drive.nextActivity(1000);
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
        // Home starts on a cleared task, so going back does not return to the picker.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // With nothing picked, the stored code is en.
        assertEquals("en", AdState.getLanguageCode());
    }
}
