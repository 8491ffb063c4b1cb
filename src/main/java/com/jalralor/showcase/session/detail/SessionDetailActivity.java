/*
 * Sets the header from ARG_NAME and, on a fresh start only, adds the fragment with this intent's
 * extras as its arguments, from which it reads ARG_KEY_ID.
 */
package com.jalralor.showcase.session.detail;

import android.os.Bundle;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.session.list.SessionFinalActivity;

/**
 * Hosts SessionDetailFragment for the picked session (ARG_KEY_ID, ARG_NAME, ARG_CODE).
 */
public class SessionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText(getIntent().getStringExtra(SessionFinalActivity.ARG_NAME));
        // A recreated activity gets the fragment back from the fragment manager, so adding it
        // again would show two copies.
        if (savedInstanceState == null) {
            SessionDetailFragment fragment = new SessionDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, fragment).commit();
        }
    }
}
