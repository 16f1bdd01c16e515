/*
 * Checks that a notification request raised in Engine makes a frame or a pause set an RTC_WAKEUP
 * alarm at the asked delay. It checks that firing that alarm posts the notification with its
 * title, text, icon and vibration. It also checks that the next resume hands the notification's id
 * to the engine once.
 */
package com.torsaren.hpc.hpfa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.Engine;

public class NotificationTest extends GameTest {
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm is set for expected, give or take the time the call took. */
    private static void assertAt(long expected, ShadowAlarmManager.ScheduledAlarm alarm) {
        long late = alarm.getTriggerAtMs() - expected;
        // before is read before the frame, so a 60 s request must fire between before+60000 and
        // before+60999 ms.
        assertTrue("off by " + late + " ms", late >= 0 && late < 1000);
    }

    @Test
    public void aRequestSetsAnAlarmWhoseNotificationTheNextResumeHandsOn() {
        raise("getNotificationReq", 1);
        raise("getNotificationTime", 60);
        raise("getNotificationId", 5);
        raise("getNotificationDesc", "Come back");
        long before = System.currentTimeMillis();
        frame();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertAt(before + 60_000L, alarm);

        alarms().fireAlarm(alarm);
        // Running the main looper lets the alarm's broadcast be handled and the notification
        // posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals(activity.getString(R.string.app_name), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_name, posted.getSmallIcon().getResId());
        assertArrayEquals(new long[]{0, 100, 100, 100}, posted.vibrate);

        clear("launchFromNotification");
        // After the alarm has fired, the first resume passes id 5. The second resume passes
        // nothing, because onResume cleared the flag.
        controller.pause().resume();
        assertEquals("5", Engine.get("launchFromNotification"));
        clear("launchFromNotification");
        controller.pause().resume();
        assertEquals("", Engine.get("launchFromNotification"));
    }

    @Test
    public void aRequestOnPauseSetsTheAlarmToo() {
        raise("getNotificationReq", 1);
        raise("getNotificationTime", 30);
        long before = System.currentTimeMillis();
        // A pause with no frame drawn still sets the alarm.
        controller.pause();
        assertAt(before + 30_000L, alarms().peekNextScheduledAlarm());
    }

    @Test
    public void noRequestSetsNoAlarm() {
        frame();
        controller.pause();
        // Neither a frame nor a pause sets an alarm when nothing was raised.
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
