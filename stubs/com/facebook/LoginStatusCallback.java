// Stand-in for Facebook's LoginStatusCallback (not the real SDK).
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken t);
    void onFailure();
    void onError(Exception e);
}
