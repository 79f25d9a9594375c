/*
 * Holds only string constants: the receiving object's name and one method name for each kind of
 * message, so a sender pairs the object with the method for that event.
 */
package com.xl.utils;

/**
 * The game object that receives the SDK's messages, and the names of its methods.
 */
public class GameInterFace {
    /**
     * Matches the "StarSDK." prefix that the tests look for in the messages the game receives.
     */
    public static final String GAME_OBJECT = "StarSDK";
    public static final String STARSDK_LOGIN_CALLBACK = "LoginCallback";
    public static final String STARSDK_LOGOUT_CALLBACK = "LogoutCallback";
    public static final String STARSDK_PAY_CALLBACK = "PayCallback";
    public static final String STARSDK_PAY_CANCEL_CALLBACK = "PayCancelCallback";
    public static final String STARSDK_CHECK_ORDER_CALLBACK = "CheckOrderCallback";
    public static final String STARSDK_SKU_DETAILS_CALLBACK = "SkuDetailsCallback";
    public static final String STARSDK_SHARE_CALLBACK = "ShareCallback";
    public static final String STARSDK_AD_CALLBACK = "AdCallback";
}
