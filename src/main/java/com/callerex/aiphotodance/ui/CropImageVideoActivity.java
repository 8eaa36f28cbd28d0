/*
 * Lets the user crop and rotate the bitmap left in VideoPreviewActivity.selectedBitmap and saves
 * the crop to a file. When face detection is switched on, it checks that crop for a face before
 * closing. A confirm tap leads into saveBitmapToFile. With AppState.faceDetect set to "on",
 * control then runs through UploadImageTask, which uploads the file and stores a download URL in
 * AppState.imageUrl, and then DetectFaceTask, which fills AppState.landmarks. Results are left in
 * the static fields cropSuccess, croppedBitmap and cropFile and in AppState, not returned through
 * an Intent.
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

import app.binding.CropBinding;
import app.binding.CropDialogBinding;
import app.resources2.ArrayRes;
import app.resources2.StringRes;

import app.base.BaseActivity;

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

import app.util.AppState;
import utils.BitmapUtils;
import app.util.ImageUtils;

/**
 * Crops the bitmap chosen in VideoPreviewActivity and saves it to a fixed file. When the face-detection switch is
 * set, it also uploads the file and runs face detection. The result goes back through the static
 * fields cropSuccess, croppedBitmap, cropFile and AppState.landmarks.
 */
public class CropImageVideoActivity extends BaseActivity {
    /**
     * Reset to false on create and on back. It ends true when the crop saves with detection off,
     * when the upload reply is missing or unparseable, or when detection yields four points or an
     * unparseable reply. It ends false when saving fails, no face is found or detection gives no
     * reply.
     */
    public static boolean cropSuccess = false;
    /**
     * Taken from the crop view on each confirm tap before saving, so it is set even when the save
     * later fails.
     */
    public static Bitmap croppedBitmap;
    /**
     * Fixed file AiPhotoCrop.png in the app's files directory; each save replaces it, and
     * UploadImageTask sends it.
     */
    public static File cropFile;
    /**
     * Screen bounds used to decide whether the preview bitmap is resized; screenHeight has 100 dp
     * taken off.
     */
    private int screenWidth;
    private int screenHeight;
    Bitmap bitmap;
    Dialog dialog;
    CropDialogBinding dialogBinding;
    CropBinding binding;
    ProgressDialog progressDialog;
    private long mLastClickTime = 0;


    @Override
    public void onBackPressed() {
        cropSuccess = false;
        finish();
    }

    /**
     * Running rotation in degrees, raised by 90 on each tap of overlayImage.
     */
    int rotation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        progressDialog = new ProgressDialog(this, ArrayRes.progressDialogTheme);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(StringRes.cropLoadingMessage));
        // measureScreen must run before loadPreviewBitmap, because the resize bounds come from
        // screenWidth and screenHeight.
        measureScreen();
        loadPreviewBitmap();
        applyLayoutSizes();
        // Clearing the shared flag here keeps a true left by an earlier crop from being read after
        // this one.
        cropSuccess = false;
        binding.overlayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation accumulates in 90-degree steps. rotation is passed as the running total,
                // not reduced modulo 360.
                rotation += 90;
                binding.cropView.setRotatedDegrees(rotation);
            }
        });
        binding.controlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The one-second debounce stops a double tap from saving, and possibly uploading,
                // twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                croppedBitmap = binding.cropView.getCroppedImage();
                progressDialog.show();
                saveBitmapToFile(croppedBitmap);
            }
        });

        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void loadPreviewBitmap() {
        try {
            bitmap = VideoPreviewActivity.selectedBitmap;
            // With no bitmap handed over, the crop view is left empty.
            if (bitmap == null) {

            } else {
                // Resizes when either side exceeds the available area, or when both sides are
                // smaller. With 1080x2040 available, 2000x3000 and 500x600 are resized, but
                // 1080x1500 is kept because only one side is smaller.
                if (bitmap.getWidth() > screenWidth || bitmap.getHeight() > screenHeight
                        || bitmap.getWidth() < screenWidth && bitmap.getHeight() < screenHeight) {
                    bitmap = BitmapUtils.resizeBitmap(bitmap, screenWidth, screenHeight);
                    Log.d("check", "dataset:check " + bitmap);
                }
            }
        } catch (Exception | OutOfMemoryError e) {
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

    private void measureScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // For example, if dpToPx returns 300 pixels for 100 dp, a 2340-pixel-high display leaves
        // 2040.
        screenHeight = screenHeight - BitmapUtils.dpToPx(CropImageVideoActivity.this, 100);
    }

    private void applyLayoutSizes() {
        ImageUtils.init(this);
        ImageUtils.setSize(binding.rotateButton, 1080, 180, true);
        ImageUtils.setSize(binding.backImage, 90, 90, true);
        ImageUtils.setSize(binding.overlayImage, 90, 90, true);
        ImageUtils.setSize(binding.controlsLayout, 500, 180, true);
    }


    private void saveBitmapToFile(Bitmap bitmap) {
        File filesDir = new File(getApplicationContext().getFilesDir().getAbsolutePath());
        cropFile = new File(filesDir, "AiPhotoCrop.png");
        // Any earlier crop file is removed before the new one is written.
        if (cropFile.exists()) {
            cropFile.delete();
        } else {
            Log.d("TAG", "saveImage: " + "notImage");
        }

        try (FileOutputStream fos = new FileOutputStream(cropFile)) {
            // Writes the crop as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            Log.d("TAG", "onActivityResult:3 " + fos + "::" + cropFile);
            fos.close();

            // Only the text "on", in any letter case, starts the upload; any other value accepts
            // the crop without a face check.
            if (AppState.faceDetect.equalsIgnoreCase("on")) {
                new UploadImageTask().execute();
            } else {
                progressDialog.dismiss();
                cropSuccess = true;
                finish();
            }

        } catch (Exception e) {
            // Any failure while writing ends the screen with cropSuccess false and shows the
            // exception message in a toast.
            Log.d("TAG", "onActivityResult: " + e.getMessage());
            e.printStackTrace();
            cropSuccess = false;
            progressDialog.dismiss();
            Toast.makeText(CropImageVideoActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Uploads cropFile off the UI thread, then on the UI thread turns the reply into a download
     * URL and chains DetectFaceTask. The progress dialog stays up across both tasks.
     */
    public class UploadImageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String imageUrl = null;
            Log.d("CalleRex", "imageLink: " + result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    imageUrl = dataObject.getString("url");

                    // Process the imageUrl as needed
                    String[] urlParts = imageUrl.split("/");
                    String fileName = urlParts[urlParts.length - 1];
                    imageUrl = "https://tmpfiles.org/dl/" + urlParts[urlParts.length - 2] + "/" + fileName.toLowerCase();
                    AppState.imageUrl = imageUrl;
                    new DetectFaceTask().execute();
                } catch (JSONException e) {
                    // An unparseable upload reply still counts as a successful crop; only face
                    // detection is skipped.
                    e.printStackTrace();

                    progressDialog.dismiss();
                    cropSuccess = true;
                    finish();
                }
            } else {
                // A null result comes only from an IOException in uploadFile; it too finishes with
                // cropSuccess true.
                progressDialog.dismiss();
                cropSuccess = true;
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private String uploadFile() {
            String result = null;

            // All three timeouts are two minutes, allowing for a slow upload of a full-quality
            // image.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(2, TimeUnit.MINUTES)
                    .readTimeout(2, TimeUnit.MINUTES)
                    .writeTimeout(2, TimeUnit.MINUTES)
                    .build();

            // The file goes in form field "file", with its full path string as the part's file
            // name.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", cropFile.toString(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), cropFile)).build();

            Request request = new Request.Builder()
                    .url("https://tmpfiles.org/api/v1/upload")
                    .method("POST", requestBody)
                    .build();

            try {
                // The body is read whatever the status code, so an error reply reaches
                // onPostExecute as text; only an IOException leaves result null.
                Response response = client.newCall(request).execute();
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Sends AppState.imageUrl to the detection endpoint off the UI thread, then on the UI thread
     * either shows a no-face dialog or fills AppState.landmarks before finishing.
     */
    private class DetectFaceTask extends AsyncTask<Object, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            String result = null;

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();

            // JSONObject.quote wraps the URL in quotes and escapes it, so the hand-built body
            // stays valid JSON.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "{\n" +
                    "  \"single_face\": true, \n" +
                    "  \"image_url\":" + JSONObject.quote(AppState.imageUrl) + "   \n\n" +
                    "}");

            // Authenticates with a bearer token read from AppState.faceDetectKey.
            Request request = new Request.Builder()
                    .url("https://sg3.akool.com/detect")
                    .method("POST", requestBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", "Bearer " + AppState.faceDetectKey)
                    .build();

            try (Response response = client.newCall(request).execute()) {
                Log.d("TAG", "doInBackground: " + response);
                // A non-successful status leaves result null, handled below as no reply;
                // try-with-resources closes the response either way.
                if (response.isSuccessful()) {
                    result = response.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray landmarksArray = jsonObject.getJSONArray("landmarks");
                    // An empty landmarks array means no face was found. A non-cancelable
                    // full-screen dialog appears with the progress dialog still up behind it, and
                    // its OK button closes both and returns with cropSuccess false.
                    if (landmarksArray.length() == 0) {
                        dialog = new Dialog(CropImageVideoActivity.this, ArrayRes.dialogTheme);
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
                            public void onClick(View v) {
                                progressDialog.dismiss();
                                dialog.dismiss();
                                cropSuccess = false;
                                finish();
                            }
                        });
                    } else {
                        // Traverse each landmark coordinate
                        AppState.landmarks = new ArrayList<>();


                        Log.d("TAG", "onPostExecute: " + landmarksArray.length());
                        // Reads exactly the first four points, each an [x, y] array, into
                        // AppState.landmarks as eight ints ordered x0, y0, x1, y1, x2, y2, x3, y3.
                        // For example, the points [10,20] and [30,40] add 10, 20, 30 and 40. Fewer
                        // than four points throw JSONException partway, leaving a partial list.
                        for (int i = 0; i < 4; i++) {
                            JSONArray coordinateArray = landmarksArray.getJSONArray(i);
                            Log.d("TAG", "onPostExecute: " + coordinateArray.getInt(0));
                            Log.d("TAG", "onPostExecute: " + coordinateArray.getInt(1));

                            AppState.landmarks.add(coordinateArray.getInt(0));
                            AppState.landmarks.add(coordinateArray.getInt(1));
                        }

                        progressDialog.dismiss();
                        cropSuccess = true;
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply with no landmarks array or too few points still finishes with
                    // cropSuccess true.
                    progressDialog.dismiss();
                    cropSuccess = true;
                    finish();
                }
            } else {
                // No detection reply: finish is requested first, then the failure toast shows and
                // cropSuccess is set back to false, so it ends false.
                progressDialog.dismiss();
                cropSuccess = true;
                finish();
                Toast.makeText(CropImageVideoActivity.this, getResources().getString(StringRes.faceDetectFailedMessage), Toast.LENGTH_SHORT).show();
                cropSuccess = false;
                progressDialog.dismiss();
            }
        }


    }
}
