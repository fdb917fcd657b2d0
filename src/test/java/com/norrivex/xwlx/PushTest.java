/*
 * Tests PullService's local push against a PushData.txt written under the external xiyouResources
 * folder. The tests check how the service schedules its alarm from the "HH:mm" entries, and that
 * it shows a notification only while the app is in the background with push on. They also check
 * that ShieldPush stores the isPush flag in the "data" preferences, and what stopping and
 * destroying leave behind. Every test moves the default time zone so that now is local noon, which
 * keeps the hour distances fixed, and restores the zone afterwards. start must write the file
 * before launching, because the service reads it when Init starts it.
 */
package com.norrivex.xwlx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One hour in milliseconds; 12 * HOUR is 43,200,000, which still fits the int a time zone
     * offset takes.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Kept as a controller so that tests can pause, stop, restart and destroy the activity.
     */
    private ActivityController<MainActivity> main;

    /** Runs the tests at 12:00 local time, so that the HH:mm entries below fall on today. */
    @Before
    public void atNoon() {
        // Sets the offset to noon minus the milliseconds already gone in the UTC day, so local
        // time is 12:00 now. At 03:15 UTC, 3.25 hours have gone, so the offset is +8.75 hours. The
        // result always lies between -12 and +12 hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * HOUR - System.currentTimeMillis() % (24 * HOUR)), "noon"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private void start(String pushData) throws Exception {
        // Written before launch so that the service finds the entries when Init starts it.
        Files.write(new File(app.getExternalFilesDir("xiyouResources"), "PushData.txt").toPath(),
                pushData.getBytes(StandardCharsets.UTF_8));
        main = AppLauncher.launch();
        main.get().Init();
        AppLauncher.runStartedServices();
    }

    private SharedPreferences data() {
        return app.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** Fires the service's alarm and returns how long after now the next one is set. */
    private long fireAlarm() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // getNextScheduledAlarm removes the alarm from the shadow, and its saved intent is
        // delivered straight to onStartCommand. The service then sets a new alarm, which
        // peekNextScheduledAlarm reads without removing.
        PullService.GetInstance().onStartCommand(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent(), 0, 2);
        // This is milliseconds from now; callers allow a minute's slack because the clock keeps
        // running.
        return alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
    }

    private String shown() {
        // Reads only the first notification's text, and gives null when none is shown.
        return shadowOf(nm).size() == 0 ? null
                : shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void shieldPushSavesIsPush() throws Exception {
        start("{}");
        // Each read uses the opposite default, so a missing key fails the check. "TRUE" is matched
        // regardless of case and turns push off.
        main.get().ShieldPush("TRUE");
        assertFalse(data().getBoolean("isPush", true));
        main.get().ShieldPush("false");
        assertTrue(data().getBoolean("isPush", false));
    }

    @Test
    public void alarmShowsFirstEntryAheadWhileInBackground() throws Exception {
        start("{\"msgs\":[{\"time\":\"11:00\",\"content\":\"past\"},{\"time\":\"13:00\",\"content\":\"boss\"},"
                + "{\"time\":\"12:30\",\"content\":\"later in list\"}]}");
        // At noon, 11:00 is past and 13:00 is the first entry ahead in list order, so the alarm is
        // one hour away. The 12:30 entry is closer but comes later in the list.
        assertEquals(HOUR, fireAlarm(), 60_000);
        // Pausing and stopping puts the app in the background, so the next alarm shows the 13:00
        // text.
        main.pause().stop();
        fireAlarm();
        assertEquals("boss", shown());
    }

    @Test
    public void pushWaitsWithinEightHoursAndShowsOnlyInBackgroundWithPushOn() throws Exception {
        start("{\"msgs\":[{\"time\":\"11:00\",\"content\":\"past\"},{\"time\":\"21:00\",\"content\":\"too far\"}]}");
        main.pause().stop();
        // 21:00 is nine hours away, so the wait is capped at eight hours and nothing is shown yet.
        assertEquals(8 * HOUR, fireAlarm(), 60_000);
        assertEquals(null, shown());

        // The new entry at 14:00 is two hours ahead, but push is shielded, so the alarm still
        // shows nothing.
        PullService.GetInstance().setPushData("{\"msgs\":[{\"time\":\"14:00\",\"content\":\"arena\"}]}");
        main.get().ShieldPush("true");
        assertEquals(2 * HOUR, fireAlarm(), 60_000);
        assertEquals(null, shown());

        // Back in the foreground with push on, the alarm still shows nothing.
        main.restart().resume();
        main.get().ShieldPush("false");
        fireAlarm();
        assertEquals(null, shown());
    }

    @Test
    public void stopSavesLastLoginTimeAndClearsPush() throws Exception {
        start("{}");
        // A start that carries a "msg" extra shows that text at once, without waiting for an
        // alarm.
        PullService.GetInstance().onStartCommand(new Intent(app, PullService.class).putExtra("msg", "come back"), 0, 2);
        assertEquals("come back", shown());
        long before = System.currentTimeMillis();
        // Stopping the activity removes the notification and stores lastLoginTime, which must not
        // be earlier than the time taken just before.
        main.pause().stop();
        assertEquals(null, shown());
        assertTrue(data().getLong("lastLoginTime", 0) >= before);

        PullService.GetInstance().onDestroy();
        main.destroy();
        // After both are destroyed, the next queued service start is expected to carry
        // lastLoginTime.
        assertTrue(shadowOf(app).getNextStartedService().hasExtra("lastLoginTime"));
    }
}
