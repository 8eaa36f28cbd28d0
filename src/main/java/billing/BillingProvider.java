/*
 * subscriptionLiveData starts at false, and each getBillingClient call builds a new client over
 * the same three product ids; the context is not read.
 */
package billing;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;

import iap.BillingClient;

public class BillingProvider {
    public LiveData<Boolean> subscriptionLiveData = new MutableLiveData<>(false);

    public BillingClient getBillingClient(Context context) {
        return new BillingClient(Arrays.asList("ai_wiggle_99", "ai_wiggle_199", "demo_5"));
    }
}
