// Stand-in for Google Sign-In (not the real library): remembers the last account signed in.
package com.google.android.gms.auth.api.signin;

import android.content.*;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /**
     * Kept only in memory for this process; the library stores the last account across restarts.
     */
    static volatile GoogleSignInAccount last;
    public static GoogleSignInClient getClient(Context c, GoogleSignInOptions o) { return new GoogleSignInClient(o); }
    public static GoogleSignInAccount getLastSignedInAccount(Context c) { return last; }
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        android.os.Bundle x = data == null ? null : data.getExtras();
        if (x == null || x.getString("id") == null) return new Task<>(null, new ApiException(12501));
        String p = x.getString("photoUrl");
        GoogleSignInAccount a = new GoogleSignInAccount(x.getString("id"), x.getString("displayName"),
                x.getString("email"), p == null ? null : android.net.Uri.parse(p), x.getString("idToken"));
        last = a;
        return new Task<>(a, null);
    }
}
