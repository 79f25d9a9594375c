// Stand-in for Play Games (not the real library).
package com.google.android.gms.games;

public class Games {
    public static AchievementsClient getAchievementsClient(android.app.Activity activity,
            com.google.android.gms.auth.api.signin.GoogleSignInAccount account) {
        return new AchievementsClient(account);
    }
}
