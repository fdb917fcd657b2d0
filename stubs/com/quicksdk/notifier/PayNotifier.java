/* Stand-in for QuickSDK's payment callback. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String cpOrderID, String orderID, String extrasParams);

    void onFailed(String cpOrderID, String orderID, String msg);

    void onCancel(String cpOrderID);
}
