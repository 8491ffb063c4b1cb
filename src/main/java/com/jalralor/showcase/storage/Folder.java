package com.jalralor.showcase.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralor.showcase.utility.DateTimeParser;

import java.io.File;

/**
 * The app's folders under getFilesDir(): one per user and one per show, named after the stripped
 * key. The setters take a key and the getters return the folder's absolute path, creating it when
 * needed, or null when no key is set.
 */
public class Folder {

    private final Context context;
    private final SharedPreferences sharedPreferences;

    private Folder(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    public static Folder getInstance(Context context) {
        return new Folder(context.getApplicationContext());
    }

    public void setCurrentUserFolder(String userKey) {
        sharedPreferences.edit().putString("CURRENT_USER_FOLDER", userKey).apply();
    }

    public String getCurrentUserFolder() {
        return folder("CURRENT_USER_FOLDER");
    }

    public void setDefaultUserFolder(String userKey) {
        sharedPreferences.edit().putString("DEFAULT_USER_FOLDER", userKey).apply();
    }

    public String getDefaultUserFolder() {
        return folder("DEFAULT_USER_FOLDER");
    }

    public void setTempUserFolder(String userKey) {
        sharedPreferences.edit().putString("TEMP_USER_FOLDER", userKey).apply();
    }

    public String getTempUserFolder() {
        return folder("TEMP_USER_FOLDER");
    }

    public void setCurrentShowFolder(String showKey) {
        sharedPreferences.edit().putString("CURRENT_SHOW_FOLDER", showKey).apply();
    }

    public String getCurrentShowFolder() {
        return folder("CURRENT_SHOW_FOLDER");
    }

    private String folder(String preference) {
        String key = sharedPreferences.getString(preference, null);
        if (key == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), DateTimeParser.strippedKeyID(key));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
