// Stand-in for AudienceNetworkAds (not the real SDK).
package com.facebook.ads;

public class AudienceNetworkAds {
    static boolean initialized;
    public static void initialize(android.content.Context c) { initialized = true; }
}
