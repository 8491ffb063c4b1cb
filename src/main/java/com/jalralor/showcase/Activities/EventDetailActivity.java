/*
 * Sets the background, Up button and title, then puts EventDetailFragment in content_container and
 * hands it the launching intent's extras as its arguments.
 */
package com.jalralor.showcase.Activities;

import android.os.Bundle;

import com.jalralor.showcase.R;
import com.jalralor.showcase.events.detail.EventDetailFragment;

/**
 * Hosts EventDetailFragment for the show picked in the show list.
 */
public class EventDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText("Show");
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            EventDetailFragment fragment = new EventDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commit();
        }
    }
}
