/*
 * Tests MainActivity's sign-in, payment, role and exit flows against the com.quicksdk classes
 * here. Those classes log what they are handed under "QuickSDK" and answer through the notifiers
 * that MainActivity registers. Each check therefore covers how MainActivity builds SDK arguments
 * from Unity's strings, and how it turns a notifier callback into a Unity message, a log line or a
 * toast. launch() clears the account and the paid flag, so each test sets what it needs.
 */
package com.norrivex.xwlx;

import static com.norrivex.xwlx.AppLauncher.last;
import static com.norrivex.xwlx.AppLauncher.launch;
import static com.norrivex.xwlx.AppLauncher.messages;
import static com.norrivex.xwlx.AppLauncher.toUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;

import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private final MainActivity main = launch().get();

    private static String lastSdk() {
        return last(messages("QuickSDK"));
    }

    private static void clickOk() {
        // The click only posts work, so the main looper is idled to let the listener's effects
        // happen before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSendsAccountToUnity() {
        User.getInstance().setAccount(new UserInfo("u1", "hero", "tok1"));
        main.Login();
        // A successful login sends type 2 with JSON holding the user id, the token as code, and
        // fixed gameid and packname values.
        assertEquals("SDKInterface.OnMessage: 2;{\"userid\":\"u1\",\"code\":\"tok1\",\"gameid\":\"90001\",\"packname\":\"mjqd_android_quick\"}",
                last(toUnity()));
    }

    @Test
    public void loginCancelAndFailureToast() {
        // launch left no account, so login cancels and shows the cancel toast.
        main.Login();
        assertEquals("取消登陆", ShadowToast.getTextOfLatestToast());
        // An empty product code and key make init fail. Login then fails with code -1 even with an
        // account set, and neither attempt reaches Unity.
        Sdk.getInstance().init(main, "", "");
        User.getInstance().setAccount(new UserInfo("u1", "hero", "tok1"));
        main.Login();
        assertEquals("登陆失败:-1", ShadowToast.getTextOfLatestToast());
        assertTrue(toUnity().isEmpty());
    }

    @Test
    public void logoutSendsOnLogout() {
        main.LoginOut();
        // Logout sends type 4, and its payload is the text "null".
        assertEquals("SDKInterface.OnMessage: 4;null", last(toUnity()));
    }

    @Test
    public void switchAccountSendsOnChangeUser() {
        User.getInstance().switchAccount(new UserInfo("u2", "mage", "tok2"));
        // Switching accounts sends type 6 with the same JSON that a login sends.
        assertEquals("SDKInterface.OnMessage: 6;{\"userid\":\"u2\",\"code\":\"tok2\",\"gameid\":\"90001\",\"packname\":\"mjqd_android_quick\"}",
                last(toUnity()));
    }

    @Test
    public void payHandsOrderAndRoleToPaymentAndIsUnpaid() {
        // The role string splits on spaces into id, name, level, server id, server name, balance,
        // vip level, party and create time; this order is read from the expected output below.
        main.CreateRole("r1 hero 10 z1 east 500 3 guild 1700000000");
        main.Pay("{\"orderId\":\"o1\",\"money\":\"6.0\",\"server\":\"s1\",\"name\":\"gems\",\"gold\":\"60\",\"account\":\"a1\",\"product_id\":\"p1\"}");
        // The order maps orderId to cpOrderID, name to goodsName and goodsDesc, gold to count,
        // money to amount and price, and product_id to goodsID. extrasParams is "orderId|server";
        // account does not appear.
        assertEquals("Payment.pay {cpOrderID=o1, goodsName=gems, count=60, amount=6.0, goodsID=p1, goodsDesc=gems, price=6.0, extrasParams=o1|s1}"
                + " role {serverID=z1, serverName=east, gameRoleName=hero, gameRoleID=r1, gameUserLevel=10, vipLevel=3, gameBalance=500, partyName=guild, roleCreateTime=1700000000}",
                lastSdk());
        // Payment answers unpaid here, and the failure is logged under "lylx" with the cpOrderID.
        assertTrue(last(messages("lylx")).startsWith("支付失败:pay failed,cpOrderID:o1,"));
    }

    @Test
    public void payDefaultsMissingKeysAndEmptyGold() {
        main.Pay("{}");
        // Missing keys give "0" for ids and count, empty names, 0.0 for money, and "0|0" as
        // extras.
        assertTrue(lastSdk().startsWith("Payment.pay {cpOrderID=0, goodsName=, count=0, amount=0.0, goodsID=0, goodsDesc=, price=0.0, extrasParams=0|0}"));
        main.Pay("{\"orderId\":\"o2\",\"money\":\"1\",\"gold\":\"\"}");
        // An empty gold string counts as 0.
        assertTrue(lastSdk().startsWith("Payment.pay {cpOrderID=o2, goodsName=, count=0, amount=1.0,"));
        main.Pay("not json");
        // Text that is not JSON adds no Payment.pay line, so the last line logged is still o2's.
        assertTrue(lastSdk().startsWith("Payment.pay {cpOrderID=o2, goodsName=, count=0, amount=1.0,"));
    }

    @Test
    public void roleReportsReachUserAsCreateOnlyFromCreateRole() {
        main.CreateRole("r1 hero 10 z1 east 500 3 guild 1700000000");
        // Only CreateRole reports isCreate=true; UpdateLevel reuses the stored role with the new
        // level and reports isCreate=false.
        assertTrue(lastSdk().startsWith("User.setGameRoleInfo isCreate=true {serverID=z1, serverName=east, gameRoleName=hero, gameRoleID=r1, gameUserLevel=10,"));
        main.UpdateLevel(11);
        assertTrue(lastSdk().startsWith("User.setGameRoleInfo isCreate=false {serverID=z1, serverName=east, gameRoleName=hero, gameRoleID=r1, gameUserLevel=11,"));
    }

    @Test
    public void playerInfoTakesNineTokens() {
        main.UpdatePlayerInfo("r2 mage 20 z2 west 900 5 clan 1700000001");
        assertTrue(lastSdk().startsWith("User.setGameRoleInfo isCreate=false {serverID=z2, serverName=west, gameRoleName=mage, gameRoleID=r2, gameUserLevel=20,"
                + " vipLevel=5, gameBalance=900, partyName=clan, roleCreateTime=1700000001, partyId=1100,"));
        // With two tokens the call throws, but fields already parsed stay stored: id and name
        // change while the level keeps 20 from the earlier call.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> main.CreateRole("r3 short"));
        assertEquals("r3", main.roleId);
        assertEquals("short", main.roleName);
        assertEquals("20", main.roleLevel);
    }

    @Test
    public void exitConfirmFinishesThroughSdk() {
        main.Exit();
        // Exit only shows a confirmation first; the activity finishes only after OK, which calls
        // Sdk.exit and then the exit notifier.
        assertFalse(main.isFinishing());
        clickOk();
        assertEquals("Sdk.exit", lastSdk());
        assertTrue(main.isFinishing());
    }

    @Test
    public void popupDialogButtonSendsRetry() {
        main.PopupDialog("重试 网络断开");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the text after the first space.
        assertEquals("网络断开", shadowOf(dialog).getMessage().toString());
        // Android 8 and later refuse the system alert window type to apps.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
        clickOk();
        // OK sends type 5 with an empty payload.
        assertEquals("SDKInterface.OnMessage: 5;", last(toUnity()));
    }
}
