// Stand-in for Facebook's AccessToken (not the real SDK).
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token, userId;
    private final long expires;
    public AccessToken(String t, String u, long expiresAtMillis) { token = t; userId = u; expires = expiresAtMillis; }
    public String getToken() { return token; }
    public String getUserId() { return userId; }
    public boolean isExpired() { return System.currentTimeMillis() > expires; }
    public static AccessToken getCurrentAccessToken() { return current; }
    /**
     * Held only in memory here; the SDK also persists the current token.
     */
    public static void setCurrentAccessToken(AccessToken t) { current = t; }
}
