/*
 * Creates one instance on the first getInstance call and returns it afterwards; the context is not
 * read.
 */
package billing;

import android.content.Context;

public class BillingManager {
    private static BillingManager instance;

    public static BillingManager getInstance(Context context) {
        if (instance == null) instance = new BillingManager();
        return instance;
    }
}
