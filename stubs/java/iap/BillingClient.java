// Stand-in for the in-app billing library (BillingClient): prices its SKUs and answers every purchase unpaid, unless a test called payNextPurchase().
package iap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillingClient {
    private static boolean payNext;
    private final List<String> skus;
    private PurchaseListener listener;

    public BillingClient(List<String> skus) {
        this.skus = skus;
    }

    /** For tests only: the next purchase flow is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public void setPurchaseListener(PurchaseListener listener) {
        this.listener = listener;
        Map<String, List<SkuDetails>> prices = new HashMap<>();
        for (String sku : skus) {
            String cents = sku.replaceAll("\\D", "");
            prices.put(sku, Collections.singletonList(new SkuDetails(String.format(Locale.US, "$%.2f", Integer.parseInt(cents) / 100.0))));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPricesUpdated(prices));
    }

    public void launchPurchaseFlow(Activity activity, String sku, String developerPayload, Bundle extraParams) {
        Purchase purchase = new Purchase(sku);
        boolean paid = payNext;
        payNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) listener.onPurchased(purchase);
            else listener.onPurchaseFailed(purchase);
        });
    }
}
