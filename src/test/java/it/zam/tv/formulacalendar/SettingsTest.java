package it.zam.tv.formulacalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.widget.Spinner;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import resultshost.ResultsHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    ResultsHost host;
    Activity main;

    @Before
    public void startHostAndApp() throws Exception {
        // Empty folder: only device.php answers; the bundled sample supplies the calendar.
        host = PushTest.startHost(Files.createTempDirectory("results"));
        // Days is unset, so start marks this device active, on another thread; hence the wait
        // below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitDevice(true); // registered at start
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Waits (five seconds at most) for the results host to hold this one device with the given flag. */
    void awaitDevice(boolean active) throws InterruptedException {
        // 100 tries 50 ms apart, 5 s at most; it matches only when the host holds exactly one
        // device with that flag.
        for (int i = 0; i < 100 && !List.copyOf(host.devices.values()).equals(Collections.singletonList(active)); i++) {
            Thread.sleep(50);
        }
        assertEquals(Collections.singletonList(active), List.copyOf(host.devices.values()));
    }

    SecondActivity openSettings() {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    @Test
    public void reminderDaysAreStoredAndTellTheResultsHost() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        Spinner spinner = openSettings().findViewById(R.id.notify_spinner);
        assertEquals(0, spinner.getSelectedItemPosition());

        // Position 7 stores Days "0" and turns reminders off; position 2 below stores "3".
        spinner.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", prefs.getString("Days", ""));
        assertEquals("Notification Disabled", ShadowToast.getTextOfLatestToast());
        // Same regid from the stub, so active=0 replaces this device's entry instead of adding
        // one.
        awaitDevice(false);

        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", prefs.getString("Days", ""));
        assertEquals(main.getString(R.string.notifica) + " 3 " + main.getString(R.string.days), ShadowToast.getTextOfLatestToast());
        awaitDevice(true);

        // A new settings screen reselects position 2 from the stored "3".
        assertEquals(2, ((Spinner) openSettings().findViewById(R.id.notify_spinner)).getSelectedItemPosition());
    }

    @Test
    public void syncWritesEveryRaceIntoTheDeviceCalendar() throws Exception {
        openSettings().findViewById(R.id.sync).performClick();

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(main.getContentResolver()).getInsertStatements();
        // One event per race of the bundled sample.
        assertEquals(4, inserts.size());
        ContentValues japan = inserts.get(3).getContentValues();
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(3).getUri());
        assertEquals("Formula Calendar Japan", japan.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Japan Suzuka 5.807", japan.getAsString(CalendarContract.Events.DESCRIPTION));
        long day = new SimpleDateFormat("dd-MM-yyyy").parse("04-04-2027").getTime();
        // 10 × 3,600,000 ms after midnight: the event starts at 10:00 on race day, default time
        // zone.
        assertEquals(day + 10 * 3600 * 1000, (long) japan.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(main.getString(R.string.synced), ShadowToast.getTextOfLatestToast());
    }
}
