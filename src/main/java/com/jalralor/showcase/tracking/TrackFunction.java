package com.jalralor.showcase.tracking;

import android.app.Activity;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.UniqueKeyGenerator;

import java.sql.Timestamp;

/**
 * Records that the user opened an item (for a speaker, subtype 3) as a tracking row of the user
 * database: net_itinerary type 657, linked to the item and to the user's application key.
 */
public class TrackFunction implements Runnable {

    private final Activity activity;
    private final String keyID;
    private final int subtype;

    public TrackFunction(Activity activity, String keyID, int subtype) {
        this.activity = activity;
        this.keyID = keyID;
        this.subtype = subtype;
    }

    @Override
    public void run() {
        String now = new Timestamp(System.currentTimeMillis()).toString();
        try {
            DatabaseHelper.getInstance(activity).db.execSQL(
                    "insert into USER_DB.net_itinerary (key_id, client_id, show_id, parent_key, link_key, active, type, sub_type, create_date, updated) "
                            + "values (?, ?, ?, ?, ?, 1, 657, ?, ?, ?)",
                    new Object[]{UniqueKeyGenerator.getUniqueKey(), Defines.CLIENTKEY_VALUE, KeyKeeper.getInstance(activity).getShowKey(),
                            KeyKeeper.getInstance(activity).getApplicationKey(), keyID, subtype, now, now});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
