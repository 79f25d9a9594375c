package com.xl.lrbattle.google;

/**
 * An order handed to a store bridge; sign is the server's "ext" for it.
 */
public class PayInfo {
    public String cporderid;
    public String price;
    public String fpid;
    public String openid;
    public String zoneid;
    public String sign;
}
