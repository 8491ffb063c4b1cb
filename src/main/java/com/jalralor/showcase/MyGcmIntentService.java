/*
 * Fetches the device's push token on the service's worker thread and publishes it inside the app
 * as a local broadcast with action "GCM" and a "token" extra, using the sender ID from KeyKeeper.
 */
package com.jalralor.showcase;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jalralor.showcase.utility.KeyKeeper;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets the device's push token and hands it to whoever listens for the "GCM" broadcast.
 */
public class MyGcmIntentService extends IntentService {

    public MyGcmIntentService() {
        super("MyGcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token = InstanceID.getInstance(this).getToken(KeyKeeper.getInstance(this).getSenderId(), "GCM");
            Intent registration = new Intent("GCM");
            registration.putExtra("token", token);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registration);
        } catch (Exception e) {
            // getToken blocks on the network, so it stays in onHandleIntent; on any exception no
            // broadcast is sent, and listeners hear nothing rather than an empty token.
            e.printStackTrace();
        }
    }
}
