/*
 * Loads one interstitial per call to show and displays it as soon as it arrives, reporting back
 * through AdCallback. Loading uses the stored context, while display uses the activity passed to
 * show. A failure to load and a failure to display both end in onAdFailed, so a caller needs one
 * path for both.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads an interstitial for a unit id and shows it at once. The callers continue on close or on
 * failure, so a failed ad never blocks them.
 */
public class AdHelper {

    /**
     * Used only to build the load request; display goes through the activity given to show.
     */
    private final Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    // Each caller overrides what it needs.
    public interface AdCallback {
        default void onAdShown() {}
        default void onAdClosed() {}
        default void onAdFailed() {}
    }

    /**
     * Nothing is kept between calls, so each call requests a fresh ad.
     */
    public void show(String adUnitId, Activity activity, AdCallback callback) {
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Set before show so that the display events are caught from the first one.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        callback.onAdShown();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        callback.onAdFailed();
                    }
                });
                ad.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                callback.onAdFailed();
            }
        });
    }
}
