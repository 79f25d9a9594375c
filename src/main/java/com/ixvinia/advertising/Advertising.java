/*
 * Base class for one ad network. Subclasses supply Init and getFlag and call the ...Internal
 * methods as their network's events arrive. Those methods keep the loaded flag and send each event
 * to the game and to the adapter.
 */
package com.ixvinia.advertising;

import android.app.Activity;
import android.app.Application;

import com.ixvinia.adapter.IAdvertisementAdapter;
import com.unity3d.player.UnityPlayer;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.GameInterFace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad network. The ...Internal callbacks keep the loaded state and report each event to the
 * game and to the host's adapter, when it handed one in.
 */
public abstract class Advertising {
    protected Application application;
    protected Activity activity;
    protected boolean _init;
    protected AdvertisingData _data;
    protected String ad_unitId;
    /**
     * TrxqAdvertising.Init sets this before calling Init, so events raised during Init still reach
     * it.
     */
    protected IAdvertisementAdapter adapter;
    /**
     * True only from a successful load until the ad opens, a load fails, or a new LoadAd clears
     * it.
     */
    private boolean loaded;

    public abstract void Init(Application application);

    public abstract String getFlag();

    public void clear() {
        loaded = false;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Drops the ad loaded before and takes the new request's data.
     */
    public void LoadAd(AdvertisingData data, boolean a_prompt) {
        clear();
        _data = data;
        ad_unitId = data.ad_unitId;
    }

    public void ShowAd(AdvertisingData data) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getNotifyURL(String name) {
        return StarSDK.getNotifyURL(name);
    }

    protected void successToLoadInternal() {
        loaded = true;
        report("loaded");
    }

    protected void failToLoadInternal() {
        loaded = false;
        report("failToLoad");
    }

    protected void openAdInternal() {
        // Opening an ad uses it up, so isLoaded stays false until the next successful load.
        loaded = false;
        report("open");
    }

    protected void closeAdInternal() {
        report("close");
    }

    protected void failToPlayInternal() {
        report("failToPlay");
    }

    protected void successToEarnedRewardInternal() {
        report("earnedReward");
    }

    /**
     * Sends {"flag", "event", "cporderid"} to the game object; cporderid is read from the data of
     * the latest LoadAd. A JSONException is only printed, and the message still goes out with
     * whatever fields were put.
     */
    private void report(String event) {
        JSONObject json = new JSONObject();
        try {
            json.put("flag", getFlag()).put("event", event).put("cporderid", _data.cporderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(GameInterFace.GAME_OBJECT, GameInterFace.STARSDK_AD_CALLBACK, json.toString());
        if (adapter != null) {
            adapter.onAdEvent(getFlag(), event);
        }
    }
}
