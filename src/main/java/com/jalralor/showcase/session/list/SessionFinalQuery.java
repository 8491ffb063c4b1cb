/*
 * Builds raw SQL text for session lists, schedules and single sessions over the SHOW_DB.inv_mast
 * and inv_detail tables, and returns it as strings for a caller to run. Each instance method
 * inlines the current show key, which it reads from KeyKeeper using the context stored by
 * getInstance, so getInstance must be called before any of them. Most queries pair a master row
 * with its active inv_detail slot row (type 671, sub_type 1) to get start and end times. They look
 * up room and venue titles through the slot's custom_link1 and custom_link2. The two constants
 * instead use ? placeholders that the caller binds.
 */
package com.jalralor.showcase.session.list;

import android.content.Context;

import com.jalralor.showcase.utility.KeyKeeper;

public class SessionFinalQuery {
    /**
     * Shared by every caller and overwritten on each getInstance call. Storing the application
     * context rather than the passed one keeps no activity alive in this static field.
     */
    static Context context;
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and
     * only refreshes the shared context.
     */
    private static SessionFinalQuery instance = new SessionFinalQuery();

    public static SessionFinalQuery getInstance(Context _context) {
        // A null argument throws here, before any context is stored.
        context = _context.getApplicationContext();
        return instance;
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal.
    private static String escapeSqlValue(String value) {
        // Example: O'Hara becomes O''Hara. A null value stays null, and Java string concatenation
        // then writes it into the query as the letters null, so a null argument is compared
        // against the text 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * this is all meetings
     */
    public String meeting() {
        // Selects active type 122 masters whose custom_text4 contains 39, inner-joined to their
        // active slot rows. A master without a slot is left out, and a master with two slots
        // appears twice. Unlike the other queries, the venue title comes from inv_mast rather than
        // inv_detail, and both session codes are cast to char(25). Rows are sorted by slot start,
        // then end.
        return "select inv_mast.key_id as key, inv_mast.title, inv_mast.flag_cancelled, inv_mast.type, " +
                "cast(inv_mast.session_code as char(25)) as session_code, " +
                "cast(inv_mast.custom_text2 as char(25)) as session_code2, " +
                "class.custom_date1 as class_start, class.custom_date2 as class_end, " +
                "(select title from SHOW_DB.inv_detail where key_id = class.custom_link1 and show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "') as room, " +
                "(select title From SHOW_DB.inv_mast where key_id = class.custom_link2 and show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "') as venue " +
                "from SHOW_DB.inv_mast " +
                "join SHOW_DB.inv_detail as class on " +
                "class.parent_key = inv_mast.key_id and class.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and class.active = 1 and class.type = 671 and class.sub_type = 1 " +
                "where inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and inv_mast.active=1 " +
                "and inv_mast.type = 122 and inv_mast.custom_text4 like '%39%' Order by class_start,class_end";
    }

    /**
     * this queries for the schedule at a glance, including meetings
     */
    public String scheduleGlanceWithMeeting() {

        // The left join keeps masters that have no slot row, and their class_start and class_end
        // come back null. Type 671 matches when custom_text4 contains the digit 6 anywhere, so 16
        // or 60 also count. Type 673 matches without a filter, and type 122 needs 06. The venue
        // subquery switches table by type: inv_mast for 122, inv_detail otherwise. Ties in time
        // fall back to display_order.
        return "select inv_mast.key_id as key, inv_mast.title, inv_mast.flag_cancelled, inv_detail.custom_date1 as class_start, " +
                "inv_detail.custom_date2 as class_end, inv_mast.display_order as display_order, " +
                "cast(inv_mast.custom_text4 as char(50)) at_a_glance, inv_mast.type, " +
                "(select room_table.title from SHOW_DB.inv_detail as room_table " +
                "where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and room_table.key_id = inv_detail.custom_link1) as room, " +
                "case when inv_mast.type = 122 then " +
                "(select venue_table.title from SHOW_DB.inv_mast as venue_table where venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and venue_table.key_id = inv_detail.custom_link2) " +
                "else (select venue_table.title from SHOW_DB.inv_detail as venue_table where venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and venue_table.key_id = inv_detail.custom_link2) end venue " +
                "from SHOW_DB.inv_mast left join SHOW_DB.inv_detail " +
                "on inv_detail.parent_key = inv_mast.key_id and inv_detail.active = 1 and inv_detail.type = 671 and inv_detail.sub_type = 1 " +
                "where inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and inv_mast.active = 1 " +
                "and ((inv_mast.type = 671 and cast(inv_mast.custom_text4 as char(50)) like '%6%') or inv_mast.type = 673 or " +
                "(inv_mast.type = 122 and cast(inv_mast.custom_text4 as char(50)) like '%06%')) " +
                "Order by class_start, class_end, display_order";
    }

    /**
     * this queries for the schedule at a glance
     */
    public String scheduleGlance() {
        // Same shape as scheduleGlanceWithMeeting, but without type 122, with the stricter '%06%'
        // test for type 671, and with a title filter. An empty title has length 0 and a null title
        // has length null, so both drop out. The venue always comes from inv_detail.
        return "select inv_mast.key_id as key, inv_mast.title as title, inv_mast.flag_cancelled, inv_detail.custom_date1 as class_start, " +
                "inv_detail.custom_date2 as class_end, inv_mast.display_order as display_order, " +
                "cast(inv_mast.custom_text4 as char(50)) at_a_glance, inv_mast.type, " +
                "(select room_table.title from SHOW_DB.inv_detail as room_table where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and room_table.key_id = inv_detail.custom_link1) as room, " +
                "(select venue_table.title from SHOW_DB.inv_detail as venue_table where venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and venue_table.key_id = inv_detail.custom_link2) as venue " +
                "from SHOW_DB.inv_mast " +
                "left join SHOW_DB.inv_detail on inv_detail.parent_key = inv_mast.key_id and inv_detail.active = 1 and inv_detail.type = 671 and " +
                "inv_detail.sub_type = 1 where " +
                "inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and inv_mast.active=1 and " +
                "length(inv_mast.title) != 0  and ((inv_mast.type = 671 and cast(inv_mast.custom_text4 as char(50)) like '%06%') or " +
                "inv_mast.type = 673) Order by class_start, class_end, display_order";
    }


    /**
     * this queries for the poster Session
     */
    public String posterSession() {
        // Keeps active, titled type 671 masters whose custom_text4 contains poster_session. In
        // LIKE the underscore matches any single character, so poster session with a space or
        // poster-session also matches. Slot rows are left-joined, so a poster entry without times
        // still appears, sorted first or last depending on how the database orders nulls.
        return "select inv_mast.key_id as key, inv_mast.title as title, inv_mast.flag_cancelled, inv_detail.custom_date1 as class_start, " +
                "inv_detail.custom_date2 as class_end,  inv_mast.display_order as display_order, " +
                "cast(inv_mast.custom_text4 as char(50)) at_a_glance, inv_mast.type," +
                " (select room_table.title from SHOW_DB.inv_detail as " +
                "room_table where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "room_table.key_id = inv_detail.custom_link1) as room, " +
                "(select venue_table.title from SHOW_DB.inv_detail as venue_table " +
                "where venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "venue_table.key_id = inv_detail.custom_link2) as venue " +
                "from SHOW_DB.inv_mast left join SHOW_DB.inv_detail " +
                "on inv_detail.parent_key = inv_mast.key_id and inv_detail.active = 1 and inv_detail.type = 671 " +
                "and inv_detail.sub_type = 1 where inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "inv_mast.active = 1 and length(inv_mast.title) != 0  and " +
                "(inv_mast.type = 671 and cast(inv_mast.custom_text4 as char(50)) like '%poster_session%') " +
                "Order by class_start, class_end, display_order";
    }

    /**
     * this queries for the session items linked to a particular key
     */
    public String sessionItem(String link_id) {
        // Returns top-level (parent_key is null) active type 671 sessions that have a track detail
        // row whose link_key equals the escaped link_id. Both joins are inner, so a session needs
        // at least one slot and one matching track row, and each extra slot or matching track row
        // repeats it. The custom_text4 test spells out is null because not like on a null value
        // yields null, which would otherwise drop sessions that have no value. Sorted by start,
        // end, then session_code.
        return "select inv_mast.title as title, inv_mast.session_code, inv_mast.type, " +
                "inv_mast.custom_text2 session_code2, inv_detail.custom_date1 class_start, " +
                "inv_mast.key_id as key, inv_detail.custom_date2 class_end, " +
                "case when inv_mast.type = 673 then inv_mast.booth_no " +
                "else (select room_table.title from SHOW_DB.inv_detail as room_table where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "room_table.key_id = inv_detail.custom_link1) end as room, (select " +
                "venue_table.title from SHOW_DB.inv_detail as venue_table where " +
                "venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "venue_table.key_id = inv_detail.custom_link2) venue, " +
                "inv_mast.flag_cancelled from SHOW_DB.inv_mast " +
                "join SHOW_DB.inv_detail on inv_mast.key_id = inv_detail.parent_key and inv_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "inv_detail.active = 1 and inv_detail.type = 671 and inv_detail.sub_type = 1 " +
                "join SHOW_DB.inv_detail as track on track.parent_key = inv_mast.key_id " +
                "and track.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "track.active = 1 and track.link_key = '" + escapeSqlValue(link_id) + "' " +
                "where inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "inv_mast.type = 671 and inv_mast.active = 1 and inv_mast.parent_key is null and " +
                "(inv_mast.custom_text4 not like '%9%' or inv_mast.custom_text4 is null) Order by inv_detail.custom_date1,inv_detail.custom_date2,inv_mast.session_code";
    }


    /**
     * this queries for the sessions on a given date
     */
    public String sessionDate(String date) {
        // date is compared as text against date(detail.custom_date1), so it must be in that
        // function's output format. AND binds tighter than OR, so the filter reads as (671 and not
        // '%9%') or (122 and '%37%'). The parent_key is null condition applies to both.
        return "select mast.title as title, mast.session_code, mast.type, mast.flag_cancelled, detail.custom_date1 class_start, " +
                "mast.key_id as key, detail.custom_date2 class_end, " +
                "case when mast.type = 673 then mast.booth_no " +
                "else (select room_table.title from SHOW_DB.inv_detail as room_table where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "room_table.key_id = detail.custom_link1) end as room, " +
                "(select venue_table.title from SHOW_DB.inv_detail as venue_table where " +
                "venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "venue_table.key_id = detail.custom_link2) venue from SHOW_DB.inv_mast as mast " +
                "join SHOW_DB.inv_detail as detail on mast.key_id = detail.parent_key and detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and " +
                "detail.active = 1 and detail.type = 671 and " +
                "detail.sub_type = 1 and date(detail.custom_date1) = '" + escapeSqlValue(date) + "' " +
                "where mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and mast.active = 1 and " +
                "mast.parent_key is null and (mast.type = 671 and " +
                "(mast.custom_text4 not like '%9%' or mast.custom_text4 is null) or " +
                "(mast.type = 122 and cast(mast.custom_text4 as char(50)) like '%37%'))" +
                "Order by detail.custom_date1, detail.custom_date2, mast.display_order, mast.title";
    }

    /**
     * One session with its time slot, room and venue; the session key is its one argument.
     */
    public static final String SESSION_DETAIL = "select inv_mast.title, inv_mast.description, inv_mast.flag_cancelled, " +
            "class.custom_date1 as class_start, class.custom_date2 as class_end, " +
            "(select room_table.title from SHOW_DB.inv_detail as room_table where room_table.key_id = class.custom_link1) as room, " +
            "(select venue_table.title from SHOW_DB.inv_detail as venue_table where venue_table.key_id = class.custom_link2) as venue " +
            "from SHOW_DB.inv_mast left join SHOW_DB.inv_detail as class on class.parent_key = inv_mast.key_id " +
            "and class.active = 1 and class.type = 671 and class.sub_type = 1 where inv_mast.key_id = ?";

    /**
     * A session's handouts (inv_detail type 310): a file when custom_flag1 is 1, else a link;
     * the session key is its one argument.
     */
    public static final String SESSION_HANDOUTS = "select key_id, title, description, custom_flag1 from SHOW_DB.inv_detail " +
            "where parent_key = ? and type = 310 and active = 1 order by display_order, title";
}
