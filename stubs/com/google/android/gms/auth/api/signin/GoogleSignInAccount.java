// Stand-in for Google Sign-In (not the real library).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    final String id, name, email, token;
    final Uri photo;
    public GoogleSignInAccount(String i, String n, String e, Uri p, String t) {
        id = i; name = n; email = e; photo = p; token = t;
    }
    public String getId() { return id; }
    public String getDisplayName() { return name; }
    public String getEmail() { return email; }
    public Uri getPhotoUrl() { return photo; }
    public String getIdToken() { return token; }
}
