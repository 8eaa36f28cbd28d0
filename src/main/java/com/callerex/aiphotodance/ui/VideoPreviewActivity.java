/*
 * Previews a template video, lets the user choose and crop a face image, then decides whether the
 * generate button may open ResultImageVideoToVideoActivity. Picking an image follows a fixed
 * chain: the storage permission check, then the pick dialog, then a gallery pick (request 200),
 * then CropImageVideoActivity (request 102). The crop result is then loaded into the static
 * selectedBitmap. Generating checks, in order, network, bitmap, video path, the maintenance flag,
 * the coin balance for the current mode, and a once-per-day date check. If a flag in AppState is
 * set, a background POST on a single-thread executor reports the coin balance to AppState.dbUrl.
 */
package com.callerex.aiphotodance.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.base.BaseActivity;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.resources2.ArrayRes;
import app.resources2.IdRes;
import app.resources2.StringRes;

import app.binding.ExpandedVideoBinding;
import app.binding.OfferDialogBinding;
import app.binding.PickImageDialogBinding;
import app.binding.PremiumDialogBinding;

import app.util.AppState;
import utils.BitmapLoader;
import app.util.ImageUtils;

public class VideoPreviewActivity extends BaseActivity {
    ExpandedVideoBinding binding;
    ProgressDialog progressDialog;

    OfferDialogBinding offerDialogBinding;
    PickImageDialogBinding pickImageDialogBinding;
    PremiumDialogBinding premiumDialogBinding;

    ExecutorService executor;
    /**
     * Read from the "online" extra with a default of true, and only forwarded unchanged to the
     * result screen.
     */
    boolean online;
    /**
     * currentVideoPath is copied from videoPath in setupVideoPlayer, so it is null whenever the
     * "videoPath" extra was missing; the generate button checks it for that reason.
     */
    String templateId, currentVideoPath, videoPath, templateName;

    /**
     * Static, so it keeps the last bitmap stored by any instance of this activity for as long as
     * the process lives, not just for this screen.
     */
    public static Bitmap selectedBitmap;

    /**
     * Background mode forwarded as the "bgMode" extra; only the two mode buttons change it, to 1
     * or 0, and onCreate starts it at 0 to match the initial check mark.
     */
    int bgMode;
    /**
     * Static absolute path of the cropped image file, set only when a successful crop result is
     * loaded in onActivityResult.
     */
    public static String cropImagePath;
    String imagePath;
    Dialog pickImageDialog;
    Dialog noInternetDialog;
    Dialog maintenanceDialog;
    /**
     * Written by the executor thread and then read inside runOnUiThread; the worker assigns it
     * before posting the read, so the UI runnable sees the value of that request.
     */
    String updateResponse;
    /**
     * Static and overwritten each time the player is prepared, so they hold the size of the most
     * recently prepared video.
     */
    static int videoWidth, videoHeight;
    public ArrayList itemList = new ArrayList();

    /**
     * Formats the current moment as a zero-padded year-month-day string in the default time zone,
     * so two calls on the same local day give equal strings, which the daily-limit checks rely on.
     */
    private String formatCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ExpandedVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // All four extras are read before setupVideoPlayer runs, because that method copies
        // videoPath into currentVideoPath at once.
        online = getIntent().getBooleanExtra("online", true);
        templateId = getIntent().getStringExtra("templateID");
        videoPath = getIntent().getStringExtra("videoPath");
        templateName = getIntent().getStringExtra("name");

        // minPremiumCoins is a string parsed to int on every onCreate. For example, with a minimum
        // of "10" and 12 coins the available text is shown; with 9 coins the unavailable text is
        // shown.
        if (SplashActivity.premiumCoins >= Integer.parseInt(AppState.minPremiumCoins)) {
            binding.coinInfoText.setText(getResources().getString(StringRes.coins_available));
        } else {
            binding.coinInfoText.setText(getResources().getString(StringRes.coins_unavailable));
        }
        setupVideoPlayer();

        bgMode = 0;

        // The executor must exist before sendUpdateRequest below, which submits to it directly;
        // moving this line lower would make that call dereference a null field.
        executor = Executors.newSingleThreadExecutor();

        // The update is only sent when the flag is "1" (ignoring case) and the balance is
        // positive, so a zero balance is never reported.
        if (AppState.updateMainDb.equalsIgnoreCase("1")) {
            if (SplashActivity.premiumCoins > 0) {
                sendUpdateRequest();
            }
        }

        // onBackPressed is overridden to just finish, so the back button and the system back
        // action behave the same.
        binding.backButton.setOnClickListener(v -> onBackPressed());


        progressDialog = new ProgressDialog(this, ArrayRes.progressDialogTheme);
        progressDialog.setMessage("Please Wait");

        scaleMainViews();

        Log.d("Marlowe", "onClick:2 " + videoPath + "  " + templateId + " " + templateName);

        // Checks run in a fixed order. No network shows the offer dialog. Otherwise a missing
        // bitmap or video path stops with a toast before any coin or maintenance logic runs.
        binding.generateButton.setOnClickListener(v -> {
            if (isNetworkAvailable()) {
                // Because selectedBitmap is static, this sees any bitmap left by an earlier
                // instance, not only one picked on this screen.
                if (selectedBitmap == null) {
                    String msg = getResources().getString(StringRes.select_image_first);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currentVideoPath == null) {
                    String msg = getResources().getString(StringRes.video_unavailable);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("Marlowe", "onClick: 3" + currentVideoPath + "  " + templateId);
                // Maintenance mode replaces generation with a non-cancelable dialog whose only
                // button closes both the dialog and this activity.
                if (AppState.maintenance.equalsIgnoreCase("on")) {
                    maintenanceDialog = new Dialog(VideoPreviewActivity.this, ArrayRes.dialogTheme);
                    maintenanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    premiumDialogBinding = PremiumDialogBinding.inflate(getLayoutInflater());
                    maintenanceDialog.setContentView(premiumDialogBinding.getRoot());
                    maintenanceDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    maintenanceDialog.setCancelable(false);

                    ImageUtils.setScaledSize(premiumDialogBinding.premiumImage, 800, 800, true);
                    ImageUtils.setScaledSize(premiumDialogBinding.upgradeButton, 400, 150, true);


                    maintenanceDialog.show();

                    premiumDialogBinding.upgradeButton.setOnClickListener(view -> {
                        maintenanceDialog.dismiss();
                        finish();
                    });

                } else {
                    // Mode "2" needs 20 coins and the other mode needs 30. For example, 25 coins
                    // launches directly here in mode "2", but in the other branch the same 25
                    // falls through to the daily check.
                    if (AppState.faceDanceMode.equalsIgnoreCase("2")) {
                        Log.d("coin", "onClick: " + SplashActivity.premiumCoins);
                        if (SplashActivity.premiumCoins >= 20) {
                            Log.d("coin2", "onClick: " + SplashActivity.premiumCoins);
                            startActivity(new Intent(VideoPreviewActivity.this, ResultImageVideoToVideoActivity.class).putExtra("bgMode", bgMode)
                                    .putExtra("videoPath", currentVideoPath).putExtra("PremiumCoin", true).putExtra("online", online).putExtra("templateID", templateId)
                                    .putExtra("name", templateName));
                            finish();
                        } else {
                            // faceUnlimited bypasses the daily-date check, but only in mode "2";
                            // the other branch has no such bypass.
                            if (AppState.faceUnlimited) {
                                startActivity(new Intent(VideoPreviewActivity.this, ResultImageVideoToVideoActivity.class).putExtra("bgMode", bgMode)
                                        .putExtra("videoPath", currentVideoPath).putExtra("PremiumCoin", true).putExtra("online", online).putExtra("templateID", templateId)
                                        .putExtra("name", templateName));
                                finish();
                            } else {
                                Log.d("coin3", "onClick: " + SplashActivity.premiumCoins);
                                // Only reads the stored date; nothing in this activity writes
                                // KEY_LAST_CLICKED_DATE_FACEDANCE, so the comparison depends on
                                // the value that other code saves.
                                String lastClickedDate = SplashActivity.coinPrefs.getString("KEY_LAST_CLICKED_DATE_FACEDANCE", "");
                                String currentDate = formatCurrentDate();
                                if (currentDate.equals(lastClickedDate))
                                {
                                    Log.d("coin4", "onClick: " + SplashActivity.premiumCoins);
                                    String msg = getResources().getString(StringRes.daily_limit_reached);
                                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                                    // The billing screen is started without finish, so this
                                    // activity stays on the back stack and the user returns to it.
                                    startActivity(new Intent(VideoPreviewActivity.this, ActivityInAppBilling.class));

                                } else {
                                    Log.d("TAG", "NoInternetDialog: here2");
                                    // Marks the free daily use before launching, with apply, so
                                    // the preference is written asynchronously while the activity
                                    // finishes.
                                    SplashActivity.coinPrefs.edit().putBoolean("isFirstTimeVideoFaceDance", true).apply();
                                    startActivity(new Intent(VideoPreviewActivity.this, ResultImageVideoToVideoActivity.class).putExtra("bgMode", bgMode)
                                            .putExtra("videoPath", currentVideoPath).putExtra("PremiumCoin", true).putExtra("online", online).putExtra("templateID", templateId)
                                            .putExtra("name", templateName));

                                    finish();
                                }

                            }
                        }
                    } else {
                        // Same launch intent as the mode "2" branch; only the 30-coin threshold
                        // and the missing faceUnlimited bypass differ.
                        if (SplashActivity.premiumCoins >= 30) {
                            startActivity(new Intent(VideoPreviewActivity.this, ResultImageVideoToVideoActivity.class).putExtra("bgMode", bgMode)
                                    .putExtra("videoPath", currentVideoPath).putExtra("PremiumCoin", true).putExtra("online", online).putExtra("templateID", templateId)
                                    .putExtra("name", templateName));

                            finish();
                        } else {
                            String lastClickedDate = SplashActivity.coinPrefs.getString("KEY_LAST_CLICKED_DATE_FACEDANCE", "");
                            String currentDate = formatCurrentDate();

                            // A match means the stored date equals today's formatted date, so the
                            // free use is refused and billing is opened instead.
                            if (currentDate.equals(lastClickedDate))
                            {
                                String msg = getResources().getString(StringRes.daily_limit_reached);
                                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(VideoPreviewActivity.this, ActivityInAppBilling.class));

                            } else {
                                Log.d("TAG", "NoInternetDialog: here2");
                                SplashActivity.coinPrefs.edit().putBoolean("isFirstTimeVideoFaceDance", true).apply();
                                startActivity(new Intent(VideoPreviewActivity.this, ResultImageVideoToVideoActivity.class).putExtra("bgMode", bgMode)
                                        .putExtra("videoPath", currentVideoPath).putExtra("PremiumCoin", true).putExtra("online", online).putExtra("templateID", templateId)
                                        .putExtra("name", templateName));

                                finish();
                            }

                        }
                    }
                }
            } else {
                // A new non-cancelable dialog is built on each offline tap; its close button only
                // dismisses it, so the user stays here and can retry.
                noInternetDialog = new Dialog(VideoPreviewActivity.this, ArrayRes.dialogTheme);
                noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                offerDialogBinding = OfferDialogBinding.inflate(getLayoutInflater());
                noInternetDialog.setContentView(offerDialogBinding.getRoot());
                noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                noInternetDialog.setCancelable(false);

                ImageUtils.setScaledSize(offerDialogBinding.closeButton, 75, 75, true);
                ImageUtils.setScaledSize(offerDialogBinding.offerImage, 200, 200, true);

                noInternetDialog.show();

                offerDialogBinding.closeButton.setOnClickListener(view -> noInternetDialog.dismiss());

            }
        });

        // The two mode buttons keep exactly one check mark visible so the UI matches bgMode.
        binding.modeOneButton.setOnClickListener(view -> {
            bgMode = 1;
            binding.modeOneCheck.setVisibility(View.VISIBLE);
            binding.modeZeroCheck.setVisibility(View.GONE);
        });

        binding.modeZeroButton.setOnClickListener(view -> {
            bgMode = 0;
            binding.modeOneCheck.setVisibility(View.GONE);
            binding.modeZeroCheck.setVisibility(View.VISIBLE);
        });

        // Pauses playback before leaving for the picker, restoring the play icon so a later tap on
        // the video resumes it.
        binding.selectImageButton.setOnClickListener(view -> {
            if (binding.videoView.isPlaying()) {
                binding.playIcon.setVisibility(View.VISIBLE);
                binding.videoView.pause();
                binding.playIcon.setImageResource(IdRes.icPlay);
            }
            // From API 33 both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted; below that
            // only WRITE_EXTERNAL_STORAGE is checked, although both storage permissions are
            // requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(VideoPreviewActivity.this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(VideoPreviewActivity.this, android.Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestStoragePermissions();
                } else {
                    showPickImageDialog();
                }
            } else {
                if (ContextCompat.checkSelfPermission(VideoPreviewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermissions();
                } else {
                    showPickImageDialog();
                }
            }
        });

        // Same pause and permission path as selectImageButton; this button is shown instead of it
        // once a cropped image exists.
        binding.changeImageButton.setOnClickListener(view -> {
            if (binding.videoView.isPlaying()) {
                binding.playIcon.setVisibility(View.VISIBLE);
                binding.videoView.pause();
                binding.playIcon.setImageResource(IdRes.icPlay);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(VideoPreviewActivity.this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(VideoPreviewActivity.this, android.Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestStoragePermissions();
                } else {
                    showPickImageDialog();
                }
            } else {
                if (ContextCompat.checkSelfPermission(VideoPreviewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermissions();
                } else {
                    showPickImageDialog();
                }
            }
        });

    }


    /**
     * ImageUtils.init receives this activity first, then each view gets its target size from the
     * pairs passed in.
     */
    private void scaleMainViews() {
        ImageUtils.init(this);
        ImageUtils.resize(binding.headerLayout, 1080, 180);
        ImageUtils.setScaledSize(binding.backButton, 90, 90, true);
        ImageUtils.setScaledSize(binding.coinBadge, 148, 78, true);
        ImageUtils.setScaledSize(binding.selectedImage, 170, 170, true);
        ImageUtils.resize(binding.videoContainer, 875, 1096);
        ImageUtils.setScaledSize(binding.playIcon, 190, 190, true);
        ImageUtils.setScaledSize(binding.modeOneButton, 150, 150, true);
        ImageUtils.setScaledSize(binding.modeZeroButton, 150, 150, true);
        ImageUtils.setScaledSize(binding.modeOneCheck, 60, 46, true);
        ImageUtils.setScaledSize(binding.modeZeroCheck, 60, 46, true);
        ImageUtils.setScaledSize(binding.selectImageButton, 700, 150, true);
        ImageUtils.setScaledSize(binding.changeImageButton, 450, 150, true);
        ImageUtils.setScaledSize(binding.generateButton, 450, 150, true);
    }

    /**
     * Builds a fresh full-screen, non-cancelable dialog on each call, replacing the previous
     * pickImageDialog and its binding fields; only its two buttons close it.
     */
    public void showPickImageDialog() {
        pickImageDialog = new Dialog(VideoPreviewActivity.this, ArrayRes.dialogTheme);
        pickImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pickImageDialogBinding = PickImageDialogBinding.inflate(getLayoutInflater());
        pickImageDialog.setContentView(pickImageDialogBinding.getRoot());
        pickImageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pickImageDialog.setCancelable(false);

        ImageUtils.setScaledSize(pickImageDialogBinding.closeButton, 80, 80, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.previewImage, 950, 500, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.sampleImage, 350, 500, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.iconOne, 60, 60, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.iconTwo, 60, 60, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.iconThree, 60, 60, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.iconFour, 60, 60, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.iconFive, 60, 60, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.sampleOne, 270, 344, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.sampleTwo, 270, 344, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.sampleThree, 270, 344, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.sampleFour, 270, 344, true);
        ImageUtils.setScaledSize(pickImageDialogBinding.galleryButton, 450, 150, true);


        pickImageDialog.show();

        // Pauses the video and gives a 200 ms vibration, then starts the system image picker; the
        // picked URI comes back to onActivityResult as request 200.
        pickImageDialogBinding.galleryButton.setOnClickListener(view -> {
            binding.playIcon.setVisibility(View.VISIBLE);
            binding.videoView.pause();
            binding.playIcon.setImageResource(IdRes.icPlay);
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
            pickImageDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 200);

        });

        pickImageDialogBinding.closeButton.setOnClickListener(view -> {
            pickImageDialog.dismiss();
        });

    }


    /**
     * getActiveNetworkInfo returns null when no network is active, so both that case and a
     * non-connected network report false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Playback starts automatically once prepared, and the loading view stays visible until then.
     */
    public void setupVideoPlayer() {
        currentVideoPath = videoPath;
        Log.d("videoPath", "onCreate: " + currentVideoPath);
        binding.videoView.setVideoPath(currentVideoPath);
        binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                binding.videoView.start();
                binding.loadingView.setVisibility(View.GONE);
                binding.playIcon.setVisibility(View.GONE);
                // Stored in the static fields only after preparation, since the MediaPlayer
                // reports the size only once the video is prepared.
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                Log.d("videoWidth", "onPrepared: " + videoWidth + "::" + videoHeight);
            }
        });

        // Toggles play and pause from the current state; returning false leaves the event
        // unconsumed, so the VideoView still handles it.
        binding.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.videoView.isPlaying()) {
                    binding.playIcon.setVisibility(View.VISIBLE);
                    binding.videoView.pause();
                    binding.playIcon.setImageResource(IdRes.icPlay);
                } else {
                    binding.playIcon.setVisibility(View.GONE);
                    binding.videoView.start();
                }
                return false;
            }
        });

        // At the end the video stays paused with the play icon shown, so the next touch restarts
        // it through the touch listener.
        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                binding.playIcon.setVisibility(View.VISIBLE);
                binding.videoView.pause();
                binding.playIcon.setImageResource(IdRes.icPlay);

            }
        });
    }


    /**
     * Both branches use request code 1231, which onRequestPermissionsResult matches to continue to
     * the pick dialog.
     */
    public void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_VIDEO,
                    },
                    1231);

        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    },
                    1231);

        }
    }

    // reports the current coin balance to the server in the background
    public void sendUpdateRequest() {
        // Runs on the single worker thread, so several calls queue up and execute one after
        // another instead of in parallel.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A new client with one-minute connect, read and write timeouts is built for each
                // request.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .build();

                // building the request
                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("action", "update")
                        .addFormDataPart("coin", String.valueOf(SplashActivity.premiumCoins))
                        .addFormDataPart("id", String.valueOf(SplashActivity.idPos))
                        .build();
                // Sent as a multipart form POST to AppState.dbUrl with the fields action=update,
                // coin and id, read from SplashActivity at the moment the task runs.
                Request httpRequest = new Request.Builder()
                        .url(AppState.dbUrl)
                        .method("POST", requestBody)
                        .build();
                // receiving the response
                try (Response httpResponse = httpClient.newCall(httpRequest).execute()) {

                    // reading api response
                    if (httpResponse.isSuccessful())
                        updateResponse = httpResponse.body().string();
                    else
                        updateResponse = null;

                } catch (IOException e) {
                    e.printStackTrace();
                    updateResponse = null;
                }

                // post runnable
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a body equal to "Updated", ignoring case, is logged; any other
                        // outcome has no visible effect.
                        if (updateResponse != null && updateResponse.equalsIgnoreCase("Updated")) {
                            Log.d("AddData", "run: " + updateResponse);
                        }
                    }
                });
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the first grant result is tested, and then every permission is checked again. For
     * example, on API 33, images granted but video denied passes here, fails the recheck and
     * requests both again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1231) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(VideoPreviewActivity.this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(VideoPreviewActivity.this, android.Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestStoragePermissions();
                    } else {
                        showPickImageDialog();
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(VideoPreviewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestStoragePermissions();
                    } else {
                        showPickImageDialog();
                    }
                }
            } else {
            // Shown when the first permission in the request is denied or the request returns no
            // results.
            String msg = getResources().getString(StringRes.permission_required);
            Toast.makeText(VideoPreviewActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks but lets an already queued update request run to completion
        // after the activity is gone.
        executor.shutdown();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TAG", "onActivityResult: ");
        // The crop branch is checked before resultCode, so it runs even if the crop screen did not
        // return RESULT_OK; success is read from the static CropImageVideoActivity.cropSuccess
        // instead.
        if (requestCode == 102) {
            if (CropImageVideoActivity.cropSuccess) {
                // The cropped image is read from AiPhotoCrop.png in the app's files directory, not
                // from the result intent.
                File filesDir = new File(getFilesDir().getAbsolutePath());
                File myPath = new File(filesDir, "AiPhotoCrop.png");
                cropImagePath = myPath.toString();
                selectedBitmap = BitmapLoader.loadBitmap(myPath.toString());
                Log.d("bmOriginal", "onActivityResult: " + selectedBitmap);

                // On success the UI switches to the selected state: the thumbnail, the change
                // button and the generate button are shown, and the select button is hidden.
                if (selectedBitmap != null) {
                    binding.selectedImage.setVisibility(View.VISIBLE);
                    binding.selectedImage.setImageBitmap(selectedBitmap);
                    binding.selectImageButton.setVisibility(View.GONE);
                    binding.changeImageButton.setVisibility(View.VISIBLE);
                    binding.generateButton.setVisibility(View.VISIBLE);

                    // The badge shows only when the balance meets the same threshold used on
                    // generate: above 19 for mode "2", above 29 otherwise. For example, 20 coins
                    // shows the twenty badge in mode "2".
                    if (AppState.faceDanceMode.equalsIgnoreCase("2")) {
                        if (SplashActivity.premiumCoins > 19) {
                            binding.coinBadge.setVisibility(View.VISIBLE);
                        } else {
                            binding.coinBadge.setVisibility(View.GONE);
                        }
                        binding.coinBadge.setImageResource(IdRes.badge_twenty);
                    } else {
                        if (SplashActivity.premiumCoins > 29) {
                            binding.coinBadge.setVisibility(View.VISIBLE);
                        } else {
                            binding.coinBadge.setVisibility(View.GONE);
                        }
                        binding.coinBadge.setImageResource(IdRes.badge_thirty);
                    }
                } else {
                    String msg = getResources().getString(StringRes.image_load_failed);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The gallery and request-103 paths run only on RESULT_OK, so a cancelled pick leaves the
        // existing selectedBitmap unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 103) {
                try {
                    // data.getData() is the content URI returned by the picker; decoding goes
                    // through the content resolver.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    selectedBitmap = null;
                }

                // If the MediaStore decode failed, the image is read a second time straight from
                // the URI stream with BitmapFactory.
                if (selectedBitmap == null) {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        selectedBitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (selectedBitmap != null) {
                    File filesDir = new File(getFilesDir().getAbsolutePath());
                    File myPath = new File(filesDir, "camera_image.png");
                    // Any earlier file is removed first so the stream writes a new copy under the
                    // same name.
                    if (myPath.exists()) {
                        myPath.delete();
                    }

                    try (FileOutputStream out = new FileOutputStream(myPath)) {
                        // Written at quality 100; the crop screen receives this file's path rather
                        // than the bitmap.
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        Log.d("TAG", "onActivityResult:3 " + out+"::"+myPath);
                        out.close();
                    } catch (Exception e) {
                        Log.d("TAG", "onActivityResult: "+e.getMessage());
                        e.printStackTrace();
                    }

                    // Starts the crop with request 102, which brings control back to the crop
                    // branch at the top of this method.
                    startActivityForResult(new Intent(this, CropImageVideoActivity.class).putExtra("path", myPath.toString()), 102);

                } else {
                    String msg = getResources().getString(StringRes.image_load_failed);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == 200) {
                try {
                    // The bitmap decoded here is only used to confirm the pick worked; the crop
                    // screen receives the imagePath field and templateId as extras, not the
                    // bitmap.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    selectedBitmap = null;
                }

                if (selectedBitmap != null) {
                    startActivityForResult(new Intent(this, CropImageVideoActivity.class).putExtra("path", imagePath).putExtra("templateID", templateId), 102);
                } else {
                    String msg = getResources().getString(StringRes.image_load_failed);
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
