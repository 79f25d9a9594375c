package com.xl.lrbattle.google;

import com.xl.utils.StarUtils;

import org.json.JSONObject;

/**
 * An order with the store's purchase, as it is kept locally and reported to the server.
 */
public class GooglePayLocalData {
    public String acid;
    public String cporderid;
    public String price;
    public String fpid;
    public String openid;
    public String zoneid;
    public String sign;
    public String purchaseData;
    public String signature;
    public String token;

    public JSONObject toJson() {
        return StarUtils.toJson(this);
    }

    /**
     * Null, as PaySuccessHandler hands over for a purchase that is not JSON, leaves every field unset.
     */
    public void SetJsonData(JSONObject json) {
        if (json != null) {
            StarUtils.fromJson(this, json);
        }
    }
}
