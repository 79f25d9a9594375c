/*
 * Maps the SDK's analytics calls onto Facebook app events. Init must run before any Send call,
 * since that is where the logger is made. Purchase and auto events send the fields of the pay or
 * extend data as string parameters.
 */
package com.ixvinia.analytics.facebook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.ixvinia.analytics.Analytics;
import com.ixvinia.analytics.TrxqAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;
import com.xl.utils.StarUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Sends the game's events to Facebook app events.
 */
public class FacebookAnalytics extends Analytics {
    private AppEventsLogger logger;

    @Override
    public void Init(Application application) {
        logger = AppEventsLogger.newLogger(application);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        AppEventsLogger.activateApp(activity);
    }

    @Override
    public void onPause(Activity activity) {
        AppEventsLogger.deactivateApp(activity);
    }

    @Override
    public String getFlag() {
        return TrxqAnalytics.FACEBOOK;
    }

    @Override
    public void SendPurchase(StarExtendDataInfo ed, StarPayInfo info) {
        // The purchase uses the standard purchase event name, with every StarPayInfo field as a
        // parameter.
        logger.logEvent("fb_mobile_purchase", toBundle(StarUtils.toJson(info)));
    }

    @Override
    public void SendAuto(String type, StarExtendDataInfo ed, StarPayInfo info) {
        // The caller's type becomes the event name, with the extend data's fields as its
        // parameters.
        logger.logEvent(type, toBundle(StarUtils.toJson(ed)));
    }

    @Override
    public void Send(String key, String content) {
        Bundle parameters = new Bundle();
        parameters.putString("content", content);
        logger.logEvent(key, parameters);
    }

    private Bundle toBundle(JSONObject json) {
        Bundle parameters = new Bundle();
        // Each value is stored as a string through optString. For example, {"userLv": 3} gives
        // userLv = "3".
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            parameters.putString(key, json.optString(key));
        }
        return parameters;
    }
}
