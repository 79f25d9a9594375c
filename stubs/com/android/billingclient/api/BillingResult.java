// Stand-in for Play Billing (not the real library).
package com.android.billingclient.api;

public class BillingResult {
    final int code;
    final String message;
    public BillingResult(int responseCode, String debugMessage) { code = responseCode; message = debugMessage; }
    public int getResponseCode() { return code; }
    public String getDebugMessage() { return message; }
}
