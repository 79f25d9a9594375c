// Stand-in for Play Billing (not the real library).
package com.android.billingclient.api;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult r, java.util.List<SkuDetails> details);
}
