package com.jalralor.showcase.activityMenuOption;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;

/**
 * The type Show activity.
 */
public class ShowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText("Activity");

        // The tabbed content lives in ShowActivityFragment, placed in content_container; this
        // activity only sets the background, home button and header. A recreated activity gets
        // its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            ShowActivityFragment showActivityFragment = new ShowActivityFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.content_container,showActivityFragment).commit();
        }
    }
}
