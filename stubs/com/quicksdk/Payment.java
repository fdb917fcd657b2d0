/*
 * Stand-in for QuickSDK's Payment, a billing service: logs the order and role it is handed under
 * the tag "QuickSDK" and answers unpaid through the PayNotifier, unless a test's own call set it
 * paid.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

public class Payment {
    private static final Payment instance = new Payment();

    private boolean paid;
    private int orders;

    public static Payment getInstance() {
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.i("QuickSDK", "Payment.pay " + orderInfo + " role " + gameRoleInfo);
        PayNotifier notifier = QuickSDK.getInstance().payNotifier;
        String orderID = "qk" + (++orders);
        if (paid) {
            notifier.onSuccess(orderInfo.getCpOrderID(), orderID, orderInfo.getExtrasParams());
        } else {
            notifier.onFailed(orderInfo.getCpOrderID(), orderID, "unpaid");
        }
    }
}
