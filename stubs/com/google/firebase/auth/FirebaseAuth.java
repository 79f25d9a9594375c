// Stand-in for Firebase Auth (not the real library): nobody is signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    static final FirebaseAuth INSTANCE = new FirebaseAuth();
    FirebaseUser currentUser;
    public static FirebaseAuth getInstance() { return INSTANCE; }
    public FirebaseUser getCurrentUser() { return currentUser; }
}
