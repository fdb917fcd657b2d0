/*
 * Stand-in for QuickSDK's application class, the sign-in and payment SDK's: it adds nothing.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
