package com.jalralor.showcase.user_messages;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.R;

public class UserMessageActivity extends BaseActivity {
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // do not want the action bar in the applciaiton
        hideActionBar();
        // get the name of the current attendee
        getIntent().getStringExtra("attendeeName");
        // get the user ID - target key id
        getIntent().getStringExtra("targetUserKey");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // set the activity view
        setActivityPanel();
    }

    /*
        This method will set the activity Panel to the UserMessageFragment
     */
    public void setActivityPanel(){
        // add the fragment to the content container
        Fragment leftPanel = getSupportFragmentManager().findFragmentById(R.id.content_container);
        String name = getIntent().getStringExtra("attendeeName");
        String targetUserKey = getIntent().getStringExtra("targetUserKey");

        if (leftPanel == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, UserMessageFragment.newInstance(name,targetUserKey)).commit();
        }
    }
}
