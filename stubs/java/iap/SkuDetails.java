// Stand-in for the in-app billing library (SkuDetails).
package iap;

public class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
