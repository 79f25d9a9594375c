// Stand-in for Facebook's LoginManager (not the real SDK): login is an activity for result.
package com.facebook.login;

import android.app.Activity;
import android.content.*;
import android.os.*;
import com.facebook.*;
import java.util.*;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();
    public static LoginManager getInstance() { return INSTANCE; }

    public void retrieveLoginStatus(Context c, LoginStatusCallback cb) {
        // Reports only the in-memory token; the SDK asks the Facebook app for an earlier login.
        AccessToken t = AccessToken.getCurrentAccessToken();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (t != null) cb.onCompleted(t); else cb.onFailure();
        });
    }

    public void logInWithReadPermissions(Activity a, Collection<String> permissions) {
        a.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager m, FacebookCallback<LoginResult> cb) {
        m.registerCallback(LOGIN_REQUEST_CODE, (code, d) -> {
            String tok = d == null ? null : d.getStringExtra("access_token"), id = tok == null ? null : d.getStringExtra("user_id");
            // Any failed or incomplete result counts as a cancel; onError is never called here.
            if (code != Activity.RESULT_OK || id == null || !d.hasExtra("expires")) {
                cb.onCancel();
                return;
            }
            AccessToken t = new AccessToken(tok, id, d.getLongExtra("expires", 0));
            AccessToken.setCurrentAccessToken(t);
            if (d.hasExtra("name")) Profile.setCurrentProfile(new Profile(id, d.getStringExtra("first_name"), d.getStringExtra("name")));
            cb.onSuccess(new LoginResult(t));
        });
    }

    public void unregisterCallback(CallbackManager m) { m.unregisterCallback(LOGIN_REQUEST_CODE); }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
