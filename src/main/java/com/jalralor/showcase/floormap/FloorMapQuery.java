package com.jalralor.showcase.floormap;

import android.content.Context;
import android.database.DatabaseUtils;

import com.jalralor.showcase.utility.KeyKeeper;

/**
 * SQL of the floor plan. Booths are SHOW_DB.inv_mast rows of type 690: custom_text1 holds "x,y"
 * of the top-left corner and size_x, size_y the size, in the floor plan's reference units; status
 * "2" marks a reserved booth and sub_type 2 a polygon. Exhibitors (con_parent type 623) stand on
 * a booth through booth_no; their status gives the booth's colour. The floor map's settings are
 * the show's frm_detail rows of type 641: sub_type 21 the geometry, sub_type 20 the colours.
 */
public class FloorMapQuery {

    /**
     * Key, offsets (section_text1, 2), reference size (3, 4) and canvas size (5, 6) of the floor
     * map; the show key is its one argument.
     */
    public static final String FLOOR_MAP_CONFIG = "select key_id, section_text1, section_text2, section_text3, section_text4, "
            + "section_text5, section_text6 from SHOW_DB.frm_detail where show_id = ? and type = 641 and sub_type = 21 and active = 1";

    /**
     * Colours of available, hold, sold and reserved booths and of their border (section_text1 to
     * 5); the show key is its one argument.
     */
    public static final String BOOTH_COLORS = "select section_text1, section_text2, section_text3, section_text4, section_text5 "
            + "from SHOW_DB.frm_detail where show_id = ? and type = 641 and sub_type = 20 and active = 1";

    /**
     * One booth by its number; show key and booth number are its arguments.
     */
    public static final String BOOTH_BY_NUMBER = "select custom_text1, size_x, size_y from SHOW_DB.inv_mast "
            + "where show_id = ? and type = 690 and active = 1 and booth_no = ?";

    /**
     * The exhibitor standing on a booth; show key and booth number are its arguments.
     */
    public static final String EXHIBITOR_BY_BOOTH = "select key_id, company_name from SHOW_DB.con_parent "
            + "where show_id = ? and type = 623 and active = 1 and booth_no = ?";

    private final Context context;

    private FloorMapQuery(Context context) {
        this.context = context;
    }

    public static FloorMapQuery getInstance(Context context) {
        return new FloorMapQuery(context.getApplicationContext());
    }

    private String showKey() {
        return DatabaseUtils.sqlEscapeString(String.valueOf(KeyKeeper.getInstance(context).getShowKey()));
    }

    public String getBooth() {
        return "select key_id, custom_text1, size_x, size_y, booth_no, status, sub_type from SHOW_DB.inv_mast"
                + " where show_id = " + showKey() + " and type = 690 and active = 1 order by booth_no";
    }

    /**
     * Booth update times, the latest last.
     */
    public String getLatestBoothUpdate() {
        return "select updated from SHOW_DB.inv_mast where show_id = " + showKey() + " and type = 690 and active = 1"
                + " and updated is not null order by updated";
    }

    public String getExhibitorStatus(String boothNo) {
        return "select status as colorStatus from SHOW_DB.con_parent where show_id = " + showKey()
                + " and type = 623 and active = 1 and booth_no = " + DatabaseUtils.sqlEscapeString(String.valueOf(boothNo));
    }
}
