/*
 * Sets up the screen through BaseActivity helpers, taking the title from the ARG_TITLE extra, and
 * adds the agenda fragment.
 */
package com.jalralor.showcase.planner.agenda;

import android.os.Bundle;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;

/**
 * Hosts AgendaFragment, the user's bookmarked sessions day by day.
 */
public class AgendaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText(getIntent().getStringExtra("ARG_TITLE"));
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, new AgendaFragment()).commit();
        }
    }
}
