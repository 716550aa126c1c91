package it.zam.tv.formulacalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity
{

    /**
     * Set in onCreate; stays null until MainActivity has been created once.
     */
    public static Context contextOfApplication;

    JSONArray gparray = null;

    public static Context getContextOfApplication()
    {
        return contextOfApplication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        contextOfApplication = getApplicationContext();

        final SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(this);

        // Any value but "0", even an unset one, marks this device active on the results host
        // again.
        if (!SP.getString("Days", "").equals("0"))
        {
            new DatabaseHandler(contextOfApplication).mysqlreactive();
        }

        // A calendar stored under "results" wins over the bundled R.string.jsonna sample.
        String jsonna = SP.getString("results", getString(R.string.jsonna));

        final List<WhateverObject> yourData = new ArrayList<>();

        // A missing key or bad entry throws out of the loop: earlier rows are kept, later ones
        // dropped.
        try
        {
            gparray = new JSONObject(jsonna).getJSONArray("android");
            for (int i = 0; i < gparray.length(); i++)
            {
                JSONObject c = gparray.getJSONObject(i);

                yourData.add(new WhateverObject(c.getString("data"), c.getString("paese"), c.getString("circuito"), i,
                        c.getString("counterin1"), c.getString("counterin2"), c.getString("counterin3"),
                        c.getString("counterin4"), c.getString("counterin5"), c.getString("counterin6"),
                        c.getString("winner1"), c.getString("flag1"), c.getString("winner2"), c.getString("flag2"),
                        c.getString("winner3"), c.getString("flag3")));
            }
        }
        catch (JSONException e)
        {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        ListView yourListView = (ListView) findViewById(R.id.list);
        ListAdapter customAdapter = new ListAdapter(this, R.layout.list_gp, yourData);
        yourListView.setAdapter(customAdapter);

        yourListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                WhateverObject p = yourData.get(position);
                String counter = "" + p.getcounter();
                // Stays 0 when the date does not parse, so the race then counts as run.
                long the_day = 0;

                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    the_day = formatter.parse(p.getdata()).getTime();
                }
                catch (ParseException e){}

                Intent intent;
                // the_day is midnight starting the race day in the default time zone, so a race
                // today already opens results.
                if (the_day < System.currentTimeMillis())
                {
                    // The year of dd-MM-yyyy, e.g. "01-11-2026" gives "2026".
                    String Year = p.getdata().substring(6);
                    intent = new Intent(MainActivity.this, ResultsActivity.class);
                    intent.putExtra("year", Year);
                    // Key is year + counter, e.g. "2026" + "1" = "20261"; null when nothing is
                    // stored for that race.
                    intent.putExtra("race_results", SP.getString(Year + counter, null));
                }
                else
                {
                    intent = new Intent(MainActivity.this, NextActivity.class);
                }
                intent.putExtra("key", counter);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        if (id == R.id.action_settings)
        {
            startActivity(new Intent(this, SecondActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
