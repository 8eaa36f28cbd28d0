/*
 * Drives MainActivity and the grids it opens through Robolectric, with the main looper run in step
 * with real background work by Drive. Shared static state is the channel between test and app.
 * Setup fills the tags and mode fields the splash screen would set, and each test then sets coins,
 * counters and permissions before building an activity. Each case taps a view and reads the intent
 * the app starts next, checking its extras. The upload case continues into the preview and result
 * screens through DanceVideoTest's helpers.
 */
package com.callerex.aiphotodance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callerex.aiphotodance.ui.ActivityInAppBilling;
import com.callerex.aiphotodance.ui.CategoryActivity;
import com.callerex.aiphotodance.ui.DanceVideoTest;
import com.callerex.aiphotodance.ui.FreeCategoryActivity;
import com.callerex.aiphotodance.ui.NewHomeActivity;
import com.callerex.aiphotodance.ui.ResultImageVideoToVideoActivity;
import com.callerex.aiphotodance.ui.SplashActivity;
import com.callerex.aiphotodance.ui.VideoPreviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.model.TagItem;
import app.model.VideoItem;
import app.resources2.IdRes;
import app.resources2.StringRes;
import app.resources2.ViewIdRes;
import app.util.AppState;

/** Browse the templates (and the face-animator clips), and upload an own clip to dance on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DanceVideoTest.GalleryShadow.class)
public class MainActivityTest {

    /** The tags SplashActivity loaded from the catalogue, as the config sets the mode and ad units. */
    @Before
    public void config() {
        // Reuses DanceVideoTest's setup step first, then overrides the mode, ad unit and catalogue
        // fields for these screens.
        new DanceVideoTest().config();
        AppState.appType = "templates";
        AppState.adUnitId = "ad-unit-full-01";
        // Three tags in a fixed order; the templates test expects the rows in exactly this order.
        SplashActivity.tags = new ArrayList<>(List.of(new TagItem("101", "Trending"), new TagItem("102", "Dance"), new TagItem("103", "Funny")));
        // Starts with no video URLs so no earlier test's list carries over through the static
        // field.
        SplashActivity.videoUrls = new ArrayList<>();
    }

    static View item(RecyclerView list, int position, int id) {
        // The holder exists only once the list has laid out that position, so the looper is driven
        // until it does. After 20 s the assertion fails instead of a NullPointerException on the
        // next line.
        assertTrue(Drive.until(() -> list.findViewHolderForAdapterPosition(position) != null, 20000));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void templatesModeListsEachTagAndOpensItsTemplates() {
        SplashActivity.premiumCoins = 5;
        AppState.adCounter = 1;
        AppState.clickCount = 0;
        // Media access is denied up front so that the first template tap asks for it instead of
        // opening the preview.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // With 5 coins the leading image is visible; after coins rise to 25 and the screen
        // resumes, it is gone.
        assertEquals(View.VISIBLE, main.binding.leadingImage.getVisibility());
        assertEquals(10, main.binding.secondList.getAdapter().getItemCount());
        // The categories fill in from background work, so the looper is driven until one exists
        // for each of the three tags.
        assertTrue(Drive.until(() -> MainActivity.categories.size() == 3, 20000));
        RecyclerView rows = main.binding.firstList;
        String[] titles = new String[3];
        for (int i = 0; i < 3; i++) {
            // Scrolling first makes the row at i get a holder before item reads its title.
            rows.scrollToPosition(i);
            titles[i] = ((TextView) item(rows, i, ViewIdRes.textTitle)).getText().toString();
        }
        assertArrayEquals(new String[]{"Trending", "Dance", "Funny"}, titles);

        // A template tapped before media access is granted opens once access is given.
        rows.scrollToPosition(0);
        // Taps the second template (position 1) inside the first row's own templates list.
        item((RecyclerView) item(rows, 0, ViewIdRes.recyclerTemplates), 1, ViewIdRes.root_layout).performClick();
        // With access denied, the tap asks for permission with request code 1231 rather than
        // starting an activity.
        assertEquals(1231, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // The permission result is delivered by hand with the same request code, so the pending
        // template tap now opens.
        main.onRequestPermissionsResult(1231, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent preview = shadowOf(main).getNextStartedActivity();
        // The template that opens is the second one of the first tag, matching position 1 of the
        // tap above.
        assertEquals("trend-02", preview.getStringExtra("templateID"));
        assertEquals("https://viggle.ai/media/trend-02.mp4", preview.getStringExtra("videoPath"));

        rows.scrollToPosition(1);
        // The see-all link of row 1 opens the grid for that row's tag, which is the second tag,
        // Dance.
        item(rows, 1, ViewIdRes.textSeeAll).performClick();
        Intent seeAll = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), seeAll.getComponent().getClassName());
        assertEquals("Dance", seeAll.getStringExtra("top"));
        // Builds CategoryActivity from the very intent MainActivity started, so its extras reach
        // the grid unchanged.
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, seeAll).setup().get();
        RecyclerView grid = category.findViewById(ViewIdRes.recyclerView);
        // The grid fills asynchronously; four templates are expected for this tag.
        assertTrue(Drive.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4, 20000));
        item(grid, 3, ViewIdRes.itemContainer).performClick();
        // nextActivity is used here because the preview is started after the tap is handled, not
        // within it.
        Intent fromGrid = Drive.nextActivity(10000);
        assertEquals(VideoPreviewActivity.class.getName(), fromGrid.getComponent().getClassName());
        assertEquals("dance-04", fromGrid.getStringExtra("templateID"));
        // Templates from the grid are opened with online set to true, unlike a clip picked from
        // the device.
        assertTrue(fromGrid.getBooleanExtra("online", false));

        main.binding.captionText.performClick();
        Intent freeAll = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeCategoryActivity.class.getName(), freeAll.getComponent().getClassName());
        FreeCategoryActivity freeGrid = Robolectric.buildActivity(FreeCategoryActivity.class, freeAll).setup().get();
        // The free grid shows the same ten items the main screen's second list counted.
        assertEquals(10, ((RecyclerView) freeGrid.findViewById(ViewIdRes.recyclerView)).getAdapter().getItemCount());

        SplashActivity.premiumCoins = 25;
        // Pausing and resuming makes the screen read the coin count again, now 25.
        controller.pause().resume();
        assertEquals(View.GONE, main.binding.leadingImage.getVisibility());
        assertEquals("25", main.binding.detailText.getText().toString());
    }

    @Test
    public void facedanceModeListsTheClipsThatOpenPreview() {
        // In facedance mode the tag rows are hidden and the header list shows the clips in
        // NewHomeActivity.videoList.
        AppState.appType = "facedance";
        SplashActivity.premiumCoins = 5;
        AppState.clickCount = 0;
        String clip = "https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/wow.mp4";
        // The clips are in the order monkey, then wow, so position 1 in the header list is wow.
        NewHomeActivity.videoList = new ArrayList<>(List.of(new VideoItem(clip.replace("wow", "monkey"), "monkey"), new VideoItem(clip, "wow")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.binding.firstList.getVisibility());
        assertEquals(2, main.binding.headerList.getAdapter().getItemCount());
        // Tapping the second clip opens the preview with that clip's name as template id and its
        // URL as the path.
        item(main.binding.headerList, 1, ViewIdRes.container_layout).performClick();
        Intent preview = Drive.nextActivity(10000);
        assertEquals("wow", preview.getStringExtra("templateID"));
        assertEquals(clip, preview.getStringExtra("videoPath"));
        assertTrue(preview.getBooleanExtra("online", false));
    }

    /** The video picker's answer for a clip of the given length on the device. */
    static File pickClip(MainActivity main, String millis) throws Exception {
        // The second image opens the source dialog, and its first option launches the video
        // picker.
        main.binding.secondImage.performClick();
        main.dialogBinding.layoutOne.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("video/*", pick.intent.getType());
        // Inserting a MediaStore row yields a content Uri whose DATA column gives a file path the
        // app can resolve.
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/");
        Uri picked = main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        Cursor cursor = main.getContentResolver().query(picked, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        cursor.moveToFirst();
        File clip = new File(cursor.getString(0));
        clip.getParentFile().mkdirs();
        // A real clip file is copied to that path so the later upload has bytes to send.
        Files.copy(Path.of("stubs/media/placeholder.mp4"), clip.toPath());
        // The duration is registered for the file's data source, so the app's metadata retriever
        // reads exactly the millis given.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(main, Uri.fromFile(clip)), MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        // Returns the picked Uri to the picker request as a successful result.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return clip;
    }

    @Test
    public void ownClipIsUploadedAndDancedOn() throws Exception {
        SplashActivity.premiumCoins = 25;
        // Face detection is turned off for this run.
        AppState.faceDetect = "off";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A clip of 13999 ms is accepted, and the app opens the preview offline with the clip's
        // local path.
        File clip = pickClip(main, "13999");
        Intent offline = shadowOf(main).getNextStartedActivity();
        assertFalse(offline.getBooleanExtra("online", true));
        assertEquals(clip.getPath(), offline.getStringExtra("videoPath"));

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, offline).setup().get();
        DanceVideoTest.cropPhoto(preview, DanceVideoTest.photo());
        ResultImageVideoToVideoActivity result = DanceVideoTest.generate(preview);
        assertTrue(result.videoUrl.startsWith("https://tmpfiles.org/dl/"));
        // The uploaded URL must serve back exactly the bytes of the picked clip.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), new OkHttpClient().newCall(new Request.Builder().url(result.videoUrl).build()).execute().body().bytes());
        // Coins go from 25 to 5, so one upload and generation cost 20.
        assertEquals(5, SplashActivity.premiumCoins);
    }

    @Test
    public void uploadNeedsTwentyCoinsAndAClipOf13SecondsAtMost() throws Exception {
        SplashActivity.premiumCoins = 25;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At 14000 ms the clip is rejected, so the limit lies below 14000 ms.
        pickClip(main, "14000");
        assertEquals(main.getString(StringRes.videoTooLong), ShadowToast.getTextOfLatestToast());
        // After the rejection, the next started intent is a pick intent rather than a preview.
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());

        // With 19 coins, one short of the 20 needed, the same taps open the billing screen instead
        // of the picker.
        SplashActivity.premiumCoins = 19;
        main.binding.secondImage.performClick();
        main.dialogBinding.layoutOne.performClick();
        assertEquals(ActivityInAppBilling.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // The tag's templates can't be fetched: the grid says so and closes, instead of loading for ever.
    @Test
    public void categoryThatCannotLoadSaysSoAndCloses() {
        // One total count for the single tag at catPos 0 that the grid is opened with.
        MainActivity.totalCounts = new ArrayList<>(List.of(4));
        // Only requests made from LoadTemplatesTask fail, as on a lost connection; other traffic
        // goes through.
        Drive.failing(CategoryActivity.LoadTemplatesTask.class, () -> {
            CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("top", "Trending").putExtra("catPos", 0)).setup().get();
            // The grid must finish by itself within 20 s, otherwise it is still waiting on a load
            // that cannot succeed.
            assertTrue(Drive.until(category::isFinishing, 20000));
            assertEquals(category.getString(StringRes.loadFailedMessage), ShadowToast.getTextOfLatestToast());
        });
    }

    // Media access granted only in part from the free grid: it asks no more.
    @Test
    public void freeGridAsksNoMoreWhenMediaAccessIsPartlyDenied() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // A single entry, so the free grid has one item to tap at position 0.
        MainActivity.tagIds = new ArrayList<>(List.of(IdRes.defaultIcon));
        FreeCategoryActivity grid = Robolectric.buildActivity(FreeCategoryActivity.class).setup().get();
        item(grid.findViewById(ViewIdRes.recyclerView), 0, ViewIdRes.itemContainer).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(grid).getLastRequestedPermission();
        assertEquals(1231, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The reply grants images and denies video, matching the grant made just above.
        grid.onRequestPermissionsResult(1231, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The same request object as before means the grid made no new permission request after
        // the partial grant.
        assertSame(asked, shadowOf(grid).getLastRequestedPermission());
    }
}
