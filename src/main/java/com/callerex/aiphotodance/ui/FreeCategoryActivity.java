/*
 * Shows the video templates in a two-column grid and opens FreeVideoPreviewActivity for the tapped
 * item once media permission is held. Each tap checks the permission for the running Android
 * version. If it is missing, the tap stops and asks for it, and keeps the tapped index in position
 * so onRequestPermissionsResult can open that same item after a grant. With permission held, the
 * shared AppState.adCounter decides whether an ad comes first, behind a blocking progress dialog.
 * The counter advances after each tap that gets past the permission check.
 */
package com.callerex.aiphotodance.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.callerex.aiphotodance.MainActivity;

import app.ads.AdHelper;
import app.binding.RecyclerListBinding;
import app.resources2.ArrayRes;
import app.resources2.StringRes;
import app.video.adapter.CategoryAdapter;
import app.base.BaseActivity;
import app.util.AppState;
import app.util.ImageUtils;

public class FreeCategoryActivity extends BaseActivity {

    /**
     * Holds this activity; it is cast back to Activity when AdHelper needs a host to show the ad
     * in.
     */
    Context context;
    RecyclerListBinding binding;

    CategoryAdapter categoryAdapter;
    /**
     * Index of the last tapped item. The permission result callback has no access to the adapter's
     * pos argument, so it reads the item from here.
     */
    int position;
    ProgressDialog progressDialog;

    /**
     * Elapsed-realtime milliseconds of the last accepted back tap; starting at 0 lets the first
     * tap through.
     */
    private long lastClickTime = 0;

    /**
     * Asks for READ_MEDIA_IMAGES and READ_MEDIA_VIDEO on Android 13 and later, and for read and
     * write storage before that. Request code 1231 is what onRequestPermissionsResult matches on.
     * The answer arrives later through that callback, not as a return value here.
     */
    public void requestMediaPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
            }, 1231);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1231);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecyclerListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        context = this;

        // Not cancelable, so it stays up while an ad is pending. Only the onAdClosed and
        // onAdFailed callbacks dismiss it.
        progressDialog = new ProgressDialog(this, ArrayRes.progressDialogTheme);
        progressDialog.setMessage(getResources().getString(StringRes.categoryLoadingMessage));
        progressDialog.setCancelable(false);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: a tap at 5000 ms followed by one at 5600 ms gives 600 < 1000, so the
                // second tap is ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
        ImageUtils.setFullScreen(this);
        ImageUtils.resizeView(binding.imageView, 80, 80, true);

        // The adapter is built from MainActivity.tagIds. Its click hook is overridden here, and
        // super runs before the permission and ad logic.
        categoryAdapter = new CategoryAdapter(this, MainActivity.tagIds) {
            @Override
            public void onItemClick(int pos, View view) {

                super.onItemClick(pos, view);
                // Saved before any early return, so a tap that triggers a permission request can
                // still be resumed from onRequestPermissionsResult.
                position = pos;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    // Both media permissions must be granted; if either is missing, the tap
                    // requests both and ends without opening anything.
                    if (ContextCompat.checkSelfPermission(FreeCategoryActivity.this,
                            Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(FreeCategoryActivity.this,
                            Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                        requestMediaPermissions();
                        return;
                    }

                    // An ad is shown before every second preview
                    if (AppState.adCounter % 2 == 0) {
                        progressDialog.show();
                        // The preview starts only from onAdClosed or onAdFailed, so navigation
                        // waits until the ad is gone or could not be shown. onAdShown does
                        // nothing.
                        new AdHelper(context).show(AppState.adUnitId, (Activity) context, new AdHelper.AdCallback() {
                            @Override
                            public void onAdShown() {
                            }

                            @Override
                            public void onAdClosed() {
                                progressDialog.dismiss();
                                // videoPath is SplashActivity.videoUrls.get(pos), so that list
                                // needs an entry at every grid index. videoPos is 1-based and sent
                                // as a string: pos 0 sends "1".
                                startActivity(new Intent(FreeCategoryActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", SplashActivity.videoUrls.get(pos)).putExtra("videoPos", String.valueOf(position + 1)));
                            }

                            @Override
                            public void onAdFailed() {
                                progressDialog.dismiss();
                                startActivity(new Intent(FreeCategoryActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", SplashActivity.videoUrls.get(pos)).putExtra("videoPos", String.valueOf(position + 1)));
                            }
                        });
                    } else {
                        startActivity(new Intent(FreeCategoryActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", SplashActivity.videoUrls.get(pos)).putExtra("videoPos", String.valueOf(position + 1)));
                    }

                } else {

                    // Both storage permissions are requested on older versions, but only
                    // WRITE_EXTERNAL_STORAGE is checked before opening the preview.
                    if (ContextCompat.checkSelfPermission(FreeCategoryActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestMediaPermissions();
                        return;
                    }

                    // Same parity rule as the Android 13 branch: a counter of 4 gives 0, so an ad
                    // is shown; a counter of 3 gives 1, so the preview opens directly.
                    if (AppState.adCounter % 2 == 0) {
                        progressDialog.show();
                        new AdHelper(context).show(AppState.adUnitId, (Activity) context, new AdHelper.AdCallback() {
                            @Override
                            public void onAdShown() {

                            }

                            @Override
                            public void onAdClosed() {
                                progressDialog.dismiss();
                                startActivity(new Intent(FreeCategoryActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", SplashActivity.videoUrls.get(pos)).putExtra("videoPos", String.valueOf(position + 1)));
                            }

                            @Override
                            public void onAdFailed() {
                                progressDialog.dismiss();
                                startActivity(new Intent(FreeCategoryActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", SplashActivity.videoUrls.get(pos)).putExtra("videoPos", String.valueOf(position + 1)));

                            }
                        });
                    } else {
                        startActivity(new Intent(FreeCategoryActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", SplashActivity.videoUrls.get(pos)).putExtra("videoPos", String.valueOf(position + 1)));
                    }

                }
                // Runs as soon as the ad is requested or the preview started, not after the ad
                // closes. Taps that ended in a permission request returned earlier and do not
                // count.
                AppState.adCounter++;
            }

        };

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is attached only after the click override above is in place.
        binding.recyclerView.setAdapter(categoryAdapter);

    }

    /**
     * Handles the answer to requestMediaPermissions. On a grant, it opens the item saved in
     * position directly, with no ad and no change to AppState.adCounter.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("Activity", "onRequestPermissionsResult: " + requestCode);
        // Only the first grant result is checked; the explicit checks below confirm the rest
        // before opening the preview. One still denied is not asked for again here, only on the
        // next tap.
        if (requestCode == 1231) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    if (ContextCompat.checkSelfPermission(FreeCategoryActivity.this,
                            Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(FreeCategoryActivity.this,
                            Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(new Intent(FreeCategoryActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", SplashActivity.videoUrls.get(position)).putExtra("videoPos", String.valueOf(position + 1)));


                } else {

                    // On older versions, only the write permission decides whether the preview
                    // opens.
                    if (ContextCompat.checkSelfPermission(FreeCategoryActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(new Intent(FreeCategoryActivity.this, FreeVideoPreviewActivity.class).putExtra("videoPath", SplashActivity.videoUrls.get(position)).putExtra("videoPos", String.valueOf(position + 1)));

                }

            }
        }
    }

}
