/*
 * AgendaQuery builds SQL text for the agenda package: one query for the show's dates and details,
 * and one for the items a user planned on a given day. A single shared instance is handed out by
 * getInstance, which stores an application context in a static field. Both query methods read the
 * client, show and application keys through KeyKeeper with that context, so getInstance has to be
 * called before either of them. Key values and the day argument are joined into quoted literals
 * inside the returned string.
 */
package com.jalralor.showcase.planner.agenda;

import android.content.Context;

import com.jalralor.showcase.utility.KeyKeeper;

/**
 * This class holds the queries used for this package.
 */
public class AgendaQuery {

    /**
     * Shared by all callers and set only in getInstance; it stays null until the first call, so a
     * query method run earlier hands null to KeyKeeper.getInstance.
     */
    static Context context;

    /**
     * Built eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static AgendaQuery mInstance = new AgendaQuery();

    /**
     * Each call replaces the stored context with the argument's application context, so the latest
     * caller's application context is used by later queries.
     */
    public static AgendaQuery getInstance(Context _context) {

        // get application context, allowing proper Garbage Collection
        context = _context.getApplicationContext();

        return mInstance;
    }

    /*
     * Returns query to load the show start date and end date.
     */
    public String getShowStartEndDateQuery () {
        // con_parent rows are inner-joined to active con_detail rows with status 2 or 3, so a show
        // without such a row returns nothing. Venue, city, state, country and description come
        // from a left join on frm_detail and frm_mast, so a show without those rows still returns,
        // with nulls in those columns. The client key is read four times and the show key once,
        // all at the moment this method runs.
        return "Select con_detail.status, con_parent.key_id as show_key, "
                .concat("con_parent.company_name as show_name, ")
                .concat("con_parent.custom_date1, con_parent.custom_date2, ")
                .concat("shows.venue, shows.city, shows.state, shows.country, ")
                .concat("shows.description, ")
                .concat("con_parent.updated ")
                .concat("from USER_DB.con_parent ")
                .concat("join USER_DB.con_detail on con_detail.inv_dtl_key = con_parent.key_id ")
                .concat("and con_detail.active = 1 ")
                .concat("and con_detail.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' ")
                .concat("and con_detail.status in (2,3) ")
                .concat("and con_detail.type = 991 ")
                .concat("and con_detail.sub_type = 12 ")
                .concat("left join ")
                .concat("(select frm_mast.show_id, frm_detail.section_text1 as venue, ")
                .concat("frm_detail.section_text2 as city, ")
                .concat("frm_detail.section_text3 as state, ")
                .concat("frm_detail.section_text4 as country, ")
                .concat("frm_detail.description ")
                .concat("from USER_DB.frm_detail, ")
                .concat("USER_DB.frm_mast ")
                .concat("where frm_detail.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' ")
                .concat("and frm_detail.active = 1 ")
                .concat("and frm_detail.type = 641 ")
                .concat("and frm_detail.sub_type = 15 ")
                .concat("and frm_mast.key_id = frm_detail.parent_key ")
                .concat("and frm_mast.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' ")
                .concat("and frm_mast.active = 1 ")
                .concat("and frm_mast.type = 991) as shows on shows.show_id = con_parent.key_id ")
                .concat("Where con_parent.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' ")
                .concat("and con_parent.active = 1 ")
                .concat("and con_parent.key_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' ")
                .concat("and con_parent.type = 601 ")
                .concat("Order by con_parent.custom_date1");
    }

    /*
     * Returns query for the sessions and experiences starting on the given day
     * that the user added to his 'My Agenda' list. For experiences the booth_no
     * is used as the room.
     */
    public String myAgendaSection(String day){

        // Only items joined to the user's active planner rows, matched on the application key, are
        // returned, limited to types 671 and 673. The day is matched as a prefix through LIKE
        // 'day%', so a day value of D matches any class_start that begins with D. Distinct
        // collapses rows that repeat when the same item is joined more than once, and results come
        // ordered by start, then end.
        return "select Distinct inv_mast.key_id as key, "
                .concat("inv_mast.title as title, ")
                .concat("inv_detail.custom_date1 class_start, ")
                .concat("inv_detail.custom_date2 class_end, ")
                .concat("inv_mast.custom_text2 session_code2, ")
                .concat("case when inv_mast.type = 673 then "
                        + "inv_mast.booth_no "
                        + "else (select room_table.title from SHOW_DB.inv_detail as room_table where room_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and room_table.key_id = inv_detail.custom_link1) end as room, ")
                .concat("(select venue_table.title from SHOW_DB.inv_detail as venue_table where venue_table.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and venue_table.key_id = inv_detail.custom_link2) venue, ")
                .concat("inv_mast.flag_cancelled ")
                .concat("from SHOW_DB.inv_mast ")
                .concat("join SHOW_DB.inv_detail on inv_mast.key_id = inv_detail.parent_key ")
                .concat("and inv_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' ")
                .concat("and inv_detail.active = 1 ")
                .concat("and inv_detail.type = 671 ")
                .concat("and inv_detail.sub_type = 1 ")
                .concat("join USER_DB.net_itinerary planner on planner.link_key = inv_mast.key_id ")
                .concat("and planner.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' ")
                .concat("and planner.type = 656 ")
                .concat("and planner.sub_type = 1 ")
                .concat("and planner.active = 1 ")
                .concat("and planner.parent_key = '" + KeyKeeper.getInstance(context).getApplicationKey() + "' ")
                .concat("where inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' ")
                .concat("and inv_mast.type in (671,673) ")
                .concat("and inv_mast.active = 1 ")
                .concat("and class_start like '" + day + "%' ")
                .concat("Order by inv_detail.custom_date1, inv_detail.custom_date2");
    }

}
