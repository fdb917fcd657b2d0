/*
 * Stand-in for QuickSDK's Sdk: init answers through the InitNotifier, succeeding when a product
 * code and key are given; each lifecycle call is logged under the tag "QuickSDK"; exit answers
 * through the ExitNotifier.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
    private static final Sdk instance = new Sdk();

    boolean initialized;

    public static Sdk getInstance() {
        return instance;
    }

    private static void log(String msg) {
        Log.i("QuickSDK", "Sdk." + msg);
    }

    public void init(Activity activity, String productCode, String productKey) {
        initialized = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        log("init: InitNotifier." + (initialized ? "onSuccess" : "onFailed"));
        if (initialized) {
            QuickSDK.getInstance().initNotifier.onSuccess();
        } else {
            QuickSDK.getInstance().initNotifier.onFailed("-1", "product code or key missing");
        }
    }

    public void exit(Activity activity) {
        log("exit");
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    /**
     * In this stub each lifecycle call only writes a log line, unlike QuickSDK, which passes these
     * calls on to the channel's own SDK.
     */
    public void onCreate(Activity activity) {
        log("onCreate");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode);
    }
}
