/*
 * Runs the splash screen end to end against the test coin server. The first run loads config,
 * coins and the template catalogue and opens the language picker; later runs route by the intro
 * flag and coin count. A failed tag fetch raises the load-failed toast, no network shows a retry
 * dialog, and a newer config version blocks with an update dialog. Each test gets its own random
 * ANDROID_ID, so server rows keyed by device never collide.
 */
package com.callerex.aiphotodance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.callerex.aiphotodance.CoinServer;
import com.callerex.aiphotodance.Drive;

import java.util.Arrays;
import java.util.Set;
import java.util.UUID;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.resources2.StringRes;
import app.util.AppState;
import utils.AdState;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final String device = "device-" + UUID.randomUUID();

    @Before
    public void setUp() {
        // Set before any splash starts, since the device id is what the coin server row is keyed
        // by.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
    }

    @Test
    public void firstRunLoadsConfigCoinsAndCatalogueThenOpensLanguage() throws Exception {
        // Threads alive before the splash, so that only the threads it starts are checked at the
        // end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        CoinServer.addRow(device, 150);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Drive.nextActivity(20000);
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        // from 1 marks the first-run entry that the language picker expects.
        assertEquals(1, next.getIntExtra("from", 0));
        assertEquals(CoinServer.URL, AppState.dbUrl);
        assertEquals(150, SplashActivity.premiumCoins);
        assertEquals(150, SplashActivity.coinPrefs.getInt("myCoinsPrem", 0));
        // The saved id position is the first value of the device's server row.
        assertEquals(CoinServer.row(device)[0], SplashActivity.coinPrefs.getInt("myIdPos", 0));
        assertEquals(10, SplashActivity.videoUrls.size());
        assertFalse(SplashActivity.tags.isEmpty());
        // The spinner's thread ends with the screen.
        assertTrue(Drive.until(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t))
                .noneMatch(t -> Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(SplashActivity.class.getName() + "$"))), 2000));
    }

    // The catalogue's tags can't be fetched: the splash says so, as it does for its other failed loads.
    @Test
    public void failedTemplateTagsAreReported() {
        // The block runs with TagFetchTask made to fail.
        Drive.failing(SplashActivity.TagFetchTask.class, () -> {
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue(Drive.until(() -> app.getString(StringRes.loadFailedMessage).equals(ShadowToast.getTextOfLatestToast()), 20000));
        });
    }

    // A later run skips the language screen: the intro if it was not seen, else billing below 20 coins, home from 20.
    @Test
    public void laterRunRoutesByIntroAndCoins() {
        // AdState is set up before the splash reads it, with coin data already loaded.
        AdState.init(app);
        AdState.setCoinDataLoaded(true);
        assertEquals(InfoActivity.class.getName(), laterRun(0).getComponent().getClassName());
        AdState.setInfoSeen(true);
        // 19 is one short of 20, so billing is chosen, flagged as coming from the splash.
        Intent billing = laterRun(19);
        assertEquals(ActivityInAppBilling.class.getName(), billing.getComponent().getClassName());
        assertTrue(billing.getBooleanExtra("splash", false));
        // At exactly 20 the splash goes home.
        assertEquals(NewHomeActivity.class.getName(), laterRun(20).getComponent().getClassName());
    }

    private Intent laterRun(int coins) {
        // commit writes at once, so the coins are stored before the splash reads them.
        app.getSharedPreferences("AiPhotoDanceCoins", 0).edit().putInt("myCoinsPrem", coins).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Each call builds a new splash.
        return Drive.nextActivity(20000);
    }

    @Test
    public void offlineShowsRetryDialogThatLoadsAgain() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.noInternetDialog.isShowing());
        // While offline nothing is started.
        assertNull(Drive.nextActivity(1000));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The retry button closes the dialog and loads again, now online.
        splash.noInternetBinding.closeButton.performClick();
        assertFalse(splash.noInternetDialog.isShowing());
        assertEquals(LanguageActivity.class.getName(), Drive.nextActivity(20000).getComponent().getClassName());
    }

    // The config's version_code (1) is newer than an installed build 0: a dialog that can't be passed, to the store.
    @Test
    public void newerConfigVersionForcesTheUpdate() {
        // The shadow's mutable package info sets the installed build to 0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts within 3 s; the update dialog holds the splash.
        assertNull(Drive.nextActivity(3000));
        assertTrue(splash.updateDialog.isShowing());
        // It cannot be cancelled, so neither back nor a tap outside dismisses it.
        assertFalse(shadowOf(splash.updateDialog).isCancelable());
        splash.dialogBinding.updateButton.performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
