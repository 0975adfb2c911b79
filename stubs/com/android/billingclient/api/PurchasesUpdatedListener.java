// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves:
// only the members this app calls. It answers unpaid unless a test records a purchase.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
