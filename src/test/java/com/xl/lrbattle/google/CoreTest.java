/*
 * Checks the SDK's core calls from the game side: login with an unsupported type, the pay version
 * string, and how SubmitExtendData and ExcuteOther turn game data into saved ids and app events.
 * Events are seen through log lines tagged AppEventsLogger.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

public class CoreTest extends GameTest {
    /**
     * Counts all AppEventsLogger log lines so far, so that comparing two counts shows whether a
     * call logged anything new.
     */
    private int events() {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("AppEventsLogger").size();
    }

    @Test
    public void unknownLoginTypeGetsMinusTwoEveryTime() throws Exception {
        start();
        sdk.Login("weibo");
        sdk.Login("weibo");
        // Each login call with an unknown type gets its own answer, so two calls give two
        // messages; the second carries code "-2".
        assertEquals(2, received("LoginCallback").size());
        assertEquals("-2", received("LoginCallback").get(1).getString("code"));
    }

    @Test
    public void payVersionIsV3() {
        start();
        assertEquals("v3", sdk.SdkPayVersion());
    }

    @Test
    public void submitExtendDataSavesIdsForPayReportsAndSendsMappedEvents() {
        start();
        sdk.SubmitExtendData("{\"type\":\"login\",\"openid\":\"u-3\",\"userServerId\":\"s-3\",\"userLv\":\"1\"}");
        // The login data's openid and userServerId are stored under the keys openid and zoneid in
        // the payment preferences file.
        SharedPreferences saved = app.getSharedPreferences("Star_Payment_Share", Context.MODE_PRIVATE);
        assertEquals("u-3", saved.getString("openid", null));
        assertEquals("s-3", saved.getString("zoneid", null));
        assertTrue(logged("AppEventsLogger", "logEvent fb_login_server_s-3 "));
    }

    @Test
    public void levelEventsFollowTheLvRuleAndPurchaseGoesToThePurchaseEvent() {
        start();
        // Level 3 logs a level_3 event and not the standard level-achieved event, while level 10
        // logs the standard one.
        sdk.SubmitExtendData("{\"type\":\"levelup\",\"userLv\":\"3\"}");
        assertTrue(logged("AppEventsLogger", "logEvent level_3 "));
        assertFalse(logged("AppEventsLogger", "fb_mobile_level_achieved"));
        sdk.SubmitExtendData("{\"type\":\"levelup\",\"userLv\":\"10\"}");
        assertTrue(logged("AppEventsLogger", "logEvent fb_mobile_level_achieved"));
        sdk.SubmitExtendData("{\"type\":\"pay\"}");
        assertTrue(logged("AppEventsLogger", "logEvent fb_mobile_purchase"));
        // Neither an unmapped type nor text that is not JSON adds an event line.
        int before = events();
        sdk.SubmitExtendData("{\"type\":\"unmapped\"}");
        sdk.SubmitExtendData("not json");
        assertEquals(before, events());
    }

    @Test
    public void excuteOtherSendsTheKeyToTheNamedProviderOnly() {
        start();
        sdk.ExcuteOther("facebook", "{\"key\":\"tutorial_done\"}");
        assertTrue(logged("AppEventsLogger", "logEvent tutorial_done "));
        // Only the facebook provider logs the key; another provider name, or empty data, adds no
        // event.
        int before = events();
        sdk.ExcuteOther("adjust", "{\"key\":\"tutorial_done\"}");
        sdk.ExcuteOther("facebook", "");
        assertEquals(before, events());
    }
}
