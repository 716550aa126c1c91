package it.zam.tv.formulacalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * One day in milliseconds, used to put a race 60 days ahead.
     */
    static final long DAY = 24L * 3600 * 1000;

    /** A calendar of the app's form: one race a date (dd-MM-yyyy), podium winner1 "Winner <n>" where given. */
    static String calendar(long[] dates, boolean[] podium) {
        StringBuilder json = new StringBuilder("{\"android\":[");
        for (int i = 0; i < dates.length; i++) {
            // Only winner1 is ever filled, and only where podium[i] is true.
            String w = podium[i] ? "Winner " + (i + 1) : "";
            // Written as dd-MM-yyyy in the default time zone, the same form MainActivity parses.
            json.append(i > 0 ? "," : "").append("{\"data\":\"").append(new SimpleDateFormat("dd-MM-yyyy").format(new Date(dates[i])))
                .append("\",\"paese\":\"Spain\",\"circuito\":\"Circuit ").append(i + 1).append("\",\"km\":\"4.6\"");
            for (int s = 1; s <= 6; s++) {
                json.append(",\"counterin").append(s).append("\":\"Session ").append(s).append("\"");
            }
            for (int p = 1; p <= 3; p++) {
                json.append(",\"winner").append(p).append("\":\"").append(p == 1 ? w : "").append("\",\"flag").append(p).append("\":\"Spain\"");
            }
            json.append("}");
        }
        return json.append("]}").toString();
    }

    static View row(Activity main, int position) {
        ListView list = main.findViewById(R.id.list);
        // A null convertView makes the adapter build each row fresh.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a row of the calendar and builds the screen that the tap starts. */
    static <T extends Activity> T tap(Activity main, int position, Class<T> screen) {
        ListView list = main.findViewById(R.id.list);
        // Clicks through the list so MainActivity's own listener picks the screen and its extras.
        list.performItemClick(row(main, position), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Replays the started intent, so the new screen sees the extras MainActivity put.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void calendarShowsTheSampleSeason() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list);
        // The bundled sample season has four races.
        assertEquals(4, list.getAdapter().getCount());

        View run = row(main, 0);
        assertEquals("1", text(run, R.id.counter));
        assertEquals("01-11-2026", text(run, R.id.data));
        assertEquals("Mexico", text(run, R.id.paese));
        assertEquals("Autodromo Hermanos Rodriguez", text(run, R.id.circuito));
        assertEquals("Race Sun 21:00", text(run, R.id.counterin3));
        assertEquals("Max Verhoeven", text(run, R.id.winner1));
        assertEquals("Spain", text(run, R.id.flag3));
        // A row with a podium shows linea4; a race to come hides linea2 to linea4, as checked
        // below.
        assertEquals(View.VISIBLE, run.findViewById(R.id.linea4).getVisibility());
        assertEquals(0xFFE0E0E0, ((ColorDrawable) run.findViewById(R.id.linea1).getBackground()).getColor());
        // diretta is "1,3": round 1 green and bold, round 2 not
        assertEquals(0xFF00CC33, ((TextView) run.findViewById(R.id.counter)).getCurrentTextColor());
        assertEquals(Typeface.BOLD, ((TextView) run.findViewById(R.id.counter)).getTypeface().getStyle());
        assertEquals(0xFF000000, ((TextView) row(main, 1).findViewById(R.id.counter)).getCurrentTextColor());

        View toCome = row(main, 3);
        assertEquals("Japan", text(toCome, R.id.paese));
        for (int id : new int[] {R.id.linea2, R.id.linea3, R.id.linea4}) {
            assertEquals(View.GONE, toCome.findViewById(id).getVisibility());
        }
    }

    @Test
    public void storedCalendarIsShownAndARaceToComeOpensItsGpPage() {
        long now = System.currentTimeMillis();
        // Race 1 is dated now and counts as run; race 2, 60 days ahead, is to come and has no
        // winner.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("results", calendar(new long[] {now, now + 60 * DAY}, new boolean[] {true, false})).commit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(2, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Winner 1", text(row(main, 0), R.id.winner1));
        assertEquals("Circuit 2", text(row(main, 1), R.id.circuito));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) row(main, 1).findViewById(R.id.linea1).getBackground()).getColor());

        NextActivity gp = tap(main, 1, NextActivity.class);
        WebView page = gp.findViewById(R.id.gpinfo);
        // Tapping a race to come opens NextActivity, which loads R.string.gpinfo2 into its
        // WebView.
        assertEquals(gp.getString(R.string.gpinfo2), shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aRaceRunShowsItsResultsFromTheAppOrFromThePush() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResultsActivity results = tap(main, 0, ResultsActivity.class);
        // Nothing stored under "20261", so the extra is null and ResultsActivity shows its own
        // five rows.
        assertNull(results.getIntent().getStringExtra("race_results"));
        assertEquals("2026", results.getIntent().getStringExtra("year"));
        ListView list = results.findViewById(R.id.cicciolinalista);
        assertEquals(5, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1", text(first, R.id.counter));
        assertEquals("Max Verhoeven", text(first, R.id.winner));
        assertEquals("Red Lynx", text(first, R.id.moto));
        assertEquals("25", text(first, R.id.punti));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) first.findViewById(R.id.linea).getBackground()).getColor());
        assertEquals(0xFFE0E0E0, ((ColorDrawable) list.getAdapter().getView(1, null, list).findViewById(R.id.linea).getBackground()).getColor());

        // MainActivity reads year + counter on each tap, so this key reaches the next
        // ResultsActivity.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
            .putString("20261", "{\"android\":[{\"winner\":\"Pushed Driver\",\"flag\":\"Japan\",\"moto\":\"Team\",\"punti\":\"25\"}]}").commit();
        // A new tap is needed: the stored results are read at click time, not at start.
        results = tap(main, 0, ResultsActivity.class);
        list = results.findViewById(R.id.cicciolinalista);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Pushed Driver", text(list.getAdapter().getView(0, null, list), R.id.winner));
    }
}
