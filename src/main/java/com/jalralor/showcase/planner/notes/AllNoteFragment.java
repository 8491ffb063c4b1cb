/*
 * Lists the user's notes by running MyPlannerQuery.myNotes on the shared database and showing each
 * row's title and description in a two-line list. The rows are read once each time the view is
 * created and are held in the notes list that backs the adapter.
 */
package com.jalralor.showcase.planner.notes;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.MyPlannerQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notes: each bookmark that carries one, under the title of what it bookmarks.
 */
public class AllNoteFragment extends Fragment {

    /**
     * Each entry is {title, description} from one query row; index 0 feeds the title view and
     * index 1 the subtitle.
     */
    private final List<String[]> notes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_view, container, false);
        // onCreateView can run again on the same fragment instance, and without this the list
        // would collect the same notes a second time.
        notes.clear();
        Cursor cursor = DatabaseHelper.getInstance(getActivity()).db.rawQuery(MyPlannerQuery.getInstance(getActivity()).myNotes(), null);
        try {
            while (cursor.moveToNext()) {
                notes.add(new String[]{cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("description"))});
            }
        } finally {
            cursor.close();
        }
        ListView listView = (ListView) rootView.findViewById(R.id.listView_general);
        listView.setAdapter(new ArrayAdapter<String[]>(getActivity(), R.layout.view_item_row, R.id.item_title, notes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The super call inflates or reuses the row; the array's toString text that it
                // puts in item_title is replaced on the next line.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.item_title)).setText(notes.get(position)[0]);
                ((TextView) row.findViewById(R.id.item_subtitle)).setText(notes.get(position)[1]);
                return row;
            }
        });
        return rootView;
    }
}
