/*
 * Builds SQL strings for reading and changing the user's planner bookmarks. Instance methods read
 * the show and application keys from KeyKeeper on every call, so a changed key shows in the next
 * string built; the static methods take their keys as arguments. The key_id a lookup returns is
 * the recordKeyId the update methods expect.
 */
package com.jalralor.showcase.planner;

import android.content.Context;
import android.database.DatabaseUtils;

import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.UniqueKeyGenerator;

import java.sql.Timestamp;

/**
 * SQL of the user's planner: USER_DB.net_itinerary rows of type 656 whose parent_key is the
 * user's application key for the show and whose link_key is the bookmarked item. sub_type tells
 * what is bookmarked: 1 sessions and meetings, 2 exhibitors, 3 speakers, 12 attendees; 310, 311
 * and 33 documents. Callers run the finished strings, so every value is quoted here.
 */
public class MyPlannerQuery {

    private final Context context;

    private MyPlannerQuery(Context context) {
        this.context = context;
    }

    /**
     * Keeps only the application context, so no activity passed in is held; each call builds a
     * fresh instance.
     */
    public static MyPlannerQuery getInstance(Context context) {
        return new MyPlannerQuery(context.getApplicationContext());
    }

    /**
     * sqlEscapeString wraps the text in single quotes and doubles any inner quote, so it's becomes
     * 'it''s'. String.valueOf turns null into the text null, so a missing value is stored as that
     * word, not as SQL NULL.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Timestamp.toString gives local time as yyyy-mm-dd hh:mm:ss with fractional seconds, which is
     * then quoted.
     */
    private static String now() {
        return quote(new Timestamp(System.currentTimeMillis()).toString());
    }

    private String showKey() {
        return quote(KeyKeeper.getInstance(context).getShowKey());
    }

    /**
     * Starts with a space and no leading and, so it goes straight after a where; all conditions
     * must hold for a row to count.
     */
    private String plannerRows(int subtype) {
        return " planner.type = 656 and planner.sub_type = " + subtype + " and planner.active = 1"
                + " and planner.show_id = " + showKey()
                + " and planner.parent_key = " + quote(KeyKeeper.getInstance(context).getApplicationKey());
    }

    public String isBookMarked(String keyID, int subtype) {
        return "select planner.key_id, planner.description from USER_DB.net_itinerary as planner where"
                + plannerRows(subtype) + " and planner.link_key = " + quote(keyID);
    }

    public String getBookmarkQuery(String keyID, int subtype) {
        return insertPlannerRow(KeyKeeper.getInstance(context).getShowKey(), KeyKeeper.getInstance(context).getApplicationKey(), keyID, subtype);
    }

    /**
     * Removes the bookmark, and with it its note, by marking the record inactive.
     */
    public String getUnBookmarkQuery(String keyID, int subtype, String recordKeyId) {
        // Matching on link_key and sub_type as well as key_id means a record key for another item
        // or subtype updates nothing.
        return "update USER_DB.net_itinerary set active = 0, description = null, updated = " + now()
                + " where key_id = " + quote(recordKeyId) + " and link_key = " + quote(keyID) + " and sub_type = " + subtype;
    }

    /**
     * An empty note is stored as an empty string, which myNotes leaves out because it requires a
     * length above 0.
     */
    public String getUpdateNoteQuery(String recordKeyId, String note) {
        return "update USER_DB.net_itinerary set description = " + quote(note) + ", updated = " + now()
                + " where key_id = " + quote(recordKeyId);
    }

    public static String insertToMyDoc(String showKey, String appKey, String docKey, int subtype) {
        return insertPlannerRow(showKey, appKey, docKey, subtype);
    }

    private static String insertPlannerRow(String showKey, String appKey, String linkKey, int subtype) {
        // One timestamp is taken and used for both create_date and updated, so a new row's two
        // times match exactly.
        String now = now();
        return "insert into USER_DB.net_itinerary (key_id, client_id, show_id, parent_key, link_key, active, type, sub_type, create_date, updated) values ("
                + quote(UniqueKeyGenerator.getUniqueKey()) + ", " + quote(Defines.CLIENTKEY_VALUE) + ", " + quote(showKey) + ", "
                + quote(appKey) + ", " + quote(linkKey) + ", 1, 656, " + subtype + ", " + now + ", " + now + ")";
    }

    public static String checkIfDocIsBookmarkQuery(String showKey, String docKey, int subtype) {
        return "select key_id from USER_DB.net_itinerary where type = 656 and active = 1 and sub_type = " + subtype
                + " and show_id = " + quote(showKey) + " and link_key = " + quote(docKey);
    }

    public String mySessions() {
        return bookmarkedSessions("inv_mast.type in (671, 673)");
    }

    public String myMeeting() {
        return bookmarkedSessions("inv_mast.type = 122 and inv_mast.custom_text4 like '%39%'");
    }

    /**
     * The left join keeps a bookmarked session that has no active class detail row, with
     * class_start, class_end, room and venue null; SQLite sorts such nulls first. sessionFilter is
     * spliced in unquoted, so it must be a fixed condition. Both callers use subtype 1.
     */
    private String bookmarkedSessions(String sessionFilter) {
        return "select inv_mast.key_id as key, inv_mast.title, inv_mast.flag_cancelled, inv_mast.type, "
                + "class.custom_date1 as class_start, class.custom_date2 as class_end, "
                + "(select room_table.title from SHOW_DB.inv_detail as room_table where room_table.key_id = class.custom_link1) as room, "
                + "(select venue_table.title from SHOW_DB.inv_detail as venue_table where venue_table.key_id = class.custom_link2) as venue "
                + "from USER_DB.net_itinerary as planner "
                + "join SHOW_DB.inv_mast on inv_mast.key_id = planner.link_key and inv_mast.active = 1 and " + sessionFilter + " "
                + "left join SHOW_DB.inv_detail as class on class.parent_key = inv_mast.key_id and class.active = 1 "
                + "and class.type = 671 and class.sub_type = 1 "
                + "where" + plannerRows(1) + " order by class_start, class_end, inv_mast.title";
    }

    public String mySpeakers() {
        return bookmarkedPeople(3);
    }

    public String myAttendees() {
        return bookmarkedPeople(12);
    }

    /**
     * distinct drops duplicate bookmarks of the same person. Last names sort case-insensitively
     * through lower, and first names break ties as stored.
     */
    private String bookmarkedPeople(int subtype) {
        return "select distinct con_parent.key_id as _id, con_parent.last_name, con_parent.first_name, con_parent.parent_key, "
                + "con_parent.suffix, con_parent.title, con_parent.company_name from USER_DB.net_itinerary as planner "
                + "join SHOW_DB.con_parent on con_parent.key_id = planner.link_key and con_parent.active = 1 "
                + "where" + plannerRows(subtype) + " order by lower(con_parent.last_name), con_parent.first_name";
    }

    /**
     * Only con_parent rows of type 623 join, so a subtype 2 bookmark whose item has another type
     * is dropped.
     */
    public String myExhibitors() {
        return "select distinct con_parent.key_id, con_parent.company_name, con_parent.booth_no from USER_DB.net_itinerary as planner "
                + "join SHOW_DB.con_parent on con_parent.key_id = planner.link_key and con_parent.active = 1 and con_parent.type = 623 "
                + "where" + plannerRows(2) + " order by con_parent.company_name";
    }

    /**
     * The bookmarks that carry a note, newest note first, with the title of what they bookmark.
     */
    public String myNotes() {
        // coalesce takes the first non-null value: the inv_mast title, else the type 623 company
        // name, else first and last name; in SQL, || gives null if either name is null.
        // length(description) > 0 is false for both null and empty. No sub_type filter applies
        // here.
        return "select planner.key_id, planner.link_key, planner.sub_type, planner.description, "
                + "coalesce((select title from SHOW_DB.inv_mast where key_id = planner.link_key), "
                + "(select company_name from SHOW_DB.con_parent where key_id = planner.link_key and type = 623), "
                + "(select first_name || ' ' || last_name from SHOW_DB.con_parent where key_id = planner.link_key)) as title "
                + "from USER_DB.net_itinerary as planner where planner.type = 656 and planner.active = 1 "
                + "and length(planner.description) > 0 and planner.show_id = " + showKey()
                + " and planner.parent_key = " + quote(KeyKeeper.getInstance(context).getApplicationKey())
                + " order by planner.updated desc";
    }
}
