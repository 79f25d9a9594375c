// Stand-in for the One Store IAP API (not the real library): an in-process store.
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import standin.StoreCatalogue;

public class PurchaseClient {
    public interface ServiceConnectionListener {
        void onConnected();
        void onDisconnected();
        void onErrorNeedUpdateException();
    }

    public interface Errors {
        void onError(IapResult r);
        void onErrorRemoteException();
        void onErrorSecurityException();
        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends Errors { void onSuccess(); }
    public interface QueryProductsListener extends Errors { void onSuccess(List<ProductDetail> d); }
    public interface LoginFlowListener extends Errors { void onSuccess(); }
    public interface PurchaseFlowListener extends Errors { void onSuccess(PurchaseData d); }
    public interface QueryPurchaseListener extends Errors { void onSuccess(List<PurchaseData> d, String type); }
    public interface ConsumeListener extends Errors { void onSuccess(PurchaseData d); }

    private static boolean loggedIn;
    public static final List<PurchaseData> owned = new ArrayList<>();
    public static Supplier<PurchaseData> purchaseScreen = () -> null;

    private boolean connected;

    public PurchaseClient(Context context, String publicKey) {}

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    // Runs r on the main looper if connected.
    private void request(Errors l, Runnable r) {
        post(() -> { if (connected) r.run(); else l.onErrorRemoteException(); });
    }

    public void connect(ServiceConnectionListener l) {
        connected = true;
        post(l::onConnected);
    }

    public void terminate() { connected = false; }

    public void isBillingSupportedAsync(int api, BillingSupportedListener l) {
        request(l, () -> { if (loggedIn) l.onSuccess(); else l.onError(IapResult.RESULT_NEED_LOGIN); });
    }

    public void launchLoginFlowAsync(int api, Activity a, int code, LoginFlowListener l) {
        // Marks the user logged in at once and calls onSuccess without starting any activity; the
        // library opens a login screen and reports its outcome only after handleLoginData is
        // called from onActivityResult.
        request(l, () -> { loggedIn = true; l.onSuccess(); });
    }

    public void queryProductsAsync(int api, ArrayList<String> ids, String type, QueryProductsListener l) {
        request(l, () -> {
            List<ProductDetail> found = new ArrayList<>();
            StoreCatalogue.lookup(ids == null ? new ArrayList<>() : ids).forEach(o -> found.add(new ProductDetail(o)));
            l.onSuccess(found);
        });
    }

    public void launchPurchaseFlowAsync(int api, Activity a, int code, String productId, String name,
            String type, String payload, String userId, boolean promo, PurchaseFlowListener l) {
        // No activity starts here: the purchaseScreen supplier acts as the buyer, and null means
        // cancel; the library reports a purchase only after handlePurchaseData is called from
        // onActivityResult.
        request(l, () -> {
            PurchaseData bought;
            if (StoreCatalogue.lookup(Arrays.asList(productId)).isEmpty()) {
                l.onError(IapResult.RESULT_ERROR);
            } else if ((bought = purchaseScreen.get()) == null) {
                l.onError(IapResult.RESULT_USER_CANCELED);
            } else {
                owned.add(bought);
                l.onSuccess(bought);
            }
        });
    }

    public void queryPurchasesAsync(int api, String type, QueryPurchaseListener l) {
        request(l, () -> l.onSuccess(new ArrayList<>(owned), type));
    }

    public void consumeAsync(int api, PurchaseData p, ConsumeListener l) {
        request(l, () -> {
            if (p != null && owned.remove(p)) l.onSuccess(p);
            else l.onError(IapResult.RESULT_ITEM_NOT_OWNED);
        });
    }

    public static void launchUpdateOrInstallFlow(Activity a) {
        Log.w("PurchaseClient", "no One Store app to update here");
    }
}
