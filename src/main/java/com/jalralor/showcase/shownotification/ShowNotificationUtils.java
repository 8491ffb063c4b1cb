/*
 * Looks up the display name of the current show. getShowName runs the query from
 * eventSelectionSingle for the show key held by KeyKeeper and returns the show_name column of the
 * first row. It returns an empty string when no row matches or the query throws. The query text
 * joins show records with their detail rows and an optional venue subquery, each limited to
 * Defines.CLIENTKEY_VALUE and active rows.
 */
package com.jalralor.showcase.shownotification;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.utility.KeyKeeper;

public class ShowNotificationUtils {

    public static String  getShowName(Context context){
        Cursor cursor = null;
        // This default is what the caller gets when there are no rows or an exception occurs.
        String showName = "";
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(eventSelectionSingle(KeyKeeper.getInstance(context).getShowKey()), null);
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    // Only the first row is read; if several match, the custom_date1 ordering
                    // decides which one.
                    showName = cursor.getString(cursor.getColumnIndex("show_name"));
                }
            }
            // Closed here on success; the finally block covers the exception path.
            cursor.close();
        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return showName;
    }

    /**
     * show_name is company_name under an alias. The inner join requires an active detail row with
     * fixed type codes, so a show without one returns no rows and getShowName gives an empty
     * string. The left join keeps the row even when venue, city, state and country are absent,
     * which leaves those columns null.
     */
    public static String eventSelectionSingle(String key_id) {

        return "Select " +
                "con_detail.status, " +
                "con_parent.key_id as show_key, " +
                "con_parent.company_name as show_name, " +
                "con_parent.custom_date1, " +
                "con_parent.custom_date2, " +
                "shows.venue, " +
                "shows.city, " +
                "shows.state, " +
                "shows.country, " +
                "shows.description, " +
                "shows.custom_date, " +
                "con_parent.updated," +
                "con_detail.auth_code, " +
                "con_detail.access_rights from USER_DB.con_parent " +
                "join " +
                "USER_DB.con_detail " +
                "on con_detail.inv_dtl_key = con_parent.key_id and " +
                "con_detail.active = 1 and " +
                "con_detail.client_id = '" + Defines.CLIENTKEY_VALUE + "' and " +
                "con_detail.type = 991 and con_detail.sub_type = 12 " +
                "left join " +
                "(select frm_mast.show_id, " +
                "frm_detail.section_text1 as venue, " +
                "frm_detail.section_text2 as city, " +
                "frm_detail.section_text3 as state, " +
                "frm_detail.section_text4 as country, " +
                "frm_detail.description, " +
                "frm_detail.section_text8 as custom_date " +
                "from " +
                "USER_DB.frm_detail, " +
                "USER_DB.frm_mast " +
                "where " +
                "frm_detail.client_id = '" + Defines.CLIENTKEY_VALUE + "' and " +
                "frm_detail.active = 1 and " +
                "frm_detail.type = 641 and frm_detail.sub_type = 15 and " +
                "frm_mast.key_id = frm_detail.parent_key and " +
                "frm_mast.client_id = '" + Defines.CLIENTKEY_VALUE + "' and " +
                "frm_mast.active = 1 and " +
                "frm_mast.type = 991" +
                ") as shows " +
                "on " +
                "shows.show_id = con_parent.key_id " +
                "Where " +
                "con_parent.client_id = '" + Defines.CLIENTKEY_VALUE + "' and " +
                "con_parent.active = 1 and " +
                "con_parent.key_id = '" + key_id + "'and " +
                "con_parent.type = 601 " +
                "Order by con_parent.custom_date1";
    }

}
