package com.quicksdk.notifier;

/** Stand-in for QuickSDK's init callback. */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
