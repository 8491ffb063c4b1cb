/*
 * Stores three database file paths in the private "GLOBAL" preferences, which Folder and
 * WebService also use, each path under its own key. getInstance builds a new object over the
 * application context on every call. Setters save with apply(), which writes asynchronously, and
 * getters return null while no path is set.
 */
package com.jalralor.showcase.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Paths of the downloaded SQLite files: the default user's database, the current user's and the
 * current show's. DatabaseHelper attaches the current ones.
 */
public class Databases {

    private final SharedPreferences sharedPreferences;

    private Databases(Context context) {
        sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    public static Databases getInstance(Context context) {
        return new Databases(context.getApplicationContext());
    }

    public void setDefaultUserDatabase(String path) {
        sharedPreferences.edit().putString("DEFAULT_USER_DATABASE", path).apply();
    }

    public String getDefaultUserDatabase() {
        return sharedPreferences.getString("DEFAULT_USER_DATABASE", null);
    }

    /**
     * Passing null removes the key, so the getter returns null again; CoreTest relies on this when
     * it clears the show path.
     */
    public void setCurrentUserDatabase(String path) {
        sharedPreferences.edit().putString("CURRENT_USER_DATABASE", path).apply();
    }

    public String getCurrentUserDatabase() {
        return sharedPreferences.getString("CURRENT_USER_DATABASE", null);
    }

    public void setCurrentShowDatabase(String path) {
        sharedPreferences.edit().putString("CURRENT_SHOW_DATABASE", path).apply();
    }

    public String getCurrentShowDatabase() {
        return sharedPreferences.getString("CURRENT_SHOW_DATABASE", null);
    }
}
