package it.zam.tv.formulacalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import resultshost.ResultsHost;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Race 1 is dated now, so its results key is this year + "1".
     */
    final String year = "" + Calendar.getInstance().get(Calendar.YEAR);
    ResultsHost host;

    @Before
    public void startHostAndApp() throws Exception {
        long now = System.currentTimeMillis();
        Path folder = Files.createTempDirectory("results");
        // The host serves these two names; race 9 has no file, so asking for it gets a 404.
        Files.writeString(folder.resolve("results_formula1.json"),
            CalendarTest.calendar(new long[] {now, now + 60 * CalendarTest.DAY}, new boolean[] {true, false}));
        Files.writeString(folder.resolve("formula1_" + year + "_1.json"),
            "{\"android\":[{\"winner\":\"Winner 1\",\"flag\":\"Spain\",\"moto\":\"Pushed Team\",\"punti\":\"25\"}]}");
        host = startHost(folder);
        // One start before any push sets MainActivity.contextOfApplication and registers this
        // device.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts the results host stand-in and points the app's URLs at it. */
    static ResultsHost startHost(Path folder) throws Exception {
        ResultsHost host = new ResultsHost(folder, 0);
        // The app's URLs keep their host name; these JVM-wide proxy settings route plain HTTP here
        // and stay set for later tests.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + host.port());
        return host;
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Delivers a push as GCM does and runs the service that the app's receiver starts. */
    SharedPreferences push(String message, String raceId) {
        // Action and category as GCM sends them, so the app's receiver matches.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
            .putExtra("message", message).putExtra("race_id", raceId));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Calls onHandleIntent directly on the test thread, so its fetches and stores finish
        // before push returns.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each push posts its message, even when the fetches fail.
        assertEquals(message, shadowOf(manager).getNotification(GcmIntentService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT));
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void pushedPodiumAndResultsAreShown() {
        SharedPreferences prefs = push("Race 1: results are in", "1");
        assertTrue(prefs.contains("results"));
        assertTrue(prefs.contains(year + "1"));

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Winner 1", CalendarTest.text(CalendarTest.row(main, 0), R.id.winner1));
        ResultsActivity results = CalendarTest.tap(main, 0, ResultsActivity.class);
        ListView list = results.findViewById(R.id.cicciolinalista);
        assertEquals("Pushed Team", CalendarTest.text(list.getAdapter().getView(0, null, list), R.id.moto));
    }

    @Test
    public void whatTheHostFailsToGiveIsNotStored() {
        SharedPreferences prefs = push("No such race", "9");
        assertTrue(prefs.contains("results"));
        assertFalse(prefs.contains(year + "9"));

        // Clears the stores of the first push so the next asserts see only what this one writes.
        prefs.edit().clear().commit();
        host.stop();
        push("Host down", "1");
        assertFalse(prefs.contains("results"));
        assertFalse(prefs.contains(year + "1"));
    }
}
