/*
 * Runs Audience Network rewarded-video ads as one Advertising backend. Init starts the SDK, LoadAd
 * builds and loads a RewardedVideoAd, and ShowAd plays it once it has loaded. The ad's listener
 * passes each SDK callback on to the base class's internal hooks for load, open, close, failure
 * and reward. The rewardedVideoAd field is shared by these steps and released by clear. When a
 * video completes, a reward notice is posted to a server before the reward is reported.
 */
package com.ixvinia.advertising.facebook;

import android.app.Activity;
import android.app.Application;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.ixvinia.advertising.Advertising;
import com.ixvinia.advertising.AdvertisingData;
import com.xl.utils.ReqTask;

import java.util.HashMap;

public class FacebookAdvertising extends Advertising {

    private RewardedVideoAd rewardedVideoAd;


    @Override
    public void clear() {
        super.clear();

        // Destroying the ad before dropping the reference releases the SDK object, and nulling it
        // makes ShowAd skip showing until the next LoadAd.
        if (rewardedVideoAd != null) rewardedVideoAd.destroy();
        rewardedVideoAd = null;
    }

    @Override
    public void Init(Application application) {
        this.application = application;
        // The SDK is initialized with the Application, and _init is set only after that call
        // returns.
        AudienceNetworkAds.initialize(application);
        _init = true;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public void LoadAd(AdvertisingData data, boolean a_prompt) {
        super.LoadAd(data, a_prompt);


        // The check reads _data, not the data argument, and only the "RewardedVideo" type is
        // handled, so any other type loads nothing here.
        if (_data.ad_type.equals("RewardedVideo")) {

            System.out.println(getFlag() + ":LoadAd:" + ad_unitId);
            rewardedVideoAd = new RewardedVideoAd(activity.getApplicationContext(), ad_unitId);

            // The order id goes out with the load request as reward data, paired with the ad unit
            // id.
            RewardData rewardData = new RewardData(data.cporderid, ad_unitId);

            rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig()
                    .withAdListener(rewardedVideoAdListener)
                    .withRewardData(rewardData)
                    .build());
        }

    }

    @Override
    public void ShowAd(AdvertisingData data) {
        super.ShowAd(data);

        if (_data.ad_type.equals("RewardedVideo")) {

            System.out.println(getFlag() + ":ShowAd:");
            // If the ad is not loaded yet, the show request is dropped without any callback.
            if (rewardedVideoAd != null && isLoaded()) {
                rewardedVideoAd.show();
            }
        }
    }

    /**
     * The S2S listener adds the server-reward callbacks to the usual load, impression, close and
     * completion callbacks.
     */
    RewardedVideoAdListener rewardedVideoAdListener = new S2SRewardedVideoAdListener() {

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
            successToLoadInternal();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            failToLoadInternal();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            openAdInternal();
        }

        @Override
        public void onRewardedVideoClosed() {
            closeAdInternal();
        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion does not report the reward itself; it starts the server notification, and
            // the reward is reported when that request answers.
            GetAward();
        }

        @Override
        public void onRewardServerFailed() {
            failToPlayInternal();
        }

        @Override
        public void onRewardServerSuccess() {
            successToEarnedRewardInternal();
        }

    };

    private void GetAward() {
        String url = getNotifyURL("Facebook_RewardAd");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("puid", _data.cporderid);
        // For example, uid "42", unit "u1" and time t give "42:u1:t", so each notice gets a
        // distinct id through the timestamp.
        params.put("ptid", _data.uid + ":" + ad_unitId + ":" + System.currentTimeMillis());
        params.put("pc", ad_unitId);
        params.put("token", "");

        new ReqTask(new ReqTask.Delegate() {
            @Override
            public void execute(String content) {
                // The response content is ignored, so any reply counts as an earned reward.
                successToEarnedRewardInternal();
            }
        }, params, url, "POST").execute();
    }

    @Override
    public String getFlag() {
        return "ad_facebook";
    }
}
