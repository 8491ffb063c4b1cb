package com.jalralor.showcase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the data on the device came from an older version of the app.
 */
public class OldVersion {

    private final SharedPreferences sharedPreferences;

    private OldVersion(Context context) {
        sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    public static OldVersion getInstance(Context context) {
        return new OldVersion(context.getApplicationContext());
    }

    public void setOldVersion(boolean oldVersion) {
        sharedPreferences.edit().putBoolean("OLD_VERSION", oldVersion).apply();
    }
}
