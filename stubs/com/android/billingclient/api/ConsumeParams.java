// Stand-in for Play Billing (not the real library).
package com.android.billingclient.api;

public class ConsumeParams {
    String token;
    public static Builder newBuilder() { return new Builder(); }
    public String getPurchaseToken() { return token; }
    public static final class Builder {
        final ConsumeParams p = new ConsumeParams();
        public Builder setPurchaseToken(String t) { p.token = t; return this; }
        /**
         * Play Billing throws here without a token.
         */
        public ConsumeParams build() { return p; }
    }
}
