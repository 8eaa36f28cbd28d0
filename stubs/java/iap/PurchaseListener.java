// Stand-in for the in-app billing library (PurchaseListener).
package iap;

import java.util.List;
import java.util.Map;

public interface PurchaseListener {
    void onPurchased(Purchase purchase);

    void onPurchaseFailed(Purchase purchase);

    void onPricesUpdated(Map<String, List<SkuDetails>> skuDetailsMap);
}
