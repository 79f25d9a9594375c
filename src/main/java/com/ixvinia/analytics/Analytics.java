package com.ixvinia.analytics;

import android.app.Activity;
import android.app.Application;

import com.xl.data.StarExtendDataInfo;
import com.xl.data.StarPayInfo;

/**
 * One analytics provider, created by TrxqAnalytics when its OPEN_ setting is present; getFlag
 * names its section in trxq_plugin.json.
 */
public abstract class Analytics {
    public abstract void Init(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract String getFlag();

    public abstract void SendPurchase(StarExtendDataInfo ed, StarPayInfo info);

    public abstract void SendAuto(String type, StarExtendDataInfo ed, StarPayInfo info);

    public abstract void Send(String key, String content);
}
