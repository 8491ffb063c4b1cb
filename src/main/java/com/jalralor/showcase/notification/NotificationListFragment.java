/*
 * Shows a list of notifications in a ListView and refills it from NotificationListDataSet each
 * time the fragment resumes. The adapter is built once per view over the same notifications list
 * object, so onResume changes that list in place and then tells the adapter to redraw. A local
 * "likeButtonTapped" broadcast also triggers a redraw while the view exists.
 */
package com.jalralor.showcase.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalralor.showcase.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationListFragment extends Fragment
{

	public final static String ARG_TITLE = "ARG_TITLE";
	String title = null;
	/**
	 * Shared with the adapter; assigning a new list here would leave the adapter showing the old
	 * one.
	 */
	List<Notification> notifications = new ArrayList<Notification>();
	View rootView;
	NotificationListAdapter adapter;
	ViewPager mViewPager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.fragment_list_view, container, false);

		if (getArguments() != null) 
		{
			title = getArguments().getString(ARG_TITLE);
		}

		ListView listView = (ListView) rootView.findViewById(R.id.listView_general);
		adapter = new NotificationListAdapter(getActivity(), notifications);
		listView.setAdapter(adapter);
		
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("likeButtonTapped"));

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// onCreateView registers the receiver again for a new view.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
	}
	

	@Override
	public void onResume()
	{
		super.onResume();

		try 
		{
			// The list is cleared before the load, so if call() throws, the list stays empty and
			// the adapter shows no rows.
			notifications.clear();
			notifications.addAll(new NotificationListDataSet(getActivity()).call());
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Only redraws rows from the current list; it does not reload the data set.
			adapter.notifyDataSetChanged();
		}

	};
	

}
