/*
 * Drives the home screen in one of two modes chosen by AppState.appType: for "facedance" it shows
 * a two-column grid over NewHomeActivity.videoList, otherwise a horizontal row of free thumbnails
 * plus a vertical list of template categories that a self-chaining background task fills one tag
 * at a time from a web endpoint. Free-item clicks, "see all" clicks and the video upload dialog
 * check media permissions first; when they must ask, they leave pendingAction and selectedPos set
 * so onRequestPermissionsResult can resume the same action after a grant. Users with fewer than 20
 * premiumCoins may see an interstitial on every other free preview and every other back press,
 * with the parity kept in AppState counters. A picked video is resolved to a file path, its
 * duration is read, and clips of up to 13 whole seconds open in VideoPreviewActivity.
 */
package com.callerex.aiphotodance;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.video.adapter.SectionAdapter;
import app.video.adapter.ThumbnailAdapter;
import app.video.adapter.OnlineAdapter;

import app.ads.AdHelper;

import app.base.BaseActivity;

import com.callerex.aiphotodance.hugAi.hugImageSelect;
import com.callerex.aiphotodance.ui.ActivityInAppBilling;
import com.callerex.aiphotodance.ui.CategoryActivity;
import com.callerex.aiphotodance.ui.FreeCategoryActivity;
import com.callerex.aiphotodance.ui.FreeVideoPreviewActivity;
import com.callerex.aiphotodance.ui.MyCreationActivity;
import com.callerex.aiphotodance.ui.NewHomeActivity;
import com.callerex.aiphotodance.ui.SplashActivity;
import com.callerex.aiphotodance.ui.VideoPreviewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.binding.ProfileHeaderBinding;
import app.binding.ShimmerListBinding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.model.CategoryItem;
import app.model.TemplateItem;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.resources2.ArrayRes;
import app.resources2.IdRes;
import app.resources2.StringRes;

import app.util.AppState;
import app.util.ImageUtils;

public class MainActivity extends BaseActivity {

    /**
     * Action to resume after the permission dialog; onRequestPermissionsResult matches it
     * case-insensitively against "myCreation", "uploadVideo", "see_all" and "free", and any other
     * value goes to categoryAdapter.openPreview().
     */
    public static String pendingAction;
    ShimmerListBinding binding;
    /**
     * One CategoryItem per loaded tag, in tag order; static, so it is replaced with a new empty
     * list each time onCreate runs in the non-facedance mode.
     */
    public static ArrayList categories;
    /**
     * File path resolved from the picked video's content Uri; null when the provider has no DATA
     * column.
     */
    String videoPath;
    /**
     * Path part of the picked Uri, used only for logging.
     */
    String uriPath;

    /**
     * Ten resource ids for the free thumbnail row; thumbnail position i opens
     * SplashActivity.videoUrls entry i, so the two lists must line up index for index.
     */
    public static ArrayList tagIds;
    ProfileHeaderBinding dialogBinding;
    Dialog dialog;
    /**
     * Position of the last clicked free thumbnail or category row, read again in ad callbacks and
     * after a permission grant.
     */
    int selectedPos;
    /**
     * Duration of the picked video in whole seconds, truncated by integer division of
     * milliseconds.
     */
    public static long videoDuration;
    public static String networkCountryIso;
    /**
     * Stays unset until the second tag has loaded (or the last one, with fewer tags), so code that
     * touches it must run after that point.
     */
    public static SectionAdapter categoryAdapter;
    public static ThumbnailAdapter freeAdapter;
    /**
     * Index into SplashActivity.tags of the tag the current TemplateLoadTask fetches; it only
     * advances after a run parses successfully.
     */
    int tagIndex = 0;
    /**
     * The "total" value of each reply, appended in the same order as the runs that produced it.
     */
    public static ArrayList totalCounts;
    OnlineAdapter homeAdapter;
    /**
     * Items of the tag being loaded; onPreExecute gives each run a new list that is then handed to
     * that run's CategoryItem.
     */
    public ArrayList<TemplateItem> templateItems;
    /**
     * Created only in the non-facedance branch; shown while an interstitial loads and dismissed in
     * both ad callbacks.
     */
    ProgressDialog progressDialog;

    /**
     * Returns the DATA column of the first row for the given content Uri, or null when the
     * resolver returns no cursor, no row or no such column.
     */
    public String getRealPathFromUri(Uri uri) {
        // Asks only for the DATA column, which holds a file-system path on providers that fill it.
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources skips a null resource, so a null cursor needs no special close and
        // every return below still closes a real one.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null) {
                int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 for an absent column, so the index is checked before
                // reading; an empty cursor fails moveToFirst and also gives null.
                return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
            } else {
                return null;
            }
        }
    }

    /**
     * Inflates the layout and sizes its views, then sets up one of the two modes; the three click
     * listeners at the end are wired in both modes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ShimmerListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Runs before the mode split because both modes use the resized views.
        setupImages();
        if (AppState.appType.equals("facedance")) {
            binding.firstList.setVisibility(View.GONE);
            binding.secondList.setVisibility(View.GONE);
            binding.captionText.setVisibility(View.GONE);
            binding.secondLayout.setVisibility(View.GONE);
            binding.leadingImage.setVisibility(View.GONE);
            // The shimmer is started and then hidden at once, so this mode shows no loading
            // placeholder and the grid appears with whatever videoList already holds.
            binding.shimmerLayout.startShimmer();
            binding.shimmerLayout.setVisibility(View.GONE);
            binding.headerText.setText(getResources().getString(StringRes.appTitle));
            homeAdapter = new OnlineAdapter(this, NewHomeActivity.videoList);
            binding.headerList.setHasFixedSize(true);
            // Two columns, with fixed size because item changes do not alter the list's own
            // bounds.
            binding.headerList.setLayoutManager(new GridLayoutManager(this, 2));
            binding.headerList.setAdapter(homeAdapter);
        } else {
            binding.firstList.setVisibility(View.VISIBLE);
            binding.secondList.setVisibility(View.VISIBLE);
            binding.captionText.setVisibility(View.VISIBLE);
            binding.secondLayout.setVisibility(View.VISIBLE);
            binding.leadingImage.setVisibility(View.VISIBLE);
            // Not cancelable, so the user cannot dismiss it while an ad is loading; only
            // onAdClosed or onAdFailed dismiss it.
            progressDialog = new ProgressDialog(this, ArrayRes.progressDialogTheme);
            progressDialog.setMessage(getResources().getString(StringRes.loading_message));
            progressDialog.setCancelable(false);
            // The static lists are rebuilt here so a reopened screen does not append to entries
            // left from an earlier instance.
            categories = new ArrayList();
            totalCounts = new ArrayList();
            tagIds = new ArrayList();
            // Ten ids in a fixed order; the row shows one thumbnail per id.
            tagIds.add(IdRes.defaultIcon);
            tagIds.add(IdRes.tagIcon1);
            tagIds.add(IdRes.tagIcon2);
            tagIds.add(IdRes.tagIcon3);
            tagIds.add(IdRes.tagIcon4);
            tagIds.add(IdRes.tagIcon5);
            tagIds.add(IdRes.tagIcon6);
            tagIds.add(IdRes.tagIcon7);
            tagIds.add(IdRes.tagIcon8);
            tagIds.add(IdRes.tagIcon9);
            binding.shimmerLayout.startShimmer();
            // Anonymous subclass so the click handler can reach this activity's fields, the
            // progress dialog and the permission helpers.
            freeAdapter = new ThumbnailAdapter(this, tagIds) {
                @Override
                public void onItemClick(int position, View view) {
                    super.onItemClick(position, view);
                    // Both values are stored before the permission check so a later grant can
                    // repeat this exact click.
                    selectedPos = position;
                    pendingAction = "free";
                    // API 33 and up need both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; if either is
                    // missing the click stops here and resumes in onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                            requestMediaPermission();
                            return;
                        }
                        // 20 or more premiumCoins skips all ad logic and opens the preview at
                        // once.
                        if (SplashActivity.premiumCoins >= 20) {
                            // videoPos is one-based and sent as a string: position 0 becomes "1",
                            // position 9 becomes "10".
                            startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                        } else {
                            // Ads are only attempted when adUnitId is not "11", compared
                            // case-insensitively; otherwise the preview opens directly.
                            if (!AppState.adUnitId.equalsIgnoreCase("11")) {
                                // Even counter values show an ad: counter 0 shows one, 1 skips, 2
                                // shows again.
                                if (AppState.freeCounter % 2 == 0) {
                                    progressDialog.show();
                                    // Closing the ad and failing to load it both dismiss the
                                    // dialog and open the same preview, so the user reaches the
                                    // preview either way.
                                    new AdHelper(MainActivity.this).show(AppState.adUnitId, MainActivity.this, new AdHelper.AdCallback() {
                                        @Override
                                        public void onAdShown() {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            progressDialog.dismiss();
                                            startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                        }

                                        @Override
                                        public void onAdFailed() {
                                            progressDialog.dismiss();
                                            startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                        }
                                    });
                                } else {
                                    startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                }
                                // Incremented right after the ad is requested, before any callback
                                // arrives, and also on the no-ad path, so the parity flips on
                                // every click that reaches here.
                                ++AppState.freeCounter;
                            } else {
                                startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                            }
                        }
                    } else {
                        // Below API 33 a single WRITE_EXTERNAL_STORAGE check gates the click; the
                        // rest of this branch repeats the coin and ad flow above.
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestMediaPermission();
                            return;
                        }
                        if (SplashActivity.premiumCoins >= 20) {
                            startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                        } else {
                            if (!AppState.adUnitId.equalsIgnoreCase("11")) {
                                if (AppState.freeCounter % 2 == 0) {
                                    progressDialog.show();
                                    new AdHelper(MainActivity.this).show(AppState.adUnitId, MainActivity.this, new AdHelper.AdCallback() {
                                        @Override
                                        public void onAdShown() {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            progressDialog.dismiss();
                                            startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                        }

                                        @Override
                                        public void onAdFailed() {
                                            progressDialog.dismiss();
                                            startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                        }
                                    });
                                } else {
                                    startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                }
                                ++AppState.freeCounter;
                            } else {
                                startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                            }
                        }
                    }
                }
            };
            // Horizontal row of fixed-size items for the free thumbnails.
            binding.secondList.setHasFixedSize(true);
            binding.secondList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            binding.secondList.setAdapter(freeAdapter);
            // The caption opens the full free list screen, with no permission or coin check.
            binding.captionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, FreeCategoryActivity.class));
                }
            });

            networkCountryIso = getNetworkCountryIso(this);
            // Starts the chain at tagIndex 0; with an empty SplashActivity.tags, get(0) throws
            // inside the task's try, the body stays null and the load-failure toast appears.
            new TemplateLoadTask().execute();

        }
        // Opens the upload dialog in both modes.
        binding.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerDialog();
            }
        });
        // Goes through onBackPressed so the back button's ad logic also applies to this image.
        binding.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens billing with "splash" set to false.
        binding.firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ActivityInAppBilling.class).putExtra("splash", false));
            }
        });
    }

    /**
     * Initialises ImageUtils and then sizes each view from fixed width and height pairs; init must
     * come first because the resize calls below depend on it.
     */
    private void setupImages() {
        ImageUtils.init(this);
        ImageUtils.resize(binding.secondImage, 800, 350, true);
        ImageUtils.resize(binding.thirdLayout, 1080, 150, true);
        ImageUtils.setViewHeight(this, binding.secondList, 400);
        ImageUtils.resize(binding.thirdImage, 80, 80, true);
        ImageUtils.resize(binding.firstLayout, 168, 90, true);
        ImageUtils.resize(binding.trailingImage, 80, 80, true);
        ImageUtils.resize(binding.secondImage, 700, 350, true);
        ImageUtils.resize(binding.leadingImage, 156, 72, true);

        // Nine cover views across three item bindings, all given the same 360 by 460 size.
        ImageUtils.resize(binding.firstItem.coverOne, 360, 460, true);
        ImageUtils.resize(binding.firstItem.coverTwo, 360, 460, true);
        ImageUtils.resize(binding.firstItem.coverThree, 360, 460, true);
        ImageUtils.resize(binding.secondItem.coverOne, 360, 460, true);
        ImageUtils.resize(binding.secondItem.coverTwo, 360, 460, true);
        ImageUtils.resize(binding.secondItem.coverThree, 360, 460, true);
        ImageUtils.resize(binding.thirdItem.coverOne, 360, 460, true);
        ImageUtils.resize(binding.thirdItem.coverTwo, 360, 460, true);
        ImageUtils.resize(binding.thirdItem.coverThree, 360, 460, true);

        // The same placeholder resource is loaded into all nine thumbnails of the three item
        // bindings.
        Glide.with(this).load(IdRes.placeholderImage).into(binding.firstItem.thumbOne);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.firstItem.thumbTwo);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.firstItem.thumbThree);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.secondItem.thumbOne);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.secondItem.thumbTwo);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.secondItem.thumbThree);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.thirdItem.thumbOne);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.thirdItem.thumbTwo);
        Glide.with(this).load(IdRes.placeholderImage).into(binding.thirdItem.thumbThree);
    }

    /**
     * Fetches one tag's templates per run and chains itself: each successful run adds one
     * CategoryItem, advances tagIndex and starts the next run, until categories holds one entry
     * per tag in SplashActivity.tags. With 5 tags, five runs fill categories[0..4] in tag
     * order.
     */
    public class TemplateLoadTask extends AsyncTask {

        /**
         * Runs off the main thread; tagIndex is only changed in onPostExecute before the next task
         * starts, so each run reads the tag meant for it.
         */
        @Override
        protected String doInBackground(Object... objects) {
            String body = null;
            try {
                // A new client is built for every run, one run per tag.
                OkHttpClient client = new OkHttpClient().newBuilder().build();
                // Asks for the first page of 48 templates for the current tag id, so a category
                // holds at most what that one page returns.
                Request req = new Request.Builder()
                        .url("https://viggle.ai/api/template2?page=1&pageSize=48&searchKeyword=&tagID=" + SplashActivity.tags.get(tagIndex).getId() + "&type=0")
                        .method("GET", null)
                        .build();
                Response response = client.newCall(req).execute();
                // A non-2xx reply or a network error leaves body null. The JSON parse in
                // onPostExecute then throws and is caught, which stops the chain.
                if (response.isSuccessful()) body = response.body().string();
                else response.close();
            } catch (Exception e) {
            }
            return body;
        }

        /**
         * Runs on the main thread, so it can touch the views, the adapters and the shared lists
         * without locking.
         */
        @Override
        protected void onPostExecute(Object result) {
            String response = (String) result;
            super.onPostExecute(response);
            // A screen that is closing adds nothing to the shared lists and starts no next run.
            if (isFinishing() || isDestroyed()) return;
            try {
                // Both "data" and "total" are required; a missing key or a null body throws into
                // the catch below.
                JSONObject jsonObject = new JSONObject(response);
                JSONArray data = jsonObject.getJSONArray("data");
                int total = jsonObject.getInt("total");
                // Total is recorded before the items are read, so a reply that fails while an item
                // is being parsed still adds to totalCounts but not to categories.
                totalCounts.add(total);
                // Each item must have string fields "id", "processedURL" and "gifURL"; one missing
                // field ends the whole tag.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    String id = item.getString("id");
                    String processedURL = item.getString("processedURL");
                    String gifUrl = item.getString("gifURL");
                    templateItems.add(new TemplateItem(id, processedURL, gifUrl));
                }
                // The title is the tag's name and the list is this run's templateItems, so the row
                // at index tagIndex holds tag tagIndex.
                categories.add(new CategoryItem(SplashActivity.tags.get(tagIndex).getName(), templateItems));
                // Once every tag has a category and the adapter exists (three or more tags), this
                // is the last run, so only its row is refreshed and no further task starts. Any
                // exception in parsing or in the request ends the chain at the current tag with no
                // retry, and a toast says so.
                if (categories.size() == SplashActivity.tags.size() && tagIndex > 1) {
                    // Runs grow categories in tag order, so the row just added sits at tagIndex;
                    // with 5 tags the final run has tagIndex 4 and refreshes row 4.
                    categoryAdapter.notifyItemChanged(tagIndex);
                } else {
                    // The category list adapter is created only after the second tag (index 1) has
                    // loaded, or after the last tag when there are fewer, so the first screen shows
                    // two rows at once. Rows for index 0 and 1 are already in the list when the
                    // adapter is built, so they need no separate notify.
                    if (tagIndex == 1 || categories.size() == SplashActivity.tags.size()) {
                        // The shimmer is only stopped while it is still running, so the first
                        // adapter build is what hides it.
                        if (binding.shimmerLayout.isShimmerStarted()) {
                            binding.shimmerLayout.stopShimmer();
                            binding.shimmerLayout.setVisibility(View.GONE);
                        }
                        // Wraps the shared categories list, so rows added by later runs show up
                        // once notified.
                        categoryAdapter = new SectionAdapter(MainActivity.this, categories) {
                            @Override
                            public void onSeeAllClick(int position, View view) {
                                super.onSeeAllClick(position, view);
                                // Stored before the check so a grant can reopen this row through
                                // startCategory.
                                selectedPos = position;
                                pendingAction = "see_all";
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                                        // Asks for permissions and stops; the category opens after
                                        // a grant when pendingAction is still "see_all".
                                        requestPermission();
                                    } else {
                                        openCategory(MainActivity.this, position);
                                    }
                                } else {
                                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        requestPermission();
                                    } else {
                                        openCategory(MainActivity.this, position);
                                    }
                                }

                            }
                        };
                        // Vertical list of category rows, set once when the adapter is built.
                        binding.firstList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                        binding.firstList.setAdapter(categoryAdapter);
                    }
                    // With 5 tags: runs 0 and 1 notify nothing (the adapter is built in run 1),
                    // runs 2 and 3 refresh rows 2 and 3 here, and run 4 takes the first branch
                    // above.
                    if (tagIndex > 1) {
                        categoryAdapter.notifyItemChanged(tagIndex);
                    }
                    // Fetch the templates of the next tag, if one is left
                    tagIndex++;
                    // After the increment, categories.size() equals tagIndex on this success path,
                    // so the new task fetches exactly the next tag.
                    if (categories.size() < SplashActivity.tags.size()) new TemplateLoadTask().execute();
                }
            } catch (Exception e) {
                // Rows loaded before the failure stay on screen; no later tags are fetched until
                // the activity is created again.
                Toast.makeText(MainActivity.this, getResources().getString(StringRes.loadFailedMessage), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces rather than clears the list, so the list handed to the previous run's
            // CategoryItem is not emptied by this run.
            templateItems = new ArrayList<>();
        }
    }

    /**
     * Static helper that forwards to startCategory on the given activity.
     */
    static void openCategory(MainActivity mainActivity, int position) {
        mainActivity.startCategory(position);
    }

    /**
     * Position must be below categories.size(); the row's title is sent with it as "top".
     */
    private void startCategory(int position) {
        startActivity(new Intent(this, CategoryActivity.class)
                .putExtra("catPos", position)
                .putExtra("top", ((CategoryItem) categories.get(position)).getTitle()));
    }

    /**
     * Uses request code 1231, which onRequestPermissionsResult handles; API 33 and up asks for
     * image and video media, older versions ask for read and write external storage.
     */
    public void requestMediaPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    }, 1231);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1231);
        }
    }

    /**
     * Plain alias of requestMediaPermission, so it shares the same request code.
     */
    public void requestPermission() { requestMediaPermission(); }

    /**
     * Builds a new full-screen dialog on every call; it is not cancelable, so back does not close
     * it and only iconImage or layoutOne dismisses it.
     */
    public void showPickerDialog() {
        dialog = new Dialog(this, ArrayRes.dialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBinding = ProfileHeaderBinding.inflate(getLayoutInflater());
        dialog.setContentView(dialogBinding.getRoot());
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCancelable(false);
        // Caches the image on disk in every form Glide stores, so later openings of the dialog
        // need not decode it again.
        Glide.with(this).load(IdRes.defaultIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(dialogBinding.imageFive);
        ImageUtils.resize(dialogBinding.iconImage, 80, 80, true);
        ImageUtils.resize(dialogBinding.imageOne, 40, 40, true);
        ImageUtils.resize(dialogBinding.imageTwo, 40, 40, true);
        ImageUtils.resize(dialogBinding.imageFive, 420, 300, true);
        ImageUtils.resize(dialogBinding.imageFour, 60, 60, true);
        ImageUtils.resize(dialogBinding.layoutOne, 450, 150, true);
        dialog.show();
        // Vibrates for 200 ms and dismisses the dialog before checking coins, so the dialog closes
        // on both the upload and the billing path.
        dialogBinding.layoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                dialog.dismiss();
                if (SplashActivity.premiumCoins >= 20) {
                    // Set only on the premium path; with fewer than 20 coins the user goes to
                    // billing and no permission is requested.
                    pendingAction = "uploadVideo";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("video/*");
                            // Request code 101 is the one onActivityResult handles for a picked
                            // video.
                            startActivityForResult(intent, 101);
                        } else {
                            requestMediaPermission();
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("video/*");
                            startActivityForResult(intent, 101);
                        } else {
                            requestMediaPermission();
                        }
                    }
                } else {
                    startActivity(new Intent(MainActivity.this, ActivityInAppBilling.class));
                }
            }
        });
        dialogBinding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Acts only on RESULT_OK with request code 101; a cancelled picker or any other code does
     * nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Log.d("requestCode", "onActivityResult: " + requestCode);
            if (requestCode == 101) {
                Uri videoUri = data.getData();
                uriPath = data.getData().getPath();
                Log.d("TAG", "onActivityResult: " + uriPath + "::" + data.getData());
                // A provider without a DATA column gives null, and then no preview opens and no
                // message is shown.
                videoPath = getRealPathFromUri(videoUri);
                if (videoPath != null) {
                    try {
                        // The duration is read from a file Uri built from the resolved path rather
                        // than from the original content Uri.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        File file = new File(videoPath);
                        Uri photoURI = Uri.fromFile(file);
                        retriever.setDataSource(this, photoURI);
                        // Duration comes back in milliseconds as a string, or null when the file
                        // has none.
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Released before parsing, so a NumberFormatException below still leaves
                        // the retriever released.
                        retriever.release();
                        // Integer division truncates: 13999 ms gives 13 and is accepted, 14000 ms
                        // gives 14 and shows the too-long toast.
                        videoDuration = Long.parseLong(time) / 1000;
                        Log.d("TAG", "onActivityResult: " + videoDuration + "::" + time);
                        if (videoDuration > 13) {
                            Toast.makeText(this, getResources().getString(StringRes.videoTooLong), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(this, VideoPreviewActivity.class);
                            intent.putExtra("videoPath", videoPath);
                            // Marks the path as a local file for VideoPreviewActivity.
                            intent.putExtra("online", false);
                            startActivity(intent);
                        }
                    } catch (IOException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Clears hugImageSelect.selectedBitmap on every back press before deciding how to leave;
     * premium users leave at once.
     */
    @Override
    public void onBackPressed() {
        hugImageSelect.selectedBitmap = null;
        if (SplashActivity.premiumCoins >= 20) finish();
        else {
            // Even counts show an interstitial and finish after it closes or fails to load; count
            // 0 shows an ad, count 1 finishes directly.
            if (AppState.backPressCount % 2 == 0) {
                new AdHelper(this).show(AppState.fullscreenBackFaceDance, this, new AdHelper.AdCallback() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("TAG", "onCld2ddddick: ");
                        finish();
                    }

                    @Override
                    public void onAdFailed() {
                        Log.d("TAG", "onCl4dddddick: ");
                        finish();
                    }
                });
            } else {
                finish();
            }
            // Incremented as soon as the ad is requested, before any callback, so the parity flips
            // on every non-premium back press.
            ++AppState.backPressCount;
        }
    }

    /**
     * Handles codes 1231 and 1232; any other code, including the 1011 notification request from
     * onResume, gets no action here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("Activity", "onRequestPermissionsResult: " + requestCode);
        if (requestCode == 1231) {
            // Only the first result is checked; the branches below then re-check every needed
            // permission and ask again if one is still missing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                        // Dispatches on the action stored before the request, so a grant resumes
                        // what the user last tapped.
                        if (pendingAction.equalsIgnoreCase("myCreation")) {
                            startActivity(new Intent(this, MyCreationActivity.class));
                        } else if (pendingAction.equalsIgnoreCase("uploadVideo")) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("video/*");
                            startActivityForResult(intent, 101);
                        } else if (pendingAction.equalsIgnoreCase("see_all")) {
                            // Goes straight to startCategory with the stored row position.
                            startCategory(selectedPos);
                        } else if (pendingAction.equalsIgnoreCase("free")) {
                            // Same coin, ad-unit and counter flow as the free thumbnail click,
                            // using the stored selectedPos.
                            if (SplashActivity.premiumCoins >= 20) {
                                startActivity(new Intent(this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                            } else {
                                if (!AppState.adUnitId.equalsIgnoreCase("11")) {
                                    if (AppState.freeCounter % 2 == 0) {
                                        progressDialog.show();
                                        new AdHelper(this).show(AppState.adUnitId, this, new AdHelper.AdCallback() {
                                            @Override
                                            public void onAdShown() {
                                            }

                                            @Override
                                            public void onAdClosed() {
                                                progressDialog.dismiss();
                                                startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                            }

                                            @Override
                                            public void onAdFailed() {
                                                progressDialog.dismiss();
                                                startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                            }
                                        });
                                    } else {
                                        startActivity(new Intent(this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                    }
                                    ++AppState.freeCounter;
                                } else {
                                    startActivity(new Intent(this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                }
                            }
                        } else {
                            // Any value other than the four named actions ends here, so
                            // categoryAdapter must already exist when that path is taken.
                            categoryAdapter.openPreview();
                        }
                    } else {
                        requestMediaPermission();
                    }
                } else {
                    // Below API 33 the same dispatch runs once WRITE_EXTERNAL_STORAGE is granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (pendingAction.equalsIgnoreCase("myCreation")) {
                            startActivity(new Intent(this, MyCreationActivity.class));
                        } else if (pendingAction.equalsIgnoreCase("uploadVideo")) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("video/*");
                            startActivityForResult(intent, 101);
                        } else if (pendingAction.equalsIgnoreCase("see_all")) {
                            startCategory(selectedPos);
                        } else if (pendingAction.equalsIgnoreCase("free")) {
                            if (SplashActivity.premiumCoins >= 20) {
                                startActivity(new Intent(this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                            } else {
                                if (!AppState.adUnitId.equalsIgnoreCase("11")) {
                                    if (AppState.freeCounter % 2 == 0) {
                                        progressDialog.show();
                                        new AdHelper(this).show(AppState.adUnitId, this, new AdHelper.AdCallback() {
                                            @Override
                                            public void onAdShown() {
                                            }

                                            @Override
                                            public void onAdClosed() {
                                                progressDialog.dismiss();
                                                startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                            }

                                            @Override
                                            public void onAdFailed() {
                                                progressDialog.dismiss();
                                                startActivity(new Intent(MainActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                            }
                                        });
                                    } else {
                                        startActivity(new Intent(this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                    }
                                    ++AppState.freeCounter;
                                } else {
                                    startActivity(new Intent(this, FreeVideoPreviewActivity.class).putExtra("videoPath", (String) SplashActivity.videoUrls.get(selectedPos)).putExtra("videoPos", String.valueOf(selectedPos + 1)));
                                }
                            }
                        } else {
                            categoryAdapter.openPreview();
                        }
                    } else {
                        requestMediaPermission();
                    }
                }
            }
        } else if (requestCode == 1232) {
            // On a grant for code 1232, vibrates if a vibrator is present and opens the image
            // picker with request code 102; a missing permission triggers a new request on code
            // 1231.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(200);
                        }
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 102);
                    } else {
                        requestMediaPermission();
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(200);
                        }
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 102);
                    } else {
                        requestMediaPermission();
                    }
                }
            }
        }
    }

    /**
     * Refreshes the coin count each time the screen returns, for example after the billing screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TAG", "onResume: " + SplashActivity.premiumCoins);
        binding.detailText.setText("" + SplashActivity.premiumCoins);
        // Hides leadingImage once coins reach 20; nothing here shows it again when the count
        // drops.
        if (SplashActivity.premiumCoins >= 20) {
            binding.leadingImage.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up, asks for notification permission on every resume while it is not
            // granted, using code 1011.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1011);
            }
        }
    }
}
