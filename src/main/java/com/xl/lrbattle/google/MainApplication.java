package com.xl.lrbattle.google;

import android.app.Application;
import android.content.Context;

import com.melvovo.starutil.StarUtil;

/**
 * The game's Application: hands its start to StarUtil's host hooks.
 */
public class MainApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        StarUtil.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StarUtil.onApplicationCreate(this);
    }
}
