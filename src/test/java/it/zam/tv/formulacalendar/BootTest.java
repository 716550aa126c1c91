package it.zam.tv.formulacalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    static final long DAY = 24L * 3600 * 1000;

    /**
     * Midnight of that date in the default time zone, as the app parses race dates.
     */
    static long day(String date) throws Exception {
        return new SimpleDateFormat("dd-MM-yyyy").parse(date).getTime();
    }

    /** Sends BOOT_COMPLETED as the system does, with the boot receiver's today set to 1 December 2026. */
    List<ShadowAlarmManager.ScheduledAlarm> boot(String days) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Days", days).commit();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<?> receivers = shadowOf(app).getReceiversForIntent(boot);
        assertEquals(1, receivers.size());
        ((DeviceBootReceiver) receivers.get(0)).today = day("01-12-2026");
        app.sendBroadcast(boot);
        // Runs the queued broadcast before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void bootSetsOneReminderPerRaceToComeThatPostsItsNotification() throws Exception {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = boot("2");
        // One alarm per race after the fixed today; the sample has two.
        assertEquals(2, alarms.size());
        // Australia, the first race to come, less the 2 days asked for
        assertEquals(SystemClock.elapsedRealtime() + day("14-03-2027") - day("01-12-2026") - 2 * DAY, alarms.get(0).getTriggerAtMs());

        // Fires the alarm as AlarmManager would; the idle lets its broadcast post the
        // notification.
        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("MotoGp", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("14-03-2027 Australia Albert Park", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void noReminderWhenTheyAreOff() throws Exception {
        // Days "0" means reminders are off, so boot schedules none.
        assertEquals(0, boot("0").size());
    }
}
