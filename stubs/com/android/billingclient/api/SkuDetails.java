// Stand-in for Play Billing (not the real library).
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    final String original;
    final JSONObject json;
    /**
     * Play Billing throws on an empty productId; this stub accepts it.
     */
    public SkuDetails(String originalJson) throws org.json.JSONException {
        original = originalJson; json = new JSONObject(original);
    }
    public String getSku() { return json.optString("productId"); }
    public String getPrice() { return json.optString("price"); }
    public String getPriceCurrencyCode() { return json.optString("price_currency_code"); }
    public String getOriginalJson() { return original; }
}
