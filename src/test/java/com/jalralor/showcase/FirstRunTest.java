package com.jalralor.showcase;

import com.jalralor.showcase.Activities.SplashActivity;
import com.jalralor.showcase.events.list.EventListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

public class FirstRunTest extends AppTest {

    @Test
    public void firstStartCreatesAnAccountAndListsTheShows() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<EventListActivity> shows = waitForActivity(EventListActivity.class);
        assertTrue(texts(shows.get()).toString(), texts(shows.get()).contains("Harbor Expo"));
    }
}
