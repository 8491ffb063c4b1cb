package com.jalralor.showcase.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.session.list.SessionFinalActivity;
import com.jalralor.showcase.session.list.SessionFinalFragment;

/**
 * Base of the app's screens: it sets the layout (content_container, and panel_b in the two-pane
 * form), the header and the action bar's Up and search actions.
 */
public class BaseActivity extends AppCompatActivity {

    private static final int MENU_SEARCH = 1;

    private boolean sessionSearch = false;
    private boolean scheduleAtAGlanceSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }

    /**
     * Fills content_container with a plain list (fragment_list_view) and returns the list.
     */
    public ListView showListView() {
        View listLayout = getLayoutInflater().inflate(R.layout.fragment_list_view, (FrameLayout) findViewById(R.id.content_container));
        return (ListView) listLayout.findViewById(R.id.listView_general);
    }

    public void setBackgroundColor() {
        findViewById(R.id.content_container).setBackgroundColor(ContextCompat.getColor(this, R.color.screenBackground));
    }

    public void enableHomeButton(boolean enable) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enable);
        }
    }

    public void setHeaderText(String text) {
        setTitle(text);
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * True in the two-pane layout, where picked items open in panel_b.
     */
    public boolean getRightPanelActiveStatus() {
        return findViewById(R.id.panel_b) != null;
    }

    /**
     * Adds a search action that opens the full session schedule with its search field.
     */
    public void turnOnSessionSearch() {
        sessionSearch = true;
        supportInvalidateOptionsMenu();
    }

    /**
     * Adds a search action that shows or hides the search field of the schedule on this screen.
     */
    public void turnOnScheduleAtAGlanceSearch() {
        scheduleAtAGlanceSearch = true;
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (sessionSearch || scheduleAtAGlanceSearch) {
            menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, "Search")
                    .setIcon(android.R.drawable.ic_menu_search)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == MENU_SEARCH) {
            if (scheduleAtAGlanceSearch) {
                SessionFinalFragment fragment = (SessionFinalFragment) getSupportFragmentManager().findFragmentByTag("ScheduleAtAGlance");
                if (fragment != null) {
                    fragment.toggleScheduleAtAGlanceSearch();
                }
            } else {
                Intent intent = new Intent(this, SessionFinalActivity.class);
                intent.putExtra(SessionFinalActivity.ARG_TITLE, "Schedule at a Glance");
                intent.putExtra(SessionFinalActivity.ARG_CODE, SessionFinalActivity.SCHEDULE_AT_A_GLANCE);
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
