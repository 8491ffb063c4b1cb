/*
 * Handles taps on individual detail rows by fetching the tapped Detail at the clicked position. A
 * handout row (int1 8) passes its label and handout key to MyDoc.downlaodMyDoc. A session row
 * opens that session, in SessionDetailActivity in portrait or ExtendSessionActivity in landscape.
 * Both screens get the session key, code 11 and the session name.
 */
package com.jalralor.showcase.individual.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalralor.showcase.Activities.ExtendSessionActivity;
import com.jalralor.showcase.MyDoc;
import com.jalralor.showcase.custom_array.Detail;
import com.jalralor.showcase.session.detail.SessionDetailActivity;
import com.jalralor.showcase.utility.AppStatus;

import java.util.List;

public class IndividualDetailOnItemClickListener implements
		AdapterView.OnItemClickListener {

	Boolean isPhone = true;
	Context context = null;
	Activity activity = null;

	/**
	 * Positions are read straight from this list, so it must hold the rows in the same order the
	 * list view shows them.
	 */
	List<Detail> itemList;

	public IndividualDetailOnItemClickListener(Context _context, List<Detail> items) {
		context = _context;
		// The cast means the context must be an Activity, since it is used to start the session
		// screens.
		activity = (Activity) context;
		itemList = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Detail item = itemList.get(position);
		int type = item.getInt1();

		// handout download item
		if (type == 8) {
			MyDoc.downlaodMyDoc("0", item.getString1(), item.getString2(), item.getString1(), context, 33);
		}

		// Orientation from AppStatus only picks the target activity; both branches put the same
		// three extras on the intent.
		if (!AppStatus.getInstance(context).isLandscape()) {
			if (type == IndividualDetailAdapter.SPEAKER_INVOLVED_SESSION) {
				String sessionKey = item.getString6();
				String sessionName = item.getString1();
				
				Intent intent = new Intent(activity, SessionDetailActivity.class);
				intent.putExtra("ARG_KEY_ID", sessionKey);
				intent.putExtra("ARG_CODE", 11);
				intent.putExtra("ARG_NAME", sessionName);
				activity.startActivity(intent);
			}
		} else { // for landscape
			if (type == IndividualDetailAdapter.SPEAKER_INVOLVED_SESSION) {
				String sessionKey = item.getString6();
				String sessionName = item.getString1();
				
				Intent intent = new Intent(activity, ExtendSessionActivity.class);
				intent.putExtra("ARG_KEY_ID", sessionKey);
				intent.putExtra("ARG_CODE", 11);
				intent.putExtra("ARG_NAME", sessionName);
				activity.startActivity(intent);
			}
		}
	}
}
