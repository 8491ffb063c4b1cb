package com.jalralor.showcase.utility;

import android.util.Log;

/**
 * Debug log lines of the app.
 */
public class Kogger {
    public static void show(Object message) {
        Log.d("Kogger", String.valueOf(message));
    }
}
