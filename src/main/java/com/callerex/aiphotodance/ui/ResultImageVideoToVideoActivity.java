/*
 * Runs one dance-video job from start to playback. onCreate shows the waiting layout and queues
 * submitTask on a single background thread. submitTask uploads what the service cannot reach,
 * sends the task and records it as pending. pollStatus then asks for progress every five seconds
 * until it reaches 100 and downloads the file. onVideoReady, on the main thread, clears the
 * pending record, settles coins and swaps in the player; any failure along the way ends in fail,
 * which closes the screen.
 */
package com.callerex.aiphotodance.ui;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.base.BaseActivity;
import app.binding.VideoCardBinding;
import app.resources2.IdRes;
import app.resources2.StringRes;
import app.toast.StyledToast;
import app.util.AppState;
import app.util.ImageUtils;
import utils.CreationStore;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Makes the dance video: the cropped photo and the driving video go to the video service, whose task is
 * polled until the result is downloaded into the creations folder and played. A paid run costs its coins
 * once the video is there; a free run records the day, so VideoPreviewActivity's daily limit holds.
 */
public class ResultImageVideoToVideoActivity extends BaseActivity {
    static final String TASK_API = "https://app-api.vidau.ai/api/cut/";
    VideoCardBinding binding;
    /**
     * One thread, so submitting, each poll, downloading and the coin update run one at a time in
     * the order queued, never on the main thread.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Three-minute limits on connect, read and write leave room for uploading the photo and clip
     * and downloading the whole video.
     */
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES).writeTimeout(3, TimeUnit.MINUTES).build();
    String videoPath, templateId;
    public String videoUrl;
    int bgMode, cost;
    int taskId;
    /**
     * processing starts true so back is refused until the video arrives or the job fails.
     */
    boolean online, processing = true, isVideoSaved;
    public File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VideoCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bgMode = getIntent().getIntExtra("bgMode", 0);
        videoPath = getIntent().getStringExtra("videoPath");
        online = getIntent().getBooleanExtra("online", true);
        templateId = getIntent().getStringExtra("templateID");
        if (getIntent().getStringExtra("name") != null) binding.durationText.setText(getIntent().getStringExtra("name"));
        // With faceDanceMode "2" a video costs 20 coins; any other value makes it 30.
        cost = AppState.faceDanceMode.equalsIgnoreCase("2") ? 20 : 30;

        ImageUtils.init(this);
        // Sizes are in 1080-wide design pixels; for example, 340 on a 720-px-wide screen becomes
        // 340 * 720 / 1080 = 226 px.
        ImageUtils.setSize(binding.playIcon, 340, 340, true);
        ImageUtils.setSize(binding.progressLayout, 1080, 180, true);
        ImageUtils.setSize(binding.coverImage, 90, 90, true);
        ImageUtils.setSize(binding.cardView, 980, 1100, true);
        ImageUtils.setSize(binding.iconImage, 150, 150, true);
        ImageUtils.setSize(binding.timeLayout, 800, 200, true);
        binding.infoLayout.setVisibility(View.VISIBLE);
        binding.actionsLayout.setVisibility(View.GONE);
        Glide.with(this).load(IdRes.loadingPlaceholder).into(binding.playIcon);
        binding.titleText.setText(getString(StringRes.processingText));
        binding.coverImage.setOnClickListener(v -> onBackPressed());
        // The video is in the creations folder once downloaded: the first tap adds it to the gallery, later taps share it.
        binding.timeLayout.setOnClickListener(v -> {
            if (isVideoSaved) {
                share();
            } else {
                MediaScannerConnection.scanFile(this, new String[]{videoFile.toString()}, null, null);
                isVideoSaved = true;
                StyledToast.makeText(this, getString(StringRes.videoSaved), Toast.LENGTH_SHORT).show();
            }
        });
        executor.execute(this::submitTask);
    }

    // The photo is the crop's upload (or the crop file, uploaded here); a clip of the user's own is uploaded first.
    void submitTask() {
        try {
            // Without an uploaded crop link, the crop file saved in the app's files folder is
            // uploaded instead.
            String imageUrl = AppState.imageUrl != null ? AppState.imageUrl : upload(new File(getFilesDir(), "AiPhotoCrop.png"));
            // online true means videoPath is already a link; otherwise it is a local path and the
            // file is uploaded first.
            videoUrl = online ? videoPath : upload(new File(videoPath));
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("imageUrl", imageUrl)
                    .addFormDataPart("videoUrl", videoUrl)
                    .addFormDataPart("templateId", templateId == null ? "" : templateId)
                    .addFormDataPart("bgMode", String.valueOf(bgMode));
            // The points go as one comma-joined field, e.g. [12, 40, 33] becomes "12,40,33"; with
            // no points the field is left out.
            if (AppState.landmarks != null) form.addFormDataPart("landmarks", TextUtils.join(",", AppState.landmarks));
            // result throws unless the reply's code is 0, so a refused task never reaches the
            // pending record.
            taskId = result(new Request.Builder().url(TASK_API + "submitTask").post(form.build())).getInt("taskId");
            // Pending until this screen has the video; My creations finishes it if the user leaves first.
            new CreationStore(this).addCreation(taskId);
            // pollStatus only queues work on this same executor, so the first poll runs after this
            // task returns.
            pollStatus();
        } catch (Exception e) {
            Log.d("ResultVideo", "submitTask: " + e);
            runOnUiThread(this::fail);
        }
    }

    /**
     * Each round asks for the task's progress once; below 100 it schedules the next round, and at
     * 100 it downloads the link in data.result.videoUrl.
     */
    void pollStatus() {
        executor.execute(() -> {
            try {
                JSONObject data = result(new Request.Builder().url(TASK_API + "taskStatus?taskId=" + taskId));
                if (data.getInt("progressBar") == 100) {
                    File file = download(data.getJSONObject("result").getString("videoUrl"));
                    runOnUiThread(() -> onVideoReady(file));
                } else {
                    // The wait is posted to the main looper rather than slept on the executor, so
                    // the thread stays free between rounds; the posted call queues the next round
                    // back on the executor.
                    new Handler(Looper.getMainLooper()).postDelayed(this::pollStatus, 5000);
                }
            } catch (Exception e) {
                Log.d("ResultVideo", "pollStatus: " + e);
                runOnUiThread(this::fail);
            }
        });
    }

    // The "data" of a task API reply whose code is 0.
    JSONObject result(Request.Builder request) throws Exception {
        // Every task request carries AppState.getToken in the x-token header, and the whole reply
        // body is read as JSON.
        JSONObject reply = new JSONObject(client.newCall(request.addHeader("x-token", AppState.getToken).build()).execute().body().string());
        // The full reply becomes the exception message, which the callers log before calling fail.
        if (reply.getInt("code") != 0) throw new IOException(reply.toString());
        return reply.getJSONObject("data");
    }

    /**
     * Sends the file as a multipart "file" part to the public file host and returns the link from
     * data.url in the host's direct-download form.
     */
    String upload(File file) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        String url = new JSONObject(client.newCall(new Request.Builder().url("https://tmpfiles.org/api/v1/upload").post(body).build())
                .execute().body().string()).getJSONObject("data").getString("url");
        // The host's reply gives a page link; inserting dl/ after the host part turns it into the
        // direct file link.
        return url.replace("https://tmpfiles.org/", "https://tmpfiles.org/dl/");
    }

    /**
     * A non-success status throws before anything is written; the whole body is read into memory
     * and written in one go.
     */
    File download(String url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + File.separator + "Wiggle/Video");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.body().bytes());
        }
        return file;
    }

    void onVideoReady(File file) {
        videoFile = file;
        processing = false;
        new CreationStore(this).removeCreation(taskId);
        // Coins are taken only once the video exists. For example, 25 coins and a cost of 20 leave
        // 5, saved under myCoinsPrem. With 15 coins nothing is taken and the free-run branch is
        // tried.
        if (SplashActivity.premiumCoins >= cost) {
            SplashActivity.premiumCoins -= cost;
            SplashActivity.coinPrefs.edit().putInt("myCoinsPrem", SplashActivity.premiumCoins).apply();
            executor.execute(this::updateCoins);
        } else if (SplashActivity.coinPrefs.getBoolean("isFirstTimeVideoFaceDance", false)) {
            // Stores today as yyyy-MM-dd and clears the flag; when the flag is already false,
            // neither is touched.
            SplashActivity.coinPrefs.edit().putString("KEY_LAST_CLICKED_DATE_FACEDANCE", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                    .putBoolean("isFirstTimeVideoFaceDance", false).apply();
        }
        binding.infoLayout.setVisibility(View.GONE);
        binding.actionsLayout.setVisibility(View.VISIBLE);
        // The listeners are set before setVideoPath, so playback starts on its own as soon as the
        // file is prepared.
        binding.videoView.setOnPreparedListener(mp -> {
            binding.videoView.start();
            binding.iconImage.setVisibility(View.GONE);
        });
        binding.videoView.setOnCompletionListener(mp -> {
            binding.iconImage.setImageResource(IdRes.icPlay);
            binding.iconImage.setVisibility(View.VISIBLE);
        });
        // A touch toggles pause and play; returning false leaves the event unconsumed.
        binding.videoView.setOnTouchListener((v, event) -> {
            if (binding.videoView.isPlaying()) {
                binding.videoView.pause();
                binding.iconImage.setImageResource(IdRes.icPlay);
                binding.iconImage.setVisibility(View.VISIBLE);
            } else {
                binding.videoView.start();
                binding.iconImage.setVisibility(View.GONE);
            }
            return false;
        });
        binding.videoView.setVideoPath(file.getAbsolutePath());
    }

    /**
     * Posts action, balance and user id to AppState.dbUrl and logs the reply. An I/O error is only
     * printed, and the local balance saved earlier stays as it is.
     */
    void updateCoins() {
        try {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("action", "update")
                    .addFormDataPart("coin", String.valueOf(SplashActivity.premiumCoins))
                    .addFormDataPart("id", String.valueOf(SplashActivity.idPos)).build();
            Log.d("ResultVideo", "updateCoins: " + client.newCall(new Request.Builder().url(AppState.dbUrl).post(body).build()).execute().body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void share() {
        // The content link comes from the FileProvider whose authority is the package name plus
        // .fileprovider, and the receiving app gets read permission on it.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).setType("video/mp4")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share File"));
    }

    void fail() {
        processing = false;
        StyledToast.makeText(this, getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the job runs, back only shows a wait message and keeps the screen.
        if (processing) {
            StyledToast.makeText(this, getString(StringRes.waitMessage), Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }
}
