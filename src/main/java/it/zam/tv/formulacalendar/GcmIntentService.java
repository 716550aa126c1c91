/*
 * Handles a pushed message on the IntentService worker thread. It first posts the "message" extra
 * as a notification that opens MainActivity. It then downloads the season results and the results
 * for the "race_id" extra, and caches both as JSON strings in default shared preferences. The
 * season results go under "results", and the race results go under the year followed by the race
 * id, e.g. "20185".
 */
package it.zam.tv.formulacalendar;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONObject;

public class GcmIntentService extends IntentService {
	/**
	 * Fixed id, so each new message replaces the previous notification instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;

    private static final String TAG = "Sbk: ";

	JSONObject json;
	JSONObject json_results;
    JSONParser jParser = new JSONParser();

    /**
     * Taken from MainActivity when the service is constructed; used only to open shared
     * preferences.
     */
    Context applicationContext = MainActivity.getContextOfApplication();
    /**
     * Year at service creation; it is used both in the per-race URL and in the cache key.
     */
    int year = Calendar.getInstance().get(Calendar.YEAR);

    String url = "http://www.results-host.example/android/results/results_formula1.json";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		String message = intent.getStringExtra("message");
        String race_id = intent.getStringExtra("race_id");
        // Year 2018 and race_id "5" give a file name ending in _2018_5.json.
        String url_results = "http://www.results-host.example/android/results/formula1_"+year+"_"+race_id+".json";

        Log.i(TAG, message);
        Log.i(TAG, race_id);

		// Posted before any download, so the notification appears even when the network calls
		// fail.
		sendNotification(message);

        try {
            json = jParser.getJSONFromUrl(url);
        }
        catch (Exception e){
            Log.i(TAG, e.toString());
        }

        try {
            json_results = jParser.getJSONFromUrl(url_results);
        }
        catch (Exception e){
            Log.i(TAG, e.toString());
        }


        try {

            SharedPreferences SPA = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            SharedPreferences.Editor edit = SPA.edit();
            // Each key is written only when its fetched object is non-null.
            if (json != null) edit.putString("results", json.toString());
            edit.apply();

            if (json_results != null) edit.putString(year+race_id, json_results.toString());
            edit.apply();
        }
        catch (Exception e){
            Log.i(TAG, e.toString());
        }

	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg) {

		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Tapping the notification opens MainActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MainActivity.class), 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(R.drawable.notification)
				.setContentTitle("Sbk").setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}
