/*
 * Stages purchase values in one editor of the private "purchases" preferences: setSubscribed and
 * savePurchase only queue values, and nothing is stored until commit writes them at once on the
 * calling thread.
 */
package billing;

import android.content.Context;
import android.content.SharedPreferences;

import iap.Purchase;

public class PurchaseStore {
    private final SharedPreferences.Editor editor;

    public PurchaseStore(Context context) {
        editor = context.getSharedPreferences("purchases", Context.MODE_PRIVATE).edit();
    }

    public void setSubscribed(boolean subscribed) {
        editor.putBoolean("subscribed", subscribed);
    }

    public void savePurchase(Purchase purchase) {
        editor.putString("purchase_sku", purchase.getSku());
    }

    public void commit() {
        editor.commit();
    }
}
