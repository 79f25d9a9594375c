// Stand-in for the Unity engine (not the real one): the game's activity, and the call by which the SDK answers the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /** The engine hands the message to the game object's method; this stand-in logs it under the tag "Unity". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
