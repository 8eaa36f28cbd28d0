/*
 * Runs the face-dance flow: a template preview, a gallery pick decoded by GalleryShadow, a crop
 * that checks for a face, then generation in ResultImageVideoToVideoActivity. config() clears the
 * coin preferences and sets the AppState values the screens read, with 20 as the coin cost and
 * face detection on. The static helpers cropPhoto and generate link the screens by taking each
 * started intent and building the next activity from it. The tests cover a paid run, the free
 * daily run below the cost followed by billing, and a photo with no face.
 */
package com.callerex.aiphotodance.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.callerex.aiphotodance.CoinServer;
import com.callerex.aiphotodance.Drive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.resources2.StringRes;
import app.util.AppState;

/** A photo with a face, cropped, is made into a dance video on a template, paid in coins or one free run a day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DanceVideoTest.GalleryShadow.class)
public class DanceVideoTest {
    /** The gallery decodes the picked image, as the platform does. */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryShadow {
        /**
         * Decodes the stream registered on the shadow resolver, so the screen gets the real pixels
         * of the test's photo.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }


    /** The config values SplashActivity loads (stubs/data/api_doc.json), and media access granted. */
    @Before
    public void config() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity.coinPrefs = app.getSharedPreferences("AiPhotoDanceCoins", Context.MODE_PRIVATE);
        // apply() writes to disk later, but the in-memory copy is cleared at once, so later reads
        // in the same test see empty preferences.
        SplashActivity.coinPrefs.edit().clear().apply();
        SplashActivity.idPos = 0;
        AppState.minPremiumCoins = "20";
        AppState.updateMainDb = "1";
        AppState.maintenance = "off";
        // The second test moves this to 3, where billing opens even with enough coins.
        AppState.faceDanceMode = "2";
        AppState.faceUnlimited = false;
        AppState.dbUrl = CoinServer.URL;
        AppState.getToken = "vidau-token-7c41";
        AppState.faceDetect = "on";
        AppState.faceDetectKey = "face-detect-key-a8c6";
        // Cleared so the landmarks asserted after cropping come from this test's crop, not from an
        // earlier one.
        AppState.imageUrl = null;
        AppState.landmarks = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Drive.creationsFolder();
    }

    static VideoPreviewActivity template() {
        // The result screen reports templateID back as templateId, as the first test asserts.
        Intent intent = new Intent().putExtra("videoPath", "https://viggle.ai/media/trend-01.mp4").putExtra("online", true).putExtra("templateID", "trend-01");
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
    }

    /** A 300x200 photo with two colours, so the detector finds a face. */
    public static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 150, 120));
        // The single black pixel breaks up the flat colour; the plain grey photo in the last test
        // has no such pixel and is refused.
        photo.setPixel(150, 100, Color.BLACK);
        return photo;
    }

    /** Picks the photo in the gallery, turns it once and crops it (back, then OK on a no-face dialog that stays), back to the preview. */
    public static CropImageVideoActivity cropPhoto(VideoPreviewActivity preview, Bitmap photo) {
        // Opens the source dialog, then chooses the gallery, which starts the pick for a result.
        preview.binding.selectImageButton.performClick();
        preview.pickImageDialogBinding.galleryButton.performClick();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // GalleryShadow decodes these PNG bytes registered for the uri.
        shadowOf(preview.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        ShadowActivity.IntentForResult pick = shadowOf(preview).getNextStartedActivityForResult();
        shadowOf(preview).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        ShadowActivity.IntentForResult crop = shadowOf(preview).getNextStartedActivityForResult();
        CropImageVideoActivity cropScreen = Robolectric.buildActivity(CropImageVideoActivity.class, crop.intent).setup().get();
        // Tapping the overlay turns the image once; for the 300x200 face photo this makes the crop
        // taller than it is wide, as the first test asserts.
        cropScreen.binding.overlayImage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the crop button's 1 s double-tap guard
        cropScreen.binding.controlsLayout.performClick();
        // Waits until the crop has either finished or shown its no-face dialog.
        assertTrue(Drive.until(() -> cropScreen.isFinishing() || cropScreen.dialog != null, 20000));
        // On the dialog path, back is pressed first, and OK only if the dialog is still showing.
        if (!cropScreen.isFinishing()) {
            cropScreen.dialog.onBackPressed();
            if (cropScreen.dialog.isShowing()) cropScreen.dialogBinding.okButton.performClick();
        }
        // The preview gets RESULT_CANCELED with no data, so the crop does not reach it through the
        // result intent; the tests read it from CropImageVideoActivity's static cropSuccess and
        // croppedBitmap.
        shadowOf(preview).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        return cropScreen;
    }

    public static ResultImageVideoToVideoActivity generate(VideoPreviewActivity preview) {
        preview.binding.generateButton.performClick();
        ResultImageVideoToVideoActivity result = Robolectric.buildActivity(ResultImageVideoToVideoActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        // Polls every 1000 ms for up to 30 s until the result screen has its videoFile set.
        assertTrue(Drive.until(() -> result.videoFile != null, 30000, 1000));
        return result;
    }

    @Test
    public void facePhotoOnATemplateCostsTwentyCoins() throws Exception {
        // 25 coins against the 20-coin cost, leaving 5.
        SplashActivity.premiumCoins = 25;
        // nanoTime keeps this row apart from other tests' rows.
        String device = "dance-" + System.nanoTime();
        CoinServer.addRow(device, 25);
        SplashActivity.idPos = CoinServer.row(device)[0];
        VideoPreviewActivity preview = template();
        // Mode one shows up as bgMode 1 on the result screen.
        preview.binding.modeOneButton.performClick();
        cropPhoto(preview, photo());
        assertTrue(CropImageVideoActivity.cropSuccess);
        assertTrue(CropImageVideoActivity.croppedBitmap.getHeight() > CropImageVideoActivity.croppedBitmap.getWidth());
        // Eight landmark points from face detection end up in AppState.
        assertEquals(8, AppState.landmarks.size());
        assertEquals(View.VISIBLE, preview.binding.generateButton.getVisibility());

        ResultImageVideoToVideoActivity result = generate(preview);
        assertEquals(1, result.bgMode);
        assertEquals("trend-01", result.templateId);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Wiggle/Video"), result.videoFile.getParentFile());
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/media/placeholder.mp4")), Files.readAllBytes(result.videoFile.toPath()));
        assertEquals(result.videoFile.getPath(), shadowOf(result.binding.videoView).getVideoPath());
        assertEquals(5, SplashActivity.premiumCoins);
        assertEquals(5, SplashActivity.coinPrefs.getInt("myCoinsPrem", 0));
        // The server update is awaited on its own for up to 10 s, because it can land after the
        // local charge; an exception from row() counts as not yet.
        assertTrue(Drive.until(() -> {
            try {
                return CoinServer.row(device)[1] == 5;
            } catch (Exception e) {
                return false;
            }
        }, 10000));

        // The first tap on timeLayout saves and shows the videoSaved toast; the second shares
        // through a chooser whose wrapped intent holds a file-provider uri.
        result.binding.timeLayout.performClick();
        assertEquals(result.getString(StringRes.videoSaved), ShadowToast.getTextOfLatestToast());
        result.binding.timeLayout.performClick();
        Intent shared = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri video = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(result.getPackageName() + ".fileprovider", video.getAuthority());
        result.onBackPressed();
        assertTrue(result.isFinishing());
    }

    @Test
    public void belowTheCostOneFreeRunADayThenBilling() {
        // 5 coins is below the 20-coin cost, so only the free run can go ahead and the coins stay
        // at 5.
        SplashActivity.premiumCoins = 5;
        VideoPreviewActivity preview = template();
        cropPhoto(preview, photo());
        ResultImageVideoToVideoActivity result = generate(preview);
        assertEquals(5, SplashActivity.premiumCoins);
        // The free run is recorded with today's date under a face-dance key separate from the hug
        // key, and the first-time flag is set to false.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SplashActivity.coinPrefs.getString("KEY_LAST_CLICKED_DATE_FACEDANCE", ""));
        assertFalse(SplashActivity.coinPrefs.getBoolean("isFirstTimeVideoFaceDance", true));

        // A fresh preview on the same day: pressing generate without any new crop already hits the
        // daily limit.
        VideoPreviewActivity again = template();
        again.binding.generateButton.performClick();
        assertEquals(again.getString(StringRes.daily_limit_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityInAppBilling.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Mode 3 with 25 coins, above the cost, still leads to billing.
        AppState.faceDanceMode = "3";
        SplashActivity.premiumCoins = 25;
        again.binding.generateButton.performClick();
        assertEquals(ActivityInAppBilling.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoWithoutAFaceIsRefused() {
        VideoPreviewActivity preview = template();
        Bitmap plain = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // One flat grey with no second colour, so no face is found.
        plain.eraseColor(Color.GRAY);
        CropImageVideoActivity crop = cropPhoto(preview, plain);
        // The no-face dialog appeared and the crop screen still closed, so generate stays hidden.
        assertNotNull(crop.dialog);
        assertTrue(crop.isFinishing());
        assertFalse(CropImageVideoActivity.cropSuccess);
        assertEquals(View.GONE, preview.binding.generateButton.getVisibility());
    }
}
