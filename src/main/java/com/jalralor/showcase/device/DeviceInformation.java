/*
 * Collects device identity and screen facts and writes them to the GLOBAL shared preferences in
 * one synchronous commit. DEVICE_ID keeps an earlier stored value if there is one, else the system
 * ANDROID_ID, else a generated key. Once stored, the ID stays the same on later calls.
 */
package com.jalralor.showcase.device;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.jalralor.showcase.utility.UniqueKeyGenerator;

/**
 * Stores what the server is told about the device (GLOBAL preferences, read by Text and
 * KeyKeeper).
 */
public class DeviceInformation {

    private final Activity activity;

    public DeviceInformation(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores DEVICE_ID, DEVICE_SIZE (screen diagonal in inches), DEVICE_REZ (pixels) and
     * DEVICE_TYPE; true once they are stored.
     */
    public Boolean getDeviceInfo() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
        String deviceId = sharedPreferences.getString("DEVICE_ID", null);
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (deviceId == null) {
            deviceId = UniqueKeyGenerator.getUniqueKey();
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Diagonal from physical width and height: 1080 px at 420 xdpi and 1920 px at 420 ydpi
        // give about 2.57 and 4.57 inches, which is 5.2.
        double inches = Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
        // Locale.US keeps a dot as the decimal separator whatever the device language is.
        String size = String.format(java.util.Locale.US, "%.1f", inches);
        String resolution = metrics.widthPixels + "x" + metrics.heightPixels;

        // commit writes synchronously and returns whether it succeeded, and that becomes the
        // method's result.
        return sharedPreferences.edit()
                .putString("DEVICE_ID", deviceId)
                .putString("DEVICE_SIZE", size)
                .putString("DEVICE_REZ", resolution)
                .putString("DEVICE_TYPE", "ANDROID")
                .commit();
    }
}
