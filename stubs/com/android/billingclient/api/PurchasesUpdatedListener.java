// Stand-in for Play Billing (not the real library).
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult r, java.util.List<Purchase> purchases);
}
