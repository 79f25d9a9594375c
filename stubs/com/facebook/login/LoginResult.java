// Stand-in for Facebook's LoginResult (not the real SDK).
package com.facebook.login;

public class LoginResult {
    private final com.facebook.AccessToken token;
    public LoginResult(com.facebook.AccessToken t) { token = t; }
    public com.facebook.AccessToken getAccessToken() { return token; }
}
