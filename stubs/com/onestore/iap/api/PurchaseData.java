// Stand-in for the One Store IAP API (not the real library): a purchase.
package com.onestore.iap.api;

public class PurchaseData {
    private final String purchaseData;
    private final String signature;

    public PurchaseData(String purchaseData, String signature) {
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public String getPurchaseData() { return purchaseData; }
    public String getSignature() { return signature; }
    @Override
    public String toString() { return "PurchaseData" + purchaseData; }
}
