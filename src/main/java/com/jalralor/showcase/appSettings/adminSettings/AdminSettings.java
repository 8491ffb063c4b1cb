/*
 * Reads admin options for the current show from the local database. shouldHideEmailButton runs the
 * settings query, with the show key from KeyKeeper as its one argument, and checks the setup_info
 * text of the first matching row. The single instance keeps the context passed to the first
 * getInstance call, and later contexts are ignored.
 */
package com.jalralor.showcase.appSettings.adminSettings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.KeyKeeper;

/**
 * The type Admin settings.
 */
public class AdminSettings {
    private static AdminSettings mInstance = null;
    private static Context mContext;

    private AdminSettings(Context context) {
        mContext = context;
    }

    public static AdminSettings getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new AdminSettings(context);
        }
        return mInstance;
    }

    private class SettingsConstants {
        static final String HIDE_EMAIL = "hide_speaker_email";
    }

    // The show key is bound as the single selection argument
    private String getSettingsQuery() {
        return "Select key_id, setup_info " +
                "From SHOW_DB.frm_mast " +
                "Where show_id = ? " +
                "and active = 1 " +
                "and type=991 " ;
    }

    /**
     * Should hide email button boolean.
     * @return the boolean
     */
    public boolean shouldHideEmailButton() {
        boolean hideEmailButton = false;
        SQLiteDatabase db = DatabaseHelper.getInstance(mContext).getReadableDatabase();
        Cursor c = db.rawQuery(getSettingsQuery(),
                new String[]{String.valueOf(KeyKeeper.getInstance(mContext).getShowKey())});

        // Only the first row is read. An empty result, a null or empty setup_info, or a missing
        // column (its exception is caught) all leave the result false.
        if(c.getCount() > 0 && c.moveToFirst()) {
            try{
                String resultFromSettings = c.getString(c.getColumnIndexOrThrow("setup_info"));
                if(!TextUtils.isEmpty(resultFromSettings)) {
                    // This is a substring test, so setup_info such as "x,hide_speaker_email,y"
                    // returns true wherever the token appears.
                    hideEmailButton = resultFromSettings.contains(SettingsConstants.HIDE_EMAIL);
                }
            }catch (Exception nullReturn){
                nullReturn.printStackTrace();
            }
        }
        c.close();
        return hideEmailButton;
    }
}
