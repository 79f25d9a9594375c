// Stand-in for Audience Network's RewardData (not the real SDK).
package com.facebook.ads;

public class RewardData {
    private final String userId, currency;
    public RewardData(String u, String c) { userId = u; currency = c; }
    public String getUserId() { return userId; }
    public String getCurrency() { return currency; }
}
