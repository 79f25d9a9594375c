// Stand-in for Google Sign-In (not the real library).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    final String serverClientId;
    GoogleSignInClient(GoogleSignInOptions o) { serverClientId = o.serverClientId; }
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount a = GoogleSignIn.last;
        return new Task<>(a, a == null ? new ApiException(4) : null);
    }
    public android.content.Intent getSignInIntent() {
        return new android.content.Intent("com.google.android.gms.auth.SIGN_IN").putExtra("serverClientId", serverClientId);
    }
    /**
     * Only forgets the remembered account and returns nothing; the library's signOut returns a
     * Task.
     */
    public void signOut() { GoogleSignIn.last = null; }
}
