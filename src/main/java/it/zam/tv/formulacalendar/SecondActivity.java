/*
 * Settings screen with two jobs. The sync button writes every race from the bundled calendar JSON
 * into calendar 1 through the CalendarContract provider, then shows a toast. The notify_spinner
 * opens at the stored "Days" lead time, and its choices go to a SpinnerActivity listener. The
 * preselection maps a stored value n of 1 or more to spinner position n minus 1, and maps 0 to
 * position 7.
 */
package it.zam.tv.formulacalendar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondActivity extends Activity{

	private Spinner spinner1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);

		addListenerOnSpinnerItemSelection();

		Button sync = (Button) findViewById(R.id.sync);

		sync.setOnClickListener(new View.OnClickListener()
		{

            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) // 4.0
            public void onClick(View v)
            {

                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                long the_day = 0;

                // Events go into the device calendar whose id is 1.
                long calID = 1;
                long startMillis;
                long endMillis;
                String DATA = "";
                String PAESE = "";
                String CIRCUITO = "";
                String KM = "";

                JSONArray gparray = null;

                String jsonna = getString(R.string.jsonna);

                try
                {
                    JSONObject json = new JSONObject(jsonna);
                    gparray = json.getJSONArray("android");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Each tap inserts the full set again; existing events are not checked, so
                // repeated taps produce duplicates.
                for (int i = 0; i < gparray.length(); i++)
                {
                    try
                    {
                        JSONObject c = gparray.getJSONObject(i);
                        DATA = c.getString("data");
                        PAESE = c.getString("paese");
                        CIRCUITO = c.getString("circuito");
                        KM = c.getString("km");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // A date that fails to parse keeps the_day from the previous race, or 0 for
                    // the first.
                    try {
                        Date date_s = formatter.parse(DATA);
                        the_day = date_s.getTime();
                    }
                    catch (ParseException e){}

                    // 36000000 ms is 10 hours, so each event starts at 10:00 after the parsed
                    // midnight. Start and end are equal, which gives a zero-length event.
                    startMillis = the_day + 36000000;
                    endMillis = the_day + 36000000;
                    ContentResolver cr = getContentResolver();
                    ContentValues values = new ContentValues();

                    values.put(CalendarContract.Events.DTSTART, startMillis);
                    values.put(CalendarContract.Events.DTEND, endMillis);
                    values.put(CalendarContract.Events.TITLE, getString(R.string.app_name) + " " + PAESE);
                    values.put(CalendarContract.Events.DESCRIPTION, PAESE + " " + CIRCUITO + " " + KM);
                    values.put(CalendarContract.Events.CALENDAR_ID, calID);
                    // The event is labelled CET, while its milliseconds come from a parse in the
                    // device's own time zone.
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, "CET");

                    cr.insert(CalendarContract.Events.CONTENT_URI, values);
                }

                // Shown only after every insert has been issued.
                Context context = getApplicationContext();
                String text = getString(R.string.synced);
                int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(context, text, duration);
                toast.show();

            }
        });
	}

	public void addListenerOnSpinnerItemSelection(){

		spinner1 = (Spinner) findViewById(R.id.notify_spinner);
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);
		String Days = SP.getString("Days", "");

		// Example: unset becomes "1" and selects position 0, stored "3" selects position 2, and
		// stored "0" selects position 7.
		if (Days == ""){
			Days = "1";
		}

		int days = Integer.parseInt(Days);

		if (days != 0){
			days -= 1;
		}
		else {
			days = 7;
		}

		spinner1.setSelection(days, true);
		// Each selection from here on is saved by the listener.
		spinner1.setOnItemSelectedListener(new SpinnerActivity());
	}

}
