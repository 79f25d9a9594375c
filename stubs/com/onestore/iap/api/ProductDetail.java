// Stand-in for the One Store IAP API (not the real library): a catalogue product.
package com.onestore.iap.api;

import org.json.JSONObject;

public class ProductDetail {
    private final JSONObject json;

    public ProductDetail(JSONObject json) { this.json = json; }
    public String getProductId() { return json.optString("productId"); }
    public String getPrice() { return json.optString("price"); }
    public String getPriceCurrencyCode() { return json.optString("price_currency_code"); }
    @Override
    public String toString() { return "ProductDetail" + json; }
}
