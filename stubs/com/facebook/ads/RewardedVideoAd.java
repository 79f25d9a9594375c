// Stand-in for Audience Network's RewardedVideoAd (not the real SDK): no network, videos play to the end.
package com.facebook.ads;

import android.os.*;
import java.util.function.Consumer;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private RewardData reward;
    private boolean loaded;
    public RewardedVideoAd(android.content.Context c, String id) { placementId = id; }
    public boolean isAdLoaded() { return loaded; }
    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() { return new RewardedVideoAdLoadConfigBuilder(); }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        reward = config.reward;
        boolean noId = placementId == null || placementId.isEmpty();
        // No network load: success only needs initialize and a non-empty placement id.
        loaded = AudienceNetworkAds.initialized && !noId;
        if (loaded) post(l -> l.onAdLoaded(this));
        else post(l -> l.onError(this, new AdError(noId ? 2 : 1, noId ? "empty placement id" : "not initialized")));
    }

    /**
     * No video plays: impression, completion, reward-server result and close are queued at once,
     * in that order.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        RewardData r = reward;
        post(l -> l.onLoggingImpression(this));
        post(RewardedVideoAdListener::onRewardedVideoCompleted);
        post(l -> { // reward-server stand-in: accepts reward data with a user id
            if (!(l instanceof S2SRewardedVideoAdListener) || r == null) return;
            S2SRewardedVideoAdListener s = (S2SRewardedVideoAdListener) l;
            if (r.getUserId() == null || r.getUserId().isEmpty()) s.onRewardServerFailed(); else s.onRewardServerSuccess();
        });
        post(RewardedVideoAdListener::onRewardedVideoClosed);
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    private void post(Consumer<RewardedVideoAdListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) call.accept(listener);
        });
    }

    public static class LoadAdConfig {
        RewardedVideoAdListener listener;
        RewardData reward;
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        private final LoadAdConfig c = new LoadAdConfig();
        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener l) { c.listener = l; return this; }
        public RewardedVideoAdLoadConfigBuilder withRewardData(RewardData d) { c.reward = d; return this; }
        public LoadAdConfig build() { return c; }
    }
}
