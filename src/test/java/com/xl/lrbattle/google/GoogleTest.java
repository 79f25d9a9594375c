package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.drameno.GoogleBridge;
import com.drameno.StarSDK_Google_LoginActivity;
import com.drameno.StarSDK_Google_PayActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;

public class GoogleTest extends GameTest {
    /**
     * Order JSON passed to sdk.Pay; its cporderid c-1 names the saved file pay_c-1, and blanking
     * it with replace is how the no-order test makes the pay fail.
     */
    private static final String ORDER = "{\"cporderid\":\"c-1\",\"fpid\":\"gem_60\",\"price\":\"0.99\",\"openid\":\"u-1\",\"userServerId\":\"s-1\"}";

    /**
     * Finds the login activity the SDK started from the test activity and answers it with
     * RESULT_OK, an id and an idToken built as id-token plus the id; for g-1 that is id-token-g-1,
     * which the test then expects back as token.
     */
    private StarSDK_Google_LoginActivity signIn(String id) {
        StarSDK_Google_LoginActivity login = launched(activity, StarSDK_Google_LoginActivity.class);
        answer(login, Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("idToken", "id-token-" + id));
        return login;
    }

    @Test
    public void googleLoginAnswersFromTheSignInScreenThenSilently() throws Exception {
        start();
        sdk.Login("google");
        // The first login shows the sign-in screen, and the login activity finishes once signIn
        // answers it.
        assertTrue(signIn("g-1").isFinishing());
        JSONObject login = awaitMessage("LoginCallback");
        assertEquals("0", login.getString("code"));
        assertEquals("g-1", login.getString("openid"));
        assertEquals("id-token-g-1", login.getString("token"));
        SharedPreferences saved = app.getSharedPreferences("Star_Payment_Share", Context.MODE_PRIVATE);
        assertEquals("g-1", saved.getString("openid", null));
        assertEquals("id-token-g-1", saved.getString("token", null));

        // Second login with the account already signed in: no sign-in screen is started, yet the
        // activity finishes and a second LoginCallback arrives.
        sdk.Login("google");
        StarSDK_Google_LoginActivity silent = launched(activity, StarSDK_Google_LoginActivity.class);
        assertNull(shadowOf(silent).getNextStartedActivity());
        assertTrue(silent.isFinishing());
        assertEquals(2, received("LoginCallback").size());
    }

    @Test
    public void cancelledSignInFailsTheLoginAndTheNextLoginAsksAgain() throws Exception {
        start();
        sdk.Login("google");
        StarSDK_Google_LoginActivity login = launched(activity, StarSDK_Google_LoginActivity.class);
        // RESULT_CANCELED with a null Intent stands for the player closing the sign-in screen.
        answer(login, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(login.isFinishing());
        assertEquals("-1", awaitMessage("LoginCallback").getString("code"));
        // After the cancel, the next login starts the sign-in screen again instead of answering
        // silently.
        sdk.Login("google");
        assertNotNull(shadowOf(launched(activity, StarSDK_Google_LoginActivity.class)).getNextStartedActivity());
    }

    @Test
    public void bindAccountLogsInWithTheBindFlagAndSavesOnlyTheOpenid() throws Exception {
        start();
        // bindAccount goes through ExcuteOther with an empty argument and opens the same sign-in
        // screen that signIn answers.
        sdk.ExcuteOther("bindAccount", "");
        signIn("g-2");
        JSONObject bind = awaitMessage("LoginCallback");
        assertEquals("0", bind.getString("code"));
        assertTrue(bind.getBoolean("bind"));
        SharedPreferences saved = app.getSharedPreferences("Star_Payment_Share", Context.MODE_PRIVATE);
        assertEquals("g-2", saved.getString("openid", null));
        // A bind keeps the openid but does not save a token, so token reads null.
        assertNull(saved.getString("token", null));
    }

    @Test
    public void unlockAchievementForTheSignedInAccount() {
        start();
        // With no signed-in account the unlock logs nothing under the Games tag.
        GoogleBridge.getInstance().doUnlockAchieve(activity, "ach-1");
        assertFalse(logged("Games", "unlock ach-1 for"));
        sdk.Login("google");
        signIn("g-3");
        GoogleBridge.getInstance().doUnlockAchieve(activity, "ach-1");
        // After signing in as g-3, the unlock is logged with that account id.
        assertTrue(logged("Games", "unlock ach-1 for g-3"));
    }

    @Test
    public void unpaidStoreGivesPayCancelAfterTheOrderIsSaved() throws Exception {
        start();
        sdk.Pay(ORDER);
        // The default purchaseScreen gives null, which the billing stub reports as USER_CANCELED;
        // the game then gets PayCancelCallback with code 0 and no PayCallback.
        StarSDK_Google_PayActivity pay = launched(activity, StarSDK_Google_PayActivity.class);
        assertEquals("0", awaitMessage("PayCancelCallback").getString("code"));
        assertTrue(pay.isFinishing());
        // The order is saved to a file named pay_ plus the cporderid even though nothing was paid.
        assertTrue(new File(pay.getFilesDir(), "pay_c-1").exists());
        assertTrue(received("PayCallback").isEmpty());
    }

    @Test
    public void payFailsWhenTheServerGivesNoOrder() throws Exception {
        start();
        sdk.Pay(ORDER.replace("c-1", ""));
        StarSDK_Google_PayActivity pay = launched(activity, StarSDK_Google_PayActivity.class);
        assertEquals("-1", awaitMessage("PayCallback").getString("code"));
        assertTrue(pay.isFinishing());
        // With notify_url set to this local address, the second Pay also ends in a PayCallback and
        // starts no further activity from the game activity.
        setting("notify_url", "http://127.0.0.1:1/");
        sdk.Pay(ORDER);
        waitFor(() -> received("PayCallback").size() == 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidPurchaseIsCheckedByTheServerConsumedAndReported() throws Exception {
        // purchaseScreen returns a purchase with token-1, so the billing flow reports OK; the
        // purchase stays in owned until the SDK consumes it, which is what waitFor watches.
        BillingClient.purchaseScreen = () -> purchase("token-1");
        start();
        sdk.Pay(ORDER);
        launched(activity, StarSDK_Google_PayActivity.class);
        assertEquals("0", awaitMessage("PayCallback").getString("code"));
        waitFor(BillingClient.owned::isEmpty);
    }

    @Test
    public void purchaseTheServerRefusesStaysUnconsumedAndFailsTheCheck() throws Exception {
        // With an empty token the server check fails, so the purchase is not consumed, owned keeps
        // one entry and the failure reaches the game as CheckOrderCallback -1, not PayCallback.
        BillingClient.purchaseScreen = () -> purchase("");
        start();
        sdk.Pay(ORDER);
        launched(activity, StarSDK_Google_PayActivity.class);
        assertEquals("-1", awaitMessage("CheckOrderCallback").getString("code"));
        assertEquals(1, BillingClient.owned.size());
        assertTrue(received("PayCallback").isEmpty());
    }

    @Test
    public void serverReplyThatIsNotJsonFailsTheCheck() throws Exception {
        // The supplier runs inside launchBillingFlow, so changing notify_url there leaves the
        // earlier order step on the normal setting and sends only the later check to the changed
        // address.
        BillingClient.purchaseScreen = () -> {
            setting("notify_url", "http://127.0.0.1:1/");
            return purchase("token-2");
        };
        start();
        sdk.Pay(ORDER);
        launched(activity, StarSDK_Google_PayActivity.class);
        assertEquals("-1", awaitMessage("CheckOrderCallback").getString("code"));
        assertTrue(received("PayCallback").isEmpty());
        assertEquals(1, BillingClient.owned.size());
    }

    @Test
    public void checkOrderConsumesPendingPurchasesAndTellsTheGameOnceOnTheLast() throws Exception {
        start();
        // Two unconsumed purchases are put straight into owned, as if bought earlier.
        BillingClient.owned.add(purchase("pending-1"));
        BillingClient.owned.add(purchase("pending-2"));
        sdk.CheckOrder();
        waitFor(BillingClient.owned::isEmpty);
        assertEquals("0", awaitMessage("CheckOrderCallback").getString("code"));
        // Both are consumed, but the game is told only once, after the last.
        assertEquals(1, received("CheckOrderCallback").size());

        // owned is now empty, so this CheckOrder reports -1.
        sdk.CheckOrder();
        waitFor(() -> received("CheckOrderCallback").size() == 2);
        assertEquals("-1", received("CheckOrderCallback").get(1).getString("code"));
        // Even after onDestroy, CheckOrder still answers, with -1.
        GoogleBridge.getInstance().onDestroy(activity);
        sdk.CheckOrder();
        waitFor(() -> received("CheckOrderCallback").size() == 3);
        assertEquals("-1", received("CheckOrderCallback").get(2).getString("code"));
    }
}
