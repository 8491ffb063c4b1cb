/*
 * Lists the shows for the show picker: onCreateView builds EventList2DataSet with the BETA_TESTING
 * flag from its arguments, calls it directly and hands the rows to EventList2Adapter. The key of a
 * tapped row's show goes to the host activity through OnNewsItemSelectedListener.
 */
package com.jalralor.showcase.events.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalralor.showcase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shows of the user database: the released ones, or with BETA_TESTING the others.
 */
public class EventList2Fragment extends Fragment implements AdapterView.OnItemClickListener {

    // container Activity must implement this interface
    public interface OnNewsItemSelectedListener {
        /**
         * Receives the key of the show in the tapped row.
         */
        void onNewsItemPicked(String key);
    }

    List<EventListObject> eventListObjects = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_view, container, false);
        boolean isBeta = getArguments() != null && getArguments().getBoolean(EventListActivity.BETA_TESTING, false);

        try {
            // Runs on the calling thread; a null result or an exception leaves the list as it was,
            // which is empty on first creation.
            List<EventListObject> shows = new EventList2DataSet(getActivity(), isBeta).call();
            if (shows != null) {
                eventListObjects.clear();
                eventListObjects.addAll(shows);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ListView listView = (ListView) rootView.findViewById(R.id.listView_general);
        // The adapter gets this same list, so the positions onItemClick receives match the rows
        // shown.
        listView.setAdapter(new EventList2Adapter(getActivity(), eventListObjects));
        listView.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * The host activity must implement OnNewsItemSelectedListener, or the cast below throws
     * ClassCastException.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((OnNewsItemSelectedListener) getActivity()).onNewsItemPicked(eventListObjects.get(position).getEventsKeyID());
    }
}
