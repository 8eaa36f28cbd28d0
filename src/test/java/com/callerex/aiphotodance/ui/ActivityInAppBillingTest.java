/*
 * Checks the coin purchase screen against a fake BillingClient and the local CoinServer. setUp
 * gives each test a random ANDROID_ID, 5 starting coins and row id 0, and points
 * AppState.SERVER_URL at the coin server. open() builds the screen and waits for its progress bar
 * to go; buy() taps the pack card and then the dialog's content area. A purchase succeeds only
 * after BillingClient.payNextPurchase(); the pack's coins are then added to premiumCoins, saved
 * and written to the device's server row.
 */
package com.callerex.aiphotodance.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.callerex.aiphotodance.CoinServer;
import com.callerex.aiphotodance.Drive;
import com.callerex.aiphotodance.R;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.AppState;
import iap.BillingClient;

@RunWith(RobolectricTestRunner.class)
public class ActivityInAppBillingTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Random for each instance, and JUnit makes a new instance for each test, so the row looked up
     * by this id belongs to this test.
     */
    final String device = "device-" + UUID.randomUUID();

    @Before
    public void setUp() {
        // The row the tests read back is keyed by this ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        SplashActivity.coinPrefs = app.getSharedPreferences("AiPhotoDanceCoins", 0);
        SplashActivity.premiumCoins = 5;
        // Row id 0; after the first test's purchase, the device's row id matches idPos.
        SplashActivity.idPos = 0;
        AppState.SERVER_URL = CoinServer.URL;
        AppState.PLAN_FLAG = "0";
    }

    // A paid purchase of the default pack (the highlighted 99 card) is credited once, saved and added to the coin server.
    @Test
    public void paidPurchaseIsCreditedSavedAndSent() throws Exception {
        ActivityInAppBilling billing = open(true);
        assertEquals("$0.99", billing.binding.priceText.getText().toString());
        assertEquals("$1.99", billing.binding.subtitleText.getText().toString());
        assertEquals(R.drawable.bg_selected, shadowOf(billing.binding.footerLayout.getBackground()).getCreatedFromResId());
        BillingClient.payNextPurchase();
        buy(billing);
        assertTrue(Drive.until(billing::isFinishing, 20000));
        // 5 starting coins plus the 99-coin pack gives 104.
        assertEquals(104, SplashActivity.premiumCoins);
        assertEquals(104, SplashActivity.coinPrefs.getInt("myCoinsPrem", 0));
        assertArrayEquals(new int[] {SplashActivity.idPos, 104}, CoinServer.row(device));
        assertEquals(NewHomeActivity.class.getName(), Drive.nextActivity(1000).getComponent().getClassName());
    }

    @Test
    public void unpaidPurchaseShowsTheErrorAndCreditsNothing() throws Exception {
        ActivityInAppBilling billing = open(true);
        buy(billing);
        // The condition never holds, so this only lets about a second pass for the purchase
        // callback to run; the result is ignored.
        Drive.until(() -> false, 1000);
        assertEquals(app.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());
        assertEquals(5, SplashActivity.premiumCoins);
        assertFalse(SplashActivity.coinPrefs.contains("myCoinsPrem"));
        // Null means no row was written for this device.
        assertNull(CoinServer.row(device));
        assertFalse(billing.isFinishing());
    }

    // A device that has a row on the coin server gets it updated (here with the 199 pack chosen by its card).
    @Test
    public void purchaseUpdatesTheDevicesRow() throws Exception {
        CoinServer.addRow(device, 30);
        SplashActivity.idPos = CoinServer.row(device)[0];
        SplashActivity.premiumCoins = 30;
        ActivityInAppBilling billing = open(false);
        // Tapping this card switches the choice from the default pack to the 199 pack.
        billing.binding.sectionLayout.performClick();
        BillingClient.payNextPurchase();
        buy(billing);
        assertTrue(Drive.until(billing::isFinishing, 20000));
        // 30 on the row plus 199 gives 229, in the same row id rather than a new row.
        assertArrayEquals(new int[] {SplashActivity.idPos, 229}, CoinServer.row(device));
    }

    /** The billing screen as Splash, Info (splash=true) or Home's coin pill open it, once its prices and default pack are shown. */
    private ActivityInAppBilling open(boolean fromSplash) {
        Intent intent = new Intent(app, ActivityInAppBilling.class).putExtra("splash", fromSplash);
        ActivityInAppBilling billing = Robolectric.buildActivity(ActivityInAppBilling.class, intent).setup().get();
        // The wait's result is not asserted; the price assertions that follow report a screen that
        // never finished loading.
        Drive.until(() -> billing.binding.progressBar.getVisibility() == View.GONE, 3000);
        return billing;
    }

    private void buy(ActivityInAppBilling billing) {
        billing.binding.headerLayout.performClick();
        billing.dialogBinding.contentLayout.performClick();
    }
}
