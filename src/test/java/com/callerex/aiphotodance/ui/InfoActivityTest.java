/*
 * Opens the intro screen with no premium coins, taps through its two pages, continues, and checks
 * that the intro is recorded as seen and that billing is started with the splash flag set.
 */
package com.callerex.aiphotodance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.callerex.aiphotodance.Drive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.AdState;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    // Two pages, then continue: the intro is marked seen, and billing follows below 20 coins.
    @Test
    public void twoPagesThenContinueMarksIntroSeen() {
        // The coin count is static and the intro reads it, so it is set before launch; 0 is below
        // the 20 that billing depends on.
        SplashActivity.premiumCoins = 0;
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, new Intent(app, InfoActivity.class)).setup().get();
        info.binding.avatarImage.performClick();
        // After the first tap the footer stays hidden; it shows only on the second page.
        assertEquals(View.GONE, info.binding.footerLayout.getVisibility());
        info.binding.avatarImage.performClick();
        assertEquals(View.VISIBLE, info.binding.footerLayout.getVisibility());
        info.binding.footerLayout.performClick();
        assertTrue(AdState.isInfoSeen());
        Intent next = Drive.nextActivity(1000);
        assertEquals(ActivityInAppBilling.class.getName(), next.getComponent().getClassName());
        // The billing screen is told it was reached from the start-up flow.
        assertTrue(next.getBooleanExtra("splash", false));
    }
}
