/*
 * Stand-in for the Unity engine's UnityPlayer: holds the current activity and logs each message
 * sent to Unity under the tag "Unity", so a run can read what reached the engine.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Unity would call the method named methodName on the GameObject named objName; this stub
     * calls nothing.
     */
    public static void UnitySendMessage(String objName, String methodName, String param) {
        Log.i("Unity", objName + "." + methodName + ": " + param);
    }
}
