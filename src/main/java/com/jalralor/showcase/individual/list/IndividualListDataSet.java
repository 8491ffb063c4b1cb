/*
 * Builds, on each call, the rows for a people list from the app database, choosing the query by
 * net code: the attendee or speaker query, or the planner's own attendees or speakers for codes 51
 * and 15. Each cursor row becomes a person item of type 1, with an image URL looked up from its
 * parent key. A letter header item of type 0 is inserted before the first row of each new
 * last-name initial. An unmatched net code yields an empty list, and a failure after attaching is
 * printed and returns the items built so far.
 */
package com.jalralor.showcase.individual.list;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.individual.detail.IndividualDetailDataSet;
import com.jalralor.showcase.individual.IndividualQuery;
import com.jalralor.showcase.planner.MyPlannerQuery;
import com.jalralor.showcase.utility.Kogger;
import com.jalralor.showcase.webServices.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IndividualListDataSet implements Callable<List<IndividualListItem>>{
	
	protected Context context;
	protected int netCode;
	protected Activity activity;
	
	/**
	 * The context must be an Activity, because the constructor casts it; any other Context throws
	 * ClassCastException here.
	 */
	public IndividualListDataSet(Context unknownContext, int netcode) 
	{
		context = unknownContext;
		this.netCode = netcode;
		activity = (Activity) unknownContext;
	}

	@Override
	public List<IndividualListItem> call() throws Exception {
		
		List<IndividualListItem> individualListItemArrays = new ArrayList<IndividualListItem>();
		
		// Attaching runs outside the try block, so a failure here is not printed but propagates
		// out of call to whoever runs this Callable.
		DatabaseHelper.getInstance(context).attach();
		
		Cursor cursor = null;
		
		try 
		{
			String query = null;
			// Copied onto every person item; it stays 0 only when no branch matches, and then no
			// items are made.
			int subTypeForBookmark = 0;
			
			// The branches are exclusive; any code other than these four leaves the query null, so
			// the loop is skipped.
			if (netCode == IndividualDetailDataSet.ATTENDEE_NET_CODE)
			{	
				query = IndividualQuery.getInstance(context).attendee605();
				subTypeForBookmark = 12;
			}
			else if (netCode == IndividualDetailDataSet.SPEAKER_NET_CODE)
			{
				query = IndividualQuery.getInstance(context).speaker();
				subTypeForBookmark = 3;
			}
			else if (netCode == 51)
			{
				query = MyPlannerQuery.getInstance(context).myAttendees();
				subTypeForBookmark = 12;
			}
			else if (netCode == 15)
			{
				query = MyPlannerQuery.getInstance(context).mySpeakers();
				subTypeForBookmark = 3;
			}
			
			if(query != null)
			{
			cursor = DatabaseHelper.getInstance(context).db.rawQuery(query, null);
			
			Kogger.show(query);
			
			if(cursor != null)
			{
			
			Kogger.show(cursor.getCount());
			
			// A header is added only when a row's initial differs from the last header, so rows
			// must arrive sorted by last name. Otherwise the same letter can get several headers.
			String headerText = "";
			
			// An empty result fails moveToFirst and leaves the list empty.
			if(cursor.moveToFirst())
			{
				do 
				{
					String first_name = cursor.getString(cursor.getColumnIndex("first_name"));
					String last_name = cursor.getString(cursor.getColumnIndex("last_name"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String company = cursor.getString(cursor.getColumnIndex("company_name"));
					String key_id = cursor.getString(cursor.getColumnIndex("_id"));
					String parent_key = cursor.getString(cursor.getColumnIndex("parent_key"));
					// One image lookup is made per row, keyed by the row's parent key rather than
					// its own id.
					String image_url = Image.getInstance(context).getCrmImage(parent_key);

					 if (TextUtils.isEmpty(title))
					   title = "";
					  
					 if (TextUtils.isEmpty(company))
					   company = "";
					 
					 // A row without a last name gets no initial and so no header of its own.
					 String lastNameInitial = TextUtils.isEmpty(last_name) ? "" : Character.toString(last_name.charAt(0));

						// a new letter section starts: add a header row for it
						if(!lastNameInitial.equalsIgnoreCase(headerText) && (this.isLetters(lastNameInitial)))
						{
							// Example: rows Adams, allen, Brown give header A, Adams, allen,
							// header B, Brown, because allen's "a" equals the stored "A" ignoring
							// case. An initial such as "9" fails isLetters, so that row is added
							// with no header and the stored letter is kept.
							IndividualListItem listItem = new IndividualListItem();
							listItem.setIndividualType(0);
							listItem.setIndividualName(lastNameInitial.toUpperCase());
							individualListItemArrays.add(listItem);
							// Stored in upper case, like the header's name; the comparison above
							// ignores case either way.
							headerText = lastNameInitial.toUpperCase();
						}
						
						IndividualListItem listItem = new IndividualListItem();
						listItem.setIndividualType(1);
						listItem.setIndividualKey(key_id);
						listItem.setIndividualName(first_name + " " + last_name);
						listItem.setIndividualImage(image_url);
						listItem.setIndividualFirstName(first_name);
						listItem.setIndividualLastName(last_name);
						listItem.setIndividualJob(title);
						listItem.setIndividualCompany(company);
						// The subtype set by the matching net-code branch, identical for every row
						// of one call.
						listItem.setIndividualSubtype(subTypeForBookmark);
						listItem.setIndividualParenKey(parent_key);
						individualListItemArrays.add(listItem);
					
				} 
				while(cursor.moveToNext());
			}

			cursor.close();
			}
			}			
		} 
		catch (Exception e) 
		{
			 // Any failure while reading rows ends the loop early; the method still returns the
			 // rows added before it.
			 e.printStackTrace();
		}
		finally
		 {
		  if (cursor != null) 
		  {
		   cursor.close();
		  }
		 }
		
		return individualListItemArrays;
	}
		   /**
		    * True only if every character is an ASCII letter, so accented or non-Latin initials
		    * get no header; an empty string also matches.
		    */
		   private boolean isLetters(String input) 
		   { 
		   String expression = "^[a-zA-Z]*$";
		   Pattern pattern = Pattern.compile(expression);
		   Matcher matcher = pattern.matcher(input);
		   return (matcher.matches());

		   } 

}
