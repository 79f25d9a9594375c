// Stand-in for Facebook's AppEventsLogger (not the real SDK): writes to the Android log only.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context c) { return new AppEventsLogger(); }
    public void logEvent(String eventName, android.os.Bundle parameters) { Log.i("AppEventsLogger", "logEvent " + eventName + " " + parameters); }
    public static void activateApp(Context c) { Log.i("AppEventsLogger", "activateApp"); }
    public static void deactivateApp(Context c) { Log.i("AppEventsLogger", "deactivateApp"); }
}
