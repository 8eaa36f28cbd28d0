/*
 * Plays a video handed in by the launching Intent beside a photo slot and a row of six selectable
 * cards, lets the user pick a gallery photo and crop it, then opens FreeResultImageVideoActivity
 * with the video and card positions. onCreate inflates and scales the views, chooses one of two
 * layouts from AppState.premium, reads videoPath and videoPos, and wires every click handler.
 * Picking a photo runs a permission check, then showPickerDialog, a gallery pick with request code
 * 200, and the crop screen with request code 102. onActivityResult then reads the cropped file
 * back into the static previewBitmap and cropPath. The handlers share selectedImage, videoPos and
 * isPremium, and the generate button also reads SplashActivity.premiumCoins and the network state.
 */
package com.callerex.aiphotodance.ui;

import android.Manifest;
import android.app.Dialog;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.callerex.aiphotodance.MainActivity;

import app.base.BaseActivity;
import databinding.DialogLimitReachedBinding;
import app.binding.MediaGridBinding;
import app.binding.OfferDialogBinding;
import app.binding.PickImageDialogBinding;
import app.resources2.IdRes;
import app.resources2.StringRes;
import app.resources2.ArrayRes;
import app.util.AppState;
import utils.BitmapLoader;
import app.util.ImageUtils;

import java.io.File;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FreeVideoPreviewActivity extends BaseActivity {

    /**
     * Inflated in onCreate before scaleViews and every listener, all of which read views through
     * it.
     */
    MediaGridBinding binding;
    /**
     * Dialogs are held in fields so the listeners built after them can call dismiss. Each time one
     * is shown, a new instance is built and replaces the previous reference.
     */
    Dialog pickerDialog, limitDialog, noInternetDialog;
    DialogLimitReachedBinding limitBinding;
    OfferDialogBinding noInternetBinding;
    PickImageDialogBinding pickerBinding;
    /**
     * Tracks which of the two layouts is showing. It is set in onCreate and flipped by the
     * layoutFive and layoutOne clicks.
     */
    boolean isPremium;
    /**
     * Static, so the last loaded picture outlives this activity instance. It is written by the
     * 102, 103 and 200 result branches, and a failed load leaves it null.
     */
    public static Bitmap previewBitmap;
    String imagePath;
    /**
     * Holds the chosen card as a string "1" to "6" and is forwarded as the imagePos extra when the
     * result screen opens.
     */
    String selectedImage;
    /**
     * videoPath is what setupVideoPlayer plays. videoPos is only logged here and forwarded
     * unchanged as the videoPos extra.
     */
    String videoPath,videoPos;
    /**
     * Static path of AiPhotoCrop.png in the app files directory, set each time a successful crop
     * result arrives.
     */
    public static String cropPath;

    /**
     * The numbers are sizes handed to ImageUtils, with width first and height second.
     */
    private void scaleViews() {
        // ImageUtils.init runs here before any scaleView in this class, because onCreate calls
        // scaleViews before any dialog in this class can be built.
        ImageUtils.init(this);
        ImageUtils.scaleView(binding.layoutTwo, 1080, 150, true);
        ImageUtils.scaleView(binding.thumbnailImage, 90, 90, true);
        ImageUtils.scaleView(binding.layoutEight, 875, 900, true);
        ImageUtils.scaleView(binding.coverImage, 190, 190, true);
        ImageUtils.scaleView(binding.layoutSix, 450, 150, true);
        ImageUtils.scaleView(binding.layoutSeven, 450, 150, true);
        ImageUtils.scaleView(binding.layoutThree, 450, 150, true);
        ImageUtils.scaleView(binding.layoutFour, 700, 150, true);
        ImageUtils.scaleView(binding.layoutOne, 150, 150, true);
        ImageUtils.scaleView(binding.playIcon, 35, 35, true);
        ImageUtils.scaleView(binding.imageEight, 35, 35, true);
        ImageUtils.scaleView(binding.imageSeven, 40, 40, true);
        ImageUtils.scaleView(binding.layoutFive, 150, 150, true);
        ImageUtils.scaleView(binding.avatarImage, 167, 167, true);
        // All six cards get the same 250 by 350 size and each matching checkmark 35 by 35, so the
        // selection grid stays uniform.
        ImageUtils.scaleView(binding.cardTwo, 250, 350, true);
        ImageUtils.scaleView(binding.imageNine, 35, 35, true);
        ImageUtils.scaleView(binding.cardThree, 250, 350, true);
        ImageUtils.scaleView(binding.imageTen, 35, 35, true);
        ImageUtils.scaleView(binding.cardFour, 250, 350, true);
        ImageUtils.scaleView(binding.imageEleven, 35, 35, true);
        ImageUtils.scaleView(binding.cardFive, 250, 350, true);
        ImageUtils.scaleView(binding.imageTwelve, 35, 35, true);
        ImageUtils.scaleView(binding.cardSix, 250, 350, true);
        ImageUtils.scaleView(binding.imageThirteen, 35, 35, true);
        ImageUtils.scaleView(binding.cardSeven, 250, 350, true);
        ImageUtils.scaleView(binding.imageFourteen, 35, 35, true);
    }

    /**
     * Builds a new full-screen dialog without a title on every call; the earlier pickerDialog
     * reference is simply replaced.
     */
    public void showPickerDialog() {
        pickerDialog = new Dialog(this, ArrayRes.dialogTheme);
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        pickerBinding = PickImageDialogBinding.inflate(getLayoutInflater());
        pickerDialog.setContentView(pickerBinding.getRoot());
        pickerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Not cancelable, so back presses and outside taps are ignored and only the close and
        // gallery buttons dismiss it.
        pickerDialog.setCancelable(false);

        ImageUtils.scaleView(pickerBinding.closeButton, 80,80,true);
        ImageUtils.scaleView(pickerBinding.dialogImage, 950,500,true);
        ImageUtils.scaleView(pickerBinding.sideImage, 350,500,true);
        ImageUtils.scaleView(pickerBinding.iconOne, 60,60,true);
        ImageUtils.scaleView(pickerBinding.iconTwo, 60,60,true);
        ImageUtils.scaleView(pickerBinding.iconThree, 60,60,true);
        ImageUtils.scaleView(pickerBinding.iconFour, 60,60,true);
        ImageUtils.scaleView(pickerBinding.iconFive, 60,60,true);
        ImageUtils.scaleView(pickerBinding.cardOne, 270,344,true);
        ImageUtils.scaleView(pickerBinding.cardTwo, 270,344,true);
        ImageUtils.scaleView(pickerBinding.cardThree, 270,344,true);
        ImageUtils.scaleView(pickerBinding.cardFour, 270,344,true);
        ImageUtils.scaleView(pickerBinding.galleryButton, 450,150,true);

        // Listeners are attached right after show. Clicks are handled on the main thread, so none
        // can arrive before this method returns.
        pickerDialog.show();

        pickerBinding.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses playback and puts the play cover back, as the touch handler does, so the
                // video does not keep running behind the gallery.
                binding.coverImage.setVisibility(View.VISIBLE);
                binding.videoView.pause();
                binding.coverImage.setImageResource(IdRes.icPlay);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // The argument is a duration in milliseconds.
                vibrator.vibrate(200);

                pickerDialog.dismiss();
                // Started with request code 200. onActivityResult handles it only when the result
                // is RESULT_OK, so a cancelled pick changes nothing.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 200);
            }
        });

        pickerBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network the call yields null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void setupVideoPlayer() {
        // videoPath must already be read from the Intent, which is why onCreate calls this method
        // only after reading the extras.
        binding.videoView.setVideoPath(videoPath);

        // Playback starts as soon as the video is prepared. At that point the subtitle and cover
        // image are hidden, so the first frame is not covered.
        binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                binding.videoView.start(); // Start the video playback immediately

                binding.subtitleText.setVisibility(View.GONE);
                binding.coverImage.setVisibility(View.GONE);
            }
        });

        // Each touch flips between paused, with the play cover shown, and playing, with the cover
        // hidden. Returning false leaves the event unconsumed by this listener.
        binding.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.videoView.isPlaying()) {
                    binding.coverImage.setVisibility(View.VISIBLE);
                    binding.videoView.pause();
                    binding.coverImage.setImageResource(IdRes.icPlay);

                } else {
                    binding.coverImage.setVisibility(View.GONE);
                    binding.videoView.start();
                }
                return false;
            }
        });

        // At the end of the video the play cover is shown and pause is called, so isPlaying reads
        // false and the next touch takes the start branch.
        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                binding.coverImage.setVisibility(View.VISIBLE);
                binding.videoView.pause();
                binding.coverImage.setImageResource(IdRes.icPlay);
            }
        });
    }

    /**
     * On API 33 (TIRAMISU) and above it asks for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; below
     * that it asks for read and write external storage. Request code 1231 links the answer to
     * onRequestPermissionsResult.
     */
    public void requestMediaPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 1231);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1231);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked first. An empty array, as when the request is
        // interrupted, falls to the toast branch.
        if (requestCode == 1231) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                // After the first grant, the full set is checked again. On API 33 and above both
                // media permissions must be granted, and below that only WRITE_EXTERNAL_STORAGE is
                // checked. For example, granting images but denying video passes the first check,
                // sets this flag to true, and the request is made again.
                boolean permissionNotGranted;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionNotGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED;
                } else {
                    permissionNotGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                }

                if (permissionNotGranted) {
                        requestMediaPermission();

                } else {

                    // Reached only when every needed permission is held, so the gallery pick
                    // behind the picker can read images.
                    showPickerDialog();

                }
            } else {
            // Shown when the first permission was denied or no results came back; the picker stays
            // closed.
            Toast.makeText(FreeVideoPreviewActivity.this, getResources().getString(StringRes.permission_required), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("TAG", "onActivityResult: ");
        // This branch does not look at resultCode. It depends only on the static
        // FreeCropImageVideoActivity.cropSuccess flag and reads the crop from AiPhotoCrop.png in
        // the files directory.
        if ((requestCode == 102) && (FreeCropImageVideoActivity.cropSuccess)) {
            File directory = new File(getFilesDir().getAbsolutePath());
            File cropFile = new File(directory, "AiPhotoCrop.png");
            cropPath = cropFile.toString();
            // The null check below covers the case where BitmapLoader returns no bitmap for this
            // path.
            previewBitmap = BitmapLoader.loadBitmap(cropPath);
            Log.d("bmOriginal", "onActivityResult: " + previewBitmap);

            // On success the avatar shows the crop, the pick button layoutFour is hidden, and
            // layoutThree (pick again) and layoutSix take its place.
            if (previewBitmap != null) {
                binding.avatarImage.setVisibility(View.VISIBLE);
                binding.avatarImage.setImageBitmap(previewBitmap);

                binding.layoutFour.setVisibility(View.GONE);
                binding.layoutThree.setVisibility(View.VISIBLE);
                binding.layoutSix.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, getResources().getString(StringRes.image_load_failed), Toast.LENGTH_SHORT).show();
            }
        }

        // Both pick branches below run only for RESULT_OK. For any other result previewBitmap
        // keeps whatever it held before.
        if (resultCode == RESULT_OK) {
            // Two load attempts are made: MediaStore getBitmap first, then a raw decodeStream of
            // the same Uri if the first gave nothing.
            if (requestCode == 103) {
                try {
                    // previewBitmap is static and may still hold an earlier image, so it is
                    // cleared when this load throws.
                    previewBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    previewBitmap = null;
                }

                if (previewBitmap == null) {
                    // decodeStream returns null for data it cannot decode, and an IOException from
                    // opening the stream also leaves previewBitmap null. Either case ends in the
                    // toast below.
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        previewBitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The picture is saved as camera_image.png in the files directory so the crop
                // screen gets a file path rather than a Uri. Any existing file is deleted first.
                if (previewBitmap != null) {
                    File directory = new File(getFilesDir().getAbsolutePath());
                    File path = new File(directory, "camera_image.png");
                    if (path.exists()) {
                        path.delete();
                    }
                    try (FileOutputStream fos = new FileOutputStream(path)) {
                        // Encoded as JPEG at quality 100. An exception here is only logged, and
                        // the crop screen is still started with the same path.
                        previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();

                        Log.d("TAG", "onActivityResult:3 " + fos + "::" + path);
                        fos.close();
                    } catch (Exception e) {
                        Log.d("TAG", "onActivityResult: " + e.getMessage());
                        e.printStackTrace();
                    }

                    // Request code 102 sends the crop result back into the first branch of this
                    // method.
                    Intent intent = new Intent(FreeVideoPreviewActivity.this, FreeCropImageVideoActivity.class);
                    intent.putExtra("path", path.toString());

                    startActivityForResult(intent, 102);
                } else {
                    Toast.makeText(FreeVideoPreviewActivity.this, getResources().getString(StringRes.image_load_failed), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 200) {
                try {
                    // The bitmap is loaded only to confirm the pick can be read. The crop screen
                    // is given the imagePath field, not the picked Uri.
                    previewBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                    previewBitmap = null;
                }

                if (previewBitmap != null) {
                    Intent intent = new Intent(FreeVideoPreviewActivity.this, FreeCropImageVideoActivity.class);
                    intent.putExtra("path", imagePath);
                    startActivityForResult(intent, 102);
                } else {
                    Toast.makeText(FreeVideoPreviewActivity.this, getResources().getString(StringRes.image_load_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MediaGridBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must follow setContentView, because scaleViews reads the views through binding.
        scaleViews();

        // When MainActivity.networkCountryIso equals "ru" in any case, AppState.premium is forced
        // to false before the layout choice, so that case always gets the free layout.
        if("ru".equalsIgnoreCase(MainActivity.networkCountryIso)){
            AppState.premium = false;
        }

        // The premium layout hides the card scroll and the generate button layoutSeven and shows
        // the pick button layoutFour. The free layout shows the cards and hides every photo
        // control.
        if (AppState.premium) {
            isPremium = true;

            binding.scrollView.setVisibility(View.GONE);
            binding.layoutSeven.setVisibility(View.GONE);
            binding.playIcon.setVisibility(View.VISIBLE);
            binding.imageEight.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.layoutFive.setVisibility(View.VISIBLE);
            binding.layoutOne.setVisibility(View.VISIBLE);

            binding.layoutFour.setVisibility(View.VISIBLE);

        } else {
            isPremium = false;

            binding.scrollView.setVisibility(View.VISIBLE);
            binding.layoutSeven.setVisibility(View.VISIBLE);
            binding.playIcon.setVisibility(View.GONE);
            binding.imageEight.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the avatar's space in the layout while it is empty.
            binding.avatarImage.setVisibility(View.INVISIBLE);
            binding.layoutFive.setVisibility(View.GONE);
            binding.layoutOne.setVisibility(View.GONE);
            binding.layoutFour.setVisibility(View.GONE);
            binding.layoutThree.setVisibility(View.GONE);
            binding.layoutSix.setVisibility(View.GONE);
        }

        // Switches to the same view set as the premium branch of onCreate. Only the flag and
        // visibility change, and AppState.premium is not touched.
        binding.layoutFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPremium = true;

                binding.scrollView.setVisibility(View.GONE);
                binding.layoutSeven.setVisibility(View.GONE);
                binding.playIcon.setVisibility(View.VISIBLE);
                binding.imageEight.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.VISIBLE);
                binding.layoutFour.setVisibility(View.VISIBLE);
                binding.layoutFive.setVisibility(View.VISIBLE);
                binding.layoutOne.setVisibility(View.VISIBLE);

            }
        });

        // Switches back to the card layout. Unlike the free branch of onCreate, it shows
        // imageEight and titleText, and it leaves layoutFive and layoutOne visible so the user can
        // switch again.
        binding.layoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPremium = false;

                binding.scrollView.setVisibility(View.VISIBLE);
                binding.layoutSeven.setVisibility(View.VISIBLE);
                binding.playIcon.setVisibility(View.GONE);
                binding.imageEight.setVisibility(View.VISIBLE);
                binding.titleText.setVisibility(View.VISIBLE);
                binding.avatarImage.setVisibility(View.INVISIBLE);
                binding.layoutFour.setVisibility(View.GONE);
                binding.layoutThree.setVisibility(View.GONE);
                binding.layoutSix.setVisibility(View.GONE);
            }
        });

        // Pauses any playback, then runs the same permission test as onRequestPermissionsResult.
        // If a permission is missing it asks again, which reopens the flow through the 1231
        // result; otherwise it opens the picker at once.
        binding.layoutFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.videoView.isPlaying()){
                    binding.coverImage.setVisibility(View.VISIBLE);
                    binding.videoView.pause();
                    binding.coverImage.setImageResource(IdRes.icPlay);

                }
                boolean permissionNotGranted;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionNotGranted = ContextCompat.checkSelfPermission(FreeVideoPreviewActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(FreeVideoPreviewActivity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED;
                } else {
                    permissionNotGranted = ContextCompat.checkSelfPermission(FreeVideoPreviewActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                }

                if (permissionNotGranted) {
                        requestMediaPermission();

                } else {

                    showPickerDialog();
                }

            }
        });

        // Same handler as layoutFour. This button is shown after a successful crop, so the user
        // can pick a different photo.
        binding.layoutThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.videoView.isPlaying()){
                    binding.coverImage.setVisibility(View.VISIBLE);
                    binding.videoView.pause();
                    binding.coverImage.setImageResource(IdRes.icPlay);

                }
                boolean permissionNotGranted;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionNotGranted = ContextCompat.checkSelfPermission(FreeVideoPreviewActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(FreeVideoPreviewActivity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED;
                } else {
                    permissionNotGranted = ContextCompat.checkSelfPermission(FreeVideoPreviewActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                }

                if (permissionNotGranted) {
                        requestMediaPermission();

                } else {

                    showPickerDialog();
                }
            }
        });

        binding.thumbnailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail acts as a back button.
                onBackPressed();
            }
        });

        // Read after the listeners are attached but before setupVideoPlayer, which needs
        // videoPath.
        videoPath = getIntent().getStringExtra("videoPath");
        videoPos = getIntent().getStringExtra("videoPos");
        Log.d("videoPos", "onCreate: " + videoPos);
        // Card one is selected by default, so its checkmark shows and selectedImage holds "1" even
        // if no card is tapped.
        binding.imageNine.setVisibility(View.VISIBLE);
        selectedImage = "1";

        // Each card handler stores its own position and shows only its own checkmark. For example,
        // tapping cardFour sets "3" and leaves only imageEleven visible; cardTwo through cardSeven
        // map to "1" through "6".
        binding.cardTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImage = "1";

                binding.imageNine.setVisibility(View.VISIBLE);
                binding.imageTen.setVisibility(View.GONE);
                binding.imageEleven.setVisibility(View.GONE);
                binding.imageTwelve.setVisibility(View.GONE);
                binding.imageThirteen.setVisibility(View.GONE);
                binding.imageFourteen.setVisibility(View.GONE);
            }
        });
        binding.cardThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImage = "2";

                binding.imageNine.setVisibility(View.GONE);
                binding.imageTen.setVisibility(View.VISIBLE);
                binding.imageEleven.setVisibility(View.GONE);
                binding.imageTwelve.setVisibility(View.GONE);
                binding.imageThirteen.setVisibility(View.GONE);
                binding.imageFourteen.setVisibility(View.GONE);
            }
        });
        binding.cardFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImage = "3";

                binding.imageNine.setVisibility(View.GONE);
                binding.imageTen.setVisibility(View.GONE);
                binding.imageEleven.setVisibility(View.VISIBLE);
                binding.imageTwelve.setVisibility(View.GONE);
                binding.imageThirteen.setVisibility(View.GONE);
                binding.imageFourteen.setVisibility(View.GONE);
            }
        });
        binding.cardFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImage = "4";

                binding.imageNine.setVisibility(View.GONE);
                binding.imageTen.setVisibility(View.GONE);
                binding.imageEleven.setVisibility(View.GONE);
                binding.imageTwelve.setVisibility(View.VISIBLE);
                binding.imageThirteen.setVisibility(View.GONE);
                binding.imageFourteen.setVisibility(View.GONE);
            }
        });
        binding.cardSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImage = "5";

                binding.imageNine.setVisibility(View.GONE);
                binding.imageTen.setVisibility(View.GONE);
                binding.imageEleven.setVisibility(View.GONE);
                binding.imageTwelve.setVisibility(View.GONE);
                binding.imageThirteen.setVisibility(View.VISIBLE);
                binding.imageFourteen.setVisibility(View.GONE);
            }
        });
        binding.cardSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImage = "6";

                binding.imageNine.setVisibility(View.GONE);
                binding.imageTen.setVisibility(View.GONE);
                binding.imageEleven.setVisibility(View.GONE);
                binding.imageTwelve.setVisibility(View.GONE);
                binding.imageThirteen.setVisibility(View.GONE);
                binding.imageFourteen.setVisibility(View.VISIBLE);
            }
        });

        // Runs after videoPath is set, so the VideoView gets the real path.
        setupVideoPlayer();

        binding.layoutSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button reacts only when offline, by showing the no-internet dialog; with a
                // network the tap does nothing here.
                if (!isNetworkAvailable()) {

                    // A new non-cancelable dialog is built on each offline tap; only its close
                    // button dismisses it.
                    noInternetDialog = new Dialog(FreeVideoPreviewActivity.this, ArrayRes.dialogTheme);
                    noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    noInternetBinding = OfferDialogBinding.inflate(getLayoutInflater());
                    noInternetDialog.setContentView(noInternetBinding.getRoot());
                    noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    noInternetDialog.setCancelable(false);

                    ImageUtils.scaleView(noInternetBinding.closeButton, 75,75,true);
                    ImageUtils.scaleView(noInternetBinding.offerImage, 200,200,true);

                    noInternetDialog.show();

                    noInternetBinding.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noInternetDialog.dismiss();
                        }
                    });
                }

            }
        });

        binding.layoutSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the else branch shows the same no-internet dialog as
                // layoutSix. With a network, coins are checked against 20: 25 coins open the
                // result, while 19 show the limit dialog.
                if (isNetworkAvailable()) {

                    // With at least 20 coins the result opens directly, otherwise the limit dialog is shown
                    if (SplashActivity.premiumCoins >= 20){
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(200);
                        // The card position goes in the imagePos extra. finish removes this
                        // screen, so back from the result does not return here.
                        startActivity(new Intent(FreeVideoPreviewActivity.this, FreeResultImageVideoActivity.class).putExtra("videoPos", videoPos).putExtra("imagePos", selectedImage));
                        finish();
                    }else {

                        limitDialog = new Dialog(FreeVideoPreviewActivity.this, ArrayRes.dialogTheme);
                        limitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        limitBinding = DialogLimitReachedBinding.inflate(getLayoutInflater());
                        limitDialog.setContentView(limitBinding.getRoot());
                        limitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        // Unlike the other dialogs this one is cancelable, and since the close
                        // icon is hidden just below, back or an outside tap is the way to dismiss
                        // it.
                        limitDialog.setCancelable(true);

                        ImageUtils.scaleView(limitBinding.limitImage, 800, 400, true);
                        ImageUtils.scaleView(limitBinding.watchAdButton, 600, 150, true);
                        ImageUtils.scaleView(limitBinding.closeIcon, 60, 60, true);
                        ImageUtils.scaleView(limitBinding.upgradeButton, 600, 150, true);
                        ImageUtils.scaleView(limitBinding.smallButton, 150, 100, true);

                        limitBinding.closeIcon.setVisibility(View.GONE);

                        limitBinding.messageText.setText(getResources().getString(StringRes.limitMessage));
                        limitDialog.show();

                        limitBinding.watchAdButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(200);
                                // Opens the result screen with the same extras as the coin path.
                                // No coin count is changed anywhere in this method.
                                startActivity(new Intent(FreeVideoPreviewActivity.this, FreeResultImageVideoActivity.class).putExtra("videoPos", videoPos).putExtra("imagePos", selectedImage));
                                finish();
                            }
                        });
                        limitBinding.upgradeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(200);
                                // Opens billing without finishing this screen or dismissing the
                                // limit dialog, so the dialog is still shown on return.
                                startActivity(new Intent(FreeVideoPreviewActivity.this, ActivityInAppBilling.class));
                            }
                        });

                    }

                    } else {

                    // Same dialog as the offline case of layoutSix, built anew on each tap and
                    // dismissed only by its close button.
                    noInternetDialog = new Dialog(FreeVideoPreviewActivity.this, ArrayRes.dialogTheme);
                    noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    noInternetBinding = OfferDialogBinding.inflate(getLayoutInflater());
                    noInternetDialog.setContentView(noInternetBinding.getRoot());
                    noInternetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    noInternetDialog.setCancelable(false);

                    ImageUtils.scaleView(noInternetBinding.closeButton, 75, 75, true);
                    ImageUtils.scaleView(noInternetBinding.offerImage, 200, 200, true);

                    noInternetDialog.show();

                    noInternetBinding.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noInternetDialog.dismiss();
                        }
                    });
                }

            }
        });


    }

}
