/*
 * Runs the launch screen. It restores coin counters from preferences and animates a progress bar
 * from a worker thread. When a network is up, it copies one Firestore settings document into
 * AppState and public static fields that other screens read, then compares the store's version
 * code with the installed one. A newer store version gets a blocking update dialog. Otherwise the
 * app type picks the route: "facedance" either routes at once or runs CoinFetchTask. Other app
 * types chain VideoFetchTask, then TagFetchTask, then the same routing or CoinFetchTask. Each task
 * starts the next from its main-thread onPostExecute, so the steps run strictly in order.
 */
package com.callerex.aiphotodance.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.base.BaseActivity;

import databinding.DialogUpdateBinding;
import app.binding.OfferDialogBinding;
import app.binding.ProgressTextBinding;

import app.model.TagItem;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resources2.IdRes;
import app.resources2.StringRes;
import app.resources2.ArrayRes;

import utils.AdState;
import app.util.AppState;
import app.util.ImageUtils;

public class SplashActivity extends BaseActivity {

    ProgressTextBinding binding; // ViewBinding instance for splash layout

    /**
     * Filled only when the update dialog is built, so it stays null while the installed version is
     * current.
     */
    DialogUpdateBinding dialogBinding;
    /**
     * Filled only when the offline dialog is built. Each retry that finds no network replaces it.
     */
    OfferDialogBinding noInternetBinding;
    /**
     * Installed version code. It stays 0 if the package lookup fails, so any positive online code
     * then counts as newer.
     */
    int versionCode;
    /**
     * Written by CoinFetchTask on its worker thread and read afterwards in its onPostExecute on
     * the main thread. The field, not the task parameter, carries the result between the two
     * steps.
     */
    String coinData;

    ExecutorService executor;
    /**
     * Static, so other screens read and change the same counters after this activity finishes.
     * premiumCoins is compared against 20 when routing; idPos is the row value CoinFetchTask
     * derives for this device.
     */
    public static int premiumCoins, freeCoins, idPos; // Coin counters
    /**
     * Loaded from preferences at start; nothing in this class changes it.
     */
    public static long freeCoinTime;
    public static SharedPreferences coinPrefs; // For saving/loading coins
    /**
     * Both dialogs are non-cancelable, so the only way out of each is its own button.
     */
    Dialog updateDialog, noInternetDialog; // Dialogs for update and no network

    /**
     * Recreated just before VideoFetchTask starts and appended to by TagFetchTask, so it holds
     * only this launch's tags.
     */
    public static ArrayList<TagItem> tags; // List of template tags
    /**
     * videoUrls and videoIds are parallel lists: index i in both comes from the same entry of the
     * video response.
     */
    public static ArrayList<String> videoUrls; // List of video URLs
    public static ArrayList<String> videoIds;
    /**
     * Set from the "myToken" field of the settings document. It stays unset if that fetch fails.
     */
    public static String serverToken; // Api Token
    FirebaseFirestore firestore;

    /**
     * The steps run in a fixed order. Binding comes first because startProgressSpinner and
     * initProgressAnimation use binding.spinner. Coins are read before fetchRemoteConfig because
     * its routing compares premiumCoins with 20.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before the layout is set and before getSharedPreferences is
        // called.
        super.onCreate(savedInstanceState);
        binding = ProgressTextBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot()); // Use view binding

        // Initialize shared preference and load coins
        coinPrefs = getSharedPreferences("AiPhotoDanceCoins", Context.MODE_PRIVATE);
        // On a first run nothing is stored, so premium coins start at 0 and free coins at 10.
        premiumCoins = coinPrefs.getInt("myCoinsPrem", 0);

        freeCoins = coinPrefs.getInt("MyCoinsFree", 10);
        // idPos keeps the value saved by an earlier CoinFetchTask match, or 0 if there has never
        // been one.
        idPos = coinPrefs.getInt("myIdPos", 0);
        freeCoinTime = coinPrefs.getLong("freeCoinTime", 0);

        executor = Executors.newSingleThreadExecutor();

        Log.d("Devran", "onCreate: " + premiumCoins);
        // Initialize animation and spinner
        initProgressAnimation();
        // Starts the worker thread that advances the bar every 25 ms. It keeps running while the
        // network work below is in flight.
        startProgressSpinner();
        // Start background setup tasks
        fetchRemoteConfig();
    }

    private void initProgressAnimation() {
        ImageUtils.setFullScreen(this); // Set UI to full screen
        ImageUtils.resize(binding.spinner, 800, 20);
    }

    // Fetch remote config from Firestore
    public void fetchRemoteConfig() {
        // Any exit from this method leads to the network path below or to the offline dialog; the
        // dialog's button calls back into this method.
        if (isNetworkAvailable()) {
            firestore = FirebaseFirestore.getInstance();
            // Reads the single settings document. Task listeners added without an executor run on
            // the main thread, so the UI and navigation calls inside them are allowed. If the read
            // fails, both the complete listener and the failure listener fire.
            firestore.collection("api_collection").document("api_doc").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // A successful task can still carry no snapshot; both conditions must
                            // hold before any field is read.
                            if (task.isSuccessful() && task.getResult() != null) {
                                DocumentSnapshot documentSnapshot = task.getResult();

                                // Load remote values into AppState
                                AppState.cutPremium = documentSnapshot.getString("cut_premium");
                                // Firestore getString returns null for a missing field, so each
                                // AppState value below is null when its key is absent from the
                                // document.
                                AppState.getToken = documentSnapshot.getString("get_token");
                                AppState.whiteModelId = documentSnapshot.getString("WhitemodelId");
                                AppState.whiteBg = documentSnapshot.getBoolean("white_bg");

                                serverToken = documentSnapshot.getString("myToken");
                                AppState.btnGenerate = documentSnapshot.getString("btn_generate");
                                AppState.freeVideo = documentSnapshot.getString("free_video");
                                AppState.freeResultVideo = documentSnapshot.getString("free_result_video");
                                AppState.getWatermarkKey = documentSnapshot.getString("get_watermark_key");
                                AppState.faceDetectKey = documentSnapshot.getString("face_detect_key");
                                AppState.faceDetect = documentSnapshot.getString("faceDetact");
                                AppState.freeCredits = documentSnapshot.getString("freeCredits");
                                AppState.tokenNo = documentSnapshot.getString("token_no");
                                AppState.modelId = documentSnapshot.getString("model_id");
                                AppState.maintenance = documentSnapshot.getString("maintenance");
                                AppState.dbUrl = documentSnapshot.getString("db_url");
                                AppState.updateMainDb = documentSnapshot.getString("update_main_db");
                                AppState.appBillingTest = documentSnapshot.getString("app_billing_test");
                                AppState.clipfy = documentSnapshot.getBoolean("clipfy");
                                AppState.faceUnlimited = documentSnapshot.getBoolean("faceunlimited");
                                Log.d("TAG", "onComplete_ImageVariable: " + AppState.clipfy);
                                // The "clipfy" flag selects which document field fills apiUrl:
                                // true reads "clipfy_url", false reads "hugtoken".
                                if(AppState.clipfy){
                                    AppState.apiUrl = documentSnapshot.getString("clipfy_url");
                                }else {
                                    AppState.apiUrl = documentSnapshot.getString("hugtoken");
                                }
                                AppState.adsId = documentSnapshot.getString("ads_id");
                                AppState.reward = documentSnapshot.getString("reward");
                                AppState.adUnitId = documentSnapshot.getString("ads_full_screen");
                                AppState.fullscreenHomePage = documentSnapshot.getString("fullscreen_homePage");
                                AppState.fullscreenInApp = documentSnapshot.getString("fullscreen_inApp");
                                AppState.fullscreenBackHugImageSelect = documentSnapshot.getString("fullscreen_backhhugImageSelect");
                                AppState.fullscreenBackFaceDance = documentSnapshot.getString("fullscreen_backfacedance_screen");
                                AppState.fullscreenCropImages = documentSnapshot.getString("fullscreen_cropimages");
                                AppState.fullscreenPreloadHigh = documentSnapshot.getString("fullscreen_preload_high");
                                AppState.fullscreenPreloadMedium = documentSnapshot.getString("fullscreen_preload_medium");
                                // The same values under the names other screens read
                                AppState.SERVER_URL = AppState.dbUrl;
                                AppState.PLAN_FLAG = AppState.appBillingTest;
                                // A chained assignment that evaluates right to left, so all four
                                // fields end up holding the cutPremium string.
                                AppState.minPremiumCoins = AppState.coinCost = AppState.videoCost = AppState.cutPremium;


                                // Handle version code check
                                int onlineCode = Integer.parseInt(Objects.requireNonNull(documentSnapshot.getString("version_code")));
                                // The "version_code" field must be present and hold a decimal
                                // integer; otherwise parsing on the line above throws before this
                                // lookup runs.
                                try {
                                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                    // This is the integer versionCode of the installed package,
                                    // the value compared with the store value.
                                    versionCode = pInfo.versionCode;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                Log.d("TAG", "onComplete: " + versionCode);
                                // Example: store code 12 against installed 11 shows the update
                                // dialog. Equal codes, such as 11 and 11, fall through to routing.
                                if (onlineCode > versionCode) {
                                    // Show update dialog if new version is available
                                    updateDialog = new Dialog(SplashActivity.this, ArrayRes.dialogTheme);
                                    updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialogBinding = DialogUpdateBinding.inflate(getLayoutInflater());
                                    updateDialog.setContentView(dialogBinding.getRoot());
                                    // Back presses and taps outside the dialog are ignored.
                                    updateDialog.setCancelable(false);
                                    // Responsive UI for different screen sizes
                                    ImageUtils.setFullScreen(SplashActivity.this);
                                    // Each view is sized by ImageUtils.resizeView from the two
                                    // numbers passed with it.
                                    ImageUtils.resizeView(dialogBinding.mainImage, 758, 918, true);
                                    ImageUtils.resizeView(dialogBinding.bannerImage, 758, 459, true);
                                    ImageUtils.resizeView(dialogBinding.iconImage, 200, 146, true);
                                    ImageUtils.resizeView(dialogBinding.updateButton, 339, 100, true);

                                    updateDialog.show();
                                    dialogBinding.updateButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Clicks less than 1000 ms after the last accepted
                                            // click are ignored. lastClickTime starts at 0, so the
                                            // first click passes.
                                            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                                                return;
                                            }
                                            lastClickTime = SystemClock.elapsedRealtime();
                                            updateDialog.dismiss();
                                            // Open Play Store to update app
                                            try {
                                                // The market: scheme opens an installed store app.
                                                // When no app handles it, startActivity throws
                                                // ActivityNotFoundException and the web page below
                                                // opens instead.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                            }
                                        }
                                    });
                                } else {
                                    // No update needed - proceed to next step
                                    if (AppState.appType.equals("facedance")) {
                                        // The coin-loaded flag is set by CoinFetchTask once any
                                        // response arrives. Routing then runs as follows. Info not
                                        // seen opens InfoActivity. Fewer than 20 premium coins
                                        // opens billing with the "splash" extra, for example 19
                                        // coins. Otherwise, for example at 20 coins, it opens
                                        // NewHomeActivity. Before the flag is set, CoinFetchTask
                                        // runs instead and does its own navigation.
                                        if (AdState.isCoinDataLoaded()) {
                                            // Check if user already seen Info screen
                                            if (AdState.isInfoSeen()) {
                                                // User seen info - proceed based on premium coins
                                                if (premiumCoins < 20) {
                                                    // Low coins -> Show Billing
                                                    startActivity(new Intent(SplashActivity.this, ActivityInAppBilling.class).putExtra("splash", true));
                                                } else {
                                                    // Enough coins -> Show Home
                                                    startActivity(new Intent(SplashActivity.this, NewHomeActivity.class));
                                                }
                                            } else {
                                                // First-time user -> Show Info screen
                                                startActivity(new Intent(SplashActivity.this, InfoActivity.class));
                                            }
                                            // Only this branch finishes here. On the CoinFetchTask
                                            // path, that task finishes the activity after its own
                                            // navigation.
                                            finish(); // Always finish after handling
                                        } else {
                                            // Load coin data if not yet loaded
                                            new CoinFetchTask().execute();
                                        }
                                    } else {
                                        // Load video templates for non-facedance app
                                        tags = new ArrayList<>();
                                        // tags is replaced just above, before the chain starts,
                                        // because TagFetchTask appends to it without creating it.
                                        new VideoFetchTask().execute();
                                    }
                                }
                            } else {
                                // Firebase error: missing document or failed task; a failed task is
                                // told by the failure listener below
                                Log.d("AiEnhance", task.isSuccessful() ? "onComplete:1 error2" : "onComplete:1 error3");
                                if (task.isSuccessful())
                                    Toast.makeText(SplashActivity.this, getResources().getString(StringRes.loadFailedMessage), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Network or Firebase failure
                            Log.d("AiEnhance", "onComplete:1 error3");
                            // This failure listener is the only place a failed read is shown to
                            // the user; the complete listener only logs that case. The splash then
                            // stays on the spinner with no retry.
                            Toast.makeText(SplashActivity.this, getResources().getString(StringRes.loadFailedMessage), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // Show retry dialog if network not available
            noInternetDialog = new Dialog(this, ArrayRes.dialogTheme);
            noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noInternetBinding = OfferDialogBinding.inflate(getLayoutInflater());
            noInternetDialog.setContentView(noInternetBinding.getRoot());
            // Makes the dialog window fullscreen as well, matching the fullscreen activity behind
            // it.
            noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            noInternetDialog.setCancelable(false);
            // Resize views for responsiveness
            ImageUtils.resizeView(noInternetBinding.closeButton, 75, 75, true);
            ImageUtils.resizeView(noInternetBinding.offerImage, 200, 200, true);

            noInternetDialog.show();

            noInternetBinding.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noInternetDialog.dismiss();
                    // The retry checks the network again. If it is still down, a new dialog and
                    // binding are built and shown.
                    fetchRemoteConfig(); // Retry
                }
            });
        }
    }

    // Fetch coins from server
    public class CoinFetchTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute(); // Called before background task starts
        }

        /**
         * Runs on AsyncTask's worker thread, so the blocking execute call below does not stall the
         * UI.
         */
        @Override
        protected String doInBackground(Object[] objects) {

            // With 3-minute limits on connecting, reading and writing, a slow backend can keep the
            // splash up that long before any result arrives.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)  // Set connect timeout to 3 minutes
                    .readTimeout(3, TimeUnit.MINUTES) // Set read timeout to 3 minutes
                    .writeTimeout(3, TimeUnit.MINUTES)    // Set write timeout to 3 minutes
                    .build();

            // The endpoint comes from the "db_url" settings field, so CoinFetchTask depends on
            // fetchRemoteConfig having filled AppState first.
            Request request = new Request.Builder()
                    .url(AppState.dbUrl + "?action=getCoin") // API endpoint to fetch coin data
                    .method("GET", null)
                    .build();


            try {

                // A synchronous call, allowed only because this runs off the main thread.
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    // OkHttp's string() reads the whole body and closes it, which releases the
                    // connection on this branch.
                    coinData = response.body().string();
                } else {
                    Log.d("TAG", "run: " + response);
                    // Failed responses are closed explicitly because their body is never read.
                    response.close();
                    coinData = null;
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("TAG", "run: " + e.getMessage());
                coinData = null;
            }

            // The return value is the same string kept in coinData; onPostExecute reads the field.
            return coinData;
        }

        /**
         * Runs on the main thread after doInBackground, so it may start activities and show
         * toasts.
         */
        @Override
        protected void onPostExecute(Object s) {
            super.onPostExecute(s); // Updates UI based on the result of doInBackground


            // The loaded flag is set for any non-null body, including "No data" and JSON that
            // fails to parse, before its content is checked.
            if (coinData != null) {
                AdState.setCoinDataLoaded(true);

                // Compared ignoring case, so "no data" counts too. In that case no coin values
                // change and the app goes straight to the language screen.
                if (coinData.equalsIgnoreCase("No data")) {
                    Log.d("Brightwave", "run:No " + coinData);
                    startActivity(new Intent(SplashActivity.this, LanguageActivity.class).putExtra("language", "fromsplash").putExtra("from", 1));
                    finish();
                } else {
                    try {

                        // Parse and save coin count
                        JSONArray jsonArray = new JSONObject(coinData).getJSONArray("items");

                        Log.d("getAndroidId", "run: " + getAndroidId());
                        // Scans rows in order, and the break below keeps the first row whose id
                        // matches. With no match, the stored coins and idPos keep their earlier
                        // values.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("androidId");
                            int coin = jsonObject.getInt("coin");

                            // The match ignores case and compares against this device's
                            // ANDROID_ID.
                            if (id.equalsIgnoreCase(getAndroidId())) {
                                premiumCoins = coin;
                                // apply() writes asynchronously; the static field already holds
                                // the new value for screens opened next.
                                coinPrefs.edit().putInt("myCoinsPrem", premiumCoins).apply();
                                // The saved value is the array index plus 2. Example: a match at
                                // index 0 stores 2, and a match at index 5 stores 7.
                                idPos = i + 2;
                                coinPrefs.edit().putInt("myIdPos", idPos).apply();
                                Log.d("myIdPos", "run: " + coin);
                                break;
                            }

                        }

                        Log.d("Brightwave", "run:try " + coinData);
                        // Matched or not, the next screen is LanguageActivity with "language" set
                        // to "fromsplash" and "from" set to 1.
                        startActivity(new Intent(SplashActivity.this, LanguageActivity.class).putExtra("language", "fromsplash").putExtra("from", 1));
                        finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("Brightwave", "run:catch " + e.getMessage());
                        // Malformed coin JSON still leads to the language screen, with coins left
                        // as loaded from preferences.
                        startActivity(new Intent(SplashActivity.this, LanguageActivity.class).putExtra("language", "fromsplash").putExtra("from", 1));
                        finish();
                    }

                }
            } else {
                // No navigation happens here, so the splash stays on its spinner; this class
                // offers no retry for this case.
                Toast.makeText(SplashActivity.this, getResources().getString(StringRes.coinFetchFailedMessage), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the ANDROID_ID setting string, the key CoinFetchTask matches against each row's
     * "androidId".
     */
    public String getAndroidId() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }



    // Fetch list of video URLs from server
    public class VideoFetchTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are reset on the main thread before the worker starts, so the entries come
            // only from this launch's response.
            videoUrls = new ArrayList<>();
            videoIds = new ArrayList<>(); // Initialize lists
        }

        @Override
        protected String doInBackground(Object[] objects) {
            String result = null;
            try {
                // Each connect, read and write phase may take up to 2 minutes.
                OkHttpClient client = new OkHttpClient().newBuilder()
                        .connectTimeout(2, TimeUnit.MINUTES)  // Set connect timeout to 2 minutes
                        .readTimeout(2, TimeUnit.MINUTES) // Set read timeout to 2 minutes
                        .writeTimeout(2, TimeUnit.MINUTES)    // Set write timeout to 2 minutes
                        .build();





                // Asks for the first page of 48 videos. The Authorization header value is the
                // "free_video" field from the settings document.
                Request request = new Request.Builder()
                        .url("https://viggle.ai/api/asset/video?page=1&pageSize=48")
                        .method("GET", null)
                        .addHeader("Authorization", AppState.freeVideo) // Add auth token
                        .build();


                // Synchronous request on the worker thread. Any exception, including a bad URL or
                // header value, leaves result null.
                Response response = client.newCall(request).execute();
                Log.d("TAG", "doInBackground:ee " + response);
                if (response.isSuccessful()) {
                    result = response.body().string(); // Extract response
                }
                // Closes the response on both branches; string() has already consumed the body
                // when the call succeeded.
                response.close();

            } catch (Exception e) {
                // Failures leave the result null
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object s) {
            // The parameter is the String from doInBackground, or null when the request failed or
            // threw.
            String response = (String) s;
            super.onPostExecute(response);

            if (response != null) {
                try {
                    JSONObject rootJson = new JSONObject(response); // Convert response to JSON
                    // The body must hold a "data" array whose entries each have "url" and "id". If
                    // one entry fails, the entries before it stay in the lists and the toast below
                    // is shown.
                    JSONArray dataArray = rootJson.getJSONArray("data"); // Extract array from "data"

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject videoObject = dataArray.getJSONObject(i); // Videos
                        String videoUrl = videoObject.getString("url"); // Video URL
                        String videoId = videoObject.getString("id");
                        videoUrls.add(videoUrl); // Store URL
                        videoIds.add(videoId);
                    }
                    // The tag fetch starts only after a successful parse, so tags are never
                    // requested when the video list failed.
                    new TagFetchTask().execute();

                } catch (Exception e) {
                    // Parse failure is reported like a failed request
                    Toast.makeText(SplashActivity.this, getResources().getString(StringRes.loadFailedMessage), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result shows the load-failed toast. The splash stays up and does not move
                // to another screen.
                Toast.makeText(SplashActivity.this, getResources().getString(StringRes.loadFailedMessage), Toast.LENGTH_SHORT).show();

            }
        }
    }

    // Fetch Template tags from server
    public class TagFetchTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Object[] objects) {
            String result = null;
            try {
                // Built with OkHttp's default timeouts, unlike the longer limits the other two
                // tasks set.
                OkHttpClient client = new OkHttpClient().newBuilder().build();




                // No Authorization header is sent, unlike the video request.
                Request request = new Request.Builder()
                        .url("https://viggle.ai/api/template2/tag")
                        .method("GET", null)
                        .build();


                // Non-success responses leave result null; an exception thrown by the call also
                // leaves it null.
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    result = response.body().string(); // Extract response
                }
                // Closing here releases the connection on both the success and failure branches.
                response.close();

            } catch (Exception e) {
                // Failures leave the result null
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object s) {
            // A null value here means the request failed; it reaches the JSON parse below, whose
            // exception is caught at the end.
            String response = (String) s;
            super.onPostExecute(response);
            try {
                JSONObject rootJson = new JSONObject(response); // Convert response to JSON
                JSONArray dataArray = rootJson.getJSONArray("data"); // Extract array from "data"

                // Each "data" entry must have string "id" and "name" fields. Entries before a
                // failing one stay in tags.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject tagObject = dataArray.getJSONObject(i); // Tag
                    String id = tagObject.getString("id"); // Template tag id
                    String name = tagObject.getString("name"); // Template tag name
                    tags.add(new TagItem(id, name));
                }
                // Coin data already loaded
                if (AdState.isCoinDataLoaded()) {

                    // Info-seen users
                    if (AdState.isInfoSeen()) {
                        // normal flow
                        Intent i = (premiumCoins < 20)
                                ? new Intent(SplashActivity.this, ActivityInAppBilling.class)
                                .putExtra("splash", true)
                                : new Intent(SplashActivity.this, NewHomeActivity.class);
                        // Uses the same rule as the facedance route: fewer than 20 premium coins
                        // opens billing with the "splash" extra, otherwise home.
                        startActivity(i);
                    } else {
                        startActivity(
                                new Intent(SplashActivity.this, InfoActivity.class));
                    }
                    // Finishing here removes the splash from the back stack, and the spinner
                    // thread's loop condition ends it.
                    finish();
                } else {
                    // Without coin data, CoinFetchTask takes over, and its navigation goes to
                    // LanguageActivity rather than these screens.
                    new CoinFetchTask().execute();
                }

            } catch (Exception e) {
                // A failed request or parse is reported like the other failed loads
                Toast.makeText(SplashActivity.this, getResources().getString(StringRes.loadFailedMessage), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * True only when an active network exists and reports connected. A network that is still
     * connecting counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
        return nwInfo != null && nwInfo.isConnected();
    }

    // Start display with 0 and then increment one by one, wrapping after max
    public void startProgressSpinner() {

        // Determinate mode, so the setProgress calls below move the bar.
        binding.spinner.setIndeterminate(false);

        final Drawable drawable = getResources().getDrawable(IdRes.progressSpinner);
        binding.spinner.setIndeterminateDrawable(drawable);

        // The thread ends once the screen is finishing or destroyed.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // The loop checks isFinishing and isDestroyed each round, so the thread stops
                // shortly after finish() or destruction.
                while (!isFinishing() && !isDestroyed()) {
                    try {
                        // A 25 ms pause per step. Example: with a max of 100, one pass from 0 to
                        // 100 and back to 0 takes 101 steps, about 2.5 seconds.
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The progress bar is read and changed only on the main thread, so each step
                    // is posted there.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            int progress = binding.spinner.getProgress();
                            int maxProgress = binding.spinner.getMax();
                            progress++;
                            // When progress exceeds max it wraps to 0
                            if (progress > maxProgress) {
                                progress = 0;
                            }
                            binding.spinner.setProgress(progress);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Time of the last accepted update-button click, in SystemClock.elapsedRealtime milliseconds;
     * 0 until the first click.
     */
    private long lastClickTime = 0;
}
