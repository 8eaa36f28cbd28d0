/*
 * Plays a finished local video and lets the user share it. onCreate reads the file path from the
 * "gifPath" extra, starts the VideoView and installs listeners. Preparation hides the loading
 * overlay, completion and pausing show the play icon, and a touch toggles playback. The share
 * button wraps the file in a FileProvider URI and opens a chooser, and any successful activity
 * result closes the screen with a confirmation toast.
 */
package com.callerex.aiphotodance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.binding.VideoProgressBinding;
import app.resources2.IdRes;
import app.resources2.StringRes;
import app.toast.StyledToast;
import app.util.ImageUtils;

public class PreviewActivity extends BaseActivity {
    VideoProgressBinding binding;
    List items = new ArrayList();
    /**
     * Path of the file being played and shared; it is null when the extra is absent.
     */
    String videoPath;

    /**
     * Initialises ImageUtils with this activity, then sizes the header bar, back image, card and
     * share button from fixed values.
     */
    private void resizeViews() {
        ImageUtils.init(this);

        ImageUtils.resizeView(binding.infoLayout, 1080, 180, true);
        ImageUtils.resizeView(binding.coverImage, 90, 90, true);
        ImageUtils.resizeView(binding.cardContainer, 950, 1550, true);
        ImageUtils.resizeView(binding.thumbnail, 70, 70, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Delete", "onActivityResult: " + requestCode + "::" + resultCode + "::" + data);
        // Any successful result shows a confirmation and closes this screen.
        if (resultCode == RESULT_OK) {
            StyledToast.makeText(this, this.getResources().getString(StringRes.action_completed), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VideoProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        videoPath = getIntent().getStringExtra("gifPath");
        Log.d("sharingGifFile", "onCreate: " + videoPath);
        resizeViews();
        binding.videoView.setVisibility(View.VISIBLE);

        binding.videoView.setVideoPath(videoPath);
        // start is called before preparation ends. onPrepared calls it again once the media is
        // ready and hides the play icon, the loading bar and the duration text.
        binding.videoView.start();

        binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                binding.videoView.start();
                binding.playIcon.setVisibility(View.GONE);
                binding.loadingBar.setVisibility(View.GONE);
                binding.durationText.setVisibility(View.GONE);

            }
        });

        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // At the end the play icon comes back, so a touch can start playback again.
                binding.playIcon.setImageResource(IdRes.icPlay);
                binding.playIcon.setVisibility(View.VISIBLE);
            }
        });

        binding.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // A touch toggles on isPlaying: pausing shows the play icon, and starting hides
                // it.
                if (binding.videoView.isPlaying()) {
                    binding.videoView.pause();
                    binding.playIcon.setImageResource(IdRes.icPlay);
                    binding.playIcon.setVisibility(View.VISIBLE);
                }
                else {
                    binding.videoView.start();
                    binding.playIcon.setVisibility(View.GONE);
                }
                // Returning false leaves the event unconsumed; the video view is not clickable, so
                // the rest of the gesture never reaches it and a tap toggles playback once, on down.
                return false;
            }
        });

        binding.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cover image works as the back button.
                PreviewActivity.this.onBackPressed();
            }
        });

        binding.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // Get instance of Vibrator from current Context
                // A 200 ms vibration confirms the tap before the share starts.
                vibrator.vibrate(200); // Vibrate for 200 milliseconds


                // The authority is this package plus ".fileprovider", which must match a provider
                // declared for the app. getUriForFile throws IllegalArgumentException when the
                // file lies outside that provider's configured paths.
                Uri videoURI = FileProvider.getUriForFile(PreviewActivity.this, getPackageName() + ".fileprovider", new File(videoPath));
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, "Wiggle");
                share.putExtra(Intent.EXTRA_STREAM, videoURI);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Launch sharing dialog for the video

                Intent shareIntent = Intent.createChooser(share, "Share File");
                // Each package that resolves the chooser intent gets read and write access to the
                // URI, on top of the read flag already set on the share intent.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, videoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                startActivity(shareIntent);
            }
        });
    }
}
