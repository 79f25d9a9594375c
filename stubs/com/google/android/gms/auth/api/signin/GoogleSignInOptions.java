// Stand-in for Google Sign-In (not the real library).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null);
    final String serverClientId;
    GoogleSignInOptions(String id) { serverClientId = id; }
    public static final class Builder {
        String id;
        public Builder(GoogleSignInOptions o) { id = o.serverClientId; }
        public Builder requestIdToken(String serverClientId) { id = serverClientId; return this; }
        /**
         * Ignored here; in the library it adds the email scope to the sign-in request.
         */
        public Builder requestEmail() { return this; }
        public GoogleSignInOptions build() { return new GoogleSignInOptions(id); }
    }
}
