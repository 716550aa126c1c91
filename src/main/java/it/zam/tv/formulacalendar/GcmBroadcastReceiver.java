package it.zam.tv.formulacalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmBroadcastReceiver extends BroadcastReceiver
{

    // A push (extras message and race_id) is handed on to GcmIntentService.
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent service = new Intent(context, GcmIntentService.class);
        // Copies every extra, so message and race_id reach the service under the same keys.
        service.putExtras(intent);
        context.startService(service);
    }
}
