// Stand-in for Audience Network's AdError (not the real SDK).
package com.facebook.ads;

public class AdError {
    private final int code;
    private final String message;
    public AdError(int c, String m) { code = c; message = m; }
    public int getErrorCode() { return code; }
    public String getErrorMessage() { return message; }
}
