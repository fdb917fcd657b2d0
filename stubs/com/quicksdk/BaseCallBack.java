/* Stand-in for QuickSDK's callback of extended functions. */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... args);
}
