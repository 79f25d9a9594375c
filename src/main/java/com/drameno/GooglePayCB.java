/*
 * Runs Google Play Billing for the pay bridge, with all state kept on one lazily made instance
 * that asynchronous store callbacks share. init must run first, since every other call uses the
 * BillingClient it builds. setPayData must come before pay. pay saves the order through PayLocal,
 * looks up the product, then launches the billing flow. mPurchasesUpdatedListener reports the
 * outcome and closes the pay activity. queryInventory and consume handle purchases that Play still
 * holds unconsumed.
 */
package com.drameno;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.xl.data.StarSkuDetail;
import com.xl.lrbattle.google.GooglePayLocalData;
import com.xl.lrbattle.google.PayInfo;
import com.xl.utils.PayLocal;
import com.xl.utils.ReqTask;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide singleton holding the Google Play BillingClient and the bridge callbacks, shaped
 * like OneStorePayCB: the order is saved on the server before the store is asked to pay.
 */
public class GooglePayCB {
    /**
     * Logs are tagged with the class's simple name, "GooglePayCB".
     */
    private final String TAG = getClass().getSimpleName();
    private static GooglePayCB _instance;
    public static GooglePayCB getInstance() {
        if (_instance == null) {
            _instance = new GooglePayCB();
        }
        return _instance;
    }

    /**
     * Built only by init and null until then, so any other call made before init cannot reach the
     * store.
     */
    private BillingClient billingClient;
    /**
     * Set by pay; it is finished when the purchase flow ends or when the order step fails.
     */
    private Activity payActivity;
    private PayInfo payInfo;
    /**
     * The order built by pay. The listener writes each purchase's fields onto this object, so
     * Success carries the order and the purchase together.
     */
    private GooglePayLocalData payLocal;
    private BaseBridge.GoogleBridge_PaycallBack pay_callback;

    /**
     * The purchase flow's outcome: each purchase goes to pay_callback with the order it pays for,
     * then the pay activity closes.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // A null purchase list with OK is treated as a failure, not a success. For example, OK
            // with two purchases calls Success twice, then finish once.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    pay_callback.Success(toLocalData(payLocal, purchase).toJson().toString(), purchase.getSignature());
                }
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                pay_callback.Cancel();
            } else {
                pay_callback.Fail(result.getDebugMessage());
            }
            // Finish runs on every outcome, including the ITEM_UNAVAILABLE result that
            // launchBillingFlow feeds in by hand.
            payActivity.finish();
        }
    };

    /**
     * Connects to Google Play; the callback hears whether billing is ready.
     */
    public void init(Activity activity, final BaseBridge.GoogleBridge_InitcallBack callback) {
        // The billing library's builder requires enablePendingPurchases and throws without it.
        billingClient = BillingClient.newBuilder(activity).setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                Log.d(TAG, "onBillingSetupFinished " + result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    callback.Success();
                } else {
                    callback.Fail();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged and nothing here reconnects.
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    public void onDestroy(Activity activity) {
        // After this, init has to run again before any other call.
        billingClient.endConnection();
    }

    /**
     * Must run before pay, which reads payInfo and reports to the callback.
     */
    public void setPayData(PayInfo data, BaseBridge.GoogleBridge_PaycallBack callback) {
        payInfo = data;
        pay_callback = callback;
    }

    /**
     * Only the products Google Play knows are reported; an unknown id is left out.
     */
    public void GetSku(Activity activity, ArrayList<String> skus, final BaseBridge.GoogleBridge_GetSkucallBack callback) {
        querySkuDetails(skus, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
                // On an error only Fail is called, with the store's debug message.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    callback.Fail(result.getDebugMessage());
                    return;
                }
                List<JSONObject> skuarray = new ArrayList<JSONObject>();
                for (SkuDetails details : skuDetails) {
                    StarSkuDetail sku = new StarSkuDetail();
                    sku.fpid = details.getSku();
                    // The price text is always left empty; getPrice already returns a formatted
                    // string with the currency symbol.
                    sku.price_info = "";
                    sku.price = details.getPrice();
                    sku.currency = details.getPriceCurrencyCode();
                    skuarray.add(sku.toJson());
                }
                callback.Success(skuarray);
            }
        });
    }

    /**
     * The order is saved locally and sent to the server first; Google Play is asked to pay only
     * once the reply has "payid". A reply without it, or one that is not JSON, shows a toast, fails
     * the pay and closes the pay activity.
     */
    public void pay(Activity activity) {
        payActivity = activity;
        payLocal = new GooglePayLocalData();
        // Copies payInfo into payLocal by a JSON round trip, so only fields with the same name in
        // both classes carry over.
        StarUtils.fromJson(payLocal, StarUtils.toJson(payInfo));
        payLocal.acid = StarUtils.getACId(activity);

        PayLocal.saveFile(payActivity, payLocal, new ReqTask.Delegate() {
            @Override
            public void execute(String msg) {
                try {
                    // A reply that is not JSON throws here and is handled in the catch below, the
                    // same way as a reply without "payid".
                    if (new JSONObject(msg).has("payid")) {
                        launchBillingFlow();
                    } else {
                        Toast.makeText(payActivity, "payid is null", Toast.LENGTH_LONG).show();
                        pay_callback.Fail("payid is null");
                        payActivity.finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(payActivity, "get payid fail", Toast.LENGTH_LONG).show();
                    pay_callback.Fail("get payid fail");
                    payActivity.finish();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports each unconsumed purchase as Success(true, data, i, count), i from 0; none as
     * Success(false, null, 0, 1); an error as Fail.
     */
    public void queryInventory(Activity activity, final BaseBridge.GoogleBridge_CheckOrdercallBack callback) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    callback.Fail();
                    return;
                }
                // With three purchases this gives Success(true, d0, 0, 3), Success(true, d1, 1,
                // 3), then Success(true, d2, 2, 3). Each purchase is written to a fresh data
                // object.
                for (int i = 0; i < purchases.size(); i++) {
                    callback.Success(true, toLocalData(new GooglePayLocalData(), purchases.get(i)), i, purchases.size());
                }
                if (purchases.isEmpty()) {
                    // The no-purchase case still sends exactly one message, with a count of 1, so
                    // a caller that waits for count messages ends.
                    callback.Success(false, null, 0, 1);
                }
            }
        });
    }

    /**
     * The consume result is only logged; the caller never hears whether it worked.
     */
    public void consume(Activity activity, String token) {
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                Log.d(TAG, "consumeAsync " + result.getResponseCode() + ", " + purchaseToken);
            }
        });
    }

    private void launchBillingFlow() {
        querySkuDetails(Collections.singletonList(payInfo.fpid), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails) {
                // An unknown fpid gives an empty list. It goes through the purchases listener as
                // ITEM_UNAVAILABLE, so pay_callback fails with "no product <fpid>" and the pay
                // activity closes.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetails.isEmpty()) {
                    mPurchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "no product " + payInfo.fpid), null);
                    return;
                }
                billingClient.launchBillingFlow(payActivity, BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails.get(0))
                        .setObfuscatedAccountId(payInfo.cporderid)
                        .build());
            }
        });
    }

    private void querySkuDetails(List<String> skus, SkuDetailsResponseListener listener) {
        // Only one-time in-app products are queried, not subscriptions.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build(), listener);
    }

    /**
     * Fills the given object in place and returns it. In the listener that object is always
     * payLocal, so each purchase overwrites the previous one before it is serialized.
     */
    private GooglePayLocalData toLocalData(GooglePayLocalData data, Purchase purchase) {
        data.purchaseData = purchase.getOriginalJson();
        data.signature = purchase.getSignature();
        data.token = purchase.getPurchaseToken();
        return data;
    }
}
