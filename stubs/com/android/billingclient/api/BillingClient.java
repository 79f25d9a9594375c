// Stand-in for Play Billing (not the real library): an unpaid store, unless a test replaces purchaseScreen.
package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;
import java.util.*;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0, USER_CANCELED = 1, SERVICE_DISCONNECTED = -1, ITEM_UNAVAILABLE = 4,
                DEVELOPER_ERROR = 5, ERROR = 6, ITEM_NOT_OWNED = 8;
    }
    public static final class SkuType { public static final String INAPP = "inapp"; }
    public static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());
    public static java.util.function.Supplier<Purchase> purchaseScreen = () -> null;
    final PurchasesUpdatedListener listener;
    volatile boolean ready;
    BillingClient(PurchasesUpdatedListener l) { listener = l; }
    public static Builder newBuilder(android.content.Context c) { return new Builder(); }
    public static final class Builder {
        PurchasesUpdatedListener l;
        public Builder setListener(PurchasesUpdatedListener l) { this.l = l; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() {
            if (l == null) throw new IllegalArgumentException("no listener");
            return new BillingClient(l);
        }
    }
    static void post(Runnable r) { new android.os.Handler(android.os.Looper.getMainLooper()).post(r); }
    BillingResult answer(int code) { return new BillingResult(ready ? code : SERVICE_DISCONNECTED, ""); }
    /**
     * Connection always succeeds here at once, without binding to the Play Store service as the
     * library does.
     */
    public void startConnection(BillingClientStateListener l) {
        ready = true;
        post(() -> l.onBillingSetupFinished(new BillingResult(OK, "")));
    }
    public boolean isReady() { return ready; }
    public void endConnection() { ready = false; }
    public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        if (ready && p.skus != null && SkuType.INAPP.equals(p.type)) {
            // Products come from a local catalogue here, not from Google Play.
            for (org.json.JSONObject o : standin.StoreCatalogue.lookup(p.skus)) {
                try { found.add(new SkuDetails(o.toString())); } catch (Exception e) { throw new IllegalStateException(e); }
            }
        }
        BillingResult r = answer(OK);
        post(() -> l.onSkuDetailsResponse(r, found));
    }
    public BillingResult launchBillingFlow(android.app.Activity a, BillingFlowParams p) {
        BillingResult r = answer(p.sku == null ? DEVELOPER_ERROR : OK);
        // No purchase screen is shown: purchaseScreen answers at once, and its null default is
        // reported as USER_CANCELED.
        Purchase bought = r.getResponseCode() == OK ? purchaseScreen.get() : null;
        if (bought != null) owned.add(bought);
        BillingResult u = r.getResponseCode() != OK ? r : answer(bought == null ? USER_CANCELED : OK);
        post(() -> listener.onPurchasesUpdated(u, bought == null ? null : Arrays.asList(bought)));
        return r;
    }
    public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>(ready && SkuType.INAPP.equals(type) ? owned : Collections.emptyList());
        BillingResult r = answer(OK);
        post(() -> l.onQueryPurchasesResponse(r, list));
    }
    public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
        BillingResult r = answer(ready && owned.removeIf(x -> x.getPurchaseToken().equals(p.token)) ? OK : ITEM_NOT_OWNED);
        post(() -> l.onConsumeResponse(r, p.token));
    }
}
