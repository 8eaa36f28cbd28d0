/*
 * Taps each entry card, the coin pill and every drawer item of the home screen and reads the
 * intent each one starts. It then covers the media permission that guards my creations, the
 * one-time notification prompt, and picked videos that are skipped. The tap helper idles the main
 * looper for a second, clicks, draws the root view for 60 frames of 16 ms so drawer slides finish,
 * and returns the next activity the application shadow recorded. The pick helper registers a
 * one-column RoboCursor for a content URI and hands the screen a result with request code 101.
 */
package com.callerex.aiphotodance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.callerex.aiphotodance.MainActivity;
import com.callerex.aiphotodance.hugAi.hugImageSelect;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import app.binding.EditorToolsBinding;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Play Store web prefix; the share text and the Skype link append a package name to it.
     */
    final String store = "https://play.google.com/store/apps/details?id=";

    // The entry cards, the coin pill and each drawer item, the drawer opened as a swipe would (no menu tap).
    @Test
    public void buttonsAndDrawerItemsOpenWhatTheySay() {
        // Granted up front so the my creations item opens at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // Registers a mail app for that mailto address so the contact item's SENDTO intent
        // resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@mail.example")), mail);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app, NewHomeActivity.class)).setup().get();
        // The first card sets hugScreen true; the next one, checked below, opens hugImageSelect
        // with it false.
        assertTrue(tap(home.binding.logoImage).getBooleanExtra("hugScreen", false));
        Intent kiss = tap(home.binding.closeIcon);
        assertEquals(hugImageSelect.class.getName(), kiss.getComponent().getClassName());
        assertFalse(kiss.getBooleanExtra("hugScreen", true));
        assertEquals(MainActivity.class.getName(), tap(home.binding.searchIcon).getComponent().getClassName());
        assertEquals(ActivityInAppBilling.class.getName(), tap(home.binding.headerLayout).getComponent().getClassName());

        // Opened directly, as a swipe would open it; the menu icon is tried at the end.
        home.binding.drawer.openDrawer(GravityCompat.START);
        EditorToolsBinding menu = home.binding.controlBar;
        Intent share = tap(menu.layoutThree).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("AiDance" + store + app.getPackageName() + "\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("mailto:contact@mail.example", tap(menu.iconSix).getDataString());
        assertEquals(store + "com.skype.raider", tap(menu.iconSeven).getDataString());
        assertEquals("https://www.instagram.com/sample.profile", tap(menu.iconEight).getDataString());
        assertEquals("market://details?id=" + app.getPackageName(), tap(menu.layoutFour).getDataString());
        // 2 is the from value that LanguageActivity treats as opened from the home drawer.
        assertEquals(2, tap(menu.layoutTwo).getIntExtra("from", 0));
        assertEquals(MyCreationActivity.class.getName(), tap(menu.layoutOne).getComponent().getClassName());

        // The policy item's intent is built into the real screen, so the URL its web view loaded
        // can be read.
        Privacy_Policy policy = Robolectric.buildActivity(Privacy_Policy.class, tap(menu.layoutFive)).setup().get();
        assertEquals("https://policy.example/privacy-policy", shadowOf(policy.binding.webView).getLastLoadedUrl());
        tap(home.binding.menuIcon);
        assertTrue(home.binding.drawer.isDrawerOpen(GravityCompat.START));
        // A tap on the menu's thumbnail closes the drawer again.
        tap(menu.thumbnail);
        assertFalse(home.binding.drawer.isDrawerOpen(GravityCompat.START));
    }

    // My creations wait for the media permission: a denial, whole or in part, asks no more; a grant opens them.
    @Test
    public void myCreationsAfterTheMediaPermission() {
        // No media permission is granted in this test, so the tap below asks for it with code
        // 1231.
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app, NewHomeActivity.class)).setup().get();
        tap(home.binding.controlBar.layoutOne);
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(1231, asked.requestCode);
        // Cleared so that the null checks below see only what the results start.
        shadowOf(app).clearNextStartedActivities();
        home.onRequestPermissionsResult(1231, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The same request object means the denial caused no second request.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only images are granted: a partial grant still opens nothing and asks nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.onRequestPermissionsResult(1231, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        assertNull(shadowOf(app).getNextStartedActivity());
        // With both granted, the same result code opens the creations screen.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(1231, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MyCreationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // The notification prompt comes once: denied, it is not asked again when the screen comes back.
    @Test
    public void notificationPermissionIsAskedOnce() {
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app, NewHomeActivity.class)).setup();
        // setup has already asked for the notification permission with code 1011.
        PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(1011, asked.requestCode);
        // No answer is delivered; coming back through pause and resume must not ask again.
        controller.pause().resume();
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    // A picked clip without a file path (no row, no path column) or without a duration is passed over.
    @Test
    public void pickedClipWithoutPathOrDurationIsPassedOver() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app, NewHomeActivity.class)).setup().get();
        // Dropped so the final null refers only to the three picks.
        shadowOf(app).clearNextStartedActivities();
        // No value gives a cursor with the path column but no row.
        pick(home, "content://picker.test/video/1", MediaStore.Video.Media.DATA);
        // A row, but it has only a display name and no path column.
        pick(home, "content://picker.test/video/2", MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        // A path is present, but no duration comes from it, so this pick is skipped too.
        pick(home, "content://picker.test/video/3", MediaStore.Video.Media.DATA, "/sdcard/Movies/clip.mp4");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The video picker's answer from its own provider: a row with the value in the column, or no row. */
    private void pick(NewHomeActivity home, String uri, String column, Object... value) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(column));
        cursor.setResults(value.length == 0 ? new Object[0][] : new Object[][] {value});
        // The content resolver shadow answers queries on this URI with the cursor, so the screen
        // reads the fake picker row.
        shadowOf(home.getContentResolver()).setCursor(Uri.parse(uri), cursor);
        // 101 is the code the screen handles the picker result under.
        home.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    /** Taps the view a second after the last tap (the cards ignore quicker ones); the activity it starts, if any. */
    private Intent tap(View view) {
        // Idling a second runs pending tasks and moves the clock past the cards' guard against
        // quick repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        View root = view.getRootView();
        // The bitmap needs the root laid out at a non-zero size; it only gives draw a target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) { // Robolectric never draws the window; the drawer slides as it is drawn
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Takes the next recorded start, or null when the tap started nothing.
        return shadowOf(app).getNextStartedActivity();
    }
}
