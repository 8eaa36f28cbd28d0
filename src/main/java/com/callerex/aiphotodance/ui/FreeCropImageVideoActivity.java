/*
 * Sizes the screen first, then loads FreeVideoPreviewActivity.previewBitmap into the crop view, so
 * initScreenSize must run before loadPreviewBitmap. The confirm tap writes the crop to a single
 * file in app storage. It then either finishes at once or chains two background tasks.
 * ImageUploadTask posts the file and builds AppState.imageUrl from the reply; FaceDetectTask sends
 * that URL for detection and stores up to eight landmark coordinates in AppState.landmarks. The
 * task paths end by dismissing the progress dialog, setting cropSuccess and finishing, or, when no
 * face is found, by waiting for the dialog's OK button.
 */
package com.callerex.aiphotodance.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.binding.CropBinding;
import app.binding.CropDialogBinding;
import app.resources2.ArrayRes;
import app.resources2.StringRes;
import app.base.BaseActivity;
import app.util.AppState;
import utils.BitmapUtils;
import app.util.ImageUtils;

/**
 * Crops the preview bitmap, saves it, and when the face-detection switch is "on" uploads it and runs face
 * detection; callers read the static cropSuccess, croppedFile and croppedBitmap afterwards.
 */
public class FreeCropImageVideoActivity extends BaseActivity {
    CropBinding binding;
    Dialog dialog;
    CropDialogBinding dialogBinding;
    /**
     * Written by saveCroppedBitmap and read by ImageUploadTask as the file to upload, and by other
     * screens through the static field.
     */
    public static File croppedFile;
    ProgressDialog progressDialog;
    /**
     * Static, so it outlives this activity and is read by the caller after finish. onCreate resets
     * it so a previous run's result cannot leak through.
     */
    public static boolean cropSuccess = false;
    /**
     * Cumulative degrees, growing by 90 per tap and passed on unchanged: 90, 180, 270, 360, and so
     * on.
     */
    int rotation = 0;
    private long lastClickTime = 0;

    public static Bitmap croppedBitmap;
    /**
     * Pixel budget for fitting the preview, set by initScreenSize before loadPreviewBitmap reads
     * it.
     */
    private int screenWidth;
    private int screenHeight;
    Bitmap bitmap;

    private void loadPreviewBitmap() {
        try {

            bitmap = FreeVideoPreviewActivity.previewBitmap;

            // Without a preview bitmap, the method returns here and the crop view stays empty.
            if (bitmap == null) return;

            // Fit the bitmap to the screen when it is larger or wholly smaller
            if (bitmap.getWidth() > screenWidth
                    || bitmap.getHeight() > screenHeight
                    || (bitmap.getWidth() < screenWidth
                    && bitmap.getHeight() < screenHeight)) {

                // Resizes when the bitmap is wider or taller than the budget, or smaller in both
                // sides. With a 1080x2000 budget, 800x1500 and 800x2200 are resized, while
                // 1080x1500 is left as is because its width is neither larger nor smaller.
                bitmap = BitmapUtils.resizeBitmap(
                        bitmap,
                        screenWidth,
                        screenHeight
                );

                Log.d("check", "dataset:check " + bitmap);
            }

        } catch (Exception | OutOfMemoryError e) {
            // An OutOfMemoryError during resizing is caught too; the unresized bitmap is then
            // shown below.
            e.printStackTrace();
        }

        if (bitmap != null) {
            try {
                Log.e("TAG", "App:13 " + bitmap.getHeight() + "::" + bitmap.getWidth());
                binding.cropView.setImageBitmap(bitmap);
            } catch (Exception e) {
                Log.e("TAG", "dataset:14 " + e.getMessage());
            }
        }
    }

    private void initScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // The height budget is the display height minus 100 dp, converted to pixels by
        // BitmapUtils.dpToPx.
        screenHeight = displayMetrics.heightPixels - BitmapUtils.dpToPx(this, 100);
    }

    private void setupViewSizes() {
        ImageUtils.setFullScreen(this);
        ImageUtils.resizeView(binding.rotateButton, 1080, 180, true);
        ImageUtils.resizeView(binding.backImage, 90, 90, true);
        ImageUtils.resizeView(binding.overlayImage, 90, 90, true);
        ImageUtils.resizeView(binding.controlsLayout, 500, 180, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        progressDialog = new ProgressDialog(this, ArrayRes.progressDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(StringRes.cropLoadingMessage));

        // Screen size first, because loadPreviewBitmap compares the bitmap against screenWidth and
        // screenHeight.
        initScreenSize();
        loadPreviewBitmap();
        setupViewSizes();

        cropSuccess = false;

        binding.overlayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotation = rotation + 90;
                binding.cropView.setRotatedDegrees(rotation);

            }
        });
        binding.controlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same 1000 ms debounce as elsewhere; a fast second tap would otherwise start a
                // second save and upload.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Kept in the static croppedBitmap before saving, so it stays available after this
                // activity finishes.
                croppedBitmap = binding.cropView.getCroppedImage();

                progressDialog.show();
                saveCroppedBitmap(croppedBitmap);

            }

        });

        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void saveCroppedBitmap(Bitmap croppedBitmap) {
        File filesDir = new File(getApplicationContext().getFilesDir().getAbsolutePath());

        // One fixed name in the app's files directory, so each crop replaces the previous one.
        croppedFile = new File(filesDir, "AiPhotoCrop.png");

        if (croppedFile.exists()) {

            croppedFile.delete();

        } else {
            Log.d("TAG", "saveImage: notImage");
        }

        try (FileOutputStream stream = new FileOutputStream(croppedFile)) {

            // Written at full quality. A null bitmap or write failure throws here and lands in the
            // catch below.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            stream.flush();
            Log.d("TAG", "onActivityResult:3 " + stream + "::" + croppedFile);
            stream.close();

            // A face-detection switch of "on" routes through upload and detection; any other value
            // finishes at once as a success.
            if (AppState.faceDetect.equalsIgnoreCase("on")) {
                // execute returns at once. The progress dialog stays up, and the task chain is now
                // responsible for dismissing it, setting cropSuccess and finishing.
                new ImageUploadTask().execute();
                return;
            }

            progressDialog.dismiss();
            FreeCropImageVideoActivity.cropSuccess = true;
            finish();

        } catch (Exception e) {
            Log.d("TAG", "onActivityResult: " + e.getMessage());
            e.printStackTrace();
            FreeCropImageVideoActivity.cropSuccess = false;
            progressDialog.dismiss();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    /**
     * Runs the upload off the main thread; onPostExecute then handles the reply on the main
     * thread.
     */
    public class ImageUploadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            String reply = null;

            // Two-minute limits for connecting, reading and writing, so a slow upload fails as an
            // IOException rather than hanging.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .build();

            // One form part named "file". Its filename is the file's full path string, and its
            // body is the raw bytes of croppedFile.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", croppedFile.toString(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), croppedFile))
                    .build();

            Request request = new Request.Builder()
                    .url("https://tmpfiles.org/api/v1/upload")
                    .method("POST", requestBody)
                    .build();

            try {
                Response response = httpClient.newCall(request).execute();
                // The body is read whatever the HTTP status, so an error page reaches
                // onUploadFinished and usually fails JSON parsing there.
                reply = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // null when the request threw an IOException.
            return reply;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            onUploadFinished(result);
        }

        protected void onUploadFinished(String result) {
            Log.d("Brightmoss", "imageLink: " + result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // Rebuilds a direct-download link from the last two path segments of data.url,
                    // lowercasing the file name. A url ending in /ab12/Photo.JPG becomes
                    // /dl/ab12/photo.jpg on the service host.
                    String[] urlParts = dataObject.getString("url").split("/");
                    String fileName = urlParts[urlParts.length - 1];
                    AppState.imageUrl = "https://tmpfiles.org" + "/dl/" + urlParts[urlParts.length - 2] + "/" + fileName.toLowerCase();
                    // Chains detection; that task then owns dismissing the dialog and finishing.
                    new FaceDetectTask().execute();
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Reached when the reply is null or not the expected JSON. The crop still counts as a
            // success, but detection is skipped and AppState.imageUrl is not updated.
            progressDialog.dismiss();
            FreeCropImageVideoActivity.cropSuccess = true;
            finish();

        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by back counts as a failed crop for the caller.
        FreeCropImageVideoActivity.cropSuccess = false;
        finish();
    }

    /**
     * Sends the uploaded image URL to the detection service with the face-detection key as bearer token.
     */
    private class FaceDetectTask extends AsyncTask<Object, Void, String> {

        /**
         * Sends single_face true and AppState.imageUrl, with AppState.faceDetectKey as the bearer
         * token.
         */
        @Override
        protected String doInBackground(Object[] params) {
            String faceData = null;

            // One-minute limits, shorter than the upload's two minutes.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();

            // JSONObject.quote adds the surrounding quotes and escapes the URL, keeping the
            // hand-built JSON valid.
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json"),
                    "{\n" +
                            "  \"single_face\": true, \n" +
                            "  \"image_url\":" + JSONObject.quote(AppState.imageUrl) + "   \n" +
                            "\n" +
                            "}"
            );

            Request request = new Request.Builder()
                    .url("https://sg3.akool.com/detect")
                    .method("POST", requestBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer " + AppState.faceDetectKey)
                    .build();

            // try-with-resources closes the response. A non-2xx status leaves faceData null, so it
            // is handled like a network error.
            try (Response response = httpClient.newCall(request).execute()) {

                Log.d("TAG", "doInBackground: " + response);
                if (response.isSuccessful()) {
                    faceData = response.body().string();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            return faceData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            onLandmarksReceived(result);
        }

        /**
         * Handles three outcomes: no reply (failure toast), an empty landmarks array (no-face
         * dialog), and landmarks present (saved, then success).
         */
        protected void onLandmarksReceived(String faceData) {

            if (faceData != null) {

                try {
                    JSONObject jsonObject = new JSONObject(faceData);
                    JSONArray landmarksArray = jsonObject.getJSONArray("landmarks");
                    if (landmarksArray.length() == 0) {

                        // Shown over the still-visible progress dialog. Because it is not
                        // cancelable, its OK button is the only way out.
                        dialog = new Dialog(FreeCropImageVideoActivity.this, ArrayRes.dialogTheme);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialogBinding = CropDialogBinding.inflate(getLayoutInflater());
                        dialog.setContentView(dialogBinding.getRoot());

                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        dialog.setCancelable(false);

                        ImageUtils.resize(dialogBinding.dialogContainer, 780, 550);
                        ImageUtils.resize(dialogBinding.dialogIcon, 70, 70);
                        ImageUtils.resize(dialogBinding.okButton, 500, 180);

                        dialog.show();

                        dialogBinding.okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closes both dialogs and ends as a failed crop.
                                progressDialog.dismiss();
                                dialog.dismiss();
                                FreeCropImageVideoActivity.cropSuccess = false;
                                finish();
                            }
                        });

                    } else {
                        // A new list replaces any landmarks from an earlier crop.
                        AppState.landmarks = new ArrayList<>();
                        Log.d("TAG", "onPostExecute: " + landmarksArray.length());
                        // Copies exactly the first four points as a flat x,y list.
                        // [[10,20],[30,40],[50,60],[70,80]] becomes [10,20,30,40,50,60,70,80].
                        for (int i = 0; i < 4; i++) {
                            JSONArray coordinateArray = landmarksArray.getJSONArray(i);
                            Log.d("TAG", "onPostExecute: " + coordinateArray.getInt(0));
                            Log.d("TAG", "onPostExecute: " + coordinateArray.getInt(1));
                            AppState.landmarks.add(coordinateArray.getInt(0));
                            AppState.landmarks.add(coordinateArray.getInt(1));
                        }
                        progressDialog.dismiss();
                        FreeCropImageVideoActivity.cropSuccess = true;
                        finish();
                    }

                } catch (JSONException e) {

                    // A missing landmarks key, or fewer than four points, throws here. The crop
                    // then counts as a success, and AppState.landmarks keeps whatever pairs were
                    // added before the throw.
                    progressDialog.dismiss();
                    FreeCropImageVideoActivity.cropSuccess = true;
                    finish();
                }

            } else {
                // No detection reply. cropSuccess is set true and then false below, so the caller
                // sees a failure along with the toast.
                progressDialog.dismiss();
                FreeCropImageVideoActivity.this.finish();
                FreeCropImageVideoActivity.cropSuccess = true;
                Toast.makeText(FreeCropImageVideoActivity.this, getResources().getString(StringRes.faceDetectFailedMessage), Toast.LENGTH_SHORT).show();
                cropSuccess = false;
                progressDialog.dismiss();
            }
        }
    }

}
