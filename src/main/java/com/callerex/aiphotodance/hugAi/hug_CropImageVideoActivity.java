/*
 * Shows the picked image in a crop view, lets the user rotate it in 90 degree steps, and returns
 * the crop to the caller as a file path. The source comes from hugImageSelect.selectedBitmap,
 * scaled to bounds that measureCropArea must compute before loadSourceBitmap runs. The done button
 * writes the crop to AiPhotoCrop.png in app files and finishes with RESULT_OK and the
 * croppedImagePath extra. Users under 20 coins see a full-screen ad on every other accepted tap
 * before the save.
 */
package com.callerex.aiphotodance.hugAi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import app.ads.AdHelper;

import app.base.BaseActivity;

import app.binding.CropImageBinding;

import com.callerex.aiphotodance.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.util.AppState;
import utils.BitmapUtils;
import app.util.ImageUtils;

public class hug_CropImageVideoActivity extends BaseActivity {

    /**
     * Latest crop taken from the crop view, set just before each save.
     */
    public static Bitmap croppedBitmap;
    /**
     * Written by saveCroppedBitmap at the same path on every save, replacing the earlier crop.
     */
    public static File cropOutputFile;
    CropImageBinding binding;
    public static boolean cropCancelled = false;
    Uri sourceUri;
    Bitmap sourceBitmap;
    /**
     * Crop area bounds in pixels, filled by measureCropArea; they are zero until then, which is
     * why loading must come after measuring.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Running total in degrees, passed whole to the crop view on each tap (90, 180, 270, 360,
     * ...); it is never wrapped back to 0.
     */
    int rotation = 0;
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CropImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(Color.BLACK);
        ImageUtils.init(this);
        ImageUtils.resize(binding.layoutOne, 450, 150);

        measureCropArea(); // Measure Crop Area First Do Not Miss

        sourceUri = getIntent().getParcelableExtra("uri");
        loadSourceBitmap(); // Load Source Bitmap
        if (hugImageSelect.selectedBitmap == null) {
            Log.d("TAG", "onCreate: null");
        } else {
            Log.d("TAG", "onCreate: present");
        }
        setupViewSizes(); // Custom Set Scale Sizes
        cropCancelled = false;

        // Rotate button
        binding.imageOne.setOnClickListener(view -> {
            rotation += 90; // Increase By 90 Degree Per Click
            binding.cropView.setRotatedDegrees(rotation);
        });

        binding.layoutOne.setOnClickListener(v -> {
            // Taps within 1000 ms of the last accepted tap are ignored, so a double tap cannot
            // save twice or show two ads; lastClickTime starts at 0, so the first tap passes.
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime - lastClickTime < 1000) {
                return;
            }
            lastClickTime = currentTime;
            // Even AppState.cropClickCount shows an ad and saves when it closes or fails, odd
            // saves at once; counts 0, 1, 2 give ad, no ad, ad.
            if (SplashActivity.premiumCoins >= 20) {
                croppedBitmap = binding.cropView.getCroppedImage();
                saveCroppedBitmap(croppedBitmap); // Save Cropped Bitmap
            } else {
                if (AppState.cropClickCount % 2 == 0) {
                    AdHelper adHelper = new AdHelper(hug_CropImageVideoActivity.this);
                    adHelper.show(AppState.fullscreenCropImages, hug_CropImageVideoActivity.this, new AdHelper.AdCallback() {
                        @Override
                        public void onAdClosed() {
                            croppedBitmap = binding.cropView.getCroppedImage();
                            saveCroppedBitmap(croppedBitmap);
                        }

                        @Override
                        public void onAdFailed() {
                            croppedBitmap = binding.cropView.getCroppedImage();
                            saveCroppedBitmap(croppedBitmap);
                        }
                    });
                } else {
                    croppedBitmap = binding.cropView.getCroppedImage();
                    saveCroppedBitmap(croppedBitmap);
                }
                // Raised as soon as the ad is requested, not after it finishes.
                AppState.cropClickCount++;
            }
        });

        // Back Button
        binding.iconImage.setOnClickListener(view -> {
            onBackPressed();
        });


    }

    private long lastClickTime = 0;

    /**
     * A null shared bitmap returns early and leaves the crop view empty. Exceptions and
     * OutOfMemoryError from resizing are only logged; the unresized bitmap is then still handed to
     * the crop view.
     */
    private void loadSourceBitmap() {
        try {
            sourceBitmap = hugImageSelect.selectedBitmap;

            if (sourceBitmap == null) {
                Log.d("check", "dataset:check null1");
                return;
            }

            // Resizes when either side exceeds its bound or both sides are smaller; it is skipped
            // only when the image fits and touches a bound. With bounds 1080x2100, an 800x600
            // image is resized while a 1080x600 image is left as is.
            if (sourceBitmap.getWidth() > maxWidth || sourceBitmap.getHeight() > maxHeight
                    || (sourceBitmap.getWidth() < maxWidth && sourceBitmap.getHeight() < maxHeight)) {

                sourceBitmap = BitmapUtils.resizeBitmap(sourceBitmap, maxWidth, maxHeight);
                Log.d("check", "dataset:check " + sourceBitmap);
            }

        } catch (Exception | OutOfMemoryError e) {
            Log.d("check", "dataset:check null2");
            e.printStackTrace();
        }

        // Load the bitmap into the cropping view
        if (sourceBitmap != null) {
            try {
                Log.e("TAG", "Agast:13 " + sourceBitmap.getHeight() + "::" + sourceBitmap.getWidth());
                binding.cropView.setImageBitmap(sourceBitmap);
            } catch (Exception e) {
                Log.e("TAG", "dataset:14 " + e.getMessage());
            }
        } else {
            Log.e("TAG", "dataset:14 null");
        }

    }

    /**
     * Width is the full display width and height is the display height minus
     * BitmapUtils.dpToPx(this, 100); on a 1080x2400 display where that value is 300, the bounds
     * are 1080x2100.
     */
    private void measureCropArea() {
        // Get Width and Height of Screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Measure max width and height
        maxWidth = displayMetrics.widthPixels;
        maxHeight = displayMetrics.heightPixels - BitmapUtils.dpToPx(this, 100);
    } // End Of Method

    private void setupViewSizes() {
        // Sized Of Main Views
        ImageUtils.init(this);
        ImageUtils.scaleView(binding.layoutTwo, 1080, 150, true);
        ImageUtils.scaleView(binding.iconImage, 90, 90, true);
    }

    /**
     * Deletes any earlier file, writes the bitmap at quality 100, then returns its absolute path
     * and finishes. If writing throws, the exception is only logged, and the screen stays open
     * with no result set.
     */
    private void saveCroppedBitmap(Bitmap croppedBitmap) {
        // Get File Directory Path
        File directory = new File(getApplicationContext().getFilesDir().getAbsolutePath());
        String imageName = "AiPhotoCrop.png";

        cropOutputFile = new File(directory, imageName);
        if (cropOutputFile.exists()) {
            cropOutputFile.delete();
        } else {
            Log.d("TAG", "saveImage: notImage");
        }
        try {
            FileOutputStream fos = new FileOutputStream(cropOutputFile);
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Log.d("TAG", "Image saved successfully: " + cropOutputFile.getAbsolutePath());

            // Send Data Back To Caller
            Intent intent = new Intent();
            intent.putExtra("croppedImagePath", cropOutputFile.getAbsolutePath());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(RESULT_OK, intent);

            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // End Of Method

    /**
     * No result is set here, so Android reports RESULT_CANCELED with null data to the caller's
     * request 102, and hugImageSelect restores its last crop.
     */
    @Override
    public void onBackPressed() {
        cropCancelled = false;
        finish();
    }
}
