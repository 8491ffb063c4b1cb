/*
 * Builds SQL text for the second-level lists over the SHOW_DB tables, filtered by the current show
 * key from KeyKeeper and, for products, the client key from Defines. Every method reads the
 * context stored by getInstance, so callers chain getInstance(context) before each query method,
 * as SecondLevelDataSet does. The show and client keys are spliced into the text between single
 * quotes, so each call reflects the keys current at that moment. All three queries group on their
 * title or date and return key_id and title columns.
 */
package com.jalralor.showcase.level.category;

import android.content.Context;

import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.utility.KeyKeeper;

public class SecondLevelQuery {
	
	/**
	 * A single eagerly created instance shared by every caller.
	 */
	private static SecondLevelQuery instance = new SecondLevelQuery();
	static Context context;
	
	public static SecondLevelQuery getInstance(Context _context)
	{
		// The application context is kept so the static field does not hold an Activity; each call
		// replaces it.
		context = _context.getApplicationContext();
		return instance;
	}

	/**
	 * Selects categories linked through sur_detail to active con_parent rows of type 635 whose
	 * parent is an active exhibitor of type 623 and status 3, limited to categories whose master
	 * has net_code 1003. Grouping on title and key removes duplicates from multiple links, and
	 * rows come back sorted by title.
	 */
	public String getExhibitorProductCategory()
	{
		String query = "select inv_detail.key_id, inv_detail.title from SHOW_DB.con_parent,"
				+" SHOW_DB.sur_detail, SHOW_DB.inv_detail, SHOW_DB.con_parent as exhibitor, SHOW_DB.inv_mast"
				+" Where con_parent.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'" 
				+" and con_parent.type = 635" 
				+" and con_parent.active = 1 and con_parent.key_id = sur_detail.parent_key"
				+" and sur_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'" 
				+" and sur_detail.active = 1 and sur_detail.inv_dtl_key = inv_detail.key_id"
				+" and inv_detail.client_id = '" + Defines.CLIENTKEY_VALUE + "'" 
				+" and inv_detail.active = 1 and con_parent.parent_key = exhibitor.key_id"
				+" and exhibitor.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'" 
				+" and exhibitor.active = 1 and exhibitor.type = 623 and exhibitor.status = 3"
				+" and inv_detail.parent_key= inv_mast.key_id"
				+" and inv_mast.net_code = 1003" 
				+" Group by inv_detail.title, inv_detail.key_id Order by inv_detail.title";
		return query;
	}

	/**
	 * Returns categories under masters with net_code code1 or code2 that some active session links
	 * to through a track row. The session's type decides whether the category counts: 673 always,
	 * 671 only if the master's custom_text4 lacks 9 or is null, and 122 only if it contains 37;
	 * empty titles are dropped.
	 */
	public String getSessionCategory(int code1, int code2)
	{
		String query = "Select inv_detail.key_id, inv_detail.title as title from SHOW_DB.inv_mast"
		+" join SHOW_DB.inv_detail on inv_detail.parent_key = inv_mast.key_id and inv_detail.show_id =  '" + KeyKeeper.getInstance(context).getShowKey() + "'"
		+" and inv_detail.active = 1" 
		+" join SHOW_DB.inv_detail track on track.link_key = inv_detail.key_id" 
		+" and track.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'"
		+" and track.active = 1"
		+" join SHOW_DB.inv_mast session" 
		+" on session.key_id = track.parent_key and session.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "'"
		+" and session.active = 1 and ((session.type=671 and (inv_mast.custom_text4 not like '%9%' or inv_mast.custom_text4 is null)) or (session.type =673)"
		+" or (session.type = 122 and cast (inv_mast.custom_text4 as char(50)) like '%37%'))"
		+" Where inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and inv_mast.net_code in(" + code1 + "," + code2+")"
		+" and inv_mast.active = 1 and length(inv_detail.title) != 0"
		+" Group by inv_detail.title, inv_detail.key_id Order by inv_detail.title";
		return query;
	}
	
	/**
	 * Produces one row per day: date() strips the time from custom_date1 into class_start and the
	 * query groups on it. The title and key_id come from one row in each day's group, ordered by
	 * day.
	 */
	public String getSessionsDate()
	{
		String query = "select distinct date(inv_detail.custom_date1) class_start, inv_detail.custom_date1 as title, inv_detail.key_id from SHOW_DB.inv_mast"
				+" join SHOW_DB.inv_detail on SHOW_DB.inv_mast.key_id = inv_detail.parent_key"
				+" and inv_detail.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and inv_detail.active = 1"
				+" and inv_detail.type = 671" 
				+" and inv_detail.sub_type = 1 where inv_mast.show_id = '" + KeyKeeper.getInstance(context).getShowKey() + "' and inv_mast.active= 1"
				+" and (inv_mast.type = 671 and (inv_mast.custom_text4 not like '%9%' or inv_mast.custom_text4 is null)"
				+" or (inv_mast.type = 122 and cast (inv_mast.custom_text4 as char(50)) like '%37%'))"
				+" Group by class_start Order by class_start";
		return query;
	}
	
}
