/*
 * The type names a game passes to StarSDK.Login.
 */
package com.xl.data;

public class StarSDKLoginType {
    public static final String LoginType_Facebook = "facebook";
    public static final String LoginType_Google = "google";
}
