/*
 * Shows the planner's entries as a plain text list and turns a tap into a call on the host
 * activity, passing the row position, its label and the paired subtype. NAMES and SUBTYPES are
 * parallel arrays read at the same index, so both must keep the same length and order. The profile
 * photo row is handled here instead of by the host: it opens MyPlannerImageActivity at once when
 * writing to storage is already allowed.
 */
package com.jalralor.showcase.planner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.planner.uploadProPic.MyPlannerImageActivity;
import com.jalralor.showcase.utility.PermissionRequestCodes;

/**
 * The planner's entries. A pick goes to the host's onNewsItemPicked with the entry's subtype; the
 * profile photo entry first asks for the storage permission, whose grant the host acts on.
 */
public class MyPlannerListFragment extends Fragment implements AdapterView.OnItemClickListener {

    // container Activity must implement this interface
    public interface OnNewsItemSelectedListener {
        void onNewsItemPicked(int position, String name, String key_id, int subtype);
    }

    /**
     * Marks the profile photo row. Being negative, it matches no other value in SUBTYPES, and it
     * is never passed to the host.
     */
    private static final int PROFILE_PHOTO = -1;

    private static final String[] NAMES = {"My Agenda", "My Sessions", "My Meetings", "My Exhibitors", "My Speakers",
            "My Attendees", "My Notes", "My Documents", "My Barcode", "Profile Photo", "Beta Shows", "My Settings", "Log Out"};
    private static final int[] SUBTYPES = {100, 1, 15, 2, 3, 12, 42, 31, 41, PROFILE_PHOTO, 43, 10, 45};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_view, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listView_general);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, NAMES));
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast throws ClassCastException if the host does not implement
        // OnNewsItemSelectedListener; key_id is always null from this list.
        if (SUBTYPES[position] != PROFILE_PHOTO) {
            ((OnNewsItemSelectedListener) getActivity()).onNewsItemPicked(position, NAMES[position], null, SUBTYPES[position]);
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(), MyPlannerImageActivity.class));
        } else {
            // The request is made through the activity, so the activity's
            // onRequestPermissionsResult receives REQUEST_WRITE_EXTERNAL_STORAGE; this fragment
            // gets no callback for it.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PermissionRequestCodes.REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }
}
