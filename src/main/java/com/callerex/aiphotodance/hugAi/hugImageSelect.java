/*
 * Lets the user pick one gallery photo, crop it, and start hug or kiss video processing with it.
 * The pick button checks the media permission and asks for it when missing;
 * onRequestPermissionsResult re-runs the check once granted, and the gallery then opens.
 * onActivityResult decodes the picked image into the static selectedBitmap and hands the Uri to
 * hug_CropImageVideoActivity under request code 102. The crop result path is loaded with Glide
 * into selectedBitmap and croppedBitmap and shown rounded in the preview. Continue runs
 * proceedToProcessing, which checks the network, a maintenance flag, the coin balance and a stored
 * date before choosing which screen to open.
 */
package com.callerex.aiphotodance.hugAi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ads.AdHelper;

import app.base.BaseActivity;

import app.binding.DetailsBinding;
import app.binding.OfferDialogBinding;
import app.binding.PremiumDialogBinding;

import com.callerex.aiphotodance.ui.ActivityInAppBilling;
import com.callerex.aiphotodance.ui.SplashActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.resources2.StringRes;
import app.resources2.ArrayRes;

import app.util.AppState;
import app.util.ImageUtils;
import utils.RoundedCornerUtils;

public class hugImageSelect extends BaseActivity {
    DetailsBinding binding;
    int firstImageRequestCode = 1;
    int secondRequestCode = 2;
    /**
     * Shared by the permission request and the gallery pick, so onRequestPermissionsResult and
     * onActivityResult both match on it; it must stay different from 102, which the crop result
     * uses.
     */
    int pickRequestCode = 3;
    int position;
    /**
     * Sent as the "prompt" extra to the processing screen; set once in onCreate from hugMode and
     * AppState.clipfy.
     */
    String prompt;
    /**
     * True for the hug screen and false for kiss; comes from the "hugScreen" extra and defaults to
     * hug when that extra is absent.
     */
    boolean hugMode;
    OfferDialogBinding offlineBinding;
    PremiumDialogBinding maintenanceBinding;
    Dialog offlineDialog, maintenanceDialog;
    /**
     * Shared with hug_CropImageVideoActivity, which reads it as its source image. It holds the
     * full uncropped picture until the crop result replaces it; a cancelled crop puts back the
     * last crop (croppedBitmap), the one the preview shows.
     */
    public static Bitmap selectedBitmap;
    /**
     * Last successful crop, kept apart from selectedBitmap so a cancelled crop can restore it. It
     * is null until the first crop arrives, so cancelling the very first crop leaves
     * selectedBitmap null as well.
     */
    Bitmap croppedBitmap;


    boolean enabled = true;
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        binding = DetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(Color.BLACK);
        setupLayoutSizes();

        // Get Intent Data and Set Title
        hugMode = getIntent().getBooleanExtra("hugScreen", true);
        // Title and prompt follow the mode; with AppState.clipfy set the prompt is a single word,
        // otherwise a full sentence.
        if (hugMode) {
            binding.textTwo.setText(getResources().getString(StringRes.hugTitle));
            prompt = AppState.clipfy
                    ? "Hug" : "two person hug each other tightly";
        } else {
            binding.textTwo.setText(getResources().getString(StringRes.kissTitle));
            prompt = AppState.clipfy
                    ? "Kiss" : "two person kiss each other on lips";
        }

        // Hint Text
        int minPremiumCoins = Integer.parseInt(AppState.minPremiumCoins);
        // AppState.minPremiumCoins is held as text and parsed here, so a non-numeric value throws
        // NumberFormatException during onCreate. Balances at or above the threshold get the
        // premium hint, all others the free hint.
        if (SplashActivity.premiumCoins >= minPremiumCoins) {
            binding.textThree.setText(getResources().getString(StringRes.premiumHintText));
        } else {
            binding.textThree.setText(getResources().getString(StringRes.freeHintText));
        }



        // Back Button
        binding.iconImage.setOnClickListener(v -> onBackPressed());

        // Image Select Button
        binding.imageSeven.setOnClickListener(v -> {
            // Goes through the permission check each time, so a revoked permission is asked for
            // again before the gallery opens.
            ensurePermissionThenPick(pickRequestCode);
        });

        binding.continueButton.setOnClickListener(view -> {
            // proceedToProcessing checks selectedBitmap again itself, because it is also reached
            // from the offline dialog.
            if (selectedBitmap != null) {
                proceedToProcessing();
            } else {
                Toast.makeText(hugImageSelect.this,
                        "Select proper image...", Toast.LENGTH_SHORT).show();
            }
        });
    } // End Of Oncreate

    /* ================================= Image Select & Crop Methods =============================================================================*/
    private void ensurePermissionThenPick(int requestCode) {
        // From Android 13 (TIRAMISU) on, READ_MEDIA_IMAGES is checked; before that,
        // WRITE_EXTERNAL_STORAGE. A missing permission leads to a request under the same code, and
        // a grant re-enters this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission(requestCode);
            } else {
                launchGalleryPicker(requestCode);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission(requestCode);
            } else {
                launchGalleryPicker(requestCode);
            }
        }
    }
    /**
     * Gives the local date as yyyy-MM-dd so it can be compared by plain string equality with the
     * value saved under KEY_LAST_CLICKED_DATE; any difference, including an empty saved value,
     * counts as a new day.
     */
    private String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    @SuppressLint("QueryPermissionsNeeded")
    private void launchGalleryPicker(int requestCode) {
        // The haptic tap is skipped when no vibrator service is returned.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200); // Vibrate for 200ms
        }
        // ACTION_PICK on the external images collection; the chosen image comes back as the data
        // Uri in onActivityResult under the same request code.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setType("image/*");
        startActivityForResult(pickPhoto, requestCode);
    }

    public void requestStoragePermission(int requestCode) {
        // Asks for two permissions together, but onRequestPermissionsResult looks only at
        // grantResults[0], which is READ_MEDIA_IMAGES on 13+ and READ_EXTERNAL_STORAGE before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            }, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, requestCode);
        }
    }

    /**
     * Decides where Continue leads. Offline shows a dialog whose close button calls this method
     * again, and maintenance "on" shows a dialog that only closes. Otherwise a selected image
     * opens a screen chosen by coins: balances at or above minPremiumCoins, and every user in
     * clipfy mode, go straight to processing with pos, isduo=false and prompt extras. Other users
     * go to processing when the date stored under KEY_LAST_CLICKED_DATE is not today, and to the
     * billing screen when it is.
     */
    @SuppressLint({"SetTextI18n", "InflateParams"})
    public void proceedToProcessing() {
        if (isNetworkAvailable()) {
            // Compared case-insensitively, so "ON" also counts as maintenance.
            if (AppState.maintenance.equalsIgnoreCase("on")) {

                // Show the maintenance dialog
                maintenanceDialog = new Dialog(this, ArrayRes.dialogTheme);
                maintenanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                maintenanceBinding = PremiumDialogBinding.inflate(getLayoutInflater());
                maintenanceDialog.setContentView(maintenanceBinding.getRoot());
                maintenanceDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Not cancelable, so only the dialog button closes it; closing does not start
                // processing, and the user must tap Continue again.
                maintenanceDialog.setCancelable(false);

                // Custom Dialog View
                ImageUtils.init(this);
                ImageUtils.scaleView(maintenanceBinding.dialogImage, 800, 800, true);
                ImageUtils.scaleView(maintenanceBinding.dialogButton, 400, 150, true);
                maintenanceDialog.show();
                maintenanceBinding.dialogButton.setOnClickListener(view -> {
                    maintenanceDialog.dismiss();
                });
            } else {
                Log.d("TAG", "NoInternetDialog: work2");
                // Start Process
                Log.d("TAG", "NoInternetDialog: " + SplashActivity.premiumCoins);
                // A null bitmap here gives the "select image first" toast instead of starting
                // anything.
                if (selectedBitmap != null) {
                    // Parsed from AppState on each call, so a changed threshold takes effect
                    // without reopening the screen.
                    int requiredCoins = Integer.parseInt(AppState.minPremiumCoins);
                    Log.d("TAG", "NoInternetDialog: " + requiredCoins);
                    Intent intent;
                    if (SplashActivity.premiumCoins >= requiredCoins) {
                        Log.d("TAG", "NoInternetDialog: here1");
                        // Proceed with processing
                        if (AppState.clipfy) {
                            intent = hugMode
                                    ? new Intent(this, ClipfyProcessingScreen.class)
                                    : new Intent(this, ClipfyProcessingScreen.class);
                        } else {
                            intent = hugMode
                                    ? new Intent(this, ProcessingScreen.class)
                                    : new Intent(this, ProcessingScreen.class);
                        }

                        intent.putExtra("pos", position).putExtra("isduo", false).putExtra("prompt", prompt);
                    } else {


                        // In clipfy mode a low balance makes no difference: the same screen and
                        // extras as the premium path are used.
                        if (AppState.clipfy) {
                            intent = hugMode
                                    ? new Intent(this, ClipfyProcessingScreen.class)
                                    : new Intent(this, ClipfyProcessingScreen.class);

                            intent.putExtra("pos", position).putExtra("isduo", false).putExtra("prompt", prompt);
                        } else {

                            // Get the saved date (default empty string if not found)
                            String lastDate = SplashActivity.coinPrefs.getString("KEY_LAST_CLICKED_DATE", "");
                            // Compare with today's date
                            if (getTodayDate().equals(lastDate)) {
                                // Same day → Show Toast + Open Purchase Page
                                Toast.makeText(this, getResources().getString(StringRes.daily_limit_reached), Toast.LENGTH_SHORT).show();
                                // Daily limit reached: the billing screen opens with no extras
                                // after the toast.
                                intent = new Intent(this, ActivityInAppBilling.class);
                            } else {
                                Log.d("TAG", "NoInternetDialog: here2");
                                // Written before launching free processing; in this class only the
                                // once-a-day free path sets it.
                                SplashActivity.coinPrefs.edit().putBoolean("isFirstTimeVideo", true).apply();
                                // Premium Video But Free User So Give Video
                                intent = hugMode
                                        ? new Intent(this, ProcessingScreen.class)
                                        : new Intent(this, ProcessingScreen.class);
                                intent.putExtra("pos", position).putExtra("isduo", false).putExtra("prompt", prompt);
                            }
                        }
                    }
                    // Every branch above assigns intent, so exactly one screen starts here.
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getResources().getString(StringRes.select_image_first), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Offline: the dialog cannot be cancelled, and its close button dismisses it and
            // retries this method, so a device that is still offline gets a fresh dialog each
            // time.
            offlineDialog = new Dialog(this, ArrayRes.dialogTheme);
            offlineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            offlineBinding = OfferDialogBinding.inflate(getLayoutInflater());
            offlineDialog.setContentView(offlineBinding.getRoot());
            offlineDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            offlineDialog.setCancelable(false);
            ImageUtils.init(this);
            ImageUtils.scaleView(offlineBinding.closeButton, 75, 75, true);
            ImageUtils.scaleView(offlineBinding.offerImage, 200, 200, true);
            offlineDialog.show();
            offlineBinding.closeButton.setOnClickListener(view -> {
                offlineDialog.dismiss();
                proceedToProcessing();
            });
        }
    }

    /**
     * True only when there is an active network that reports itself connected, using the
     * NetworkInfo API.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("Activity", "onRequestPermissionsResult: " + requestCode);
        // Only the pick request code is handled. On a grant it re-runs ensurePermissionThenPick,
        // which now finds the permission and opens the gallery; an empty result array counts as a
        // denial.
        if (requestCode == pickRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ensurePermissionThenPick(pickRequestCode);
            } else {
                Toast.makeText(this, getResources().getString(StringRes.permission_required), Toast.LENGTH_SHORT).show();
            }
        }
    } // End Of Onpermission result


    /**
     * ImageUtils.init runs before any scaling call here, as it does before each dialog is sized.
     */
    void setupLayoutSizes() {
        // Scaling Sizes
        ImageUtils.init(this);
        ImageUtils.scaleView(binding.iconImage, 100, 100, true);

        ImageUtils.resize(binding.imageSeven, 1000, 700);
        ImageUtils.resize(binding.continueButton, 900, 180);

        ImageUtils.scaleView(binding.layoutOne, 1080, 150, true);
        ImageUtils.scaleView(binding.iconImage, 90, 90, true);
        ImageUtils.scaleView(binding.layoutTwo, 390, 394, true);
        ImageUtils.scaleView(binding.layoutThree, 390, 394, true);
        ImageUtils.scaleView(binding.layoutFour, 390, 394, true);
        ImageUtils.scaleView(binding.layoutFive, 390, 394, true);
        ImageUtils.scaleView(binding.layoutSix, 390, 394, true);
        ImageUtils.scaleView(binding.layoutSeven, 390, 394, true);
        ImageUtils.scaleView(binding.imageOne, 80, 80, true);
        ImageUtils.scaleView(binding.imageTwo, 80, 80, true);
        ImageUtils.scaleView(binding.imageThree, 80, 80, true);
        ImageUtils.scaleView(binding.imageFour, 80, 80, true);
        ImageUtils.scaleView(binding.imageFive, 80, 80, true);
        ImageUtils.scaleView(binding.imageSix, 80, 80, true);
    } // End Of Method





    /* ================================= On Activity Result =============================================================================*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop or pick returns no data, so the crop branch is skipped. A cancelled
        // crop puts back the last crop in selectedBitmap; a cancelled pick keeps its earlier value.
        if (requestCode == 102 && resultCode != RESULT_OK) {
            selectedBitmap = croppedBitmap;
        }
        // Crop results are used only on RESULT_OK with data; the file path comes from the
        // "croppedImagePath" extra, and the name and data Uri are only logged.
        if (resultCode == RESULT_OK && data != null) {
            Log.d("TAG", "onActivityResult: " + requestCode);

            if (requestCode == 102) {

                String postName;
                String croppedImagePath = data.getStringExtra("croppedImagePath");
                postName = data.getStringExtra("name");
                Uri crop = data.getData();
                Log.d("TAG", "onActivityResult: " + postName);
                if (croppedImagePath != null) {
                    Log.d("CroppedImagePath", "Path: " + croppedImagePath);

                    // Loads the file asynchronously with memory and disk caching off, because the
                    // crop screen writes to the same file name every time and a cache hit would
                    // show the previous crop. Until onResourceReady runs, selectedBitmap still
                    // holds the full picked image.
                    Glide.with(this)
                            .asBitmap()
                            .load(croppedImagePath)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(new SimpleTarget() {
                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    // Both fields get the unrounded bitmap; only the preview gets
                                    // the rounded copy (radius 10.0F).
                                    selectedBitmap = croppedBitmap = (Bitmap) resource;
                                    Bitmap roundedBitmap = RoundedCornerUtils.roundCorners((Bitmap) resource, 10.0F);

                                    binding.imageSeven.setImageBitmap(roundedBitmap);
                                }
                            });

                    String previousImagePath = "AiPhotoCrop.png";
                    File storageDirectory = new File(getFilesDir(), previousImagePath);
                    FileProvider.getUriForFile(
                            this,
                            getApplicationContext().getPackageName() + ".fileprovider",
                            storageDirectory
                    );


                }
                Log.d("TAG", "onActivityResult: " + crop);

            }
        }


        // Handled outside the RESULT_OK check; a cancelled pick is stopped only because its data
        // is null.
        if (requestCode == pickRequestCode) {
            Log.d("permission", "onActivityResult: " + requestCode);
            Log.d("permission", "firstImage: " + firstImageRequestCode);
            if (data != null) {
                // Retrieve URI of picked image
                Uri selectedImageUri = data.getData();

                try {
                    // Convert URI to Bitmap
                    selectedBitmap = android.provider.MediaStore.Images.Media.getBitmap(
                            getContentResolver(), selectedImageUri);

                    if (selectedBitmap != null) {
                        // Launch cropping activity with the selected image Uri
                        Intent intent = new Intent(this, hug_CropImageVideoActivity.class);
                        intent.putExtra("uri", selectedImageUri);
                        intent.putExtra("name", "singleShotImageSelect");
                        startActivityForResult(intent, 102);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                }
            }
        }
    } // End Of Method





    @Override
    public void onBackPressed() {
        // Cleared on every back press so the static bitmap does not carry over into the next
        // opening of this screen or the crop screen.
        selectedBitmap = null;
        // With at least 20 coins back finishes at once. Otherwise an even AppState.backPressCount
        // shows a full-screen ad first and finishes when the ad closes or fails; an odd count
        // finishes straight away.
        if (SplashActivity.premiumCoins >= 20) {
            finish();
        } else {
            if (AppState.backPressCount % 2 == 0) {
                AdHelper adHelper = new AdHelper(this);
                adHelper.show(AppState.fullscreenBackHugImageSelect, this, new AdHelper.AdCallback() {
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
            // The counter lives in AppState, so the alternation carries across visits; it is
            // raised as soon as the ad is requested, not when it closes.
            AppState.backPressCount++;
        }
    }

}
