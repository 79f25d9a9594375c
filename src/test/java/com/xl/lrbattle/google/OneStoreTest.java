/*
 * Runs the payment calls with the OneStore setting turned on and checks that Pay, CheckOrder and
 * GetSkuDetails work through the OneStore PurchaseClient stub. Each test turns the setting on
 * before start(). The store account login is done by logInToTheStore, which answers yes to the
 * dialog raised by the first payment. Tests steer the store through PurchaseClient's static
 * purchaseScreen supplier and owned list.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calrelio.StarSDK_OneStore_PayActivity;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OneStoreTest extends GameTest {
    /**
     * cporderid c-2; blanking it is how the payid test gets its failing reply.
     */
    private static final String ORDER = "{\"cporderid\":\"c-2\",\"fpid\":\"gem_300\",\"price\":\"4.99\",\"openid\":\"u-2\",\"userServerId\":\"s-2\"}";

    private void startOneStore() {
        // The setting must be in place before start(), because start() is where the store is
        // chosen.
        setting("onestore", 1);
        start();
    }

    private StarSDK_OneStore_PayActivity pay(String order) {
        sdk.Pay(order);
        return launched(activity, StarSDK_OneStore_PayActivity.class);
    }

    /** The first payment finds no store account: the player is asked to log in, and says yes. */
    private void logInToTheStore() {
        pay(ORDER);
        // Waiting for the loadLoginFlow log makes sure the login dialog exists before idle() and
        // the click.
        waitFor(() -> logged("OneStorePayCB", "loadLoginFlow"));
        idle();
        // The positive button is the yes to the login question.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static PurchaseData storePurchase(String signature) {
        // The signature is also used as the orderId in the purchase JSON.
        return new PurchaseData("{\"productId\":\"gem_300\",\"orderId\":\"" + signature + "\"}", signature);
    }

    @Test
    public void payAsksForTheStoreLoginThenAnUnpaidFlowClosesThePayScreen() {
        startOneStore();
        logInToTheStore();
        // After login, a Pay with the default purchaseScreen just closes the pay screen, with no
        // PayCallback.
        StarSDK_OneStore_PayActivity pay = pay(ORDER);
        waitFor(pay::isFinishing);
        assertTrue(received("PayCallback").isEmpty());
    }

    @Test
    public void paidPurchaseIsCheckedByTheServerConsumedAndReported() throws Exception {
        startOneStore();
        logInToTheStore();
        PurchaseClient.purchaseScreen = () -> storePurchase("sig-1");
        pay(ORDER);
        assertEquals("0", awaitMessage("PayCallback").getString("code"));
        // The consumed purchase leaves owned, which waitFor watches.
        waitFor(PurchaseClient.owned::isEmpty);
    }

    @Test
    public void replyWithoutPayidShowsAToastAndFailsThePay() throws Exception {
        startOneStore();
        // This failure needs no store login: the blank cporderid fails the pay, shows the toast
        // and closes the screen.
        StarSDK_OneStore_PayActivity pay = pay(ORDER.replace("c-2", ""));
        assertEquals("-1", awaitMessage("PayCallback").getString("code"));
        assertEquals("payid is null", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void checkOrderAndProductDetailsGoThroughOneStore() throws Exception {
        startOneStore();
        PurchaseClient.owned.add(storePurchase("sig-2"));
        PurchaseClient.owned.add(storePurchase("sig-3"));
        sdk.CheckOrder();
        waitFor(PurchaseClient.owned::isEmpty);
        assertEquals("0", awaitMessage("CheckOrderCallback").getString("code"));
        assertEquals(1, received("CheckOrderCallback").size());
        sdk.CheckOrder();
        waitFor(() -> received("CheckOrderCallback").size() == 2);
        assertEquals("-1", received("CheckOrderCallback").get(1).getString("code"));

        // gem_300 is found and unknown is dropped, so one sku comes back, with fpid gem_300.
        sdk.GetSkuDetails(new String[] {"gem_300", "unknown"});
        JSONObject skus = awaitMessage("SkuDetailsCallback");
        assertEquals(1, skus.getJSONArray("skus").length());
        assertEquals("gem_300", skus.getJSONArray("skus").getJSONObject(0).getString("fpid"));
    }
}
