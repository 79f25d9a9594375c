// Stand-in for Firebase Auth (not the real library): a user.
package com.google.firebase.auth;

public class FirebaseUser {
}
