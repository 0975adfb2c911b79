// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves:
// only the members this app calls. It answers unpaid unless a test records a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects at once, answers product details for every requested id, and knows only the purchases
 * a test has recorded. Every callback is posted to the main thread.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    /** What launchBillingFlow answers when it has no recorded purchase to hand over. */
    private static final int BILLING_UNAVAILABLE = 3;

    private static final List<Purchase> recordedPurchases = new ArrayList<>();
    private static final Map<String, String> pricesForTest = new HashMap<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no listener, where the real builder throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Always connects, so onBillingServiceDisconnected is never called, unlike the real client.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers details for every id, even unknown ones with an empty price. The real client leaves
     * unknown products out.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String price = pricesForTest.get(product.productId);
            details.add(new ProductDetails(product.productId, price == null ? "" : price));
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * Ignores the product type that the real client filters by.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> purchases = new ArrayList<>(recordedPurchases);
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    /** Shows no purchase screen: only a purchase a test has recorded reaches the listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> purchases = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            for (Purchase purchase : recordedPurchases) {
                if (purchase.getProducts().contains(item.productDetails.getProductId())) {
                    purchases.add(purchase);
                }
            }
        }
        if (purchases.isEmpty()) {
            return new BillingResult(BILLING_UNAVAILABLE);
        }
        if (listener != null) {
            mainHandler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : recordedPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    /** Test-only: records a completed, unacknowledged purchase of productId. */
    public static void recordPurchaseForTest(String productId) {
        recordedPurchases.add(new Purchase(productId, "test-token-" + recordedPurchases.size()));
    }

    /** Test-only: sets the formatted price that product details answer for productId. */
    public static void setPriceForTest(String productId, String price) {
        pricesForTest.put(productId, price);
    }

    /** Test-only: forgets every recorded purchase and price. */
    public static void resetForTest() {
        recordedPurchases.clear();
        pricesForTest.clear();
    }
}
