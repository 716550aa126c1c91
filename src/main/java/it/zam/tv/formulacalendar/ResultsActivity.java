/*
 * Shows the classification of one race as a list. The JSON comes from the "race_results" extra
 * when present, or otherwise from a bundled string resource named from the "year" and "key"
 * extras. Its "android" array becomes ResultsObject rows, numbered by array order, which are
 * displayed through ResultsAdapter.
 */
package it.zam.tv.formulacalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultsActivity extends Activity
{

    /**
     * Holds the parsed "android" array for this onCreate.
     */
    JSONArray gparray = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        JSONObject json = null;

        Intent intent = getIntent();
        String counter = intent.getStringExtra("key");
        String Year = intent.getStringExtra("year");
        String jsonna;

        String race_results = intent.getStringExtra("race_results");

        // Passed-in JSON takes precedence over the bundled resource.
        if (race_results != null)
        {
            jsonna = race_results;
        }
        else
        {

            // Example: year "2017" and key "3" look up the string jsonna_2017_3.
            String StringName = "jsonna_" + Year + "_" + counter;
            int resID = getResources().getIdentifier(StringName, "string", getPackageName());
            jsonna = getString(resID);

        }

        try
        {
            json = new JSONObject(jsonna);
        }
        catch (JSONException e)
        {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        List<ResultsObject> yourData = new ArrayList<>();

        try
        {
            gparray = json.getJSONArray("android");
            // A JSONException ends the loop, but rows added before it are still shown.
            for (int i = 0; i < gparray.length(); i++)
            {
                final JSONObject c = gparray.getJSONObject(i);

                String WINNER = c.getString("winner");
                String FLAG = c.getString("flag");
                String MOTO = c.getString("moto");
                String PUNTI = c.getString("punti");

                // Index i is passed as the counter, and ResultsObject adds one, so the first entry
                // displays as position 1.
                yourData.add(new ResultsObject(WINNER, FLAG, i, MOTO, PUNTI));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        ListView yourListView = (ListView) findViewById(R.id.cicciolinalista);
        ResultsAdapter customAdapter = new ResultsAdapter(this, R.layout.list_results, yourData);
        yourListView.setAdapter(customAdapter);
        yourListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(R.menu.menu_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        // The settings item is consumed without any action; other items get the default handling.
        if (id == R.id.action_settings)
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
