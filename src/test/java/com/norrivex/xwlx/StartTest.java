/*
 * Tests startup: the application class, the splash handing over to MainActivity, the SDK's init
 * and lifecycle forwarding, and what Init reports to Unity. It also covers the connectivity
 * receiver, the PullService start, and how network types map to the names sent to Unity.
 * setNetwork sets the active network on the ConnectivityManager shadow, and a negative type means
 * no network at all.
 */
package com.norrivex.xwlx;

import static com.norrivex.xwlx.AppLauncher.last;
import static com.norrivex.xwlx.AppLauncher.launch;
import static com.norrivex.xwlx.AppLauncher.messages;
import static com.norrivex.xwlx.AppLauncher.toUnity;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.quicksdk.Sdk;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void setNetwork(int type, int subType) {
        // A negative type leaves no active network, which the app is expected to report as "null".
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void launcherShowsSplashThenStartsMainActivity() {
        assertTrue(app instanceof GameApplication);
        Activity splash = AppLauncher.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        assertTrue(splash instanceof SplashActivity);
        // The splash ends one second after it is created, so the hand-over only happens once the
        // looper is advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainActivityInitsSdkAndForwardsLifecycle() {
        ActivityController<MainActivity> main = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.get().getRequestedOrientation());
        // SDK init has already succeeded during launch, before the game calls Init.
        assertTrue(main.get().initSuccess);
        main.get().Init();
        main.newIntent(new Intent()).pause().stop().restart().destroy();
        // subList skips entry 0, the splash's own log line. Restarting logs onRestart and then
        // onStart again, and Init adds nothing to the SDK log.
        assertEquals(asList("Sdk.init: InitNotifier.onSuccess", "Sdk.onCreate", "Sdk.onStart", "Sdk.onResume",
                "Sdk.onNewIntent", "Sdk.onPause", "Sdk.onStop", "Sdk.onRestart", "Sdk.onStart", "Sdk.onDestroy"),
                messages("QuickSDK").subList(1, 11));

        // A second launch is destroyed before Init is called. A failing SDK init afterwards still
        // produces the failure toast, with code -1 appended to the text.
        launch().destroy(); // before the game has called Init
        Sdk.getInstance().init(main.get(), "", "");
        assertEquals("init faild-1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initReportsToUnityRegistersReceiverAndStartsPullService() {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        launch().get().Init();
        // Init first sends type 1 with the network name and then type 3 with fields joined by "~".
        assertEquals(asList("SDKInterface.OnMessage: 1;wifi", "SDKInterface.OnMessage: 3;0000~0000~0000~2000~12345678"), toUnity());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PullService.class.getName(), service.getComponent().getClassName());
        // The service start names the activity class in its "mainActivityName" extra.
        assertEquals(MainActivity.class.getName(), service.getStringExtra("mainActivityName"));
    }

    @Test
    public void receiverReportsOnlyChangesOfNetworkType() {
        // Android has reported background data as allowed since 4.0; Robolectric's default is off.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setBackgroundDataSetting(true);
        launch().get().Init();
        // The sequence is wifi twice, then LTE, then no network twice. Only the three changes are
        // expected, after the two messages from Init that subList skips.
        int[][] changes = {{ConnectivityManager.TYPE_WIFI, 0}, {ConnectivityManager.TYPE_WIFI, 0},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE}, {-1, 0}, {-1, 0}};
        for (int[] change : changes) {
            setNetwork(change[0], change[1]);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(asList("SDKInterface.OnMessage: 1;wifi", "SDKInterface.OnMessage: 1;4g", "SDKInterface.OnMessage: 1;null"),
                toUnity().subList(2, toUnity().size()));
    }

    @Test
    public void netStateMapsTypesAndSubtypes() {
        MainActivity main = launch().get();
        // EDGE maps to 2g, UMTS and HSDPA to 3g, and LTE to 4g. NR, ethernet and no network all
        // give the text "null".
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, "wifi"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "2g"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, "3g"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA, "3g"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "4g"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "null"},
                {ConnectivityManager.TYPE_ETHERNET, 0, "null"},
                {-1, 0, "null"}};
        for (Object[] c : cases) {
            setNetwork((Integer) c[0], (Integer) c[1]);
            assertEquals(c[2], main.GetNetState());
            // GetNetState also sends every result to Unity as type 1, not only returning it.
            assertEquals("SDKInterface.OnMessage: 1;" + c[2], last(toUnity()));
        }
    }
}
