// Stand-in for Play Billing (not the real library).
package com.android.billingclient.api;

import org.json.JSONObject;

public class Purchase {
    final String original, signature;
    final JSONObject json;
    public Purchase(String jsonPurchaseInfo, String sig) throws org.json.JSONException {
        original = jsonPurchaseInfo; signature = sig; json = new JSONObject(original);
    }
    public String getOriginalJson() { return original; }
    public String getSignature() { return signature; }
    public String getPurchaseToken() { return json.optString("purchaseToken"); }
    public String getOrderId() { return json.optString("orderId"); }
}
