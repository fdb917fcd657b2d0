/*
 * Stand-in for the Unity engine's UnityPlayerActivity: it renders nothing and only makes itself
 * UnityPlayer.currentActivity, the activity that the engine calls.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
