/*
 * Pins an activity to the orientation it currently shows, while the sensor can still flip it
 * within that orientation.
 */
package com.jalralor.showcase.utility;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class RotationLocker {

    /**
     * Keeps the screen in its current orientation while work runs; callable from any thread.
     */
    public static void lockOrientation(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Posting to the UI thread lets background threads call this; a null activity returns
        // before anything is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any orientation that is not landscape, including undefined, locks to portrait.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        });
    }
}
