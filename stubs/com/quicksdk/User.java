/*
 * Stand-in for QuickSDK's User: login answers with the account that a test's or run's own call
 * gave (what a person would enter in the SDK's screen), cancels when none, and fails before a
 * successful init; role reports are logged under the tag "QuickSDK".
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class User {
    private static final User instance = new User();

    private UserInfo account;

    public static User getInstance() {
        return instance;
    }

    /** The account that the next login answers with; null makes it cancel. */
    public void setAccount(UserInfo account) {
        this.account = account;
    }

    public void login(Activity activity) {
        LoginNotifier notifier = QuickSDK.getInstance().loginNotifier;
        if (!Sdk.getInstance().initialized) {
            notifier.onFailed("-1", "init not done");
        } else if (account == null) {
            notifier.onCancel();
        } else {
            notifier.onSuccess(account);
        }
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    /** What the SDK's own account screen does when a person switches to another account. */
    public void switchAccount(UserInfo account) {
        SwitchAccountNotifier notifier = QuickSDK.getInstance().switchAccountNotifier;
        if (account == null) {
            notifier.onCancel();
        } else {
            notifier.onSuccess(account);
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.i("QuickSDK", "User.setGameRoleInfo isCreate=" + isCreate + " " + gameRoleInfo);
    }
}
