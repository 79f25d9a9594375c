/*
 * Filled from the game's JSON by StarSDK.Pay before OnPayHandler runs.
 */
package com.xl.data;

/**
 * The game's payment request.
 */
public class StarPayInfo {
    public String cporderid;
    public String fpid;
    public String price;
    public String openid;
    public String userServerId;
}
