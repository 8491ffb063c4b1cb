/*
 * Turns each incoming push message into a system notification. onMessageReceived takes the
 * "message" text from the data bundle and passes it to sendNotification. sendNotification builds
 * an expandable notification with the app title, the app icons and the default notification sound,
 * then posts it. Tapping the notification opens SplashActivity, and send errors are only logged.
 */
package com.jalralor.showcase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalralor.showcase.Activities.SplashActivity;
import com.jalralor.showcase.eshow.Defines;
import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmBroadcastReceiver extends GcmListenerService {

    /**
     * Every notification is posted under this single id, so a new message replaces one that is
     * still showing instead of stacking beside it.
     */
    public static final int NOTIFICATION_ID = 1;

    protected  NotificationCompat.Builder builder;
    protected NotificationManager mNotificationManager;
    protected String data1;

    @Override
    public void onSendError(String msg_id, String error) {
        Log.d("did", "onSendError: " + error);
    }

    /**
     * Called when a message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A bundle without a "message" key gives null text.
        String message = data.getString("message");
        sendNotification(message);

    }
    /**
     * Send Notification
     */
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // This 'PendingIntent' navigates to correct 'activity' after 'Notification' is clicked.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, SplashActivity.class), 0);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap appIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon512);

        // Auto-cancel removes the notification once it is tapped, and BigTextStyle lets a long
        // message expand beyond the single collapsed line.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentTitle(Defines.APPTITLE)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(appIconBitmap)
                        .setWhen(System.currentTimeMillis())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

}
