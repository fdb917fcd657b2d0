/*
 * Acts as the Unity-facing Android activity that carries out the game's ISDK calls. It reports the
 * network type and a fixed device-info string to Unity through U3DInterface.SendMessage, shows
 * retry and exit dialogs, copies a picked album image into app storage and passes its path to
 * Unity, and keeps role and order details parsed from space-separated or JSON strings. Init must
 * run before network changes are watched: it registers the connectivity receiver that onDestroy
 * unregisters, and it starts PullService. Lifecycle callbacks keep PullService in step: onResume
 * and onStop flip its background flag, and onStop and onDestroy save the last login time.
 */
package com.norrivex.xwlx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public role, device and order fields are written by CreateRole, UpdatePlayerInfo,
 * UpdateLevel and Pay, and they keep the defaults shown here until then; every value is held as a
 * string.
 */
public class CommonBaseActivity extends UnityPlayerActivity implements ISDK {
    //调试开关
    private static boolean isDebug = true;

    /**
     * Both fields are set to this in onCreate; mcontext must be set before onActivityResult uses
     * it to find the external Pictures directory.
     */
    private Context mcontext;
    private Activity mActivity;
    private String textResult;


    //playerId 角色ID
    public String roleId = "0";
    //角色名称
    public String roleName = "";
    //等级
    public String roleLevel = "1";
    //服务器ID
    public String zoneId = "1";
    //服务器名称
    public String zoneName = "测试服";
    //钻石
    public String balance = "0";
    //vip等级
    public String vip = "0";
    //工会名字
    public String partyName = "无";
    //角色创建时间，Unix时间戳，精确到秒
    public String roleCTime;

    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private String mEngineType = "cloud";

    //设备信息
    public String imei = "";
    public String sys_model = "";
    public String sys_version = "";
    public String mac = "";
    public String MAC = "";
    public String devicemd5 = "";

    //订单信息
    public String orderMoney = "0";
    public String orderServer = "";
    public String orderId = "1";
    public String orderGoodsname = "";
    public String ordorCount = "1";
    public String orderAccount = "0";
    public String orderProductid = "0";

    //退出对话框是否已弹出
    protected boolean isOpenExit = false;

    private SharedPreferences mSharedPreferences;
    /**
     * Holds the text passed to the latest PopupDialog until that dialog's button is clicked, which
     * sets it back to null.
     */
    String dialogData;
    // Set once Init has registered the network receiver, so onDestroy unregisters only then.
    private boolean isReceiverRegistered = false;

    int ret = 0;


    //设置接口的监听
    public OnSureExitListener exitListener;

    /**
     * Maps the literal text "null" and the empty string to "0" and returns any other value
     * unchanged; a null argument throws NullPointerException from equals.
     */
    public static String CheckValue(String value){
        if(value.equals("null")||value.equals(""))
            return "0";
        return value;
    }

    // 确定是否退出接口
    public interface OnSureExitListener {
        void onSureExit();

    }

    //获取剩余内存
    @SuppressLint("NewApi")
    private long GetAvailMemory() {
        // The result is in whole megabytes: availMem is in bytes and the integer division drops
        // the remainder, so 2,147,483,648 bytes gives 2048.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // 返回当前系统的可用内存
        return memoryInfo.availMem / (1024 * 1024);
    }


    /**
     * Sends Unity five fixed fields joined by "~" under ON_GET_INFO; no device values are read,
     * and a send failure is only printed and logged.
     */
    @SuppressLint("NewApi")
    private void GetMobileInfo() {
        Print("CommanBaseActivity.GetMobileInfo");
        try {
            String mMobileData = "0000" + "~" + "0000" + "~" + "0000" + "~" + "2000" + "~" + "12345678";
            U3DInterface.SendMessage(MessageType.ON_GET_INFO, mMobileData);
        } catch (Exception ex) {
            ex.printStackTrace();
            Print("CommanBaseActivity.GetMobileInfo" + ex.getMessage());
        }
    }

    /**
     * Reads the first line of /proc/meminfo, whose second whitespace-separated field is the total
     * in kB, and divides it by 1024 to get MB. For "MemTotal: 3915776 kB" the fields are
     * "MemTotal:", "3915776" and "kB", and the result is 3824. Each field is logged with the whole
     * line as its tag, and any read or parse failure returns 0.
     */
    private long GetTotalMemory() {
        String firstLine;
        String[] fields;
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            firstLine = reader.readLine();
            fields = firstLine.split("\\s+");
            for (String num : fields) {
                Log.i(firstLine, num + "\t");
            }

            totalMemory = Integer.parseInt(fields[1]) / 1024;
            reader.close();

        } catch (Exception e) {
        }
        return totalMemory;
    }

    //获取当前网络状态
    public String GetNetState() {
        // Classifies the active connection as "2g", "3g", "4g" or "wifi", and keeps "null" when
        // there is no connectivity service, no connected network, or a network type other than
        // mobile or wifi. Every call also pushes the result to Unity as ON_CHANGE_NET_STATE, so
        // calling this always notifies the game.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        String state = "null";
        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    int netType = networkInfo.getType();
                    if (netType == ConnectivityManager.TYPE_MOBILE) {
                        int nSubType = networkInfo.getSubtype();
                        switch (nSubType) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                                state = "2g";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                state = "3g";
                                break;
                            // Any subtype not listed leaves the state as "null".
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                state = "3g";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                state = "4g";
                                break;
                        }
                    } else if (netType == ConnectivityManager.TYPE_WIFI) {
                        state = "wifi";
                    }
                }
            }
        }
        Print("CommanBaseActivity.GetNetState: " + state);
        U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, state);
        return state;
    }

    //网络变化监听
    int lastType = -1;
    /**
     * Calls GetNetState only when the connection type differs from the one stored in lastType, so
     * repeated broadcasts for the same network send Unity nothing. No active network, or
     * background data turned off, counts as offline; it is stored as -1 and reported once. For
     * example, a switch from wifi to mobile triggers a report, but a second mobile broadcast does
     * not.
     */
    private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Print("CommanBaseActivity.onReceive" + intent.getAction());
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && cm.getBackgroundDataSetting()) {
                if (lastType != activeNetwork.getType()) {
                    lastType = activeNetwork.getType();
                    GetNetState();
                }
            } else {
                // notify no internet
                if (lastType != -1) {
                    lastType = -1;
                    GetNetState();
                }
            }
        }
    };


    //向日志输出当前字符串，用于调试；release时，可更改isDebug，继续保留在代码中
    public static void Print(String msg) {
        // Output goes to the "lylx" debug log only while isDebug is set; with it off, Print does
        // nothing.
        if (isDebug) {
            Log.d("lylx", msg);
        }
    }

    /**
     * Logs the name of the missing parameter and returns err unchanged, so Pay can use it inline
     * as the default value for an absent JSON key.
     */
    public static String PrintLog(String name, String err) {
        if (isDebug) {
            Log.d("lylx", "缺失参数：" + name);
        }
        return err;
    }

    /**
     * Returns the MD5 of the string's bytes in the platform default charset as 32 lowercase hex
     * digits. Each byte is masked with 0xff so it is treated as unsigned, then padded to two
     * digits, so byte 0x0a gives "0a" rather than "a". Null or empty input returns "", and so does
     * a missing MD5 algorithm.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 保存上次的登录时间
    @SuppressLint("NewApi")
    private void SaveLastLoginTime() {
        // If PullService already has a live instance, the time is saved through that instance;
        // otherwise the service is started with the current time in milliseconds as the
        // lastLoginTime extra.
        if (PullService.GetInstance() != null) {
            PullService.GetInstance().SaveLastLoginTime();
        } else {
            Intent intent = new Intent(this, PullService.class);
            intent.putExtra("lastLoginTime", System.currentTimeMillis());
            startService(intent);
        }
    }

    /**
     * Returns the application meta-data value for metaName as a string, or null when the key is
     * absent or the package lookup fails; non-string values come back through toString.
     */
    public static String getManifestMeta(Context context, String metaName) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData.get(metaName);
            if (value == null) {
                Print("not found meta key = " + metaName);
                return null;
            } else {
                return value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Print("NameNotFoundException : not found meta key = " + metaName);
            return null;
        }
    }

    /**
     * Looks only at the interface named wlan0, in any letter case, and formats its hardware
     * address as two-digit lowercase hex pairs joined by colons, then drops the trailing colon, so
     * six bytes give 17 characters. Returns "" when there is no such interface, when it has no
     * hardware address, or when enumeration throws.
     */
    @SuppressLint("NewApi")
    private String getWifiMacAddress() {
        String mac = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res = new StringBuilder();
                for (byte b : macBytes) {
                    res.append(String.format("%02x:", b));
                }

                if (res.length() > 0) {
                    res.deleteCharAt(res.length() - 1);
                }
                mac = res.toString();
                break;
            }
        } catch (Exception ex) {
        }
        return mac;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID and, in the same way as CheckValue, maps "null" or "" to
     * "0".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getAndroidId(Context context) {
        String result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (result.equals("null") || result.equals("")) {
            return "0";
        }
        return result;

    }

    /**
     * 通过反射获取设备SN
     *
     * @return 设备SN号
     */
    public static String getDeviceSerial() {
        // Calls the hidden Build.getString through reflection with the ro.serialno key; if any
        // reflective step fails, the stack trace is printed and the literal string "null" is
        // returned.
        String serial = "null";
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", String.class);
            if (!get.isAccessible()) {
                get.setAccessible(true);
            }
            //noinspection JavaReflectionInvocation
            serial = (String) get.invoke(new Build(), "ro.serialno");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return serial;
    }

    //获取国家码
    public void getCountryState() {
        Print("获取国家码");
    }


    /**
     * Order matters here: the current network state and device info are sent first, then the
     * connectivity receiver starts watching for changes, and last PullService is started with this
     * activity's class name in the mainActivityName extra.
     */
    @Override
    public void Init() {
        Print("CommanBaseActivity.Init");
        GetNetState();
        GetMobileInfo();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.unityBroadcastReceiver, intentFilter);
        isReceiverRegistered = true;

        Intent intent = new Intent(this, PullService.class);
        intent.putExtra("mainActivityName", this.getClass().getName());
        startService(intent);
    }

    /**
     * The dialog is built on the UI thread of UnityPlayer.currentActivity rather than this
     * activity, cannot be cancelled, and its button sends ON_CLICK_RETRY to Unity.
     */
    @Override
    public void PopupDialog(final String data) {
        // The runnable reads its own data, so a later call or the click handler, which clears the
        // field, cannot change it.
        dialogData = data;
        final Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The first space-separated token becomes the button label and the second becomes
                // the message, so "OK Retry?" shows "Retry?" on an "OK" button. Text after any
                // further space is dropped, and data must contain a space or there is no second
                // token.
                String[] dataSplit = data.split(" ");
                String ok = dataSplit[0];
                String content = dataSplit[1];
                Print("CommanBaseActivity.PopupDialog: " + ok + "-" + content);
                AlertDialog dialog = new AlertDialog.Builder(currentActivity).setTitle("提示").setCancelable(false).setMessage(content).setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Print("CommanBaseActivity.PopupDialog: onClick");
                        dialog.dismiss();
                        U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY, "");
                        dialogData = null;
                    }
                }).create();

                // Android 8 and later refuse this window type to apps; there the dialog stays on
                // the activity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
            }
        });
    }

    public void LoginOut() {
        Print("CommanBaseActivity.LoginOut");
    }

    /**
     * Handles only request code 1, the album pick started by OpenAlbum, and only a successful
     * result that carries data. The picked image's file path is looked up through the MediaStore
     * DATA column, the content is copied into this app's external Pictures directory, and Unity's
     * OnOpenAlbum receives the new path only if the copy succeeds.
     */
    @Override
    protected void
    onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Print("上传头像 onActivityResult");
                Uri dataUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(dataUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnsIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picPath = cursor.getString(columnsIndex);
                cursor.close();
                Print("上传头像地址 : " + picPath);
                // Keeps only the last path segment, so a picked "/storage/emulated/0/DCIM/a.jpg"
                // is saved as a.jpg in the Pictures directory, replacing any earlier file of that
                // name.
                String savePic = mcontext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + picPath.split("\\/")[picPath.split("\\/").length - 1];
                //文件存在本地
                try {
                    // The bytes are read through the content URI; the looked-up path only supplies
                    // the file name.
                    FileInputStream fileInputStream = (FileInputStream) getContentResolver().openInputStream(dataUri);
                    if (copyFile(picPath, savePic, fileInputStream)) {
                        Log.e("lylx", "上传头像 androidQ 图片保存成功");
                        U3DInterface.Call("OnOpenAlbum", savePic);
                        File file2 = new File(savePic);
                        Log.e("lylx", "file2:" + file2.exists() + "   " + file2.canRead());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the system image picker with request code 1, which onActivityResult matches; the
     * picked image arrives there later, not from this call.
     */
    @SuppressLint("NewApi")
    public void OpenAlbum() {
        Print("点击上传头像");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Creates or truncates the file at newPath, writes the stream's bytes into it, and returns
     * true once both streams are closed.
     */
    public boolean copyFile(String oldPath, String newPath, FileInputStream fileInputStream) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int byteRead = 0;
            // Copies in 1 KB chunks until read returns -1. The caller's input stream is also closed
            // here.
            while (-1 != (byteRead = fileInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            Log.e("lylx", "copyFile:  finish ");
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any I/O failure returns false and nothing is reported. Both streams are closed here
            // too.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                fileInputStream.close();
            } catch (Exception closeFailed) {
                closeFailed.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public void Exit() {

        // isOpenExit stops a second Exit call from stacking another dialog while one is showing.
        // It is set after the dialog is shown on the UI thread and cleared by the cancel button.
        if (isOpenExit) {
            return;
        }
        Print("CommanBaseActivity.Exit");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(CommonBaseActivity.this)
                        .setTitle("Thoát game")
                        .setMessage("Xác định thoát game?")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The listener, if one is set, runs first, because
                                        // System.exit(0) ends the process right after the dialog
                                        // is dismissed.
                                        if (exitListener != null) {
                                            exitListener.onSureExit();
                                        }
                                        dialog.dismiss();
                                        System.exit(0);
                                    }
                                })
                        .setNegativeButton("Hủy",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        // Clearing the flag lets the next Exit call show the
                                        // dialog again.
                                        isOpenExit = false;
                                    }
                                }).create().show();
                isOpenExit = true;
            }
        });
    }


    /**
     * 从Assets中读取文本文件（UTF-8）
     */

    @SuppressLint("NewApi")
    public String getFromAssets(String fileName) {
        // Reads the whole asset in a single read into a buffer sized by available(). Any failure,
        // such as a missing asset, returns "", so a caller cannot tell an empty asset from a
        // failed read.
        String result;
        try {
            InputStream inputStream = getResources().getAssets().open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * The flag is inverted: "true" in any letter case turns pushing off through IsPush(false), and
     * any other value turns it on. Nothing happens while PullService has no instance.
     */
    @Override
    public void ShieldPush(String push) {
        Print("CommanBaseActivity.ShieldPush: " + push);
        if (PullService.GetInstance() != null) {
            PullService.GetInstance().IsPush(!push.equalsIgnoreCase("true"));
        }
    }

    public String getIMEI(Context context) {
        return "0";
    }


    public void getPackage() {
    }


    //设置剪贴板
    protected void setClipboard(final String text) {
        // Clipboard access is posted to the UI thread, and the text is stored as a plain-text clip
        // labelled "data".
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                ClipboardManager clip = (ClipboardManager) CommonBaseActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("data", text));
            }
        });
    }


    /**
     * 立即登陆
     */
    @Override
    public void Login() {
        Print("CommanBaseActivity.Login");
    }
    public void Login(String platform) {
        Print("CommanBaseActivity.LoginBylatform");
    }

    //初始化
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        Print("CommanBaseActivity.onCreate");
        super.onCreate(savedInstanceState);
        this.mcontext = this;
        this.mActivity = this;
        // Seeds roleCTime with the current Unix time in seconds, so it has a value before
        // CreateRole or UpdatePlayerInfo supplies one.
        long currentTimestamp = System.currentTimeMillis() / 1000;
        this.roleCTime = "" + currentTimestamp;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕点亮
        //如果不是横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //切换为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // 获取SharedPreferences对象
        mSharedPreferences = getSharedPreferences("com.zhwq.jyjh.xfyy", MODE_PRIVATE);
    }

    //注册对应的创建角色监听：
    public void CreateRole(String content) {

        Print("CommanBaseActivity.CreateRole--" + content);

        // content must hold nine space-separated fields in this order: role id, name, level, zone
        // id, zone name, balance, vip, party name and creation time. Because a space is the
        // separator, no field may contain one, and fewer than nine tokens throws
        // ArrayIndexOutOfBoundsException. For "1001 Hero 5 2 S2 300 1 Guild 1700000000", roleLevel
        // becomes "5" and zoneName becomes "S2".
        String[] arr = content.split(" ");

        //playerId 角色ID
        this.roleId = arr[0];

        //角色名称
        this.roleName = arr[1];

        this.roleLevel = arr[2];

        //服务器ID
        this.zoneId = arr[3];

        //服务器名称
        this.zoneName = arr[4];

        //钻石
        this.balance = arr[5];

        //vip等级
        this.vip = arr[6];

        //工会名字
        this.partyName = arr[7];

        //角色创建时间，Unix时间戳，精确到秒
        this.roleCTime = arr[8];
    }
    /**
     * Parses the same nine-field layout as CreateRole and overwrites every role field, the
     * creation time included.
     */
    public void UpdatePlayerInfo(String content) {
        Print("CommanBaseActivity.UpdatePlayerInfo--" + content);
        String[] arr = content.split(" ");
        this.roleId = arr[0];
        this.roleName = arr[1];
        this.roleLevel = arr[2];
        this.zoneId = arr[3];
        this.zoneName = arr[4];
        this.balance = arr[5];
        this.vip = arr[6];
        this.partyName = arr[7];
        this.roleCTime = arr[8];
    }

    //（每次）等级变化
    public void UpdateLevel(int level) {
        // Only the level changes; roleName is logged just for context.
        Print("CommanBaseActivity.UpdateLevel:" + level + "," + roleName);
        this.roleLevel = "" + level;
    }

    /**
     * The last login time is saved before the receiver is released and the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        SaveLastLoginTime();
        // Pairs with the registration in Init; an activity destroyed before Init has none.
        if (isReceiverRegistered) {
            unregisterReceiver(this.unityBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as in the foreground for PullService; onStop reverses this.
        PullService.isAppOnBackgound = false;

    }

    @Override
    protected void onStop() {
        super.onStop();
        PullService.isAppOnBackgound = true;
        // Each stop both marks the app as backgrounded and saves the last login time, so that time
        // is refreshed whenever the game leaves the screen.
        SaveLastLoginTime();
    }

    @Override
    public void Pay(String params) {
        /* 参数说明（JSON）:
         * orderId 订单号
         * money 支付金额
         * server 服务器ID
         * name 产品名称
         * gold 购买数量
         * account 发起支付的用户的账号
         * product_id 商品ID
         */
        try {
            // Every key is optional: a missing key logs its name through PrintLog and stores a
            // default, which is "0" for every key except name, which gets "". Values are read with
            // getString, so a numeric money of 6 is stored as "6". If params is not valid JSON,
            // the constructor throws before any field is written, the trace is printed, and the
            // previous order stays.
            JSONObject order = new JSONObject(params);
            Print(order.toString());
            //orderId
            this.orderId = order.has("orderId") ? order.getString("orderId") : PrintLog("orderId", "0");
            //money
            this.orderMoney = order.has("money") ? order.getString("money") : PrintLog("money", "0");
            //server
            this.orderServer = order.has("server") ? order.getString("server") : PrintLog("server", "0");
            //name
            this.orderGoodsname = order.has("name") ? order.getString("name") : PrintLog("name", "");
            //gold
            this.ordorCount = order.has("gold") ? order.getString("gold") : PrintLog("gold", "0");
            //account
            this.orderAccount = order.has("account") ? order.getString("account") : PrintLog("account", "0");
            //productId
            this.orderProductid = order.has("product_id") ? order.getString("product_id") : PrintLog("product_id", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
