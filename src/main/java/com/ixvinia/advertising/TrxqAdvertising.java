/*
 * Keeps the ad networks the manifest settings turn on and routes the game's load and show calls to
 * them. Each call is routed by the network's getFlag. Init fills the list, and onCreate hands the
 * activity to every network.
 */
package com.ixvinia.advertising;

import android.app.Activity;
import android.app.Application;

import com.ixvinia.adapter.IAdvertisementAdapter;
import com.ixvinia.advertising.facebook.FacebookAdvertising;
import com.xl.util.Func;
import com.xl.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad networks the settings open, and the game's load and show calls, by network flag.
 */
public class TrxqAdvertising {
    /**
     * Static and filled only by Init, so LoadAd and ShowAd find nothing until Init has run.
     */
    private static List<Advertising> advertisingList = new ArrayList<Advertising>();

    public static void Init(Application application, IAdvertisementAdapter adapter) {
        // Only the presence of the OPEN_FACEBOOK key counts; its value is not read.
        if (StarUtils.getObjectFromApplicationMetaData(application, "OPEN_FACEBOOK") != null) {
            advertisingList.add(new FacebookAdvertising());
        }
        for (Advertising advertising : advertisingList) {
            // The adapter is set before Init, so events fired while the network starts up reach
            // the host too.
            advertising.adapter = adapter;
            advertising.Init(application);
        }
    }

    public static void onCreate(Activity activity) {
        for (Advertising advertising : advertisingList) {
            advertising.onCreate(activity);
        }
    }

    /**
     * json: ad_type, cporderid, uid and ad_unitId.
     */
    public static void LoadAd(String flag, String json, boolean a_prompt) {
        Advertising advertising = find(flag);
        AdvertisingData data = toData(json);
        // An unknown flag or bad JSON has already been logged, and the call is then dropped
        // without any ad event.
        if (advertising != null && data != null) {
            advertising.LoadAd(data, a_prompt);
        }
    }

    public static void ShowAd(String flag, String json) {
        Advertising advertising = find(flag);
        AdvertisingData data = toData(json);
        if (advertising != null && data != null) {
            advertising.ShowAd(data);
        }
    }

    private static Advertising find(String flag) {
        for (Advertising advertising : advertisingList) {
            // The first network whose flag matches wins.
            if (advertising.getFlag().equals(flag)) {
                return advertising;
            }
        }
        Func.log("TrxqAdvertising", "no ad network " + flag);
        return null;
    }

    private static AdvertisingData toData(String json) {
        try {
            AdvertisingData data = new AdvertisingData();
            // Fields are filled by matching JSON names; names missing from the JSON leave the
            // field null.
            StarUtils.fromJson(data, new JSONObject(json));
            return data;
        } catch (JSONException e) {
            Func.log("TrxqAdvertising", json + ":" + e);
            return null;
        }
    }
}
