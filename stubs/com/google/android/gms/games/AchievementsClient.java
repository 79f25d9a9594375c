// Stand-in for Play Games (not the real library): logs unlocks.
package com.google.android.gms.games;

import android.util.Log;

public class AchievementsClient {
    final com.google.android.gms.auth.api.signin.GoogleSignInAccount account;
    AchievementsClient(com.google.android.gms.auth.api.signin.GoogleSignInAccount a) { account = a; }
    public void unlock(String id) {
        if (account == null) Log.w("Games", "unlock " + id + " refused: sign-in required");
        else Log.i("Games", "unlock " + id + " for " + account.getId());
    }
}
