// Stand-in for the in-app billing library (Purchase).
package iap;

public class Purchase {
    private final String sku;
    private boolean acknowledged;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public void acknowledge() {
        acknowledged = true;
    }
}
