/*
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here. A message to the game's
 * C# side is written to the log (tag "Unity") as "gameObject.method(message)", so that a run or a
 * test can read what Unity was sent.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
