// Stand-in for Play Billing (not the real library).
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails sku;
    String account;
    public static Builder newBuilder() { return new Builder(); }
    public SkuDetails getSkuDetails() { return sku; }
    public String getObfuscatedAccountId() { return account; }
    public static final class Builder {
        final BillingFlowParams p = new BillingFlowParams();
        public Builder setSkuDetails(SkuDetails d) { p.sku = d; return this; }
        public Builder setObfuscatedAccountId(String id) { p.account = id; return this; }
        /**
         * Play Billing throws here when no SkuDetails is set.
         */
        public BillingFlowParams build() { return p; }
    }
}
