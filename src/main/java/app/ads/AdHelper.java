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

    private final Context context;

    public AdHelper(Context context) {
        this.context = context;
    }

    // Each caller overrides the names it uses; closed, failed and shown each have several.
    public interface AdCallback {
        default void onClosed() {}
        default void onAdClosed() {}
        default void onAdDismissed() {}
        default void onFailed() {}
        default void onAdFailed() {}
        default void onAdFailedToLoad() {}
        default void onAdNotShown() {}
        default void onLoaded() {}
        default void onAdLoaded() {}
        default void onAdShown() {}
    }

    public void show(String adUnitId, Activity activity, AdCallback callback) {
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        callback.onLoaded();
                        callback.onAdLoaded();
                        callback.onAdShown();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onClosed();
                        callback.onAdClosed();
                        callback.onAdDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        failed(callback);
                    }
                });
                ad.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                failed(callback);
            }
        });
    }

    public void showAd(String adUnitId, Activity activity, AdCallback callback) { show(adUnitId, activity, callback); }

    public void showInterstitial(String adUnitId, Activity activity, AdCallback callback) { show(adUnitId, activity, callback); }

    private static void failed(AdCallback callback) {
        callback.onFailed();
        callback.onAdFailed();
        callback.onAdFailedToLoad();
        callback.onAdNotShown();
    }
}
