package com.jalralor.showcase.session.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.session.detail.SessionDetailActivity;
import com.jalralor.showcase.session.detail.SessionDetailFragment;
import com.jalralor.showcase.utility.DateTimeParser;
import com.jalralor.showcase.utility.Kogger;

/**
 * Description : This class is responsible for displaying "SessionFinalFragment" in its container.
 *
 */
public class SessionFinalActivity extends BaseActivity implements SessionFinalFragment.OnNewsItemSelectedListener {

    public static final String ARG_KEY_ID = "ARG_KEY_ID";             /* key of the item to display                */
    public static final String ARG_TITLE  = "ARG_TITLE";              /* Session Title                             */
    public static final String ARG_IMAGE_URL  = "ARG_IMAGE_URL";      /* Logo Image name                           */
    /**
     * Values used in the shown code are 1, 10, 15, 46, 47, 60 and 61 to 63.
     */
    public static final String ARG_CODE = "ARG_CODE";                 /* this flag number /code helps to distinguish between
                                         *  the kinds of lists shown in app                                    */
    public static final String ARG_NAME = "ARG_NAME";                 /* name of the picked item                   */

    /**
     * Request Code flag to identify specialty Schedule-At-a-Glance session functions.
     */
    public static final int SCHEDULE_AT_A_GLANCE = 10;

    private String key_id = null;
    private String title = null;
    private int code = 0; // netCode deciding which list is shown

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Deciphering passed in values.
         */
        Intent intent = getIntent();
        // Without extras the fields keep a null key and title and code 0, which matches no list
        // code.
        if (intent.getExtras() != null) {
            key_id = intent.getExtras().getString(ARG_KEY_ID);
            title = intent.getExtras().getString(ARG_TITLE);
            code = intent.getExtras().getInt(ARG_CODE);
        }
        Kogger.show("Code " + code);

        // Code 60 lists carry a date in ARG_TITLE, so the header shows it as EEEE_MMM_d_yyyy, the
        // same format the data set uses for its section headers; other codes show the title as
        // passed.
        String scheduleTitle = title;
        if (code == 60) {
            scheduleTitle = DateTimeParser.formatDateTime(title, DateTimeParser.EEEE_MMM_d_yyyy);
        }

        // background
        setBackgroundColor();

        // left nav button
        enableHomeButton(true);

        // header text
        setHeaderText(scheduleTitle);

        // basic session search
        Boolean isBasicSessionSearch =
                code == 1 ||
                code == SCHEDULE_AT_A_GLANCE ||
                code == 46 ||
                code == 47 ||
                code == 15;
        // Codes 1, 10, 15, 46 and 47 skip the general session search; only 10 gets the schedule
        // search, and the other four get none.
        if (!isBasicSessionSearch) {
            turnOnSessionSearch();
        } else if (code == SCHEDULE_AT_A_GLANCE) {
            turnOnScheduleAtAGlanceSearch();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        setActivityPanel();
    }

    /**
     * Insert and display SessionFinalFragment inside activity's container.
     */
    public void setActivityPanel() {

        SessionFinalFragment sessionFinalFragment = new SessionFinalFragment();
        Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.content_container);

        // onResume runs on every return to the screen, and the fragment manager restores an added
        // fragment after recreation. A fragment is therefore added only when the container is
        // empty; otherwise another list would stack up each time.
        if (existingFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_CODE, code);
            bundle.putString(ARG_TITLE, title);
            bundle.putString(ARG_KEY_ID, key_id);
            sessionFinalFragment.setArguments(bundle);

            // Only code 10 fragments carry this tag, so a lookup by it finds nothing on other
            // lists.
            if (this.code == SCHEDULE_AT_A_GLANCE) {
                // give fragment a tag name for filtering purposes
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_container, sessionFinalFragment, "ScheduleAtAGlance")
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_container, sessionFinalFragment)
                        .commit();
            }
        }
    }

    /**
     * Display SessionDetailFragment or SessionDetailActivity depending on scenarios.
     * @param index
     * @param name
     * @param key_id
     * @param code
     */
    @Override
    public void onNewsItemPicked(int index, String name, String key_id, int code) {
        if (this.getRightPanelActiveStatus()) {
            Fragment fragment = new SessionDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_KEY_ID, key_id);
            bundle.putInt(ARG_CODE,code);
            bundle.putString(ARG_NAME, name);
            // Always true in this branch and always false in the activity branch below.
            bundle.putBoolean("ARG_HAS_PANEL_B", this.getRightPanelActiveStatus());
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.panel_b, fragment)
                    .commit();
        } else {
            Intent intent = new Intent(this, SessionDetailActivity.class);
            intent.putExtra(ARG_KEY_ID, key_id);
            intent.putExtra(ARG_NAME, name);
            intent.putExtra(ARG_CODE, code);
            intent.putExtra("ARG_HAS_PANEL_B", this.getRightPanelActiveStatus());
            startActivity(intent);
        }
    }
}
