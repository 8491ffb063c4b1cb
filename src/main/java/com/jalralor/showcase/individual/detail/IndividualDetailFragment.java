/*
 * Shows one individual's detail list. It reads the key, net code and dual-panel flag from the
 * arguments and logs a tracking event for speakers. It then builds the rows synchronously with
 * IndividualDetailDataSet inside onCreateView, before the view is returned. The rows are copied
 * into the list the adapter already holds, and the click listener is attached over them.
 */
package com.jalralor.showcase.individual.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.custom_array.Detail;
import com.jalralor.showcase.tracking.TrackFunction;

import java.util.ArrayList;
import java.util.List;

public class IndividualDetailFragment extends Fragment {

	private String key_id = null;
	private int net_code = 0;
	private Boolean dualPanel = false;
	/**
	 * This instance is handed to the adapter and refilled in place, so the adapter always reads
	 * the current rows.
	 */
	private List<Detail> individualDetailItemList = new ArrayList<Detail>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list_view,
				container, false);

		// Without arguments, key_id stays null and net_code 0, so no tracking is sent.
		if (getArguments() != null) {
			key_id = getArguments().getString("ARG_KEY_ID");
			net_code = getArguments().getInt("ARG_CODE", 0);
			dualPanel = getArguments().getBoolean("ARG_DUAL", false);
		}

		// track for speaker
		if (net_code == IndividualDetailDataSet.SPEAKER_NET_CODE) {
			new TrackFunction(this.getActivity(), key_id, 3).run();
		}
		
		Log.d("Attendee KEy ID", String.valueOf(key_id));

		ListView listView = (ListView) rootView.findViewById(R.id.listView_general);

		IndividualDetailAdapter individualDetailAdapter = new IndividualDetailAdapter(
				getActivity(), individualDetailItemList, net_code);

		listView.setDivider(null);
		listView.setAdapter(individualDetailAdapter);

		List<Detail> detailItems = null;
		try {
			detailItems = new IndividualDetailDataSet(
					getActivity(), net_code, key_id, dualPanel).call();
			// Clearing and refilling keeps the same list object the adapter was given.
			individualDetailItemList.clear();
			individualDetailItemList.addAll(detailItems);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener gets the list returned by call(), which holds the same rows in the same
		// order as the adapter's list, so a position maps to the right row.
		listView.setOnItemClickListener(new IndividualDetailOnItemClickListener(getActivity(), detailItems));
		// The adapter is notified only after its list has been refilled.
		individualDetailAdapter.notifyDataSetChanged();
		return rootView;
	}
}
