package com.quicksdk;

/** Stand-in for QuickSDK's callback of extended functions. */
public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... args);
}
