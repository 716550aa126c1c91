/*
 * On device boot, this reads the race calendar bundled as a JSON string resource. For each race
 * still in the future, it schedules a wakeup alarm that delivers a prebuilt notification to
 * NotificationPublisher a set number of days before the race date. The lead time comes from the
 * "Days" string in default shared preferences and defaults to 1; a value of 0 schedules nothing.
 * Each race's array index is both the notification id and the PendingIntent request code, so each
 * race keeps its own alarm, and rescheduling it replaces the earlier one.
 */
package it.zam.tv.formulacalendar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBootReceiver extends BroadcastReceiver
{

    /**
     * Holds the "android" array of the parsed calendar and is reassigned on each boot broadcast.
     */
    JSONArray gparray = null;
    /**
     * Race date in epoch milliseconds from the last "data" field that parsed; starts at 0.
     */
    long the_day = 0;
    /**
     * Captured once when the receiver is created, so all races in one broadcast are compared
     * against the same moment.
     */
    long today = System.currentTimeMillis();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any other action delivered here is ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
        {
            JSONObject json = null;

            String jsonna = context.getString(R.string.jsonna);

            try
            {
                json = new JSONObject(jsonna);
            }
            catch (JSONException e)
            {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }

            try
            {
                gparray = json.getJSONArray("android");

                for (int i = 0; i < gparray.length(); i++)
                {
                    JSONObject c = gparray.getJSONObject(i);

                    String DATA = c.getString("data");
                    String PAESE = c.getString("paese");
                    String CIRCUITO = c.getString("circuito");

                    // Dates are day-month-year, e.g. "25-03-2018", and parse to midnight in the
                    // device's default time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        Date date_s = formatter.parse(DATA);
                        the_day = date_s.getTime();
                    }
                    catch (ParseException e){}

                    SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
                    String Days = SP.getString("Days", "");

                    // Lead time in days; 1 applies when the preference was never set.
                    int days = 1;
                    if (Days != ""){
                        days = Integer.parseInt(Days);
                    }

                    if(days != 0) {
                        // Example: a race 10 days ahead with days = 3 gives alarm_mil = 10 days
                        // minus 3 days = 7 days in milliseconds. If the race is nearer than the
                        // lead time, alarm_mil goes negative, the trigger lands in the past, and
                        // the alarm fires at once.
                        long mill_days = TimeUnit.MILLISECONDS.convert(days, TimeUnit.DAYS);
                        long alarm_mil = (the_day-today)-mill_days;

                        // Only the race time decides whether to schedule, not the alarm time.
                        if (the_day > today) {

                            Notification.Builder builder = new Notification.Builder(context);
                            builder.setContentTitle("MotoGp");
                            builder.setContentText(DATA + " " + PAESE + " " + CIRCUITO);
                            builder.setAutoCancel(true);
                            builder.setSmallIcon(R.drawable.notification);

                            // Building the pending intent
                            Intent notificationIntent = new Intent(context, NotificationPublisher.class);
                            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, i);
                            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, builder.build());
                            // Request code i keeps each race's PendingIntent distinct, and
                            // FLAG_UPDATE_CURRENT puts the fresh notification extras into an
                            // existing one.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            // Building the alarm
                            long futureInMillis = SystemClock.elapsedRealtime() + alarm_mil;
                            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
                        }
                    }

                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    }
}
