// Stand-in for Audience Network's S2SRewardedVideoAdListener (not the real SDK).
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardServerFailed();
    void onRewardServerSuccess();
}
