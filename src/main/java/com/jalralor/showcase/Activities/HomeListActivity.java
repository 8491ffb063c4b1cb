/*
 * Runs as one list screen with two modes, chosen by ARG_CODE. With no code it shows HOME_TITLES,
 * and a pick launches the screen for the HOME_CODES entry at the same index, passing that code and
 * title on. Category codes reopen this activity in its second mode, which loads SecondLevel
 * entries for the code. A pick there opens the sessions under the entry's key, or the exhibitors
 * for code 66. Polls and local places use their own adapters instead of the title list.
 */
package com.jalralor.showcase.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalralor.showcase.Polling.PollingQuestion;
import com.jalralor.showcase.Polling.PollingQuestionAdapter;
import com.jalralor.showcase.R;
import com.jalralor.showcase.activityMenuOption.ShowActivity;
import com.jalralor.showcase.appSettings.userSettings.SettingsActivity;
import com.jalralor.showcase.events.list.EventListActivity;
import com.jalralor.showcase.exhibitor.list.ExhibitorFinalActivity;
import com.jalralor.showcase.level.category.SecondLevel;
import com.jalralor.showcase.level.category.SecondLevelDataSet;
import com.jalralor.showcase.localplaces.LocalPlacesItem;
import com.jalralor.showcase.localplaces.LocalPlacesListAdapter;
import com.jalralor.showcase.planner.MyPlannerActivity;
import com.jalralor.showcase.planner.credential.MyPlannerCredential;
import com.jalralor.showcase.session.list.SessionFinalActivity;
import com.jalralor.showcase.showmessage.ShowMessagesActivity;
import com.jalralor.showcase.shownotification.ShowNotificationActivity;
import com.jalralor.showcase.shownotification.ShowNotificationUtils;
import com.jalralor.showcase.utility.DateTimeParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The show's home: one row for each of its screens. With ARG_CODE it lists the entries of a
 * category instead (60 days, 61 to 63 session tracks, 66 product categories), the show's polls or
 * its local places.
 */
public class HomeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String ARG_CODE = "ARG_CODE";
    public static final String ARG_TITLE = "ARG_TITLE";

    /**
     * Home-only actions use codes from 1001 upward so they never collide, in onItemClick's switch,
     * with the category codes 10, 12, 39, 46, 47 and 60 to 66 that share HOME_CODES.
     */
    private static final int ACTIVITY = 1001;
    private static final int NOTIFICATIONS = 1002;
    private static final int MESSAGES = 1003;
    private static final int EXHIBITORS = 1004;
    private static final int FLOOR_PLAN = 1005;
    private static final int MY_PLANNER = 1006;
    private static final int SETTINGS = 1007;
    private static final int SWITCH_SHOW = 1008;
    private static final int POLLS = 1009;
    private static final int LOCAL_PLACES = 1010;

    /**
     * HOME_TITLES and HOME_CODES are read by the same index, so both hold 20 entries in matching
     * order; a new row must be inserted into both at the same place.
     */
    private static final String[] HOME_TITLES = {"Activity", "Show Notifications", "Show Messages",
            "Schedule at a Glance", "Sessions by Day", "Tracks", "Topics", "Session Types", "Meetings",
            "Posters", "Speakers", "Attendees", "Exhibitors", "Product Categories", "Floor Plan",
            "Polls", "Local Places", "My Planner", "My Settings", "Switch Show"};
    private static final int[] HOME_CODES = {ACTIVITY, NOTIFICATIONS, MESSAGES, 10, 60, 61, 62, 63, 46,
            47, 12, 39, EXHIBITORS, 66, FLOOR_PLAN, POLLS, LOCAL_PLACES, MY_PLANNER, SETTINGS, SWITCH_SHOW};

    private int code;
    /**
     * In category mode titles.get(i) is the label of entries.get(i), and onItemClick depends on
     * that alignment.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<SecondLevel> entries = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        code = getIntent().getIntExtra(ARG_CODE, 0);

        if (code == 0) {
            setHeaderText(ShowNotificationUtils.getShowName(this));
            for (String title : HOME_TITLES) {
                titles.add(title);
            }
        } else {
            enableHomeButton(true);
            setHeaderText(getIntent().getStringExtra(ARG_TITLE));
            // A failing load is printed and leaves entries empty, so the screen shows an empty
            // list rather than closing.
            try {
                entries.addAll(new SecondLevelDataSet(this, code).call());
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (SecondLevel entry : entries) {
                // Day titles (code 60) are reformatted with the EEEE_MMM_d_yyyy pattern for
                // display only; onItemClick still passes the stored title on.
                titles.add(code == 60 ? DateTimeParser.formatDateTime(entry.getSecondLevelTitle(), DateTimeParser.EEEE_MMM_d_yyyy) : entry.getSecondLevelTitle());
            }
        }

        listView = showListView();
        // No click listener is set for polls or local places here, so their rows never reach
        // onItemClick.
        if (code == POLLS) {
            listView.setAdapter(new PollingQuestionAdapter(this, PollingQuestion.activeQuestions(this)));
        } else if (code == LOCAL_PLACES) {
            listView.setAdapter(new LocalPlacesListAdapter(this, LocalPlacesItem.showPlaces(this)));
        } else {
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a poll's answer screen, its row shows the new count and "Go to Chart".
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In category mode position indexes entries directly. For example, a pick in Tracks (61)
        // opens SessionFinalActivity with code 61 and that track's key and title.
        if (code != 0) {
            SecondLevel entry = entries.get(position);
            Intent intent = new Intent(this, code == 66 ? ExhibitorFinalActivity.class : SessionFinalActivity.class);
            intent.putExtra(SessionFinalActivity.ARG_CODE, code);
            intent.putExtra(SessionFinalActivity.ARG_KEY_ID, entry.getSecondLevelKey());
            intent.putExtra(SessionFinalActivity.ARG_TITLE, entry.getSecondLevelTitle());
            startActivity(intent);
            return;
        }

        // Worked case: position 4 gives code 60 and the label Sessions by Day, which falls into
        // the HomeListActivity group below and reopens this screen listing days.
        int picked = HOME_CODES[position];
        String title = HOME_TITLES[position];
        Intent intent;
        switch (picked) {
            case ACTIVITY:
                intent = new Intent(this, ShowActivity.class);
                break;
            case NOTIFICATIONS:
                intent = new Intent(this, ShowNotificationActivity.class);
                break;
            case MESSAGES:
                intent = new Intent(this, ShowMessagesActivity.class);
                break;
            case 60:
            case 61:
            case 62:
            case 63:
            case 66:
            case POLLS:
            case LOCAL_PLACES:
                // These codes reopen this activity with ARG_CODE set, so the next screen lists the
                // category, the polls or the local places.
                intent = new Intent(this, HomeListActivity.class);
                break;
            case 12:
            case 39:
                intent = new Intent(this, IndividualListActivity.class);
                break;
            case EXHIBITORS:
                intent = new Intent(this, ExhibitorFinalActivity.class);
                break;
            case FLOOR_PLAN:
                intent = new Intent(this, FloorPlan2Activity.class);
                break;
            case MY_PLANNER:
                // Without a planner login the credential screen opens instead, and the method
                // returns without starting anything else.
                if (!MyPlannerCredential.isLoggedIn(this)) {
                    MyPlannerCredential.launchCredential(this);
                    return;
                }
                intent = new Intent(this, MyPlannerActivity.class);
                break;
            case SETTINGS:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case SWITCH_SHOW:
                intent = new Intent(this, EventListActivity.class);
                intent.putExtra(EventListActivity.MEETING_TAB, true);
                break;
            // Codes 10, 46 and 47 (Schedule at a Glance, Meetings, Posters) land here and go
            // straight to the session list.
            default:
                intent = new Intent(this, SessionFinalActivity.class);
                break;
        }
        // Every home pick that gets this far passes its code and its HOME_TITLES label as extras.
        intent.putExtra(ARG_CODE, picked);
        intent.putExtra(ARG_TITLE, title);
        startActivity(intent);
    }
}
