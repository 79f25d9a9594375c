/*
 * Base class for the Robolectric tests. Before each test it starts the local game server at the
 * manifest's notify_url, and start brings up the game's activity. After each test it resets static
 * state through reflection and direct fields. Messages to the game are read back from log lines
 * tagged Unity, and waitFor lets background request threads finish while the main looper is idled.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixvinia.advertising.TrxqAdvertising;
import com.ixvinia.analytics.TrxqAnalytics;
import com.melvovo.starutil.func.Clipboard;
import com.onestore.iap.api.PurchaseClient;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.GameServer;

/**
 * Starts the program as the host does (the Application, then the game's activity) beside the
 * game-server stand-in, and reads what the game receives through UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected Application app;
    protected UnityPlayerActivity activity;
    protected StarSDK sdk;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // notify_url must be set in the manifest meta-data, or toString throws before the test
        // runs.
        GameServer.start(StarUtils.getObjectFromApplicationMetaData(app, "notify_url").toString());
    }

    /** The process ends between the host's runs; the singletons and stand-ins here do not. */
    @After
    public void endProcess() throws Exception {
        set(StarSDK.class, "_instance", null);
        set(Clipboard.class, "clipboard", null);
        set(PurchaseClient.class, "loggedIn", false);
        set(GoogleSignIn.class, "last", null);
        ((List<?>) get(TrxqAnalytics.class, "analyticsList")).clear();
        ((List<?>) get(TrxqAdvertising.class, "advertisingList")).clear();
        // Facebook login state, owned purchases and the purchase screen suppliers are reset, so
        // one test's session or purchases do not carry into the next.
        LoginManager.getInstance().logOut();
        BillingClient.owned.clear();
        BillingClient.purchaseScreen = () -> null;
        PurchaseClient.owned.clear();
        PurchaseClient.purchaseScreen = () -> null;
    }

    protected void setting(String key, Object value) {
        // Changes a manifest meta-data value on the package info shadow, storing it in its String
        // form.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString(key, String.valueOf(value));
    }

    protected void start() {
        // setup drives the activity through create, start and resume before the SDK instance is
        // fetched.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        sdk = StarSDK.getInstance();
        idle();
        // The start's two pending-order checks (billing connected, resumed) run on threads of their own.
        waitFor(() -> ShadowLog.getLogsForTag("StarSDK").stream().filter(item -> item.msg.endsWith("Handler_internal")).count() == 2);
        // The short sleep and extra idle let work posted after the second check reach the main
        // looper before the test goes on.
        pause(50);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while requests run on their own threads. */
    protected void waitFor(BooleanSupplier condition) {
        // Gives the condition ten seconds, idling the main looper and sleeping 5 ms between
        // checks.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            pause(5);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** What the game received by the method, oldest first. */
    protected List<JSONObject> received(String method) {
        List<JSONObject> messages = new ArrayList<JSONObject>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("StarSDK." + method + " ")) {
                try {
                    // Skips "StarSDK.", the method name and the space that follows: 8 + length +
                    // 1, so "LoginCallback" gives offset 22.
                    messages.add(new JSONObject(item.msg.substring(method.length() + 9)));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return messages;
    }

    protected JSONObject awaitMessage(String method) {
        waitFor(() -> !received(method).isEmpty());
        // Returns the oldest message, not necessarily the one that ended the wait.
        return received(method).get(0);
    }

    protected boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Starts, as the system would, the activity that from asked for. */
    protected <T extends Activity> T launched(Activity from, Class<T> type) {
        // Waits for the start, then takes the intent off the queue and builds the target activity
        // with it; an intent with no component fails the test.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the screen that from started for a result. */
    protected void answer(Activity from, int resultCode, Intent data) {
        // Takes the next started screen off the queue and delivers the result for it, so each
        // answer uses up one screen.
        Intent screen = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(screen, resultCode, data);
    }

    protected static Purchase purchase(String token) {
        try {
            // Builds a gem_60 purchase whose token and signature both come from token; "p1" gives
            // the signature "sig-p1".
            return new Purchase("{\"productId\":\"gem_60\",\"purchaseToken\":\"" + token + "\"}", "sig-" + token);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // get and set pass null as the instance, so these helpers work only on static fields,
        // private ones included.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object get(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }
}
