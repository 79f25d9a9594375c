package com.ixvinia.advertising;

/**
 * The game's ad request.
 */
public class AdvertisingData {
    public String ad_type;
    public String cporderid;
    public String uid;
    public String ad_unitId;
}
