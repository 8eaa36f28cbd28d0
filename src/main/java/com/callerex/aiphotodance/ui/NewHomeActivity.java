/*
 * Runs the app's home screen inside a navigation drawer. onCreate inflates the drawer layout,
 * scales its views, fills the static list of 17 remote clips, loads three animated GIF buttons and
 * wires the buttons that open the main, hug-selection and billing screens. The drawer rows share
 * the app, open its store page, open the privacy page, change language or open saved creations.
 * Opening saved creations first checks media permissions, and the answer comes back through
 * onRequestPermissionsResult with code 1231. A picked video returned to onActivityResult under
 * code 101 is measured and passed to the preview screen only when it is short enough. Three home
 * buttons share lastClickTime, so one tap blocks all of them for a second.
 */
package com.callerex.aiphotodance.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.callerex.aiphotodance.MainActivity;
import com.callerex.aiphotodance.hugAi.hugImageSelect;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.binding.DrawerBinding;
import app.model.VideoItem;
import app.resources2.IdRes;
import app.resources2.StringRes;
import app.util.AppState;
import app.util.ImageUtils;

public class NewHomeActivity extends AppCompatActivity {
    DrawerBinding binding;

    /**
     * Length of the last picked video in whole seconds, set in onActivityResult.
     */
    public long videoDuration;
    /**
     * File path resolved from the picked video's URI; it stays null when the media store query
     * gives none, and then nothing further happens.
     */
    String videoPath;
    /**
     * Raw path part of the picked URI; it is only logged.
     */
    String selectedUriPath;
    /**
     * Public and static so it can be reached without an instance; onCreate replaces it with a
     * fresh list each time, so a recreated screen does not duplicate entries.
     */
    public static ArrayList videoList;
    /**
     * Time of the last accepted tap on the three home buttons, taken from
     * SystemClock.elapsedRealtime, which keeps counting through sleep and ignores wall-clock
     * changes.
     */
    private long lastClickTime = 0;
    /** Whether this screen has asked for the notification permission. */
    private boolean notificationAsked;
    /**
     * Attaches the drawer row listeners, and most rows first close the drawer if it is open.
     * Calling this again replaces each listener rather than adding another, so the repeat call on
     * every menu tap does not stack handlers.
     */
    private void setupMenuClickListeners() {
        binding.controlBar.layoutThree.setOnClickListener(v -> {
            if (binding.drawer.isDrawerOpen(GravityCompat.START))
                binding.drawer.closeDrawer(GravityCompat.START);
            try {
                // The shared text is the subject followed directly by the store link for this
                // package. Any failure is swallowed, so a share that cannot start does nothing.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String subject = "AiDance";
                String body = "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";

                shareIntent.putExtra(Intent.EXTRA_TEXT, subject + body);

                // Start the share intent
                startActivity(Intent.createChooser(shareIntent, "Choose One"));
            } catch (Exception ignored) {
            }
        });

        // The three contact icons leave the drawer as it is and hand off to the helpers below.
        binding.controlBar.iconSix.setOnClickListener(v -> {

            openEmailChat("contact@mail.example");
        });

        binding.controlBar.iconSeven.setOnClickListener(v -> {

            openSkypeChat("contact@mail.example");
        });
        binding.controlBar.iconEight.setOnClickListener(v -> {

            openInstagramProfile("sample.profile");
        });
        binding.controlBar.layoutFour.setOnClickListener(v -> {
            if (binding.drawer.isDrawerOpen(GravityCompat.START))
                binding.drawer.closeDrawer(GravityCompat.START);
            try {
                // Tries the store app's market scheme first. With no handler, startActivity throws
                // ActivityNotFoundException, and the same page then opens by its web address.
                Intent intent = buildStoreIntent("market://details");
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = buildStoreIntent("https://play.google.com/store/apps/details");
                startActivity(intent);
            }
        });
        binding.controlBar.layoutFive.setOnClickListener(v -> {
            if (binding.drawer.isDrawerOpen(GravityCompat.START))
                binding.drawer.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(NewHomeActivity.this, Privacy_Policy.class);
            startActivity(intent);
        });
        binding.controlBar.layoutTwo.setOnClickListener(v -> {
            if (binding.drawer.isDrawerOpen(GravityCompat.START))
                binding.drawer.closeDrawer(GravityCompat.START);
            startActivity(new Intent(NewHomeActivity.this, LanguageActivity.class).putExtra("from", 2));
        });

        binding.controlBar.layoutOne.setOnClickListener(v -> {
            if (binding.drawer.isDrawerOpen(GravityCompat.START))
                binding.drawer.closeDrawer(GravityCompat.START);
            // On API 33 and above both the image and video read permissions are needed; below that
            // only the write-storage permission is checked. If one is missing the request is made,
            // and creations then open from onRequestPermissionsResult instead of here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if ((ContextCompat.checkSelfPermission(NewHomeActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) ||
                        (ContextCompat.checkSelfPermission(NewHomeActivity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED)) {
                    requestMediaPermissions();
                } else {
                    startActivity(new Intent(NewHomeActivity.this, MyCreationActivity.class));
                }
            } else {
                if (ContextCompat.checkSelfPermission(NewHomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    requestMediaPermissions();
                else
                    startActivity(new Intent(NewHomeActivity.this, MyCreationActivity.class));

            }
        });

        // The thumbnail only closes the drawer.
        binding.controlBar.thumbnail.setOnClickListener(v -> {
            if (binding.drawer.isDrawerOpen(GravityCompat.START))
                binding.drawer.closeDrawer(GravityCompat.START);
        });
    }


    /**
     * Opens a mail composer addressed through a mailto URI; if no app handles it, the tap does
     * nothing.
     */
    private void openEmailChat(String emailAddress) {
        Log.d("TAG", "openEmailChat: ");
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + emailAddress));

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Limits the view intent to the Instagram app's package so the _u link opens the profile
     * there. When that package cannot resolve it, the profile page opens in whatever handles web
     * links.
     */
    private void openInstagramProfile(String profileId) {
        String url = "https://instagram.com/_u/" + profileId;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.instagram.android");

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            // If the Instagram app is not installed, open the URL in a browser
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + profileId));
            startActivity(webIntent);
        }
    }
    /**
     * Builds a skype: URI with the chat query for the user, and opens the Skype store page when
     * nothing handles it. Any exception while starting either one is printed and dropped.
     */
    private void openSkypeChat(String userId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("skype:" + userId + "?chat"));

            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // Fallback to the Skype store page if the app is not installed
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.skype.raider"));
                startActivity(webIntent);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    private Intent buildStoreIntent(String prefix) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                "%s?id=%s",
                prefix,
                getPackageName()
        )));
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        );
        return intent;
    }

    /**
     * Resolves a content URI to a file path through the DATA column. It returns null when the
     * query yields no cursor, no row or no such column, and closes the cursor.
     */
    public String getPathFromUri(Uri uri) {
        String path = null;
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = NewHomeActivity.this.getContentResolver().query(uri, projection, null, null,
                null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            if (columnIndex >= 0 && cursor.moveToFirst())
                path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    /**
     * Uses request code 1231, which onRequestPermissionsResult matches. API 33 and above asks for
     * the media image and video permissions; older versions ask for read and write external
     * storage.
     */
    public void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ActivityCompat.requestPermissions(NewHomeActivity.this, new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO},
                    1231);
        else
            ActivityCompat.requestPermissions(NewHomeActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1231);
    }

    /**
     * Calls ImageUtils.init with this activity before any resize call, then sizes each header,
     * card and drawer view from fixed width and height values.
     */
    public void resizeViews() {
        ImageUtils.init(this);
        ImageUtils.resizeView(binding.contentLayout, 1080, 200, true);  // Scale layout
        ImageUtils.resizeView(binding.headerLayout, 168, 90, true);
        ImageUtils.resizeView(binding.profileImage, 80, 80, true);
        ImageUtils.resizeView(binding.menuIcon, 120, 120, true);
        ImageUtils.resizeView(binding.topCard, 900, 636, true);
        ImageUtils.resizeView(binding.searchIcon, 900, 575, true);
        ImageUtils.resizeView(binding.bottomCard, 900, 575, true);

        ImageUtils.resizeWidth(this, binding.navHeader.contentLayout, 900);
        ImageUtils.resizeWidth(this, binding.navigationView, 832);
        ImageUtils.resizeView(binding.navHeader.imageView, 823, 370, true);
        ImageUtils.resizeView(binding.controlBar.layoutOne, 700, 150, true);
        ImageUtils.resizeView(binding.controlBar.layoutTwo, 700, 150, true);
        ImageUtils.resizeView(binding.controlBar.layoutThree, 700, 150, true);
        ImageUtils.resizeView(binding.controlBar.layoutFour,700, 150, true);
        ImageUtils.resizeView(binding.controlBar.layoutFive,700, 150, true);
        ImageUtils.resizeView(binding.controlBar.iconOne,70, 70, true);
        ImageUtils.resizeView(binding.controlBar.iconTwo,70, 70, true);
        ImageUtils.resizeView(binding.controlBar.iconThree,70, 70, true);
        ImageUtils.resizeView(binding.controlBar.iconFour,70, 70, true);
        ImageUtils.resizeView(binding.controlBar.iconFive,70, 70, true);
        ImageUtils.resizeView(binding.controlBar.thumbnail,130, 130, true);
        ImageUtils.resizeView(binding.controlBar.iconSix,100, 100, true);
        ImageUtils.resizeView(binding.controlBar.iconSeven,100, 100, true);
        ImageUtils.resizeView(binding.controlBar.iconEight,100, 100, true);
        // Runs after the 832 call above, so it is the last width applied to navigationView.
        ImageUtils.resizeWidth(this, binding.navigationView,  900);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 101 is handled. The returned URI is turned into a file
        // path, and a null path skips the rest silently.
        if (resultCode == RESULT_OK) {
            Log.d("requestCode", "onActivityResult: " + requestCode);
            if (requestCode == 101) {

                Uri selectedUri = data.getData();
                selectedUriPath = selectedUri.getPath();
                Log.d("TAG", "onActivityResult: " + selectedUriPath + "::" + data.getData());
                videoPath = getPathFromUri(selectedUri);
                if (videoPath != null) {

                    MediaMetadataRetriever retriever = null;
                    try {
                        retriever = new MediaMetadataRetriever();
                        // A missing duration key makes parseLong throw, and the clip is passed
                        // over; the retriever is released on every path.
                        retriever.setDataSource(this, Uri.fromFile(new File(videoPath)));
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // The duration key is in milliseconds, and integer division truncates it
                        // to whole seconds. For example, 13999 ms gives 13 and passes, while 14000
                        // ms gives 14 and is rejected with a toast.
                        videoDuration = Long.parseLong(time) / 1000;
                        Log.d("TAG", "onActivityResult: " + videoDuration + "::" + time);

                        if (videoDuration > 13) {
                            Toast.makeText(NewHomeActivity.this, getResources().getString(StringRes.videoTooLong), Toast.LENGTH_SHORT).show();
                        } else {
                            // An accepted clip goes to VideoPreviewActivity with its file path and
                            // online set to false.
                            Intent intent = new Intent(NewHomeActivity.this, VideoPreviewActivity.class);
                            intent.putExtra("videoPath", videoPath);
                            intent.putExtra("online", false);
                            startActivity(intent);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            retriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, so back leaves the app rather than returning to earlier screens.
        finishAffinity();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DrawerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // resizeViews works on the bound views, so it runs only after the binding is inflated and
        // set as content.
        resizeViews();
        // Each item holds a clip URL and its name.
        videoList = new ArrayList();
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/mai-ha-hi.mp4",""+"mai-ha-hi"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/wow.mp4",""+"wow"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/tunak-tun.mp4",""+"tunak-tun"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/tell-me-how.mp4",""+"tell-me-how"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/oh-my-gooooood.mp4",""+"oh-my-gooooood"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/wassup.mp4",""+"wassup"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/shame-on-you.mp4",""+"shame-on-you"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/we-will-rock-you.mp4",""+"we-will-rock-you"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/happy-birthday.mp4",""+"happy-birthday"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/i-love-you.mp4",""+"i-love-you"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/evil-laugh.mp4",""+"evil-laugh"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/monkey.mp4",""+"monkey"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/barking.mp4",""+"barking"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/im-sorry.mp4",""+"im-sorry"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/censored.mp4",""+"censored"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/kissing.mp4",""+"kissing"));
        videoList.add(new VideoItem("https://piccutout-sgp-prod.oss-ap-southeast-1.aliyuncs.com/example/face-animator/as-you-wish.mp4",""+"as-you-wish"));



        // Each Glide call loads a resource as an animated GIF and shows the same resource as the
        // placeholder while it decodes.
        Glide.with(this)
                .asGif()
                .load(IdRes.logo_image)
                .placeholder(IdRes.logo_image)
                .into(binding.logoImage);

        Glide.with(this)
                .asGif()
                .load(IdRes.close_icon)
                .placeholder(IdRes.close_icon)
                .into(binding.closeIcon);


        Glide.with(this)
                .asGif()
                .load(IdRes.search_icon)
                .placeholder(IdRes.search_icon)
                .into(binding.searchIcon);

        setupMenuClickListeners();
        // Opens the drawer from the left and attaches the row listeners again.
        binding.menuIcon.setOnClickListener(v -> {
            binding.drawer.openDrawer(Gravity.LEFT);

            setupMenuClickListeners();
        });
        binding.headerLayout.setOnClickListener(v -> {
            // The header opens the billing screen with splash set to false.
            startActivity(new Intent(this, ActivityInAppBilling.class).putExtra("splash",false));
        });
        binding.searchIcon.setOnClickListener(v -> {
            // Ignores taps that come within 1000 ms of the last accepted one. lastClickTime is
            // shared with logoImage and closeIcon, so a tap on any of them blocks the other two
            // for a second as well.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // Resets the main selection counters in AppState before the main screen opens.
            AppState.mainSelection = 0;
            AppState.mainCount = 0;
            startActivity(new Intent(NewHomeActivity.this, MainActivity.class));
        });
        binding.logoImage.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            // Both hug buttons reset the hug counters and open hugImageSelect. They differ only in
            // hugScreen, which is true here and false for closeIcon.
            AppState.hugSelection = 0;
            lastClickTime = SystemClock.elapsedRealtime();
            AppState.hugCount = 0;
            startActivity(new Intent(this, hugImageSelect.class).putExtra("hugScreen",true));
        });
        binding.closeIcon.setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            AppState.hugSelection = 0;

            lastClickTime = SystemClock.elapsedRealtime();
            AppState.hugCount = 0;
            startActivity(new Intent(this, hugImageSelect.class).putExtra("hugScreen",false));
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("Activity", "onRequestPermissionsResult: " + requestCode);
        // 1231 is the media request from requestMediaPermissions; the notification request sent
        // with 1011 from onResume gets no handling here.
        if (requestCode == 1231) {

            // Only the first grant result is checked. Creations open once every permission they
            // need is held; one still denied is not asked for again here, only on the next tap.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // The permissions are checked again rather than trusting the results array, so
                // creations open only when the needed set is actually held.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(this, MyCreationActivity.class));
                    }
                } else {

                // Below API 33 only the write permission decides whether creations open.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(new Intent(this, MyCreationActivity.class));

                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TAG", "onResume: " + SplashActivity.premiumCoins);
        // A negative shared coin count is written back as 0 before it is shown; for example, -5 is
        // stored and displayed as 0.
        if (SplashActivity.premiumCoins < 0)
            SplashActivity.premiumCoins = 0;
        binding.subtitleText.setText("" + SplashActivity.premiumCoins);
        // The notification permission is requested once per screen on API 33 and above; the
        // resume that follows its prompt does not ask again after a denial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationAsked)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notificationAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1011);
            }
    }

}
