/*
 * Exercises the free sample path: FreeVideoPreviewActivity plays a sample video, a sample face
 * card is picked, and FreeResultImageVideoActivity plays and saves the matching pre-rendered
 * video. config() sets the free-result token, the ad unit, premium off and the country code in
 * MainActivity. Each test sets premiumCoins: with 25 the result opens straight away, and with 5 it
 * opens only through the limit dialog's watch-ad button. ScannerShadow reports scan completion on
 * another thread, so the tests poll for the save to finish.
 */
package com.callerex.aiphotodance.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.callerex.aiphotodance.Drive;
import com.callerex.aiphotodance.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import app.resources2.StringRes;
import app.util.AppState;

/** A sample face on a sample video gives the pre-rendered result, played and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FreeSamplesTest.ScannerShadow.class)
public class FreeSamplesTest {

    /** The device's media scanner reports each scanned file back on a thread of its own, as the platform does. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        /**
         * Reports only the first path, with a null uri, from a new thread, so completion arrives
         * off the main thread.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener done) {
            new Thread(() -> done.onScanCompleted(paths[0], null)).start();
        }
    }

    @Before
    public void config() {
        AppState.freeResultVideo = "free-result-token-9e13";
        AppState.adUnitId = "ad-unit-full-01";
        AppState.premium = false;
        MainActivity.networkCountryIso = "us";
    }

    /** The preview as MainActivity's free strip opens it for the 4th free video, with sample face 3 picked. */
    private FreeVideoPreviewActivity preview() {
        // videoPos 4 picks the sample video; together with face 3 it gives the result path
        // asserted below.
        Intent intent = new Intent().putExtra("videoPath", "https://viggle.ai/media/free-v4.mp4").putExtra("videoPos", "4");
        FreeVideoPreviewActivity preview = Robolectric.buildActivity(FreeVideoPreviewActivity.class, intent).setup().get();
        assertEquals("https://viggle.ai/media/free-v4.mp4", shadowOf(preview.binding.videoView).getVideoPath());
        // cardFour leads to imagePos "3" in the intent that layoutSeven starts.
        preview.binding.cardFour.performClick();
        return preview;
    }

    @Test
    public void pickedFaceResultIsPlayedAndSavedOnce() throws Exception {
        SplashActivity.premiumCoins = 25;
        FreeVideoPreviewActivity preview = preview();
        preview.binding.layoutSeven.performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("imagePos"));

        FreeResultImageVideoActivity result = Robolectric.buildActivity(FreeResultImageVideoActivity.class, next).setup().get();
        // The actions row appears once the result is ready; polled every 500 ms for up to 20 s.
        assertTrue(Drive.until(() -> result.binding.actionsLayout.getVisibility() == View.VISIBLE, 20000, 500));
        assertEquals("https://viggle.ai/media/i3_v4.mp4", shadowOf(result.binding.videoView).getVideoPath());
        // With 25 coins, no rewarded ad is loaded.
        assertNull(result.rewardedAd);
        // Paused by a tap, the video stays paused once the 20 s wait is over.
        result.binding.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 21 s is just past the 20 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(result.binding.videoView).getCurrentVideoState());

        result.binding.timeLayout.performClick();
        // The save completes on the scanner shadow's thread, so this waits for isVideoSaved and
        // then for the toast.
        assertTrue(Drive.until(() -> result.isVideoSaved, 20000));
        assertTrue(Drive.until(() -> result.getString(StringRes.videoSaved).equals(ShadowToast.getTextOfLatestToast()), 5000));
        result.binding.timeLayout.performClick();
        // A second save is refused, which leaves exactly one file in the folder.
        assertEquals(result.getString(StringRes.alreadySavedMessage), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Wiggle/Video").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/media/placeholder.mp4")), Files.readAllBytes(saved[0].toPath()));

        result.onBackPressed();
        // Back from a finished result leads to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void belowTwentyCoinsTheAdRunsBeforePlay() {
        SplashActivity.premiumCoins = 5;
        FreeVideoPreviewActivity preview = preview();
        preview.binding.layoutSeven.performClick();
        // With 5 coins, layoutSeven starts nothing and the limit dialog's watch-ad button is the
        // way on.
        assertNull(shadowOf(preview).getNextStartedActivity());
        preview.limitBinding.watchAdButton.performClick();

        FreeResultImageVideoActivity result = Robolectric.buildActivity(FreeResultImageVideoActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        // After the ad, the screen holds a rewarded ad and is marked ready for playback; the video
        // path is polled for.
        assertNotNull(result.rewardedAd);
        assertTrue(result.isPlaybackReady);
        assertTrue(Drive.until(() -> "https://viggle.ai/media/i3_v4.mp4".equals(shadowOf(result.binding.videoView).getVideoPath()), 20000));
    }

    @Test
    public void noMatchingAssetLeavesPlayDisabled() {
        SplashActivity.premiumCoins = 25;
        // No videoPath and imagePos 7, so no asset matches video 4 with image 7.
        Intent intent = new Intent().putExtra("videoPos", "4").putExtra("imagePos", "7");
        FreeResultImageVideoActivity result = Robolectric.buildActivity(FreeResultImageVideoActivity.class, intent).setup().get();
        AtomicBoolean listed = new AtomicBoolean();
        // A marker task on the serial executor runs only after tasks queued before it, so once the
        // flag is set, any background work already queued there has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> listed.set(true));
        assertTrue(Drive.until(listed::get, 20000));
        // Then past the 20 s wait, so anything that timer does has already happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        assertFalse(result.isFinishing());
        assertNull(shadowOf(result.binding.videoView).getVideoPath());
        assertNull(result.videoUrl);
        assertEquals(View.GONE, result.binding.actionsLayout.getVisibility());
        // Back is refused while no video is made: the test expects a toast and no next screen.
        result.onBackPressed();
        assertEquals("Your video is being made\nPlease stay on this screen", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
