/*
 * Writes files with set modification times into the creations folder and checks the list screen:
 * only the .mp4 files appear, ordered by time, the first opens in the preview and is shared
 * through the app's file provider, and an empty folder shows the placeholder instead of the list.
 * The last test reuses the dance-video helpers to start a generation, leaves it pending in
 * CreationStore, and checks that opening the list downloads it; ScannerShadow replaces the media
 * scanner for that test only.
 */
package com.callerex.aiphotodance.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.callerex.aiphotodance.Drive;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.resources2.ViewIdRes;
import utils.CreationStore;

/** The saved videos, newest first; one is played and shared; a dance video left pending is fetched. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    final File folder = Drive.creationsFolder();

    /** The media scanner reports each scanned file on a thread of its own, as the platform does. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // One thread per call reports every path in order with a null Uri; the MIME types are
            // ignored, and nothing runs without a callback.
            if (callback != null) new Thread(() -> Arrays.stream(paths).forEach(path -> callback.onScanCompleted(path, null))).start();
        }
    }

    /**
     * Three bytes are enough; the modification time, in milliseconds, is what orders the list.
     */
    private File saved(String name, long modified) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void newestVideoFirstIsPlayedAndShared() throws Exception {
        // The folder may not exist yet, and Files.write fails without it.
        folder.mkdirs();
        File older = saved("older.mp4", 1_000_000L), newer = saved("newer.mp4", 2_000_000L);
        // The text file is the newest of all, yet the two-row count below shows it is left out.
        saved("notes.txt", 3_000_000L);
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // The rows arrive asynchronously, so the test waits for them rather than asserting at
        // once.
        assertTrue(Drive.until(() -> creations.binding.resultsList.getChildCount() == 2, 20000));
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), creations.videoPaths);
        // The placeholder stays hidden while there are videos.
        assertEquals(View.GONE, creations.binding.topLayout.getVisibility());

        creations.binding.resultsList.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIdRes.headerLayout).performClick();
        Intent open = shadowOf(creations).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        assertEquals(newer.getAbsolutePath(), shadowOf(preview.binding.videoView).getVideoPath());

        preview.binding.thumbnail.performClick();
        // The share goes through a chooser, which carries the real intent in EXTRA_INTENT.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.callerex.aiphotodance.fileprovider", stream.getAuthority());
        assertEquals("newer.mp4", stream.getLastPathSegment());
    }

    @Test
    public void emptyFolderShowsThePlaceholder() {
        // Nothing is written here, so the folder holds no videos.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertTrue(Drive.until(() -> creations.binding.resultsList.getVisibility() == View.GONE, 20000));
        assertEquals(View.VISIBLE, creations.binding.topLayout.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {DanceVideoTest.GalleryShadow.class, ScannerShadow.class})
    public void videoLeftPendingIsFetchedWhenOpened() throws Exception {
        new DanceVideoTest().config();
        SplashActivity.premiumCoins = 25;
        VideoPreviewActivity preview = DanceVideoTest.template();
        DanceVideoTest.cropPhoto(preview, DanceVideoTest.photo());
        preview.binding.generateButton.performClick();
        // The result screen, started from the preview's intent, submits and polls the job.
        Robolectric.buildActivity(ResultImageVideoToVideoActivity.class, shadowOf(preview).getNextStartedActivity()).setup();
        CreationStore store = new CreationStore(preview);
        // Submitted and polled once (half done); the user leaves before the screen's next poll, 5 s away.
        assertTrue(Drive.until(() -> store.getCreations().size() == 1
                && shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 4000, 20000));

        folder.mkdirs();
        // An older video is already saved, so the fetched one, written now, must sort first.
        saved("earlier.mp4", 1_000_000L);
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Opening the list clears the pending entry from the store and adds the fetched video as a
        // second row.
        assertTrue(Drive.until(() -> store.getCreations().isEmpty() && creations.binding.resultsList.getChildCount() == 2, 20000));
        // The newest file is the downloaded video, byte for byte the same as
        // stubs/media/placeholder.mp4.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/media/placeholder.mp4")), Files.readAllBytes(Path.of(creations.videoPaths.get(0))));
    }
}
