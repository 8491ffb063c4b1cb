/*
 * Checks the polls and local places screens reached from the first show's home list. homeRow opens
 * S-1001, finds the named row by its text, clicks it and rebuilds the home list activity from the
 * started intent, so each test works on that sub-list. A poll is answered once, after which its
 * row switches to a chart. Places appear under category headers with their images. Each test then
 * inserts a database row and rebuilds the screen to check that a reused row view is rebound to new
 * content.
 */
package com.jalralor.showcase;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalralor.showcase.Activities.HomeListActivity;
import com.jalralor.showcase.Polling.PollingAnswerActivity;
import com.jalralor.showcase.Polling.PollingChartActivity;
import com.jalralor.showcase.databases.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Polls and local places, reached from the show's home.
 */
public class PollAndPlacesTest extends AppTest {

    /**
     * Opens the first show's home and taps its row of that title.
     */
    @SuppressWarnings("unchecked")
    private ActivityController<HomeListActivity> homeRow(String title) throws Exception {
        ListView rows = (ListView) openShow("S-1001").get().findViewById(R.id.listView_general);
        // The home adapter holds plain strings, so the row is found by its title.
        int position = ((ArrayAdapter<String>) rows.getAdapter()).getPosition(title);
        rows.performItemClick(null, position, position);
        // The sub-list is the same home list class started with the intent the row click produced.
        return Robolectric.buildActivity(HomeListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void pollIsTakenOnceThenChartsItsAnswers() throws Exception {
        ActivityController<HomeListActivity> polls = homeRow("Polls");
        ListView questions = (ListView) polls.get().findViewById(R.id.listView_general);
        // Before answering, the row shows the question, the response count and a Take Poll button.
        assertEquals(Arrays.asList("Which track do you like best?", "3 Responses", "Take Poll"), texts(questions));

        questions.getChildAt(0).findViewById(R.id.pollingQuestionTakePollButton).performClick();
        Intent take = shadowOf(app).getNextStartedActivity();
        assertEquals(PollingAnswerActivity.class.getName(), take.getComponent().getClassName());
        PollingAnswerActivity answers = Robolectric.buildActivity(PollingAnswerActivity.class, take).setup().get();
        ListView choices = (ListView) answers.findViewById(R.id.listView_general);
        assertEquals(Arrays.asList("Technology", "Business"), texts(choices));
        // Picking an answer records it and closes the screen.
        choices.performItemClick(null, 1, 1);
        assertTrue(answers.isFinishing());

        // Pausing and resuming makes the list reload, after which the row shows one more response
        // and the chart button.
        polls.pause().resume();
        waitFor(() -> texts(questions).contains("Go to Chart"));
        assertEquals(Arrays.asList("Which track do you like best?", "4 Responses", "Go to Chart"), texts(questions));
        questions.getChildAt(0).findViewById(R.id.pollingQuestionTakePollButton).performClick();
        Intent chart = shadowOf(app).getNextStartedActivity();
        assertEquals(PollingChartActivity.class.getName(), chart.getComponent().getClassName());
        List<String> results = texts(Robolectric.buildActivity(PollingChartActivity.class, chart).setup().get().findViewById(R.id.listView_general));
        // Each answer's line is its label, a bar of block characters and its count: the 4
        // responses split 2 and 2.
        assertEquals(Arrays.asList("Technology\n\u2588\u2588 2", "Business\n\u2588\u2588 2"), results);

        // A row that showed the answered poll, reused for a new one, offers that poll.
        DatabaseHelper.getInstance(app).dbaExecutor("insert into SHOW_DB.inv_mast (key_id, client_id, show_id, type, active, title)"
                + " values ('POLL-2', 'YOUR_CLIENT_KEY', 'S-1001', 700, 1, 'Zones or tracks?')");
        // The rebuilt screen picks up the inserted poll.
        ListView both = (ListView) Robolectric.buildActivity(HomeListActivity.class, polls.getIntent()).setup().get().findViewById(R.id.listView_general);
        // Row 0 is the answered poll; passing its view as convertView for row 1 checks that the
        // reused view shows the new poll's count and Take Poll, not the chart button.
        View answeredRow = both.getAdapter().getView(0, null, both);
        assertEquals(Arrays.asList("Zones or tracks?", "0 Responses", "Take Poll"), texts(both.getAdapter().getView(1, answeredRow, both)));
    }

    @Test
    public void localPlacesShowHeadersAndPlacesWithTheirImage() throws Exception {
        ActivityController<HomeListActivity> screen = homeRow("Local Places");
        ListView places = (ListView) screen.get().findViewById(R.id.listView_general);
        // Categories appear as header rows before their places, which puts the places at positions
        // 1, 3 and 4.
        assertEquals(Arrays.asList("Hotels", "Lighthouse Inn", "Restaurants", "Dockside Cafe", "Harbor Grill"), texts(places));
        for (int row : new int[]{1, 3, 4}) {
            final ImageView image = (ImageView) places.getChildAt(row).findViewById(R.id.imageView_local_place);
            // Images load in the background, so each place row is waited on.
            waitFor(() -> image.getDrawable() != null);
        }

        // A row that showed the inn, reused for a place without a name, shows no name.
        DatabaseHelper.getInstance(app).dbaExecutor("insert into SHOW_DB.local_places (key_id, show_id, category, title, file_key)"
                + " values ('LP-4', 'S-1001', 'Hotels', null, 'IMG-LP-2')");
        ListView again = (ListView) Robolectric.buildActivity(HomeListActivity.class, screen.getIntent()).setup().get().findViewById(R.id.listView_general);
        // With LP-4 added, row 2 is the inn and row 1 the unnamed place; reusing the inn's view
        // for row 1 must leave no text behind.
        View innRow = again.getAdapter().getView(2, null, again);
        assertTrue(texts(again.getAdapter().getView(1, innRow, again)).isEmpty());
    }
}
