/*
 * Loads the entries of a second-level category list for a net code. Codes 61, 62 and 63 each map
 * to a pair of codes passed to the session category query, 66 uses the exhibitor product category
 * query and 60 the session dates query. Rows with a non-empty title become SecondLevel items
 * carrying the row key, the title and the caller's net code. Any other code returns an empty list,
 * and a failure while querying is printed and returns the items built so far.
 */
package com.jalralor.showcase.level.category;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalralor.showcase.databases.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SecondLevelDataSet implements Callable<List<SecondLevel>> {

	protected Context context;
	protected int netCode;
	protected Activity activity;

	/**
	 * The context must be an Activity, since the constructor casts it.
	 */
	public SecondLevelDataSet(Context unknownContext, int netcode_) {
		this.context = unknownContext;
		this.netCode = netcode_;
		this.activity = (Activity) unknownContext;
	}

	@Override
	public List<SecondLevel> call() throws Exception {

		Cursor cursor = null;
		String query = null;

		List<SecondLevel> subListArrayListSecondLevel = new ArrayList<SecondLevel>();
		
		int firstNetCode = 0;
		int secondNetCode = 0;

		// Example: 62 sends 1017 and 1031 to getSessionCategory, which puts both in its net_code
		// IN list.
		if ((netCode == 61)
				|| (netCode == 62)
				|| (netCode == 63)) {

			if (netCode == 61) {
						firstNetCode = 1023;
						secondNetCode = 1033;
			}
			if (netCode == 62) {
						firstNetCode = 1017;
						secondNetCode = 1031;
			}
			if (netCode == 63) {
						firstNetCode = 1021;
						secondNetCode = 1034;
			}

			query = SecondLevelQuery.getInstance(context).getSessionCategory(
					firstNetCode, secondNetCode);
		}

		// Each code matches at most one branch, so no later branch overwrites a query set above.
		if (netCode == 66) {
				   query  = SecondLevelQuery.getInstance(context).getExhibitorProductCategory();
		}

		if (netCode == 60) {
			query = SecondLevelQuery.getInstance(context).getSessionsDate();
		}

		if (query != null) {
			try {
				
				// Unlike the individual list, attaching happens inside the try, so its failure is
				// printed and an empty list is returned.
				DatabaseHelper.getInstance(context).attach();
				cursor = DatabaseHelper.getInstance(context).db.rawQuery(query,
						null);
				
				int count = cursor.getCount();

				if (count != 0 && cursor.moveToFirst()) 
				{
					do 
					{
						String title = cursor.getString(cursor
								.getColumnIndex("title"));
						// Both queries alias their columns to title and key_id; for the dates
						// query the title is the raw custom_date1 value.
						String key = cursor.getString(cursor
								.getColumnIndex("key_id"));

						// Rows with a null or empty title are dropped.
						if (!TextUtils.isEmpty(title)) 
						{
							SecondLevel secondLevelItem = new SecondLevel();
							secondLevelItem.setSecondLevelKey(key);
							secondLevelItem.setSecondLevelTitle(title);
							// Keeps the caller's code so each item records which query produced
							// it.
							secondLevelItem.setSecondLevelNetCode(netCode);
							subListArrayListSecondLevel.add(secondLevelItem);
						}
				
					}
					while (cursor.moveToNext());
				}

				cursor.close();

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			} 
			finally 
			{
				if (cursor != null) 
				{
					cursor.close();
				}
			}
		}
		
		return subListArrayListSecondLevel;

	}

}
