package com.jalralor.showcase.events;

import android.app.Activity;
import android.content.Intent;

import com.jalralor.showcase.events.list.EventListActivity;

public class NavToShowSelection {

    /**
     * Opens the show list in place of the calling screen.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EventListActivity.class));
        activity.finish();
    }
}
