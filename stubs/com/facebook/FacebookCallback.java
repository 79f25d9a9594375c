// Stand-in for Facebook's FacebookCallback (not the real SDK).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT r);
    void onCancel();
    void onError(FacebookException e);
}
