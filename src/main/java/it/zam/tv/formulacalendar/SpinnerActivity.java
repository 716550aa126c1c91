/*
 * Spinner listener that saves the chosen item's text as the "Days" preference and updates
 * DatabaseHandler to match. "0" calls mysqlupdateall and shows a disabled toast, and any other
 * value calls mysqlreactive and confirms the lead time.
 */
package it.zam.tv.formulacalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class SpinnerActivity extends SecondActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * Taken from MainActivity when the listener is constructed; used for preferences, the database
     * and the toasts.
     */
    Context applicationContext = MainActivity.getContextOfApplication();

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{

	    // The item text is stored as-is, so spinner entries must be plain integers for the
	    // Integer.parseInt calls that read "Days".
	    String data = parent.getItemAtPosition(pos).toString();

        SharedPreferences SPA = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor edit = SPA.edit();
        edit.putString("Days", data);
        edit.apply();

        DatabaseHandler db;

        db = new DatabaseHandler(applicationContext);

        // Only the exact text "0" counts as off.
        if (data.equals("0"))
        {
            db.mysqlupdateall();
            Toast.makeText(applicationContext, "Notification Disabled", Toast.LENGTH_SHORT).show();
        }
        else
        {
            db.mysqlreactive();
            Toast.makeText(applicationContext, applicationContext.getString(R.string.notifica) + " " + data + " " + applicationContext.getString(R.string.days), Toast.LENGTH_SHORT).show();
        }

	}

	/**
	 * When nothing is selected, the stored value stays as it is.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
