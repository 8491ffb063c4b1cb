package com.jalralor.showcase.showmessage;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.DateTimeParser;

import java.util.Date;
import java.util.TimeZone;

public class ShowMessagesUtils {

    /**
     * The show's people (con_parent) carry the user's key as parent_key.
     */
    private static final String PERSON_BY_USER_KEY = "select key_id, first_name, last_name from SHOW_DB.con_parent "
            + "where parent_key = ? and active = 1 order by first_name is null";

    private static String[] person(String userKey, Context context) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(PERSON_BY_USER_KEY, new String[]{String.valueOf(userKey)});
            if (cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)};
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * "First Last" of the user, or "" when the show does not know the user.
     */
    public static String getName(String userKey, Context context) {
        String[] person = person(userKey, context);
        if (person == null || person[1] == null) {
            return "";
        }
        return person[2] == null ? person[1] : person[1] + " " + person[2];
    }

    /**
     * The key of the user's record in the show, or the user key itself when there is none.
     */
    public static String getSenderKey(String userKey, Context context) {
        String[] person = person(userKey, context);
        return person == null ? userKey : person[0];
    }

    /**
     * A server time (GMT, "yyyy-MM-dd HH:mm:ss") as "5 minutes ago", "Yesterday" and the like; ""
     * when it cannot be read.
     */
    public static String parseToUseFriendlyTime(String timeStamp) {
        Date date = DateTimeParser.convertStringToDate(timeStamp, TimeZone.getTimeZone("GMT"),
                DateTimeParser.getDateFormat(DateTimeParser.YEAR_MONTH_DAY_HOUR_MIN_SECS));
        if (date == null) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static void errorAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
