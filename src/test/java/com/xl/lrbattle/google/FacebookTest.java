/*
 * Drives Facebook login, logout, sharing, rewarded video ads and lifecycle events through the SDK,
 * and checks what the game receives. A session comes either from setting an access token and
 * profile, or from answering the login screen with a result intent whose extras carry the token,
 * user id and expiry. The helper methods build those intents, the ad requests and expiry times
 * relative to now.
 */
package com.xl.lrbattle.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.ixvinia.advertising.TrxqAdvertising;
import com.xl.lrbattle.StarSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FacebookTest extends GameTest {
    private static long hours(int n) {
        // Gives milliseconds now plus n hours; a negative n gives a time already past, so
        // hours(-1) is an hour ago.
        return System.currentTimeMillis() + n * 3600000L;
    }

    /**
     * Builds the login screen's reply: token, user id, expiry in milliseconds and a display name.
     */
    private static Intent loginResult(String token, String id, long expires) {
        return new Intent().putExtra("access_token", token).putExtra("user_id", id)
                .putExtra("expires", expires).putExtra("name", "Ann Lee");
    }

    private void validSession() {
        AccessToken.setCurrentAccessToken(new AccessToken("tok-1", "fb-1", hours(1)));
        Profile.setCurrentProfile(new Profile("fb-1", "Ann", "Ann Lee"));
    }

    /**
     * Runs pending main-thread work first so the screen started for a result is visible. It peeks
     * without removing the screen, so answer can still take it.
     */
    private Intent nextScreen() {
        idle();
        return shadowOf(activity).peekNextStartedActivityForResult().intent;
    }

    /**
     * Builds the rewarded video request JSON; an empty unit id is used to make loading fail.
     */
    private static String ad(String unitId) {
        return "{\"ad_type\":\"RewardedVideo\",\"cporderid\":\"ad-1\",\"uid\":\"u1\",\"ad_unitId\":\"" + unitId + "\"}";
    }

    @Test
    public void loginWithCurrentSession() throws Exception {
        start();
        validSession();
        sdk.Login("facebook");
        // The callback carries code "0", the profile id as openid, and the token.
        JSONObject login = awaitMessage("LoginCallback");
        assertEquals("0", login.getString("code"));
        assertEquals("fb-1", login.getString("openid"));
        assertEquals("tok-1", login.getString("token"));
    }

    @Test
    public void loginWithoutTokenOpensLoginScreen() throws Exception {
        start();
        sdk.Login("facebook");
        assertEquals("com.facebook.LOGIN", nextScreen().getAction());
        // Answering the login screen with a fresh token completes a login that started with no
        // session.
        answer(activity, Activity.RESULT_OK, loginResult("tok-2", "fb-2", hours(1)));
        JSONObject login = awaitMessage("LoginCallback");
        assertEquals("0", login.getString("code"));
        assertEquals("fb-2", login.getString("openid"));
    }

    @Test
    public void loginFailsForExpiredTokenOrMissingProfile() throws Exception {
        start();
        sdk.Login("facebook");
        nextScreen();
        // A token whose expiry is an hour in the past gives code "-1".
        answer(activity, Activity.RESULT_OK, loginResult("tok-old", "fb-2", hours(-1)));
        assertEquals("-1", awaitMessage("LoginCallback").getString("code"));

        // A valid session is set, yet calling loginCallback with null directly makes the second
        // callback carry code "-1".
        validSession();
        ((StarSDK_google) sdk).loginCallback(null);
        assertEquals("-1", received("LoginCallback").get(1).getString("code"));
    }

    @Test
    public void loginWaitsOnceForProfileThatArrivesAfterToken() throws Exception {
        start();
        AccessToken.setCurrentAccessToken(new AccessToken("tok-3", "fb-3", hours(1)));
        sdk.Login("facebook");
        idle();
        // With a token but no profile, nothing is sent yet. The later profile triggers one
        // success, and a further profile change sends nothing more.
        assertTrue(received("LoginCallback").isEmpty());

        Profile.setCurrentProfile(new Profile("fb-3", "Cy", "Cy Doe"));
        JSONObject login = awaitMessage("LoginCallback");
        assertEquals("0", login.getString("code"));
        assertEquals("fb-3", login.getString("openid"));
        Profile.setCurrentProfile(new Profile("fb-4", "Di", "Di Doe"));
        assertEquals(1, received("LoginCallback").size());
    }

    @Test
    public void logoutEndsFacebookSessionAndClearsSavedIds() throws Exception {
        start();
        validSession();
        // Ids are submitted first and a token is written by hand, so the test can see logout clear
        // both along with the access token.
        sdk.SubmitExtendData("{\"openid\":\"u1\",\"userServerId\":\"s1\"}");
        SharedPreferences saved = app.getSharedPreferences("Star_Payment_Share", 0);
        saved.edit().putString("token", "t1").commit();

        sdk.Logout();
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(saved.getString("openid", null));
        assertNull(saved.getString("token", null));
        assertEquals("0", awaitMessage("LogoutCallback").getString("code"));
    }

    @Test
    public void shareLinkOpensShareScreenAndReportsSuccess() throws Exception {
        start();
        sdk.ExcuteOther("shareToFacebook", "{\"url\":\"https://example.com/r\"}");
        // A web URL opens the share screen with that URL as the link extra; an OK result sends an
        // empty ShareCallback object.
        assertEquals("https://example.com/r", nextScreen().getStringExtra("link"));
        answer(activity, Activity.RESULT_OK, null);
        assertEquals(0, awaitMessage("ShareCallback").length());
    }

    @Test
    public void shareLocalImageSharesPhotoOnlyWhenFileExists() throws Exception {
        start();
        File png = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sdk.ExcuteOther("shareToFacebook", "{\"url\":\"" + png + "\"}");
        // A path to an existing PNG shares one photo. This screen is taken off the queue here, so
        // the later null peek shows that the missing-file path started nothing and sent no
        // callback.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("photo_count", 0));

        sdk.ExcuteOther("shareToFacebook", "{\"url\":\"" + png + ".gone\"}");
        idle();
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertTrue(received("ShareCallback").isEmpty());
    }

    @Test
    public void rewardedVideoLoadsShowsAndEarnsRewardTwice() throws Exception {
        start();
        String ad = ad("placement-1");
        // Loading replies once, with the event loaded and the request's cporderid.
        TrxqAdvertising.LoadAd("ad_facebook", ad, false);
        JSONObject loaded = awaitMessage("AdCallback");
        assertEquals("loaded", loaded.getString("event"));
        assertEquals("ad-1", loaded.getString("cporderid"));

        TrxqAdvertising.ShowAd("ad_facebook", ad);
        // earnedReward comes from the game server's reply and from the network's reward server.
        waitFor(() -> received("AdCallback").size() == 5);
        List<String> events = new ArrayList<String>();
        for (JSONObject event : received("AdCallback")) {
            events.add(event.getString("event"));
        }
        // After show, five messages arrive in all: loaded, then open, then two earnedReward and
        // one close.
        assertEquals("open", events.get(1));
        assertEquals(2, Collections.frequency(events, "earnedReward"));
        assertTrue(events.contains("close"));
    }

    @Test
    public void rewardedVideoFailedLoadShowsNothing() throws Exception {
        start();
        // An empty unit id gives failToLoad, and showing after that adds no message.
        TrxqAdvertising.LoadAd("ad_facebook", ad(""), false);
        assertEquals("failToLoad", awaitMessage("AdCallback").getString("event"));
        TrxqAdvertising.ShowAd("ad_facebook", ad(""));
        idle();
        assertEquals(1, received("AdCallback").size());
    }

    @Test
    public void lifecycleLogsAppEventsAndDropsLoginAfterDestroy() {
        // The activity is built here to keep the controller for driving pause, stop and destroy.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        sdk = StarSDK.getInstance();
        // Setup logs activateApp, and pause logs deactivateApp.
        assertTrue(logged("AppEventsLogger", "activateApp"));
        sdk.Login("facebook");
        nextScreen();

        controller.pause();
        assertTrue(logged("AppEventsLogger", "deactivateApp"));
        controller.stop().destroy();
        // A login result answered after destroy produces no LoginCallback.
        answer(activity, Activity.RESULT_OK, loginResult("tok-5", "fb-5", hours(1)));
        idle();
        assertTrue(received("LoginCallback").isEmpty());
    }
}
