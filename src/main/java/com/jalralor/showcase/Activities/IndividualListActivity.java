/*
 * Switches between a people list and a single person's detail, depending on whether ARG_KEY_ID is
 * present. In list mode the people load once for ARG_CODE into people, which backs PeopleAdapter.
 * A pick shows the detail in panel_b when the two-pane layout is present. Otherwise it starts this
 * activity again with the person's key, and that new instance takes the detail path. detailCode
 * turns the list's code into the code the detail fragment expects, and the relaunch passes that
 * result on as the new ARG_CODE.
 */
package com.jalralor.showcase.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.individual.detail.IndividualDetailDataSet;
import com.jalralor.showcase.individual.detail.IndividualDetailFragment;
import com.jalralor.showcase.individual.list.IndividualListDataSet;
import com.jalralor.showcase.individual.list.IndividualListItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Speakers (ARG_CODE 12), attendees (39) and the bookmarked ones (15, 51), under letter headers.
 * A picked person's IndividualDetailFragment opens in panel_b, or in this screen again with
 * ARG_KEY_ID.
 */
public class IndividualListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_CODE = "ARG_CODE";
    public static final String ARG_KEY_ID = "ARG_KEY_ID";

    private int code;
    private final List<IndividualListItem> people = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText(getIntent().getStringExtra(ARG_TITLE));
        code = getIntent().getIntExtra(ARG_CODE, 0);

        String keyID = getIntent().getStringExtra(ARG_KEY_ID);
        // Detail mode builds no list. On recreation the fragment manager restores the detail
        // fragment, so it is added only on first creation.
        if (keyID != null) {
            if (savedInstanceState == null) {
                showPerson(R.id.content_container, keyID);
            }
            return;
        }

        // A failing load is printed and leaves people empty, which gives an empty list.
        try {
            people.addAll(new IndividualListDataSet(this, code).call());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView listView = showListView();
        listView.setAdapter(new PeopleAdapter());
        listView.setOnItemClickListener(this);
    }

    /**
     * The detail's netCode: 12 for speakers, 39 for attendees.
     */
    private int detailCode() {
        // Only ATTENDEE_NET_CODE and 51 map to the attendee code; every other value, 15 among
        // them, gives the speaker code. A relaunched detail screen receives this result as its own
        // code, and mapping it again gives the same answer.
        return (code == IndividualDetailDataSet.ATTENDEE_NET_CODE || code == 51)
                ? IndividualDetailDataSet.ATTENDEE_NET_CODE : IndividualDetailDataSet.SPEAKER_NET_CODE;
    }

    private void showPerson(int container, String keyID) {
        Fragment fragment = new IndividualDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_ID, keyID);
        bundle.putInt(ARG_CODE, detailCode());
        // ARG_DUAL tells the fragment whether the two-pane layout is showing.
        bundle.putBoolean("ARG_DUAL", getRightPanelActiveStatus());
        fragment.setArguments(bundle);
        // replace swaps out any person already shown in the container, so repeated picks in
        // panel_b keep one detail at a time.
        getSupportFragmentManager().beginTransaction().replace(container, fragment).commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes people directly, header rows included, but headers are disabled, so
        // only person rows arrive here.
        IndividualListItem person = people.get(position);
        if (getRightPanelActiveStatus()) {
            showPerson(R.id.panel_b, person.getIndividualKey());
        } else {
            Intent intent = new Intent(this, IndividualListActivity.class);
            intent.putExtra(ARG_TITLE, person.getIndividualName());
            intent.putExtra(ARG_CODE, detailCode());
            intent.putExtra(ARG_KEY_ID, person.getIndividualKey());
            startActivity(intent);
        }
    }

    private class PeopleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return people.size();
        }

        @Override
        public Object getItem(int position) {
            return people.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return people.get(position).getIndividualType();
        }

        @Override
        public boolean isEnabled(int position) {
            // Only person rows respond to taps; headers are not selectable.
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IndividualListItem person = people.get(position);
            LayoutInflater inflater = getLayoutInflater();
            if (person.getIndividualType() == 0) {
                // ListView hands back a convertView of the same view type, so a recycled header is
                // reused only for a header and a recycled person row only for a person.
                View header = convertView != null ? convertView : inflater.inflate(R.layout.view_header, parent, false);
                ((TextView) header.findViewById(R.id.header)).setText(person.getIndividualName());
                return header;
            }
            View row = convertView != null ? convertView : inflater.inflate(R.layout.view_item_row, parent, false);
            ((TextView) row.findViewById(R.id.item_title)).setText(person.getIndividualName());
            ((TextView) row.findViewById(R.id.item_subtitle)).setText(person.getIndividualJob());
            ((TextView) row.findViewById(R.id.item_detail)).setText(person.getIndividualCompany());
            ImageView photo = (ImageView) row.findViewById(R.id.item_image);
            photo.setVisibility(View.VISIBLE);
            // The placeholder shows until the photo loads, and Picasso drops an earlier pending
            // load into the same recycled ImageView.
            Picasso.with(IndividualListActivity.this).load(person.getIndividualImage())
                    .placeholder(R.drawable.ic_action_image_timer_auto).into(photo);
            return row;
        }
    }
}
