/*
 * Connects the Unity game to QuickSDK. Each Unity-facing override first calls the base class, then
 * runs its SDK call (login, logout, pay, role report or exit) on the UI thread through
 * UnityPlayer.currentActivity. Results come back later through the notifiers that initQkNotifiers
 * registers in onCreate before Sdk.init. Login, account switch and logout outcomes are sent on to
 * Unity with U3DInterface.SendMessage and a MessageType; the first two carry a JSON string. Role
 * and order data are not passed as arguments but read from inherited fields such as zoneId, roleId
 * and orderMoney when each runnable runs. Each lifecycle override passes the event on to Sdk after
 * calling super.
 */
package com.norrivex.xwlx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.smarx.notchlib.NotchScreenManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CommonBaseActivity
{

	/**
	 * Set to true only by the init notifier's success callback; nothing in this class sets it back
	 * to false.
	 */
	boolean initSuccess =false;
	//----------------------------------------------------------------------------
    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();

    private final String callbackUrl = "https://center.example:9443/api/charge/channel/waifang/package/90001";

    /**
     * CreateRole is the only caller that reports the role with isCreate true; UpdateLevel and
     * UpdatePlayerInfo report the same fields with false.
     */
    @Override
    public void CreateRole(final String _content)
    {
        Print("MainActivity----CreateRole");
        super.CreateRole(_content);
        // The SDK call is handed to runOnUiThread on UnityPlayer.currentActivity, the same pattern
        // that Login, LoginOut, Pay, Exit and the update methods use, so all SDK work and dialogs
        // run on the UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setUserInfo(true);
            }
        });
    }

    /**
     * If the SDK says it shows its own exit dialog, exit is requested directly; otherwise a
     * confirmation dialog asks first, and only its positive button requests exit. The activity
     * finishes only when the ExitNotifier reports success.
     */
    @Override
    public void Exit()
    {
        Print("------------------------exit");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(MainActivity.this);
                } else {
                    // setCancelable(false) means back or a touch outside cannot close the dialog,
                    // so only its two buttons close it.
                    new AlertDialog.Builder(MainActivity.this).setTitle("退出").setMessage("确定要退出游戏吗?").
                            setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(MainActivity.this);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        });
    }

    @Override
    public void Init()
    {
    	// Only logs and defers to the base class; SDK initialisation itself happens in onCreate.
    	Print("MainActivity----Init");
        super.Init();
    }

    //登陆请求
    @Override
    public void Login()
    {
        // The login result arrives later in the LoginNotifier, which passes a non-null UserInfo to
        // noticelogin to build the ON_LOGIN message.
        Print("MainActivity----Login");
        super.Login();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(MainActivity.this);
            }
        });
    }

    //退出登录
    @Override
    public void LoginOut()
    {
    	// Unity learns that logout finished only through the LogoutNotifier, which sends
    	// ON_LOGOUT.
    	Print("MainActivity----LoginOut");
        super.LoginOut();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(MainActivity.this);
            }
        });
    }

    //支付请求
    @Override
    public void Pay(final String _order)
    {
        // _order goes only to super. The order below is built from inherited fields (orderId,
        // orderMoney, ordorCount and others), which must be filled before Pay is called.
        super.Pay(_order);
        Print("Pay "+ _order);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //角色信息
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                // The runnable reads these inherited fields when it runs on the UI thread, so it
                // uses whatever they hold then.
                gameRoleInfo.setServerID(zoneId);
                gameRoleInfo.setServerName(zoneName);
                gameRoleInfo.setGameRoleName(roleName);
                gameRoleInfo.setGameRoleID(roleId);
                gameRoleInfo.setGameUserLevel(roleLevel);
                gameRoleInfo.setVipLevel(vip);
                gameRoleInfo.setGameBalance(balance);
                gameRoleInfo.setPartyName(partyName);
                gameRoleInfo.setRoleCreateTime(roleCTime);
                //自定义参数
                String extrasParams = orderId + "|" + orderServer;
                //设置订单信息
                OrderInfo orderInfo = new OrderInfo();
                // The extrasParams built above join orderId and orderServer with a pipe; for
                // example, orderId A17 and orderServer 3 give A17|3.
                orderInfo.setCpOrderID(orderId);//订单号
                orderInfo.setGoodsName(orderGoodsname);
                Print("長度 " + ordorCount.length());
                // An empty count becomes 0 and is written back to the inherited field, so later
                // calls also see 0. A count or amount that is not a number makes parseInt or
                // parseDouble throw NumberFormatException inside the runnable.
                if (ordorCount.length() == 0){
                    ordorCount = "0";
                }
                orderInfo.setCount(Integer.parseInt(ordorCount));//购买数量，如：60个钻石，1把武器
                // Total amount and unit price are both taken from orderMoney, so the price equals
                // the total whatever the count is.
                orderInfo.setAmount(Double.parseDouble(orderMoney));//总金额
                orderInfo.setGoodsID(orderProductid);
                orderInfo.setGoodsDesc(orderGoodsname);
                orderInfo.setPrice(Double.parseDouble(orderMoney));
                orderInfo.setExtrasParams(extrasParams);
                //调用支付
                Payment.getInstance().pay(MainActivity.this, orderInfo, gameRoleInfo);
            }
        });
    }

    //角色升级
    @Override
    public void UpdateLevel(final int _level)
    {
    	// _level goes only to super; the SDK receives whatever roleLevel holds when setUserInfo
    	// runs.
    	Print("MainActivity----UpdateLevel");
        super.UpdateLevel(_level);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setUserInfo(false);
            }
        });
    }

    //更新角色信息
    @Override
    public void UpdatePlayerInfo(final String _data)
    {
    	// _data goes only to super; setUserInfo reads the role fields again and reports them with
    	// isCreate false.
    	Print("MainActivity----UpdatePlayerInfo");
        super.UpdatePlayerInfo(_data);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setUserInfo(false);
            }
        });
    }

    private Activity _activity;
    /**
     * Registers one notifier per SDK event in one builder chain on the QuickSDK singleton;
     * onCreate calls it before Sdk.init.
     */
    private void initQkNotifiers(){
        QuickSDK.getInstance()
                //setInitNotifier:初始化回调
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() { //初始化成功
                        initSuccess = true;
                        Extend.getInstance().getChannelType();
                        Extend.getInstance().getParentChannelType();
                        Extend.getInstance().getDeviceID(MainActivity.this);
                    }
                    @Override
                    public void onFailed(String code, String message) {//初始化失败
                        showToast("init faild" + code);

                    }
                })
                //setLoginNotifier:登陆回调
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) { //登陆成功
                        // A null UserInfo on success is skipped, so Unity gets no ON_LOGIN message
                        // in that case.
                        if (userInfo != null){
                            noticelogin(userInfo);
                        }
                    }
                    @Override
                    public void onFailed(String code, String message) {// 登陆失败
                        showToast("登陆失败:"+code);
                    }
                    @Override
                    public void onCancel() { //取消登陆
                        showToast("取消登陆");
                    }
                })
                //setLogoutNotifier:注销回调
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess(){

                        // ON_LOGOUT is sent with a null payload.
                        U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
                    }
                    @Override
                    public void onFailed(String code, String message) {
                        showToast("注销失败:"+code);
                    }
                })
                //setSwitchAccountNotifier:切换账号回调
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo){

                        if (userInfo!=null){
                            // Same JSON shape as noticelogin sends for ON_LOGIN: userid, code (the
                            // SDK token), and fixed gameid and packname. A JSONException is only
                            // printed, and then no message is sent.
                            JSONObject paramObject = new JSONObject();
                            try {
                                paramObject.put("userid", userInfo.getUID());
                                paramObject.put("code", userInfo.getToken());
                                paramObject.put("gameid", "90001");
                                paramObject.put("packname", "mjqd_android_quick");
                                U3DInterface.SendMessage(MessageType.ON_CHANGE_USER,
                                        paramObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailed(String code, String message) {
                        showToast("切换账号失败:"+code);
                    }
                    @Override
                    public void onCancel() {
                        showToast("取消切换账号");
                    }
                })
                //setPaymentNotifier:支付回调
                .setPayNotifier(new PayNotifier() {
                    //支付成功
                    @Override
                    public void onSuccess(String cpOrderID, String orderID, String extrasParams){
                    }
                    //支付失败
                    @Override
                    public void onFailed(String cpOrderID, String orderID, String msg) {

                        Print("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + orderID);
                    }
                    //取消订单
                    @Override
                    public void onCancel(String cpOrderID) {
                        Print("支付取消，cpOrderID:" + cpOrderID);
                    }
                })
                //设置退出回调
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        // Finishing the activity here is the only place where exit completes; a
                        // failure only shows a toast.
                        finish();
                    }
                    @Override
                    public void onFailed(String code, String message) {
                        showToast("退出失败："+code);
                    }
                });
    }

    /**
     * Logs the user, sends ON_LOGIN with a JSON payload, then calls extended function 105 with a
     * callback, but only if the channel reports that it supports it.
     */
    private void noticelogin(UserInfo userinfo){
        Print("登陆成功\n\r"+
                "UserID:  "+ userinfo.getUID()+"\n\r" +
                "UserName:  "+ userinfo.getUserName()
        );

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("userid", userinfo.getUID());
            paramObject.put("code", userinfo.getToken());
            paramObject.put("gameid", "90001");
            paramObject.put("packname", "mjqd_android_quick");
            Print("jason : userid=" + userinfo.getUID());
            U3DInterface.SendMessage(MessageType.ON_LOGIN, paramObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (Extend.getInstance().isFunctionSupported(105)){
            Extend.getInstance().callFunctionWithParamsCallBack(this, 105, new BaseCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    // The first callback argument is cast to JSONObject. A missing key throws
                    // JSONException, which is caught and ignored; an object of another type would
                    // throw ClassCastException.
                    if (objects != null && objects.length > 0) {
                        JSONObject json = (JSONObject) objects[0];
                        Print("json"+"=========="+json.toString());
                        try {
                            String uid = json.getString("uid");
                            int age = json.getInt("age");
                            boolean realName = json.getBoolean("realName");
                            boolean resumeGame = json.getBoolean("resumeGame");
                            String cpVar = json.getString("other");
                        } catch (JSONException e) {
                        }
                    }
                }
                @Override
                public void onFailed(Object... args) {
                }
            });
        }
    }

    /**
     * Orientation is set and the notifiers are registered before Sdk.init, and Sdk.onCreate runs
     * last. isLandscape is already true here because field initialisers run before onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        QuickSDK.getInstance().setIsLandScape(isLandscape);
        initQkNotifiers();
        String appID =  "YOUR_PRODUCT_CODE";
        String appKEY = "YOUR_PRODUCT_KEY";
        Sdk.getInstance().init(MainActivity.this, appID, appKEY);
        Sdk.getInstance().onCreate(this);
    }

    /**
     * Like the other lifecycle overrides below, this calls super first and then the matching Sdk
     * method; onNewIntent passes only the intent.
     */
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStart(){
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop(){
        super.onStop();
        Sdk.getInstance().onStop(this);
    }


    @Override
    protected void onDestroy(){
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }


    /**
     * Read only in onCreate, where it is passed to QuickSDK.setIsLandScape.
     */
    boolean isLandscape = true;

    /**
     * Reports the current role to the SDK. isCreate is true only from CreateRole. Party, gender,
     * power, profession and friend fields are fixed literals, not taken from the role.
     */
    public void setUserInfo(boolean isCreate){
        Print("setUserInfo " + roleId + " , " + zoneId + " , " + isCreate);
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(zoneId);//游戏区服id
        gameRoleInfo.setServerName(zoneName);//游戏区服名称
        gameRoleInfo.setGameRoleName(roleName);//角色名
        gameRoleInfo.setGameRoleID(roleId);//角色id
        gameRoleInfo.setGameUserLevel(roleLevel);//当前等级
        gameRoleInfo.setVipLevel(vip);//当前vip等级
        gameRoleInfo.setGameBalance(balance);//当前金额
        gameRoleInfo.setPartyName(partyName);//工会、帮派
        gameRoleInfo.setRoleCreateTime(roleCTime);//角色创建时间
        gameRoleInfo.setPartyId("1100");//帮派ID
        gameRoleInfo.setGameRoleGender("男");//性别
        gameRoleInfo.setGameRolePower("38");//角色战力
        gameRoleInfo.setPartyRoleId("11");//角色工会、帮派id
        gameRoleInfo.setPartyRoleName("帮主");//角色工会、帮派名称
        gameRoleInfo.setProfessionId("38");//角色职业id
        gameRoleInfo.setProfession("法师");//角色职业名称
        gameRoleInfo.setFriendlist("无");//游戏好友关系列表

        User.getInstance().setGameRoleInfo(this, gameRoleInfo, isCreate);
    }

    /**
     * Used by notifier callbacks to report failures and cancellations, usually with the SDK's code
     * appended.
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
