package com.jalralor.showcase.appSettings.userSettings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;

/**
 * The type Settings activity.
 */
public class SettingsActivity  extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackgroundColor();
        enableHomeButton(true);
        setHeaderText("My Settings");

        // The settings screen lives in SettingsFragment; this activity sets the background, home
        // button and header, then hosts it in content_container. A recreated activity gets its
        // fragment back from the fragment manager.
        if (savedInstanceState == null) {
            SettingsFragment settingsFragment = new SettingsFragment();

            FragmentManager fragment_manager = getSupportFragmentManager();
            FragmentTransaction fragment_transaction = fragment_manager.beginTransaction();
            fragment_transaction.add(R.id.content_container, settingsFragment).commit();
        }
    }
}
