/*
 * Waits for a generated dance video to show up in a remote asset list, plays it once a wait has
 * also ended, and lets the user save it to the public Downloads folder. onCreate starts
 * LoadVideoTask and, at the same time, one of two waits: a rewarded ad, or a 20 s delayed runnable
 * on the main-looper handler. The list result, the ad dismissal and each delayed runnable each
 * carry their own copy of the same playback setup and in-app review request, guarded by the shared
 * isVideoMatched and isPlaybackReady fields. A tap on timeLayout runs DownloadVideoTask, which
 * writes the file and has the media scanner index it before the saved state is recorded.
 */
package com.callerex.aiphotodance.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.callerex.aiphotodance.MainActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.binding.VideoCardBinding;
import app.resources2.ArrayRes;
import app.resources2.IdRes;
import app.resources2.StringRes;
import app.base.BaseActivity;
import app.util.AppState;
import app.util.ImageUtils;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import app.toast.StyledToast;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Shows the generated dance video once two conditions meet: the video list has a matching entry
 * (isVideoMatched) and the wait, either the dismissed rewarded ad or the fixed delay, is over
 * (isPlaybackReady). Whichever of the two arrives second starts playback.
 */
public class FreeResultImageVideoActivity extends BaseActivity {

    /**
     * Inflated in onCreate before scaleViews and before any listener is set, so every view access
     * in this class goes through it after setContentView.
     */
    VideoCardBinding binding;
    /**
     * videoUrl stays null until handleVideoList finds the matching entry; playback and
     * DownloadVideoTask both read it. videoPos and imagePos come from intent extras and together
     * form the entry name that is searched for.
     */
    String videoUrl, videoPos, imagePos;
    /**
     * Set true by whichever wait ends, the ad dismissal or a 20 s runnable, and never reset, so a
     * match that arrives later starts playback at once in handleVideoList.
     */
    boolean isPlaybackReady;
    /**
     * isVideoMatched becomes true only in handleVideoList; besides gating playback, it decides
     * whether back opens MainActivity or only shows a hint.
     */
    public boolean isVideoMatched, adShown = false;
    /**
     * Set in the media scan callback after a successful save; once true, taps on timeLayout only
     * show the already-saved toast.
     */
    boolean isVideoSaved;
    /**
     * Created on each save tap and dismissed by DownloadVideoTask on both the success and the
     * failure path.
     */
    ProgressDialog progressDialog;
    /**
     * Written by DownloadVideoTask on its background thread with the path of the new file.
     */
    File savedFile;
    /**
     * Bound to the main looper, so the delayed runnables run on the UI thread, the same thread as
     * LoadVideoTask.onPostExecute, and the two flags are read and written there.
     */
    public Handler handler;

    /**
     * Lets the anonymous load callback call showRewardedAd on the given activity.
     */
    static void startRewardedAd(FreeResultImageVideoActivity context) {
        context.showRewardedAd();
    }

    /**
     * Null until onAdLoaded assigns it; set back to null when loading fails.
     */
    public RewardedAd rewardedAd;

    /**
     * Loads the rewarded ad with the unit id from AppState. There is no fallback on this path: a
     * load failure shows an error toast and finishes the screen, so the video is never shown.
     */
    private void loadRewardedAd() {

        final AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, AppState.adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;

                Log.d("isloaded", loadAdError.toString());
                // finish closes the screen even if the video list has already matched.
                Toast.makeText(FreeResultImageVideoActivity.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                finish();
            }

            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                // The ad is shown as soon as it loads. rewardedAd is non-null here, which
                // showRewardedAd relies on.
                startRewardedAd(FreeResultImageVideoActivity.this);
                // Logged only after the ad has already been started.
                Log.d("isloaded", "Ad was loaded.");
            }
        });

    }

    /**
     * Sizes the fixed views through ImageUtils. init is called with this activity before any
     * setSize call, and each call gets a width and height pair, such as 980 by 1100 for the card.
     */
    private void scaleViews() {

        ImageUtils.init(this);
        ImageUtils.setSize(binding.playIcon, 340, 340, true);
        ImageUtils.setSize(binding.progressLayout, 1080, 180, true);

        ImageUtils.setSize(binding.coverImage, 90, 90, true);
        ImageUtils.setSize(binding.cardView, 980, 1100, true);
        ImageUtils.setSize(binding.iconImage, 150, 150, true);
        ImageUtils.setSize(binding.timeLayout, 800, 200, true);

    }

    /**
     * Must only be called after rewardedAd has been assigned, because both calls dereference
     * it directly.
     */
    private void showRewardedAd() {

        // The reward listener only logs; playback is driven by dismissal, not by the reward.
        rewardedAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("isloaded", "first");
            }
        });

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Log.d("isloaded", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Marks the ad wait as over. If the list has not matched yet, handleVideoList will
                // see this flag later and start playback itself.
                isPlaybackReady = true;
                Log.d("resultComplete", "onAdDismissedFullScreenContent: " + isVideoMatched + "::" + isPlaybackReady);
                Log.d("resultComplete", "onAdDismissedFullScreenContent: " + (isVideoMatched && isPlaybackReady));

                // Without a match nothing plays here; the later match starts playback.
                if (isVideoMatched) {

                    // setVideoPath and start begin loading; the prepared listener starts again and
                    // hides iconImage and subtitleText, so the subtitle is visible only while the
                    // video prepares.
                    binding.videoView.setVideoPath(videoUrl);
                    binding.videoView.start();
                    binding.infoLayout.setVisibility(View.GONE);
                    binding.actionsLayout.setVisibility(View.VISIBLE);
                    binding.subtitleText.setVisibility(View.VISIBLE);
                    binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            binding.videoView.start();
                            binding.iconImage.setVisibility(View.GONE);
                            binding.subtitleText.setVisibility(View.GONE);
                        }
                    });
                    // When the video ends the play icon comes back, so a tap can restart it.
                    binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            binding.iconImage.setImageResource(IdRes.icPlay);
                            binding.iconImage.setVisibility(View.VISIBLE);
                        }
                    });
                    // Each touch toggles between pause and play and shows or hides the play icon;
                    // returning false leaves the event to the view's own handling.
                    binding.videoView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (binding.videoView.isPlaying()) {
                                binding.videoView.pause();
                                binding.iconImage.setImageResource(IdRes.icPlay);
                                binding.iconImage.setVisibility(View.VISIBLE);
                            } else {
                                binding.videoView.start();
                                binding.iconImage.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    });

                    // The review request goes out only when playback starts in this callback; its
                    // outcome is handled by the helpers below and only logged.
                    ReviewManager reviewManager = ReviewManagerFactory.create(FreeResultImageVideoActivity.this);
                    reviewManager.requestReviewFlow().addOnCompleteListener(task -> requestReviewFlow(reviewManager, task)).addOnFailureListener(error -> onRequestReviewError(error));

                }

                Log.d("isloaded", "Ad dismissed fullscreen content.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // If the ad cannot be shown, the screen closes with an error toast, as on a load
                // failure.
                Toast.makeText(FreeResultImageVideoActivity.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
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

            // On success launches the review flow with the returned ReviewInfo; otherwise logs the
            // ReviewException message. Any exception thrown here, the cast included, is caught and
            // only logged.
            private void requestReviewFlow(ReviewManager reviewManager, Task task) {
                try {
                    if (task.isSuccessful()) {
                        Log.i("inAppReview", "requestReviewFlow: Success ");
                        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                        reviewManager.launchReviewFlow(FreeResultImageVideoActivity.this, reviewInfo)
                                .addOnCompleteListener(launchTask -> onReviewLaunchSuccess(launchTask))
                                .addOnFailureListener(error -> onReviewLaunchFailure(error));
                    } else Log.i("inAppReview", "launchReviewFlow: Failed " + ((ReviewException) task.getException()).getMessage());
                } catch (Exception ex) {
                    Log.i("inAppReview", "requestReviewFlow Exception: " + ex);
                }
            }

            // Log-only callbacks for the review tasks started above.
            private static void onReviewLaunchSuccess(Task task) {
                Log.i("inAppReview", "launchReviewFlow: Success ");
            }

            private static void onReviewLaunchFailure(Exception ex) {
                Log.i("inAppReview", "launchReviewFlow: Failed ");
            }

            private static void onRequestReviewError(Exception error) {
                Log.i("inAppReview", "requestReviewFlow Exception: " + error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen: with a match it opens
        // MainActivity on top, otherwise it shows the wait message and the hint on two lines.
        if (isVideoMatched) {
            startActivity(new Intent(FreeResultImageVideoActivity.this, MainActivity.class));
        } else {
            Toast.makeText(this, getResources().getString(StringRes.backPressMessage) + "\n" + getResources().getString(StringRes.backPressHint), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VideoCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        scaleViews();

        // Start state: waiting info visible, actions hidden, no match yet.
        binding.infoLayout.setVisibility(View.VISIBLE);
        binding.actionsLayout.setVisibility(View.GONE);
        isVideoMatched = false;

        // Glide shows the loading placeholder in playIcon and caches it on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(FreeResultImageVideoActivity.this).load(IdRes.loadingPlaceholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.playIcon);

        // String.replace swaps every "4-6" in the resource text for "1-2"; text without it is
        // shown unchanged.
        String titleString = getString(StringRes.waitTimeMessage).replace("4-6", "1-2");
        binding.titleText.setText(titleString);
        // If an extra is absent, the concatenation in handleVideoList uses "null" in its place,
        // e.g. "inull_v7".
        videoPos = getIntent().getStringExtra("videoPos");
        imagePos = getIntent().getStringExtra("imagePos");
        Log.d("imagePos", "onCreate: " + imagePos + "::" + videoPos);

        // AppState.counter is reset to 0 each time this screen is created.
        AppState.counter = 0;
        handler = new Handler(Looper.getMainLooper());
        // The list request starts before the wait, so both run at once; its result arrives in
        // onPostExecute on the UI thread.
        new LoadVideoTask().execute();

        // No ad in this branch: the result is shown after a fixed delay
        if (SplashActivity.premiumCoins > 19) {
            // No ad is pending, so readiness is set when the fixed delay ends. A match that
            // arrives within the 20 s waits for the delayed check below, which starts playback.
            // 20000 ms = 20 s. If no match exists when this runs, it does nothing, and a later
            // match still plays because isPlaybackReady is then true.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 20 s after onCreate. The flag is set just before the check, so the
                    // check comes down to whether the list has already matched.
                    isPlaybackReady = true;
                    if (isVideoMatched && isPlaybackReady) {
                        // Same playback setup as after ad dismissal: start, hide the info, show
                        // actions and subtitle, then wire the prepared, completion and touch
                        // listeners.
                        binding.videoView.setVideoPath(videoUrl);
                        binding.videoView.start();
                        binding.infoLayout.setVisibility(View.GONE);
                        binding.actionsLayout.setVisibility(View.VISIBLE);
                        binding.subtitleText.setVisibility(View.VISIBLE);
                        binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                binding.videoView.start();
                                binding.iconImage.setVisibility(View.GONE);
                                binding.subtitleText.setVisibility(View.GONE);
                            }
                        });
                        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                binding.iconImage.setImageResource(IdRes.icPlay);
                                binding.iconImage.setVisibility(View.VISIBLE);
                            }
                        });
                        binding.videoView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (binding.videoView.isPlaying()) {
                                    binding.videoView.pause();
                                    binding.iconImage.setImageResource(IdRes.icPlay);
                                    binding.iconImage.setVisibility(View.VISIBLE);
                                } else {
                                    binding.videoView.start();
                                    binding.iconImage.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        });

                        // Review is requested only when this runnable itself started playback.
                        ReviewManager reviewManager = ReviewManagerFactory.create(FreeResultImageVideoActivity.this);

                        reviewManager.requestReviewFlow().addOnCompleteListener(task -> requestReviewFlow(reviewManager, task)).addOnFailureListener(error -> onRequestReviewError(error));
                    }
                }

                // Same review handling as in the ad callback; failures are only logged.
                private void requestReviewFlow(ReviewManager reviewManager, Task task) {
                    try {
                        if (task.isSuccessful()) {
                            Log.i("inAppReview", "requestReviewFlow: Success ");
                            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                            reviewManager.launchReviewFlow(FreeResultImageVideoActivity.this, reviewInfo)
                                    .addOnCompleteListener(launchTask -> onReviewLaunchSuccess(launchTask))
                                    .addOnFailureListener(error -> onReviewLaunchFailure(error));
                        } else
                            Log.i("inAppReview", "launchReviewFlow: Failed " + ((ReviewException) task.getException()).getMessage());
                    } catch (Exception ex) {
                        Log.i("inAppReview", "requestReviewFlow Exception: " + ex);
                    }
                }

                private static void onReviewLaunchSuccess(Task task) {
                    Log.i("inAppReview", "launchReviewFlow: Success ");
                }

                private static void onReviewLaunchFailure(Exception ex) {
                    Log.i("inAppReview", "launchReviewFlow: Failed ");
                }

                private static void onRequestReviewError(Exception error) {
                    Log.i("inAppReview", "requestReviewFlow Exception: " + error);
                }
            }, 20000);

        } else {
            // When the ad unit id equals "11", case ignored, no ad is loaded and the same 20 s
            // wait is used instead.
            if (AppState.adUnitId.equalsIgnoreCase("11")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sets readiness, then plays only if the match has already come in.
                        isPlaybackReady = true;
                        if (isVideoMatched && isPlaybackReady) {
                            // Same playback wiring as in the other wait paths.
                            binding.videoView.setVideoPath(videoUrl);
                            binding.videoView.start();
                            binding.infoLayout.setVisibility(View.GONE);
                            binding.actionsLayout.setVisibility(View.VISIBLE);
                            binding.subtitleText.setVisibility(View.VISIBLE);
                            binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    binding.videoView.start();
                                    binding.iconImage.setVisibility(View.GONE);
                                    binding.subtitleText.setVisibility(View.GONE);
                                }
                            });
                            binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    binding.iconImage.setImageResource(IdRes.icPlay);
                                    binding.iconImage.setVisibility(View.VISIBLE);
                                }
                            });
                            binding.videoView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (binding.videoView.isPlaying()) {
                                        binding.videoView.pause();
                                        binding.iconImage.setImageResource(IdRes.icPlay);
                                        binding.iconImage.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.videoView.start();
                                        binding.iconImage.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            });

                            // Review request follows playback, as in the other branches.
                            ReviewManager reviewManager = ReviewManagerFactory.create(FreeResultImageVideoActivity.this);

                            reviewManager.requestReviewFlow().addOnCompleteListener(task -> requestReviewFlow(reviewManager, task)).addOnFailureListener(error -> onRequestReviewError(error));
                        }
                    }

                    // Identical log-only review handling for this branch.
                    private void requestReviewFlow(ReviewManager reviewManager, Task task) {
                        try {
                            if (task.isSuccessful()) {
                                Log.i("inAppReview", "requestReviewFlow: Success ");
                                ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                                reviewManager.launchReviewFlow(FreeResultImageVideoActivity.this, reviewInfo)
                                        .addOnCompleteListener(launchTask -> onReviewLaunchSuccess(launchTask))
                                        .addOnFailureListener(error -> onReviewLaunchFailure(error));
                            } else
                                Log.i("inAppReview", "launchReviewFlow: Failed " + ((ReviewException) task.getException()).getMessage());
                        } catch (Exception ex) {
                            Log.i("inAppReview", "requestReviewFlow Exception: " + ex);
                        }
                    }

                    private static void onReviewLaunchSuccess(Task task) {
                        Log.i("inAppReview", "launchReviewFlow: Success ");
                    }

                    private static void onReviewLaunchFailure(Exception ex) {
                        Log.i("inAppReview", "launchReviewFlow: Failed ");
                    }

                    private static void onRequestReviewError(Exception error) {
                        Log.i("inAppReview", "requestReviewFlow Exception: " + error);
                    }
                }, 20000);

            } else {
                // The rewarded ad is loaded only when networkCountryIso is not "ru". For "ru", the
                // fixed-delay path runs instead.
                if (!"ru".equalsIgnoreCase(MainActivity.networkCountryIso)) {
                    // MobileAds.initialize gets an empty completion listener, and loadRewardedAd
                    // runs right after without waiting for it.
                    MobileAds.initialize(FreeResultImageVideoActivity.this, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
                    loadRewardedAd();
                } else {
                    // Log only; this branch falls back to the 20 s delay below.
                    Log.d("TAG", "onClick: The country is Russia.");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Readiness is set here, and playback starts only if the list has
                            // matched.
                            isPlaybackReady = true;
                            if (isVideoMatched && isPlaybackReady) {
                                // Same playback wiring as in the other wait paths.
                                binding.videoView.setVideoPath(videoUrl);
                                binding.videoView.start();
                                binding.infoLayout.setVisibility(View.GONE);
                                binding.actionsLayout.setVisibility(View.VISIBLE);
                                binding.subtitleText.setVisibility(View.VISIBLE);
                                binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        binding.videoView.start();
                                        binding.iconImage.setVisibility(View.GONE);
                                        binding.subtitleText.setVisibility(View.GONE);
                                    }
                                });
                                binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        binding.iconImage.setImageResource(IdRes.icPlay);
                                        binding.iconImage.setVisibility(View.VISIBLE);
                                    }
                                });
                                binding.videoView.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (binding.videoView.isPlaying()) {
                                            binding.videoView.pause();
                                            binding.iconImage.setImageResource(IdRes.icPlay);
                                            binding.iconImage.setVisibility(View.VISIBLE);
                                        } else {
                                            binding.videoView.start();
                                            binding.iconImage.setVisibility(View.GONE);
                                        }
                                        return false;
                                    }
                                });

                                // Review request follows playback, as in the other branches.
                                ReviewManager reviewManager = ReviewManagerFactory.create(FreeResultImageVideoActivity.this);

                                reviewManager.requestReviewFlow().addOnCompleteListener(task -> requestReviewFlow(reviewManager, task)).addOnFailureListener(error -> onRequestReviewError(error));
                            }
                        }

                        // Identical log-only review handling for this branch.
                        private void requestReviewFlow(ReviewManager reviewManager, Task task) {
                            try {
                                if (task.isSuccessful()) {
                                    Log.i("inAppReview", "requestReviewFlow: Success ");
                                    ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                                    reviewManager.launchReviewFlow(FreeResultImageVideoActivity.this, reviewInfo)
                                            .addOnCompleteListener(launchTask -> onReviewLaunchSuccess(launchTask))
                                            .addOnFailureListener(error -> onReviewLaunchFailure(error));
                                } else
                                    Log.i("inAppReview", "launchReviewFlow: Failed " + ((ReviewException) task.getException()).getMessage());
                            } catch (Exception ex) {
                                Log.i("inAppReview", "requestReviewFlow Exception: " + ex);
                            }
                        }

                        private static void onReviewLaunchSuccess(Task task) {
                            Log.i("inAppReview", "launchReviewFlow: Success ");
                        }

                        private static void onReviewLaunchFailure(Exception ex) {
                            Log.i("inAppReview", "launchReviewFlow: Failed ");
                        }

                        private static void onRequestReviewError(Exception error) {
                            Log.i("inAppReview", "requestReviewFlow Exception: " + error);
                        }
                    }, 20000);

                }
            }
        }

        binding.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap, or any tap after a failed save, shows the progress dialog and
                // starts the download; once a save has succeeded, taps only repeat the
                // already-saved toast.
                if (isVideoSaved) {
                    StyledToast.makeText(FreeResultImageVideoActivity.this, getResources().getString(StringRes.alreadySavedMessage), Toast.LENGTH_LONG).show();
                } else {
                    // The dialog is non-cancelable, so it stays until DownloadVideoTask dismisses
                    // it.
                    progressDialog = new ProgressDialog(FreeResultImageVideoActivity.this, ArrayRes.dialogTheme);
                    progressDialog.setMessage(getResources().getString(StringRes.savingMessage));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // new Handler() takes the looper of the click's thread, the UI thread, and
                    // starts the download 500 ms after the dialog is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new DownloadVideoTask().execute();
                        }
                    }, 500);
                }
            }
        });

        binding.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover image behaves exactly like the back key.
                onBackPressed();
            }
        });
    }


    /**
     * Raw AsyncTask: doInBackground returns the list JSON as a String or null, and onPostExecute
     * casts it back before handing it to handleVideoList.
     */
    public class LoadVideoTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object[] objects) {
            String result;
            try {

                // Connect, read and write timeouts are 3 minutes each, so a stalled request can
                // keep the wait screen up that long before the null result closes it.
                OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(3, TimeUnit.MINUTES).readTimeout(3, TimeUnit.MINUTES).writeTimeout(3, TimeUnit.MINUTES).build();

                // the empty text body is created but not sent
                RequestBody.create(MediaType.parse("text/plain"), "");

                // GET for page 1 with page size 60 from the asset list, authorised with the header
                // value in AppState.freeResultVideo; only entries in the returned data array are
                // searched.
                Request request = new Request.Builder().url("https://viggle.ai/api/asset/video?page=1&pageSize=60").method("GET", null)
                        .addHeader("Authorization", AppState.freeResultVideo).build();

                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // A successful response's body is read fully as text.
                    result = response.body().string();
                } else {
                    // A non-success status gives null and the response is closed here.
                    result = null;
                    response.close();
                }
            } catch (Exception ignored) {
                // Network and I/O errors also give null, which handleVideoList turns into an error
                // toast and finish.
                result = null;
            }

            return result;
        }

        /**
         * Log-only callbacks used by the review request in handleVideoList.
         */
        private static void onReviewLaunchSuccess(Task task) {
            Log.i("inAppReview", "launchReviewFlow: Success ");
        }

        private static void onReviewLaunchFailure(Exception ex) {
            Log.i("inAppReview", "launchReviewFlow: Failed ");
        }

        private static void onRequestReviewError(Exception error) {
            Log.i("inAppReview", "requestReviewFlow Exception: " + error);
        }

        /**
         * Parses the JSON, walks the data array and stops at the first entry whose name equals "i"
         * + imagePos + "_v" + videoPos, case ignored: imagePos 3 and videoPos 7 look for "i3_v7",
         * so "I3_V7" matches too. A null result, bad JSON or a missing name or url lands in the
         * catch and closes the screen. With no match nothing changes and the wait screen stays.
         */
        protected void handleVideoList(String result) {
            super.onPostExecute(result);
            Log.d("LoadVideo", "onPostExecute: " + result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray videoList = jsonObject.getJSONArray("data");
                for (int i = 0; i < videoList.length(); i++) {
                    JSONObject obj = videoList.getJSONObject(i);
                    String name = obj.getString("name");
                    // The target name is rebuilt on each pass but does not depend on i.
                    String currentVideo = "i" + imagePos + "_v" + videoPos;
                    Log.d("TAG", "onPostExecute: " + name + "::" + currentVideo);
                    if (name.equalsIgnoreCase(currentVideo)) {
                        // The match is recorded even before readiness, so the wait callback that
                        // ends later can start playback.
                        isVideoMatched = true;
                        videoUrl = obj.getString("url");
                        // Playback starts here only if the wait is already over; otherwise the ad
                        // dismissal or the delayed runnable starts it.
                        if (isPlaybackReady) {
                            binding.videoView.setVideoPath(videoUrl);
                            binding.videoView.start();
                            binding.infoLayout.setVisibility(View.GONE);
                            binding.actionsLayout.setVisibility(View.VISIBLE);
                            binding.subtitleText.setVisibility(View.VISIBLE);
                            binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    binding.videoView.start();
                                    binding.iconImage.setVisibility(View.GONE);
                                    binding.subtitleText.setVisibility(View.GONE);
                                }
                            });
                            binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    binding.iconImage.setImageResource(IdRes.icPlay);
                                    binding.iconImage.setVisibility(View.VISIBLE);
                                }
                            });
                            binding.videoView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (binding.videoView.isPlaying()) {
                                        binding.videoView.pause();
                                        binding.iconImage.setImageResource(IdRes.icPlay);
                                        binding.iconImage.setVisibility(View.VISIBLE);
                                    } else {
                                        binding.videoView.start();
                                        binding.iconImage.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            });

                            // Review is requested only when this method itself started playback.
                            ReviewManager reviewManager = ReviewManagerFactory.create(FreeResultImageVideoActivity.this);

                            reviewManager.requestReviewFlow().addOnCompleteListener(task -> requestReviewFlow(reviewManager, task)).addOnFailureListener(LoadVideoTask::onRequestReviewError);
                        }
                        // Stops at the first match, so later entries with the same name are
                        // ignored.
                        break;
                    }
                }

            } catch (Exception e) {
                // Any failure while parsing or starting playback shows the error toast and closes
                // the screen.
                Toast.makeText(FreeResultImageVideoActivity.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
                FreeResultImageVideoActivity.this.finish();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            handleVideoList((String) result);
        }

        /**
         * Same review handling as elsewhere, with this task's static log helpers passed as method
         * references.
         */
        private void requestReviewFlow(ReviewManager reviewManager, Task task) {
            try {
                if (task.isSuccessful()) {
                    Log.i("inAppReview", "requestReviewFlow: Success ");
                    ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                    reviewManager.launchReviewFlow(FreeResultImageVideoActivity.this, reviewInfo)
                            .addOnCompleteListener(LoadVideoTask::onReviewLaunchSuccess)
                            .addOnFailureListener(LoadVideoTask::onReviewLaunchFailure);
                } else Log.i("inAppReview", "launchReviewFlow: Failed " + ((ReviewException) task.getException()).getMessage());
            } catch (Exception ex) {
                Log.i("inAppReview", "requestReviewFlow Exception: " + ex);
            }
        }
    }

    /**
     * Downloads videoUrl into the public Downloads folder under Wiggle/Video and returns the file,
     * or null on any failure; onPostExecute passes the result to onDownloadFinished.
     */
    public class DownloadVideoTask extends AsyncTask<Void, Void, File> {

        @Override
        protected File doInBackground(Void... voids) {
            // Same 3-minute timeouts as the list request.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();

            Request request = new Request.Builder().url(videoUrl).build();

            // try-with-resources closes the response; a non-success code becomes an IOException,
            // so it goes through the same catch and yields null.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                ResponseBody responseBody = response.body();
                // A null body skips the save and falls through to return null.
                if (responseBody != null) {
                    // mkdirs creates the folder and any missing parents on the first save.
                    String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + File.separator + "Wiggle/Video").getAbsolutePath();
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // Named by the current time in milliseconds plus ".mp4", so saves made in
                    // different milliseconds get different names.
                    savedFile = new File(dirPath, System.currentTimeMillis() + ".mp4");
                    try (FileOutputStream fileOutputStream = new FileOutputStream(savedFile)) {
                        // bytes() reads the whole body into memory before it is written in one
                        // call.
                        fileOutputStream.write(responseBody.bytes());
                        fileOutputStream.flush();
                    }

                    // Returned from inside both try blocks, so the stream and the response are
                    // closed first.
                    return savedFile;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Skylark", "doInBackground: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the UI thread with the file or null.
            onDownloadFinished(file);
        }

        protected void onDownloadFinished(File file) {
            // On success the file goes to the media scanner, and the dialog is dismissed and
            // isVideoSaved set only in the scan callback. On null the dialog is dismissed at once
            // with an error toast, and isVideoSaved stays false, so the user can tap again.
            if (file != null) {
                MediaScannerConnection.scanFile(FreeResultImageVideoActivity.this, new String[]{file.toString()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                                isVideoSaved = true;
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // The toast is posted through runOnUiThread so it shows on the UI
                                // thread whichever thread delivers the scan callback.
                                runOnUiThread(() -> StyledToast.makeText(FreeResultImageVideoActivity.this, getResources().getString(StringRes.videoSaved), Toast.LENGTH_SHORT).show());
                            }
                        });
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                StyledToast.makeText(FreeResultImageVideoActivity.this, getResources().getString(StringRes.somethingWentWrong), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
