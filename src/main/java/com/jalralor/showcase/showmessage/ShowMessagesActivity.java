/*
 * Shows the show messages screen: it sets the header text on create and, on each resume, puts a
 * ShowActivityFragment into the content container unless one is already there.
 */
package com.jalralor.showcase.showmessage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.activityMenuOption.ShowActivityFragment;

public class ShowMessagesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("Show Messages");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActivityPanel();
    }

    public void setActivityPanel() {
        Fragment leftPanel = getSupportFragmentManager().findFragmentById(R.id.content_container);
        // This check stops each resume, and any fragment restored after recreation, from stacking
        // another copy in the container.
        if (leftPanel == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, new ShowActivityFragment()).commit();
        }
    }
}
