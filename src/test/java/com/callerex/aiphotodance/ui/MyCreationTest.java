package com.callerex.aiphotodance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.callerex.aiphotodance.Drive;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources2.ViewIdRes;

/** Job 11: the saved videos, newest first; one is played and shared. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    final File folder = Drive.creationsFolder();

    private File saved(String name, long modified) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void newestVideoFirstIsPlayedAndShared() throws Exception {
        folder.mkdirs();
        File older = saved("older.mp4", 1_000_000L), newer = saved("newer.mp4", 2_000_000L);
        saved("notes.txt", 3_000_000L);
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertTrue(Drive.until(() -> creations.binding.resultsList.getChildCount() == 2, 20000));
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), creations.videoPaths);
        assertEquals(View.GONE, creations.binding.topLayout.getVisibility());

        creations.binding.resultsList.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIdRes.headerLayout).performClick();
        Intent open = shadowOf(creations).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        assertEquals(newer.getAbsolutePath(), shadowOf(preview.binding.videoView).getVideoPath());

        preview.binding.thumbnail.performClick();
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.callerex.aiphotodance.fileprovider", stream.getAuthority());
        assertEquals("newer.mp4", stream.getLastPathSegment());
    }

    @Test
    public void emptyFolderShowsThePlaceholder() {
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertTrue(Drive.until(() -> creations.binding.resultsList.getVisibility() == View.GONE, 20000));
        assertEquals(View.VISIBLE, creations.binding.topLayout.getVisibility());
    }
}
