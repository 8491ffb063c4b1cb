/*
 * Shows a screen titled Show Notifications whose content_container holds a
 * ShowNotificationFragment.
 */
package com.jalralor.showcase.shownotification;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;

public class ShowNotificationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("Show Notifications");
        setActivityPanel();
    }

    public void setActivityPanel() {


        // After recreation the fragment manager restores the fragment it already added, so adding
        // only when none is found prevents a second copy.
        Fragment leftPanel = getSupportFragmentManager().findFragmentById(R.id.content_container);
        if (leftPanel == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, new ShowNotificationFragment()).commit();
        }

    }
}
