// Stand-in for the One Store IAP API (not the real library): product types.
package com.onestore.iap.api;

public class IapEnum {
    public enum ProductType {
        IN_APP("inapp");

        private final String type;

        ProductType(String type) { this.type = type; }
        public String getType() { return type; }
    }
}
