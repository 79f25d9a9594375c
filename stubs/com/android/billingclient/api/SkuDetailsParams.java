// Stand-in for Play Billing (not the real library).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> skus;
    String type;
    public static Builder newBuilder() { return new Builder(); }
    public List<String> getSkusList() { return skus; }
    public String getSkuType() { return type; }
    public static final class Builder {
        final SkuDetailsParams p = new SkuDetailsParams();
        public Builder setSkusList(List<String> s) { p.skus = s; return this; }
        public Builder setType(String t) { p.type = t; return this; }
        /**
         * Play Billing throws here when type or skus are unset.
         */
        public SkuDetailsParams build() { return p; }
    }
}
