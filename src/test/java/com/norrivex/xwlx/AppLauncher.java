/*
 * Boots the app under Robolectric from the manifest's launcher intent, the way the platform would,
 * and provides helpers that the other test classes share. launch() clears the static state a fresh
 * process would not have, creates the launcher activity, and advances the main looper so the
 * splash hands over. It then builds the activity the splash started. runStartedServices then
 * delivers the service starts that Init queued. toUnity and messages read ShadowLog entries by
 * tag, so every check on what crossed into Unity or the SDK is a check on logged lines, in the
 * order they were logged.
 */
package com.norrivex.xwlx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.Payment;
import com.quicksdk.User;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android and the Unity engine do: the manifest's launcher activity, the end of
 * its splash, the activity it starts, then Init() on UnityPlayer.currentActivity and the service
 * that Init starts. Run: mvn -q test -Dtest=AppLauncher. The tests launch the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        // Copying the log to standard output lets a manual run show every line; getLogsForTag
        // still reads the same entries.
        ShadowLog.stream = System.out;
        launch();
        ((ISDK) UnityPlayer.currentActivity).Init();
        // Must follow Init: the service start that Init requests is only queued on the shadow
        // application until this delivers it.
        runStartedServices();
    }

    /** Launches the app in a new process and returns the controller of the activity Unity calls. */
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> launch() {
        // A new process: static state as Android and the SDK start it.
        PullService.instance = null;
        PullService.isAppOnBackgound = true;
        // User and Payment are JVM-wide singletons that outlive a test, so a null account makes
        // the next login cancel and unpaid makes pay fail unless a test sets them itself.
        User.getInstance().setAccount(null);
        Payment.getInstance().setPaid(false);
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        // The splash posts its end one second after onCreate, so advancing one second runs it and
        // lets the splash start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cast is unchecked; StartTest checks that the started component really is
        // MainActivity.
        return (ActivityController<MainActivity>) start(shadowOf(splash).getNextStartedActivity());
    }

    static ActivityController<? extends Activity> start(Intent intent) {
        try {
            // Needs an explicit intent: the class comes from the intent's component name, which is
            // set for both the launch intent and the splash's next intent.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, postCreate, resume and visible, so the returned
            // activity is already resumed.
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Delivers each service start that the app asked for, creating the service when it is not running. */
    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Only the first start builds the service, and the loop relies on create() leaving an
            // instance for GetInstance; later starts reuse it, as Android does for a running
            // service.
            if (PullService.GetInstance() == null) {
                Robolectric.buildService(PullService.class, intent).create();
            }
            PullService.GetInstance().onStartCommand(intent, 0, 1);
        }
        // Runs whatever the starts posted to the main looper before the caller makes its checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached Unity through UnityPlayer.UnitySendMessage, in order. */
    static List<String> toUnity() {
        return messages("Unity");
    }

    static List<String> messages(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    static String last(List<String> list) {
        // Gives null for an empty list instead of throwing, so an assertion shows what was
        // missing.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
