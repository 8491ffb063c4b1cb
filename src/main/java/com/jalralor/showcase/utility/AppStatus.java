/*
 * Answers three questions about the device: whether a network is connected, whether the screen is
 * in landscape, and whether the screen is large or bigger. The instance checks use one shared
 * instance whose static context is set on each getInstance call, so getInstance must run before
 * isOnline or isLandscape.
 */
package com.jalralor.showcase.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppStatus {
    private static AppStatus instance = new AppStatus();
    static Context context;
    /**
     * Holds the last result. isOnline returns it unchanged when the check throws.
     */
    private Boolean connected = false;

    public static AppStatus getInstance(Context ctx) {
        // The application context is stored instead of ctx itself, so the static field does not
        // hold an Activity.
        context = ctx.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // test for connection
            if (networkInfo != null
                    && networkInfo.isAvailable()
                    && networkInfo.isConnected()) {
                connected = true;
            } else {
                connected =  false;
            }
        } catch (Exception e) {
            // The exception text is passed to Kogger.show, and the earlier value of connected is
            // kept.
            Kogger.show("CheckConnectivity Exception: " + e.toString());

        }
        return connected;
    }
    public boolean isLandscape() {
        return (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE);
    }

    public static Boolean isTablet(Context context) {
            // Screen size classes are ordered, so >= LARGE accepts both large and xlarge screens.
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
