package it.zam.tv.formulacalendar;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class DatabaseHandler
{

    static final String SENDER_ID = "472310528617";
    static final String URL_DEVICE = "http://www.results-host.example/android/results/device.php";

    private static final String TAG = "DatabaseHandler";

    private Context context;

    public DatabaseHandler(Context context)
    {
        this.context = context;
    }

    // Tells the results host to stop pushes to this device.
    public void mysqlupdateall()
    {
        setActive(0);
    }

    // Tells the results host to push to this device again.
    public void mysqlreactive()
    {
        setActive(1);
    }

    /**
     * Runs on its own thread since register and the GET block on the network; any failure,
     * including a reply that is not JSON, is only logged.
     */
    private void setActive(final int active)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String regid = GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
                    // The parsed reply is not used.
                    new JSONParser().getJSONFromUrl(URL_DEVICE + "?regid=" + regid + "&active=" + active);
                }
                catch (Exception e)
                {
                    Log.i(TAG, e.toString());
                }
            }
        }).start();
    }
}
