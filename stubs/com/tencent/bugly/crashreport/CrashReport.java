// Stand-in for Tencent Bugly (not the real library): crashes are logged, then passed on.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static volatile String appId;

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        if (id == null || id.isEmpty()) {
            Log.e("CrashReport", "no app id, nothing installed");
            return;
        }
        boolean installed = appId != null;
        appId = id;
        if (installed) return;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This handler only logs before passing the crash on; Bugly also uploads the report to its
        // service.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            Log.e("CrashReport", "crash in " + t.getName() + ", app " + appId, e);
            if (previous != null) previous.uncaughtException(t, e);
        });
    }
}
