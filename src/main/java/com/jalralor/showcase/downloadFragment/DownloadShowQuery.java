package com.jalralor.showcase.downloadFragment;

import android.content.Context;
import android.database.DatabaseUtils;

import com.jalralor.showcase.utility.KeyKeeper;

/**
 * SQL that DownloadShowFragment and KeyKeeper run once a show's database is attached.
 */
public class DownloadShowQuery {

    private final Context context;

    private DownloadShowQuery(Context context) {
        this.context = context;
    }

    public static DownloadShowQuery getInstance(Context context) {
        return new DownloadShowQuery(context.getApplicationContext());
    }

    /**
     * The user's application key for the current show: the key of the user's mobile-user record
     * (con_parent type 669).
     */
    public String getApplicationKey() {
        return "select key_id from SHOW_DB.con_parent where type = 669 and active = 1"
                + " and show_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(KeyKeeper.getInstance(context).getShowKey()))
                + " and parent_key = " + DatabaseUtils.sqlEscapeString(String.valueOf(KeyKeeper.getInstance(context).getUserKey()));
    }

    /**
     * The show's public web address, kept on its setup record (frm_mast type 991).
     */
    public String showPublicURL() {
        return "select website from SHOW_DB.frm_mast where type = 991 and active = 1"
                + " and show_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(KeyKeeper.getInstance(context).getShowKey()));
    }
}
