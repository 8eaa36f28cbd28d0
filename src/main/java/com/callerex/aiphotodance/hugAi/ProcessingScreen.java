/*
 * Runs one image-to-video job on a single Android screen, from the start check through to
 * playback. onCreate looks at the coin balance and a first-time flag to choose one of three paths:
 * start the job at once, show a rewarded ad first, or send the user to buy coins. The job is a
 * chain of AsyncTasks, and each one is started from the previous task's onPostExecute: fetch an
 * API key, write the selected bitmap to a JPEG file, upload it for a public URL, submit a
 * generation request, poll its status every 15 seconds, then download the MP4. The fields apiKey,
 * imageUrl, taskUuid and videoPath carry results from one task to the next. After download, coins
 * are deducted and synced to a server when the balance covers the cost, then the video plays with
 * save and share actions; failures show a toast and finish the screen.
 */
package com.callerex.aiphotodance.hugAi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.base.BaseActivity;

import com.callerex.aiphotodance.ui.ActivityInAppBilling;
import com.callerex.aiphotodance.ui.NewHomeActivity;
import com.callerex.aiphotodance.ui.SplashActivity;
import com.google.android.gms.ads.MobileAds;

import app.binding.VideoItemBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import app.resources2.IdRes;
import app.resources2.StringRes;

import app.util.AppState;
import app.util.ImageUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class ProcessingScreen extends BaseActivity {
    /**
     * Job state shared across tasks: apiKey comes from TokenDeleteTask, imageUrl from
     * ImageUploadTask, taskUuid from VideoSubmitTask, and videoPath from VideoDownloadTask, which
     * playback, save and share all read. updateResponse holds the last coin-update reply and is
     * written on the executor thread.
     */
    String apiKey, updateResponse, videoUrl, prompt, imageUrl, taskUuid, videoPath;
    public RewardedAd rewardedAd;
    /**
     * processing stays true until playVideo runs and makes the back button show a wait message
     * instead of leaving. videoSaved stops a second copy to Downloads. firstTimeVideo is read from
     * preferences in onCreate.
     */
    boolean isDuo, adReady = true, videoSaved = false, processing = true, firstTimeVideo;
    VideoItemBinding binding;
    int position;
    /**
     * A single-thread executor created in onCreate. updateUserCoins queues every attempt on it, so
     * coin-update requests run one at a time and never overlap.
     */
    ExecutorService executor;

    /**
     * Builds a new task on every call because an AsyncTask instance can be executed only once. The
     * 15-second retry in StatusPollTask relies on this.
     */
    private void pollStatus(String uuid) {
        new StatusPollTask(uuid).execute();
    }

    /**
     * Formats the current local date with the zero-padded pattern year-month-day. playVideo stores
     * it as the last-clicked date.
     */
    private String todayDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(cal.getTime());
    }

    /**
     * Loads the rewarded ad used on the first-time path in onCreate. When the ad loads, it is
     * shown and the key fetch starts right away, without waiting for a reward, so the job runs
     * while the ad is on screen. A load failure closes the screen.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();


        RewardedAd.load(this, AppState.reward, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing the field means a failed load leaves no earlier ad object
                        // behind.
                        rewardedAd = null;
                        Log.d("isloaded", loadAdError.toString());
                        Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        adReady = false;
                        // showRewardedAd dereferences rewardedAd, so it must be called only after
                        // the field is assigned on the line above.
                        showRewardedAd();
                        // Repeats the bitmap check from onCreate's coin path, because this
                        // callback is the other place the job chain starts.
                        if (hugImageSelect.selectedBitmap != null) {
                            new TokenDeleteTask().execute();
                        } else {
                            Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.imageNotFound), Toast.LENGTH_SHORT).show();
                            Log.e("convertBitmapToFile", "Bitmap is null, cannot convert to file");
                            finish();
                        }

                        Log.d("isloaded", "Ad was loaded.");
                    }
                });
    }

    /**
     * Always compresses as JPEG at quality 100 into a fixed name in app-private storage, so each
     * run overwrites the last file. Only the extension follows AppState.imageExtension. It returns
     * null on an IOException, which BitmapToFileTask turns into an error toast.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        File storageDir = getFilesDir();
        File imageFile;
        // The match ignores case. For example, "JPEG" gives combined_image.jpeg, while "png" gives
        // combined_image.jpg, and the bytes are JPEG either way.
        if (AppState.imageExtension.equalsIgnoreCase("jpeg")) {
            imageFile = new File(storageDir, "combined_image.jpeg");
        } else {
            imageFile = new File(storageDir, "combined_image.jpg");
        }
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return imageFile;
    }

    private void showRewardedAd() {
        // The reward listener only logs, so whether the user earns the reward has no effect on the
        // job.
        rewardedAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(final RewardItem rewardItem) {
                Log.d("isloaded", "first");
            }
        });
        // The content callback is attached after show() is called. Only dismissal and show failure
        // change state; the other callbacks just log.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Log.d("isloaded", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                adReady = true;
                Log.d("isloaded", "Ad dismissed fullscreen content.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A show failure finishes the screen even though onAdLoaded has already started
                // TokenDeleteTask.
                adReady = true;
                Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();

                finish();

            }

            @Override
            public void onAdImpression() {
                Log.d("isloaded", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("isloaded", "Ad showed fullscreen content.");
            }
        });
    }

    /**
     * ImageUploadTask uses this entry point when the image extension is not "jpeg"; it leads to
     * StatusPollTask.
     */
    private void requestVideoGeneration() {

        new VideoGenerateTask().execute();
    }

    void resizeViews() {
        // init is called before any resize call. The numeric sizes are passed through to
        // ImageUtils unchanged.
        ImageUtils.init(this);
        ImageUtils.resize(binding.shareIcon, 400, 400);
        ImageUtils.resize(binding.actionLayout, 1080, 150);

        ImageUtils.resize(binding.posterImage, 90, 90);
        ImageUtils.resize(binding.ratingCard, 1000, 1400);
        ImageUtils.resize(binding.rightPanel, 450, 165);
        ImageUtils.resize(binding.leftPanel, 450, 165);
        ImageUtils.resize(binding.titleLayout, 450, 165);


    }

    /**
     * Copies the downloaded file at videoPath into a Wiggle/Video folder under the public
     * Downloads directory, keeping its name. It copies through a 1 KB buffer, then asks the media
     * scanner to index the copy. videoSaved is set only when the copy finishes without an
     * IOException, so a failed save can be retried from the same button.
     */
    void saveVideoToDownloads() {

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        String downloadsPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS + File.separator + "Wiggle/Video").getAbsolutePath();


        File downloadsDir = new File(downloadsPath);
        // mkdirs creates the nested folders in one call. Its result is not checked, so a failure
        // to create them shows up as an IOException when the output stream opens, and the catch
        // below handles it.
        if (!downloadsDir.exists()) {
            downloadsDir.mkdirs();
        }

        File tempFile = new File(videoPath);
        File destFile = new File(downloadsDir, tempFile.getName());
        try (FileOutputStream fos = new FileOutputStream(destFile)) {
            try (FileInputStream fis = new FileInputStream(tempFile)) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }
            fos.close();
            videoSaved = true;
            Log.d("xxxxx", String.valueOf(videoSaved));
            Toast.makeText(this, getResources().getString(StringRes.videoSaved), Toast.LENGTH_SHORT).show();

            // Passing null MIME types and a null callback lets the scanner infer the type from the
            // file extension and finish without notifying this screen.
            MediaScannerConnection.scanFile(this, new String[]{destFile.getAbsolutePath()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(StringRes.saveFailed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks processing as finished so back navigation works. It records today's date and the end
     * of the first free video in coinPrefs, then swaps the progress layout for the video view and
     * starts playback.
     */
    public void playVideo() {
        processing = false;
        SplashActivity.coinPrefs.edit().putString("KEY_LAST_CLICKED_DATE", todayDate()).apply();
        // Clearing this flag moves later runs without enough coins from the rewarded-ad branch to
        // the billing branch in onCreate.
        SplashActivity.coinPrefs.edit().putBoolean("isFirstTimeVideo", false).apply();
        binding.previewVideo.setVisibility(View.VISIBLE);
        binding.badgeLayout.setVisibility(View.VISIBLE);
        binding.statsLayout.setVisibility(View.GONE);
        binding.previewVideo.setVideoPath(videoPath);
        // start is called before the view is prepared and again in onPrepared. The prepared
        // callback is also where the overlay image is hidden.
        binding.previewVideo.start();
        binding.previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                binding.previewVideo.start();
                binding.avatarImage.setVisibility(View.GONE);
            }
        });

        binding.previewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // avatarImage serves as the play overlay. It shows the play icon when playback
                // ends or is paused.
                binding.avatarImage.setImageResource(IdRes.icPlay);
                binding.avatarImage.setVisibility(View.VISIBLE);
            }
        });

        // Each touch toggles between play and pause, and the overlay follows the state. Returning
        // false leaves the event unconsumed.
        binding.previewVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (binding.previewVideo.isPlaying()) {
                    binding.previewVideo.pause();
                    binding.avatarImage.setImageResource(IdRes.icPlay);
                    binding.avatarImage.setVisibility(View.VISIBLE);
                } else {
                    binding.previewVideo.start();
                    binding.avatarImage.setVisibility(View.GONE);
                }
                return false;
            }
        });

    }

    /**
     * Posts the current premiumCoins and idPos to AppState.dbUrl on the executor. Only a reply
     * equal to "Updated", ignoring case, goes on to playVideo. Any other reply, a non-2xx response
     * or an IOException calls this method again from the UI thread, which queues another attempt
     * right away with no pause between tries.
     */
    public void updateUserCoins() {
        executor.execute(() -> {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .build();

            MultipartBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("action", "update")
                    .addFormDataPart("coin", String.valueOf(SplashActivity.premiumCoins))
                    .addFormDataPart("id", String.valueOf(SplashActivity.idPos))
                    .build();

            Request request = new Request.Builder()
                    .url(AppState.dbUrl)
                    .method("POST", formBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // The field is written on the executor thread and read in the runOnUiThread
                    // block below.
                    updateResponse = response.body().string();
                } else {
                    updateResponse = null;
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                updateResponse = null;
            }

            runOnUiThread(() -> {
                Log.d("Orven", "run: updateResponse " + updateResponse);
                if (updateResponse != null) {
                    if (updateResponse.equalsIgnoreCase("Updated")) {
                        int coinCost = Integer.parseInt(AppState.coinCost);
                        // Sets the flag to "0" while the balance left after deduction still covers
                        // another video, otherwise "1". For example, with coinCost "10", a balance
                        // of 15 gives "0" and a balance of 5 gives "1". coinCost must be a numeric
                        // string or parseInt throws.
                        AppState.updateFlag = SplashActivity.premiumCoins >= coinCost ? "0" : "1";
                        playVideo();
                    } else {
                        updateUserCoins();

                    }
                } else {
                    updateUserCoins();
                }
            });
        });
    }

    @Override
    public void onBackPressed() {

        // Until playVideo clears processing, back only shows a toast, so the task chain is not
        // left running behind a closed screen by this route.
        if (processing) {
            Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.waitMessage), Toast.LENGTH_SHORT).show();
        } else {
            // Clears the shared selected bitmap so the next visit does not reuse this image.
            // CLEAR_TOP returns to the existing home activity instead of stacking a new one.
            hugImageSelect.selectedBitmap = null;
            Intent intent = new Intent(ProcessingScreen.this, NewHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        binding = VideoItemBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        setContentView(root);
        getWindow().setStatusBarColor(Color.BLACK);

        com.bumptech.glide.Glide.with(this)
                .asGif()
                .load(IdRes.placeholderImage)
                .into(binding.shareIcon);


        // Created before any path can reach updateUserCoins, which runs only after a download
        // completes.
        executor = Executors.newSingleThreadExecutor();
        Intent intent = getIntent();
        position = intent.getIntExtra("pos", 0);
        // Defaults to true when the extra is missing. Here it is only logged.
        isDuo = intent.getBooleanExtra("isduo", true);
        processing = true;
        Log.d("xx", String.valueOf(isDuo));
        binding.captionText.setText(StringRes.processingText);


        prompt = intent.getStringExtra("prompt");
        // Defaults to true, so a user with no stored flag is treated as a first-time user.
        firstTimeVideo = SplashActivity.coinPrefs.getBoolean("isFirstTimeVideo", true);

        // Chooses the path by comparing the balance with the cost. For example, with coinCost
        // "10": 12 coins starts the job directly, 4 coins with the first-time flag set shows a
        // rewarded ad, and 4 coins otherwise opens billing. No coins are taken here;
        // onVideoDownloaded deducts them after the video arrives.
        if (SplashActivity.premiumCoins >= Integer.parseInt(AppState.coinCost)) {
            if (hugImageSelect.selectedBitmap != null) {
                new TokenDeleteTask().execute();
            } else {
                Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.imageNotFound), Toast.LENGTH_SHORT).show();
                Log.e("convertBitmapToFile", "Bitmap is null, cannot convert to file");
                finish();
            }
        } else if (firstTimeVideo) {
            // Initializes the Mobile Ads SDK and requests the rewarded ad only after
            // initialization completes.
            MobileAds.initialize(ProcessingScreen.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initStatus) {

                    loadRewardedAd();

                }
            });

        } else {
            Toast.makeText(this, getResources().getString(StringRes.buyCoinsPrompt), Toast.LENGTH_SHORT).show();

            startActivity(new Intent(ProcessingScreen.this, ActivityInAppBilling.class));
            finish();

        }

        // The poster image acts as a back button and goes through the same processing guard.
        binding.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        binding.leftPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("xxxxx", String.valueOf(videoSaved));
                // Stays false after a failed save, so tapping again retries. After one successful
                // save, further taps only show a message.
                if (!videoSaved) {
                    saveVideoToDownloads();

                } else {
                    Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.alreadySavedMessage), Toast.LENGTH_SHORT).show();

                }
            }
        });

        binding.rightPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                // The authority must match the FileProvider declared for this package, or
                // getUriForFile throws. videoPath must already be set by a download.
                Uri videoUri = FileProvider.getUriForFile(ProcessingScreen.this,
                        ProcessingScreen.this.getPackageName() + ".fileprovider", new File(videoPath));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.setType("video/mp4");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(shareIntent, "Share File");
                // Grants read and write on the content URI to every package that resolves the
                // chooser intent, in addition to the read flag set on the share intent itself.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, videoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivity(chooserIntent);
            }
        });

        // Runs on every path through onCreate, including the ones that have already called finish.
        resizeViews();
    }

    /**
     * Polls the status endpoint of the first generation API for one uuid. httpCode is captured on
     * the background thread, and onPostExecute uses it to decide how to read the body.
     */
    private class StatusPollTask extends AsyncTask<Void, Void, String> {
        private final String uuid;
        private int httpCode;

        StatusPollTask(String uuid) {
            this.uuid = uuid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("Orvend", "Fetching status for uuid: " + uuid);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .build();

                Request request = new Request.Builder()
                        .url("https://runwayml.p.rapidapi.com/status?uuid=" + uuid)
                        .method("GET", null)  // GET request with null body
                        .addHeader("x-rapidapi-host", "runwayml.p.rapidapi.com")
                        .addHeader("x-rapidapi-key", apiKey)
                        .build();

                Response response = client.newCall(request).execute();
                httpCode = response.code();
                // The body is read whatever the status code is, so a null result means an
                // exception, not an HTTP error.
                result = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response == null) {
                Toast.makeText(ProcessingScreen.this, getResources().getText(StringRes.fetchFailedMessage), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // 429 means too many requests. It ends the job rather than being retried.
            if (httpCode == 429) {
                Toast.makeText(ProcessingScreen.this, ProcessingScreen.this.getResources().getText(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Only a 200 body is parsed. A "success" status starts the download, "failed" shows
            // the raw response in a toast, and any other status is treated as still pending.
            if (httpCode == 200) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    String status = jsonResponse.getString("status");

                    if (status.equals("success")) {
                        String videoUrl = jsonResponse.getString("url");
                        Log.d("Orvend", "Video URL: " + videoUrl);
                        new VideoDownloadTask(videoUrl).execute();
                    } else if (status.equals("failed")) {
                        Toast.makeText(ProcessingScreen.this, getResources().getText(StringRes.taskFailedMessage) + response, Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        Log.d("Orvend", "Task still in queue. Retrying...");
                        // Schedules a fresh poll through pollStatus after 15000 ms on the main
                        // looper, with no cap on rounds. For example, four pending replies in a
                        // row mean at least 60 seconds pass before the fifth request.
                        new Handler(Looper.getMainLooper()).postDelayed(
                                () -> retryPoll(),
                                15000
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ProcessingScreen.this, "Error parsing response", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(ProcessingScreen.this, ProcessingScreen.this.getResources().getText(StringRes.taskFailedMessage), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        private void retryPoll() {
            pollStatus(uuid);
        }
    }

    /**
     * Submits the uploaded image URL and prompt to the first generation API, for images whose
     * extension is not "jpeg". statusCode is captured in the background and checked in
     * onPostExecute.
     */
    private class VideoGenerateTask extends AsyncTask<String, Void, String> {
        private int statusCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .build();

                // The body asks for the image as the starting frame (image_as_end_frame is false)
                // with the fixed motion, seed and time values shown; prompt and imageUrl are
                // inserted into the JSON text by String.format.
                String jsonString = String.format(
                        "{\"text_prompt\":\"%s\",\"img_prompt\":\"%s\",\"model\":\"gen3\",\"image_as_end_frame\":false,\"flip\":false,\"motion\":5,\"seed\":0,\"callback_url\":\"\",\"time\":5}",
                        prompt,
                        imageUrl
                );
                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json"),
                        jsonString
                );

                Request request = new Request.Builder()
                        .url("https://runwayml.p.rapidapi.com/generate/imageDescription")
                        .method("POST", body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("x-rapidapi-host", "runwayml.p.rapidapi.com")
                        .addHeader("x-rapidapi-key", apiKey)
                        .build();

                Response response = client.newCall(request).execute();
                statusCode = response.code();

                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response == null) {
                Toast.makeText(ProcessingScreen.this, "Error occurred", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            if (statusCode == 429) {
                Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if (statusCode == 200) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    String status = jsonResponse.getString("status");

                    // The status text must match exactly, including case; VideoSubmitTask compares
                    // it ignoring case. The returned uuid is handed to StatusPollTask.
                    if (status.equals("Task is in queue")) {
                        String uuid = jsonResponse.getString("uuid");
                        pollStatus(uuid);
                    } else {
                        Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ProcessingScreen.this, "Error parsing response", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(ProcessingScreen.this, "Error occurred", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Posts a deleteToken form with a fixed id to AppState.apiUrl. Its reply body is the API key
     * used by every later request. A non-2xx response or any exception leaves the result null,
     * because the catch block swallows the error.
     */
    public class TokenDeleteTask extends AsyncTask<Object, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("rescode", "getFirebaseData: ");
        }

        @Override
        protected String doInBackground(Object... params) {
            String result = null;
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .build();

                MultipartBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("action", "deleteToken")
                        .addFormDataPart("id", "2")
                        .build();

                Request request = new Request.Builder()
                        .url(AppState.apiUrl)
                        .method("POST", formBody)
                        .build();

                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    result = response.body().string();
                }
                response.close();

            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The response is the API key, so only its presence is logged
            Log.d("Res", "onPostExecute: received " + (response != null));
            Log.d("Res", "onPostExecute:" + (response == null || response.isEmpty()));
            // A null reply and the literal reply "No data", compared ignoring case, both end the
            // job before anything is uploaded.
            if (response == null || response.equalsIgnoreCase("No data")) {
                Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                apiKey = response;

                // Reads the shared bitmap again at this point. BitmapToFileTask returns null for a
                // null bitmap, and that null leads to the error toast.
                new BitmapToFileTask().execute(hugImageSelect.selectedBitmap);
            }
        }
    }

    /**
     * Moves JPEG compression and the file write off the UI thread, then hands the file to
     * ImageUploadTask.
     */
    private class BitmapToFileTask extends AsyncTask<Bitmap, Void, File> {

        @Override
        protected File doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            if (bitmap != null) {
                return saveBitmapToFile(bitmap);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null) {
                new ImageUploadTask(file).execute();
            } else {
                Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
                Log.e("BitmapToFileTask", "File conversion failed");
            }
        }
    }

    /**
     * Uploads the JPEG file as a multipart "file" part to a temporary file host. It then rewrites
     * the page URL the host returns into a direct-download URL and picks the generation API from
     * the image extension.
     */
    private class ImageUploadTask extends AsyncTask<Void, Void, String> {
        private final File imageFile;

        public ImageUploadTask(File imageFile) {
            this.imageFile = imageFile;
        }

        @Override
        protected String doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .build();

            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", imageFile.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), imageFile))
                    .build();

            Request request = new Request.Builder()
                    .url("https://tmpfiles.org/api/v1/upload")
                    .method("POST", requestBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // Any response body is returned whatever its status code; onPostExecute decides
                // validity by looking for a "data" object.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return null; // Return null in case of an exception
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try {
                if (response != null) {
                    JSONObject jsonResponse = new JSONObject(response); // This can throw JSONException

                    if (jsonResponse.has("data")) {
                        JSONObject data = jsonResponse.getJSONObject("data");
                        String uploadedImageUrl = data.getString("url");

                        Log.d("Upload URL", " image uploaded: " + uploadedImageUrl);

                        // Takes the last two path segments and puts them under the /dl/ prefix,
                        // lowercasing the name. For example, a URL ending in 12345/Photo.JPG
                        // becomes one ending in dl/12345/photo.jpg.
                        String[] urlParts = uploadedImageUrl.split("/");
                        String fileName = urlParts[urlParts.length - 1];
                        String fileId = urlParts[urlParts.length - 2];
                        imageUrl = "https://tmpfiles.org/dl/" + fileId + "/" + fileName.toLowerCase();

                        Log.d("final Upload URL", " image uploaded: " + imageUrl);


                        // An image extension of "jpeg" goes to the second API through
                        // VideoSubmitTask; any other value goes to the first API through
                        // VideoGenerateTask. Both paths end in VideoDownloadTask.
                        if (AppState.imageExtension.equalsIgnoreCase("jpeg")) {
                            Log.d("Orvend", " image uploaded: here");
                            new VideoSubmitTask().execute();
                        } else {
                            Log.d("Orvend", " image uploaded: here2");
                            requestVideoGeneration();
                        }
                    } else {
                        Log.e("Upload Error", "Invalid response format: " + response);
                        Toast.makeText(ProcessingScreen.this, "Invalid response format.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(ProcessingScreen.this, "Upload failed. Please try again.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (JSONException e) {
                Log.e("JSON Error", "Failed to parse JSON response: " + e.getMessage());
                e.printStackTrace();
                Toast.makeText(ProcessingScreen.this, "Failed to parse server response.", Toast.LENGTH_SHORT).show();
                finish();
            }

            // Delete the temporary image file after uploading
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
    }

    /**
     * Submits the image URL and prompt to the second generation API at 1344 by 768 and a time
     * value of 10. Only a 200 response returns its body; any other response is closed and yields
     * null.
     */
    private class VideoSubmitTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            Log.d("Orvend", "onPostExecute: jpeg" + imageUrl + prompt);
            Log.d("Orvend", "api key set: " + (apiKey != null));

            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .build();


                RequestBody body = RequestBody.create(
                        MediaType.parse("application/json"),
                        "{\"text_prompt\":\"" + prompt + "\"," +
                                "\"img_prompt\":\"" + imageUrl + "\"," +
                                "\"width\":1344," +
                                "\"height\":768," +
                                "\"motion\":5," +
                                "\"seed\":0" +
                                ",\"time\":10}"
                );


                Request request = new Request.Builder()
                        .url("https://ai-video-generate-runwayml1.p.rapidapi.com/image-description-to-video")
                        .method("POST", body)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("x-rapidapi-host", "ai-video-generate-runwayml1.p.rapidapi.com")
                        .addHeader("x-rapidapi-key", apiKey)
                        .build();

                Response response = client.newCall(request).execute();
                if (response.code() == 200) {
                    Log.d("kkk", "onPostExecute: " + imageUrl + prompt);
                    return response.body().string();
                }
                response.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.d("Orvend", "onPostExecute: " + response);

            if (response == null) {
                Toast.makeText(ProcessingScreen.this, ProcessingScreen.this.getResources().getText(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            try {
                JSONObject obj = new JSONObject(response);
                String status = obj.getString("status");

                // On a queued reply, the uuid is stored in taskUuid instead of being passed to the
                // task, because VideoStatusTask reads it from the field on each poll.
                if (status.equalsIgnoreCase("Task is in queue")) { // ✅ Case-insensitive comparison
                    taskUuid = obj.getString("uuid");
                    Log.d("Orvend", "UUID: " + taskUuid);

                    new VideoStatusTask().execute();
                } else {
                    Toast.makeText(ProcessingScreen.this, ProcessingScreen.this.getResources().getText(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (JSONException e) {
                Log.e("Orvend", "JSON Parsing Error: ", e);
                Toast.makeText(ProcessingScreen.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Polls the second API's status endpoint using the taskUuid field. A non-200 response is
     * logged and returns null, which ends the job in onPostExecute.
     */
    private class VideoStatusTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                Log.d("Orvend", "doInBackground: https://ai-video-generate-runwayml1.p.rapidapi.com/status/" + taskUuid);


                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .build();
                Request request = new Request.Builder()
                        .url("https://ai-video-generate-runwayml1.p.rapidapi.com/status/" + taskUuid)
                        .method("GET", null)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("x-rapidapi-host", "ai-video-generate-runwayml1.p.rapidapi.com")
                        .addHeader("x-rapidapi-key", apiKey)
                        .build();

                Response response = client.newCall(request).execute();
                String result = response.body().string();
                if (response.code() == 200) {
                    return result;
                } else {
                    Log.d("TAG", "result: " + result);

                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.d("Orvend", "result:11 " + response);
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");

                    // "in queue" and "submitted" both reschedule a new poll 15000 ms later. The
                    // Handler is bound to the looper of the thread running onPostExecute, which is
                    // the main thread, and there is no limit on rounds.
                    if (status.equalsIgnoreCase("in queue")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new VideoStatusTask().execute();
                            }
                        }, 15000);
                    } else if (status.equalsIgnoreCase("submitted")) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new VideoStatusTask().execute();
                            }
                        }, 15000);
                    } else if (status.equalsIgnoreCase("success")) {

                        // On success the URL is kept in the videoUrl field and passed to the
                        // download task.
                        videoUrl = obj.getString("url");
                        new VideoDownloadTask(videoUrl).execute();


                    } else {
                        Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(ProcessingScreen.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    /**
     * Downloads the finished video with 3-minute timeouts, longer than the 2-minute timeouts of
     * the other requests. It writes the video into app-private storage and records its path in
     * videoPath.
     */
    public class VideoDownloadTask extends AsyncTask<Void, Void, File> {
        String url;

        public VideoDownloadTask(String url) {
            this.url = url;
        }

        @Override
        protected File doInBackground(Void... voids) {

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("Unexpected code " + response);
                }

                ResponseBody body = response.body();
                if (body == null) {
                    finish();
                    throw new java.io.IOException("Empty response body");
                }

                java.io.File videoDir = new java.io.File(getApplicationContext().getFilesDir().getAbsolutePath());


                // The millisecond timestamp gives each download its own file name. The
                // exists-and-delete step below covers a clash within the same millisecond.
                String fileName = "video_" + System.currentTimeMillis() + ".mp4";
                java.io.File file = new java.io.File(videoDir, fileName);

                if (file.exists()) {
                    file.delete();
                }


                try (java.io.FileOutputStream fos = new java.io.FileOutputStream(file)) {
                    // body.bytes() reads the whole video into memory before writing it out in one
                    // call.
                    fos.write(body.bytes());
                    fos.flush();
                }

                // videoPath is set before returning, so onPostExecute and playback can read it on
                // the UI thread.
                videoPath = file.getAbsolutePath();
                android.util.Log.d("VideoPath", "Video saved at: " + file.getAbsolutePath());

                return file;
            } catch (java.io.IOException e) {
                e.printStackTrace();
                finish();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            onVideoDownloaded(file);
        }

        /**
         * When the balance covers coinCost, it deducts the cost, saves the new balance, reloads
         * idPos and premiumCoins from preferences, and syncs to the server; updateUserCoins then
         * starts playback. Otherwise (the rewarded-ad path) the video plays with no deduction. For
         * example, with cost 10 and balance 25, 15 is saved and sent. A null file while the screen
         * is not finishing starts another download of the same URL.
         */
        protected void onVideoDownloaded(File file) {
            if (file != null) {
                Log.d("mmmmm", videoPath);
                int coinCost = Integer.parseInt(AppState.coinCost);
                Log.d("Orvend", "onPostExecute: " + coinCost + "mycoinpremium: " + SplashActivity.premiumCoins);
                if (SplashActivity.premiumCoins >= coinCost) {
                    SplashActivity.premiumCoins -= coinCost;
                    SplashActivity.coinPrefs.edit().putInt("myCoinsPrem", SplashActivity.premiumCoins).apply();

                    SplashActivity.idPos = SplashActivity.coinPrefs.getInt("myIdPos", 0);
                    // apply() updates the in-memory preferences at once, so this read returns the
                    // value just written, for example 15, not the old balance.
                    SplashActivity.premiumCoins = SplashActivity.coinPrefs.getInt("myCoinsPrem", 0);
                    updateUserCoins();
                } else {
                    playVideo();
                }
            } else if (!isFinishing()) {
                new VideoDownloadTask(url).execute();
            }
        }
    }
}
