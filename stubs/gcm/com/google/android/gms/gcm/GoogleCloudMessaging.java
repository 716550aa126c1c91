/*
 * Stand-in for the GCM client (com.google.android.gms.gcm), which Maven Central does not serve.
 * Only what the app calls: getInstance(Context) and register(String...). There is no GCM server:
 * register gives this install one registration id, made the first time and kept in its own preferences.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("no sender id");
        }
        synchronized (GoogleCloudMessaging.class) { // getInstance makes a new instance each call
            SharedPreferences prefs = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
            String id = prefs.getString("registration_id", null);
            if (id == null) {
                // Made locally; the real register fetches it from Google's servers.
                id = UUID.randomUUID().toString();
                prefs.edit().putString("registration_id", id).commit();
            }
            return id;
        }
    }
}
