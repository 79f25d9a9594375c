package com.ixvinia;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.xl.utils.StarUtils;

/**
 * Crash reporting, with the app id from the BUGLY_APPID setting.
 */
public class Bugly {
    public static void Init(Application application) {
        Object appId = StarUtils.getObjectFromApplicationMetaData(application, "BUGLY_APPID");
        CrashReport.initCrashReport(application, appId == null ? null : appId.toString(), false);
    }
}
