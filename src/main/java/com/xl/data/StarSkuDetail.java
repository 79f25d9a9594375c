/*
 * One store product as GooglePayCB.GetSku reports it, turned into JSON through StarUtils.
 */
package com.xl.data;

import com.xl.utils.StarUtils;

import org.json.JSONObject;

public class StarSkuDetail {
    public String fpid;
    public String price_info;
    public String price;
    public String currency;

    public JSONObject toJson() {
        return StarUtils.toJson(this);
    }
}
