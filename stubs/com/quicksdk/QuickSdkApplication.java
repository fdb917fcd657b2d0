package com.quicksdk;

import android.app.Application;

/**
 * Stand-in for QuickSDK's application class, the sign-in and payment SDK's: it adds nothing.
 */
public class QuickSdkApplication extends Application {
}
