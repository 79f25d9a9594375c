// Stand-in for the One Store IAP API (not the real library): result codes.
package com.onestore.iap.api;

public enum IapResult {
    RESULT_OK("OK"),
    RESULT_USER_CANCELED("User canceled"),
    RESULT_NEED_LOGIN("Login required"),
    RESULT_ITEM_NOT_OWNED("Item not owned"),
    RESULT_ERROR("Error");

    private final String description;

    IapResult(String description) { this.description = description; }
    public String getDescription() { return description; }
}
