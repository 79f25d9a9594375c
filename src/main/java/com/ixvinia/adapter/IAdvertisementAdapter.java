package com.ixvinia.adapter;

/**
 * The host's listener for ad events, handed in through StarUtil.Build.
 */
public interface IAdvertisementAdapter {
    void onAdEvent(String flag, String event);
}
