/*
 * Holds the two raw SQL strings that EventList2DataSet runs to list events. Both join con_parent
 * to its con_detail row and left-join a subquery over frm_mast and frm_detail that supplies venue,
 * city, state, country and description per show. They differ in the con_detail status filter, and
 * the beta query does not select con_parent.updated. The client key from Defines is spliced into
 * each string as a quoted literal in four places, and results are sorted by custom_date1, newest
 * first.
 */
package com.jalralor.showcase.events.list;

import com.jalralor.showcase.eshow.Defines;

public class EventList2Query {

    /**
     * Returns only rows whose con_detail status is 3, alongside the active, client, type and
     * sub_type filters.
     */
    public static String eventSelection(){

         // The aliases show_key and show_name, like the plain column names, are what
         // EventList2DataSet looks up with getColumnIndex. Renaming any of them here breaks that
         // lookup.
         return "Select con_detail.status, " +
                    "con_parent.key_id as show_key, " +
                    "con_parent.company_name as show_name, " +
                    "con_parent.custom_date1, " +
                    "con_parent.custom_date2, " +
                    "shows.venue, " +
                    "shows.city, " +
                    "shows.state, " +
                    "shows.country, " +
                    "shows.description, " +
                    "con_parent.updated from USER_DB.con_parent join USER_DB.con_detail on " +
                    "con_detail.inv_dtl_key = con_parent.key_id and " +
                    "con_detail.active = 1 and " +
                    "con_detail.client_id = "+ "'"+ Defines.CLIENTKEY_VALUE+"'"+" and " +
                    "con_detail.status = 3 and " +
                    "con_detail.type = 991 and " +
                    "con_detail.sub_type = 12 " +
                    "left join (select frm_mast.show_id, "+
                    "frm_detail.section_text1 as venue, " +
                    "frm_detail.section_text2 as city, " +
                    "frm_detail.section_text3 as state, " +
                    "frm_detail.section_text4 as country, " +
                    "frm_detail.description "+
                    "from USER_DB.frm_detail, USER_DB.frm_mast where frm_detail.client_id = "+ "'" +Defines.CLIENTKEY_VALUE+"'" + " and " +
                    "frm_detail.active = 1 and " +
                    "frm_detail.type = 641 and " +
                    "frm_detail.sub_type = 15 and " +
                    "frm_mast.key_id = frm_detail.parent_key and " +
                    "frm_mast.client_id = "+"'"+Defines.CLIENTKEY_VALUE+"'"+" and " +
                    "frm_mast.active = 1 and " +
                    "frm_mast.type = 991) as shows on shows.show_id = con_parent.key_id " +
                    "Where con_parent.client_id = "+"'"+Defines.CLIENTKEY_VALUE+"'"+" and " +
                    "con_parent.active = 1 and " +
                    "con_parent.type = 601 " +
                    "Order by con_parent.custom_date1 desc";
    }

    /**
     * Same shape as eventSelection, but keeps rows whose con_detail status is anything other than
     * 3. EventList2DataSet uses it when built with isBeta true.
     */
    public static String betaEventSelection(){

        // The left join keeps events that have no matching form rows. For those, venue, city and
        // state come back null, and EventList2DataSet turns them into empty strings.
        return  "Select con_detail.status, " +
                "con_parent.key_id as show_key, " +
                "con_parent.company_name as show_name, " +
                "con_parent.custom_date1, " +
                "con_parent.custom_date2, " +
                "shows.venue, " +
                "shows.city, " +
                "shows.state, " +
                "shows.country, " +
                "shows.description from USER_DB.con_parent join USER_DB.con_detail on " +
                "con_detail.inv_dtl_key = con_parent.key_id and " +
                "con_detail.active = 1 and " +
                "con_detail.client_id =  " +"'"+ Defines.CLIENTKEY_VALUE+"'"+" and " +
                "con_detail.type = 991 and " +
                "con_detail.sub_type = 12 and " +
                "con_detail.status != 3 " +
                "left join (select frm_mast.show_id, "+
                "frm_detail.section_text1 as venue, " +
                "frm_detail.section_text2 as city, " +
                "frm_detail.section_text3 as state, " +
                "frm_detail.section_text4 as country, " +
                "frm_detail.description from "+
                "USER_DB.frm_detail, USER_DB.frm_mast where frm_detail.client_id = "+"'"+Defines.CLIENTKEY_VALUE+"'" +" and " +
                "frm_detail.active = 1 and " +
                "frm_detail.type = 641 and " +
                "frm_detail.sub_type = 15 and " +
                "frm_mast.key_id = frm_detail.parent_key and " +
                "frm_mast.client_id = "+"'"+Defines.CLIENTKEY_VALUE+"'"+" and " +
                "frm_mast.active = 1 and " +
                "frm_mast.type = 991) as shows on shows.show_id = con_parent.key_id " +
                "Where con_parent.client_id = "+"'"+Defines.CLIENTKEY_VALUE+"'"+"and " +
                "con_parent.active = 1 and " +
                "con_parent.type = 601 " +
                "Order by con_parent.custom_date1 desc";
    }
}
