/*
 * Application subclass that relies entirely on QuickSdkApplication's startup and adds nothing.
 */
package com.norrivex.xwlx;

import com.quicksdk.QuickSdkApplication;

/**
 * 以 QuickSdkApplication 为超类的应用程序类
 */
public class GameApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();

    }

}
