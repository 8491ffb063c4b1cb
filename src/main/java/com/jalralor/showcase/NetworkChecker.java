/*
 * Reports whether the device has a connected network, using the system connectivity service's
 * active network.
 */
package com.jalralor.showcase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline, and a network that is still
        // connecting also returns false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
