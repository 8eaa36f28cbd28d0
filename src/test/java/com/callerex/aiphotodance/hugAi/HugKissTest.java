/*
 * Drives the hug and kiss flow end to end under Robolectric. Each test sets AppState config and a
 * coin row on the local CoinServer, then opens hugImageSelect, where the hugScreen extra chooses
 * hug or kiss. It supplies a photo either through the pick-and-crop path or by setting the static
 * selectedBitmap directly, then presses Continue and builds the screen that was started.
 * AppState.clipfy picks that screen: ProcessingScreen when false, ClipfyProcessingScreen when
 * true. The tests compare the charge across the static coin count, the saved preferences and the
 * server row, and config() resets the shared statics before each test.
 */
package com.callerex.aiphotodance.hugAi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.callerex.aiphotodance.CoinServer;
import com.callerex.aiphotodance.Drive;
import com.callerex.aiphotodance.ui.ActivityInAppBilling;
import com.callerex.aiphotodance.ui.SplashActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.UUID;
import java.util.function.Function;


import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.binding.VideoItemBinding;
import app.resources2.StringRes;
import app.util.AppState;

/** A hug or kiss video from a picked, cropped photo, made by the screen the config's clipfy switch selects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HugKissTest {
    /**
     * Key of this test's coin row on CoinServer: coins() sets it and serverCoins() reads it, so
     * serverCoins() needs coins() to have run first.
     */
    String device;
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test because the screens read AppState and SplashActivity statics, which
     * outlive a single test; each charge below is measured against the 20-coin cost set here.
     */
    @Before
    public void config() {
        // Minimum, per-coin and per-video cost are all 20, so a 20-coin row drops to 0 and a
        // 25-coin row drops to 5.
        AppState.minPremiumCoins = AppState.coinCost = AppState.videoCost = "20";
        AppState.maintenance = "off";
        // The API and database URLs both point at the local coin server, so charges land in rows
        // the test can read back.
        AppState.apiUrl = AppState.dbUrl = CoinServer.URL;
        AppState.reward = "ad-unit-reward-01";
        AppState.fullscreenBackHugImageSelect = "ad-unit-hug-back-01";
        AppState.fullscreenCropImages = "ad-unit-crop-01";
        AppState.imageExtension = "jpg";
        // coins() and the assertions read and write through this same static preferences object.
        SplashActivity.coinPrefs = app.getSharedPreferences("AiPhotoDanceCoins", Context.MODE_PRIVATE);
        // Cleared so a bitmap left by an earlier test cannot stand in for the one this test picks
        // or sets.
        hugImageSelect.selectedBitmap = null;
        Drive.creationsFolder();
    }

    /** A row on the coin server holding the user's coins, as Splash finds it: idPos is its row id. */
    private void coins(int coins) throws Exception {
        // A fresh random id on each call, so this row never collides with rows from earlier tests
        // or runs.
        device = "device-" + UUID.randomUUID();
        CoinServer.addRow(device, coins);
        // row(...)[0] is the row id and [1] is the coin count, which is how serverCoins() reads
        // it.
        SplashActivity.idPos = CoinServer.row(device)[0];
        SplashActivity.premiumCoins = coins;
        // clear() first, so keys from an earlier test, such as the last free-video date, do not
        // carry over; commit() writes synchronously, so the screens see the values at once.
        SplashActivity.coinPrefs.edit().clear().putInt("myCoinsPrem", coins).putInt("myIdPos", SplashActivity.idPos).commit();
    }

    private int serverCoins() throws Exception {
        return CoinServer.row(device)[1];
    }

    /**
     * A flat 400x300 colour is enough for these flows to make a video from.
     */
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 160, 120));
        return photo;
    }

    /**
     * The hugScreen extra sets the screen's mode: true shows the hug title and false the kiss
     * title, as the tests assert.
     */
    private hugImageSelect select(boolean hug) {
        return Robolectric.buildActivity(hugImageSelect.class, new Intent().putExtra("hugScreen", hug)).setup().get();
    }

    /** Continue; returns the screen the app starts, built as the app starts it, once its video plays. */
    private <T extends Activity> T generate(hugImageSelect select, Class<T> screen, Function<T, VideoItemBinding> binding) {
        // Under Robolectric, Continue only records the started intent; the next screen is then
        // built by hand from that intent.
        select.binding.continueButton.performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        // Fails early if the clipfy switch sent the app to the other processing screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T made = Robolectric.buildActivity(screen, next).setup().get();
        // The binding accessor lets both screen types share this helper. The wait polls every 1000
        // ms for up to 60000 ms until previewVideo has been given a path.
        assertTrue(Drive.until(() -> shadowOf(binding.apply(made).previewVideo).getVideoPath() != null, 60000, 1000));
        return made;
    }

    @Test
    public void hugFromPickedCroppedPhotoIsMadeChargedSavedAndShared() throws Exception {
        // Off, so Continue leads to ProcessingScreen.
        AppState.clipfy = false;
        // Exactly the 20-coin cost, so a successful charge leaves 0 everywhere.
        coins(20);
        // Granted up front so the image slot's tap reaches the gallery pick that the next lines
        // assert.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        hugImageSelect select = select(true);
        assertEquals(select.getString(StringRes.hugTitle), select.binding.textTwo.getText().toString());

        select.binding.imageSeven.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked uri is backed by a real JPEG encoding of photo(), registered on the shadow
        // resolver so the screen can open and decode it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo().compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult toCrop = shadowOf(select).getNextStartedActivityForResult();
        // 102 is the request code of the crop request; the crop result below is delivered back
        // under this same intent.
        assertEquals(102, toCrop.requestCode);
        hug_CropImageVideoActivity crop = Robolectric.buildActivity(hug_CropImageVideoActivity.class, toCrop.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the crop button's 1 s double-tap guard
        crop.binding.layoutOne.performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        // The crop comes back as a file path in the result, not as a bitmap, so the select screen
        // has to load it itself.
        assertEquals(new File(crop.getFilesDir(), "AiPhotoCrop.png").getAbsolutePath(), cropped.getStringExtra("croppedImagePath"));
        // Kept so the wait below can tell when the cropped image has replaced the full picked one;
        // the check compares references, not pixels.
        Bitmap full = hugImageSelect.selectedBitmap;
        shadowOf(select).receiveResult(toCrop.intent, Activity.RESULT_OK, cropped);
        // Loading the cropped file finishes later, so this polls for up to 20 s until
        // selectedBitmap is a different object.
        assertTrue(Drive.until(() -> hugImageSelect.selectedBitmap != full, 20000));

        ProcessingScreen screen = generate(select, ProcessingScreen.class, s -> s.binding);
        assertFalse(screen.processing);
        // The generated file is byte-for-byte the placeholder video under stubs/media.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/media/placeholder.mp4")), Files.readAllBytes(Path.of(screen.videoPath)));
        // 20 coins minus the 20-coin cost gives 0 in the static, in the saved preferences and in
        // the server row alike.
        assertEquals(0, SplashActivity.premiumCoins);
        assertEquals(0, SplashActivity.coinPrefs.getInt("myCoinsPrem", -1));
        assertEquals(0, serverCoins());

        // The left panel saves: the video is expected in Downloads under the app's video folder,
        // keeping videoPath's file name.
        screen.binding.leftPanel.performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Wiggle/Video/" + new File(screen.videoPath).getName());
        assertTrue(saved.isFile());
        // The right panel shares through a chooser; its wrapped intent carries the mp4 type and a
        // file-provider uri as the stream.
        screen.binding.rightPanel.performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertEquals("com.callerex.aiphotodance.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void kissThroughClipflyIsChargedOnTheCoinServer() throws Exception {
        // On, so Continue leads to ClipfyProcessingScreen instead.
        AppState.clipfy = true;
        // 25 coins, so the 20-coin charge leaves 5 locally and on the server.
        coins(25);
        hugImageSelect select = select(false);
        assertEquals(select.getString(StringRes.kissTitle), select.binding.textTwo.getText().toString());
        // Sets the photo directly and skips pick and crop, since only the generation path is under
        // test here.
        hugImageSelect.selectedBitmap = photo();

        ClipfyProcessingScreen screen = generate(select, ClipfyProcessingScreen.class, s -> s.binding);
        // Kiss mode (hugScreen false) reaches the screen as the prompt "Kiss".
        assertEquals("Kiss", screen.prompt);
        assertFalse(screen.processing);
        assertTrue(new File(screen.videoPath).isFile());
        assertEquals(5, SplashActivity.premiumCoins);
        assertEquals(5, serverCoins());
    }

    @Test
    public void kissEndsWithAMessageWhenTheTokenServerGivesNoAccountOrTheLoginRefusesIt() throws Exception {
        AppState.clipfy = true;
        coins(25);
        // The token server, here on this machine, answers every call with answer[0].
        String[] answer = new String[1];
        // Port 0 lets the system choose a free port, which is read back below to build apiUrl.
        HttpServer tokens = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Always replies 200 with the full body and closes the exchange, so every call gets a
        // complete answer.
        tokens.createContext("/", x -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        tokens.start();
        try {
            // Only apiUrl moves to the token server; dbUrl stays on the coin server set by
            // config().
            AppState.apiUrl = "http://127.0.0.1:" + tokens.getAddress().getPort() + "/exec";
            // Two bad answers: a bare string that is not account JSON, and account JSON with token
            // and passwordToken that the login then refuses.
            for (String account : new String[] {"rapid-key-1", "{\"token\":\"old@clip.test\",\"passwordToken\":\"old\"}"}) {
                // Set before the screen is built, so its very first call already sees this answer.
                answer[0] = account;
                hugImageSelect select = select(false);
                hugImageSelect.selectedBitmap = photo();
                select.binding.continueButton.performClick();
                ClipfyProcessingScreen screen = Robolectric.buildActivity(ClipfyProcessingScreen.class, shadowOf(select).getNextStartedActivity()).setup().get();
                // The account string is the failure message, so a failure names the answer the
                // screen did not close on.
                assertTrue(account, Drive.until(screen::isFinishing, 20000));
                assertEquals(screen.getString(StringRes.somethingWentWrong), ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            tokens.stop(0);
        }
    }

    @Test
    public void oneFreeVideoADayAfterAnAdThenBilling() throws Exception {
        AppState.clipfy = false;
        // Zero coins is below the 20-coin cost, so only the daily free video can run.
        coins(0);
        hugImageSelect select = select(true);
        hugImageSelect.selectedBitmap = photo();

        ProcessingScreen screen = generate(select, ProcessingScreen.class, s -> s.binding);
        assertNotNull(screen.rewardedAd);
        assertEquals(0, SplashActivity.premiumCoins);
        // The free run stamps today's date, formatted yyyy-MM-dd, under KEY_LAST_CLICKED_DATE;
        // that stamp is what blocks the second try below.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SplashActivity.coinPrefs.getString("KEY_LAST_CLICKED_DATE", ""));

        // A second Continue on the same day gives a toast and the billing screen instead of a new
        // video.
        select.binding.continueButton.performClick();
        assertEquals(select.getString(StringRes.daily_limit_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityInAppBilling.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        // Opened again without the day's free video: Billing, and the blocked screen closes.
        Intent again = new Intent(select, ProcessingScreen.class).putExtra("prompt", "two person hug each other tightly");
        // Built directly with the hug prompt, bypassing the select screen's check; the screen must
        // still send the user to billing.
        ProcessingScreen blocked = Robolectric.buildActivity(ProcessingScreen.class, again).setup().get();
        assertEquals(ActivityInAppBilling.class.getName(), shadowOf(blocked).getNextStartedActivity().getComponent().getClassName());
        assertTrue(blocked.isFinishing());
    }
}
