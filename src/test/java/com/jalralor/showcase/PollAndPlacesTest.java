package com.jalralor.showcase;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalralor.showcase.Activities.HomeListActivity;
import com.jalralor.showcase.Polling.PollingAnswerActivity;
import com.jalralor.showcase.Polling.PollingChartActivity;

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
        int position = ((ArrayAdapter<String>) rows.getAdapter()).getPosition(title);
        rows.performItemClick(null, position, position);
        return Robolectric.buildActivity(HomeListActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void pollIsTakenOnceThenChartsItsAnswers() throws Exception {
        ActivityController<HomeListActivity> polls = homeRow("Polls");
        ListView questions = (ListView) polls.get().findViewById(R.id.listView_general);
        assertEquals(Arrays.asList("Which track do you like best?", "3 Responses", "Take Poll"), texts(questions));

        questions.getChildAt(0).findViewById(R.id.pollingQuestionTakePollButton).performClick();
        Intent take = shadowOf(app).getNextStartedActivity();
        assertEquals(PollingAnswerActivity.class.getName(), take.getComponent().getClassName());
        PollingAnswerActivity answers = Robolectric.buildActivity(PollingAnswerActivity.class, take).setup().get();
        ListView choices = (ListView) answers.findViewById(R.id.listView_general);
        assertEquals(Arrays.asList("Technology", "Business"), texts(choices));
        choices.performItemClick(null, 1, 1);
        assertTrue(answers.isFinishing());

        polls.pause().resume();
        waitFor(() -> texts(questions).contains("Go to Chart"));
        assertEquals(Arrays.asList("Which track do you like best?", "4 Responses", "Go to Chart"), texts(questions));
        questions.getChildAt(0).findViewById(R.id.pollingQuestionTakePollButton).performClick();
        Intent chart = shadowOf(app).getNextStartedActivity();
        assertEquals(PollingChartActivity.class.getName(), chart.getComponent().getClassName());
        List<String> results = texts(Robolectric.buildActivity(PollingChartActivity.class, chart).setup().get().findViewById(R.id.listView_general));
        assertEquals(Arrays.asList("Technology\n\u2588\u2588 2", "Business\n\u2588\u2588 2"), results);
    }

    @Test
    public void localPlacesShowHeadersAndPlacesWithTheirImage() throws Exception {
        ListView places = (ListView) homeRow("Local Places").get().findViewById(R.id.listView_general);
        assertEquals(Arrays.asList("Hotels", "Lighthouse Inn", "Restaurants", "Dockside Cafe", "Harbor Grill"), texts(places));
        for (int row : new int[]{1, 3, 4}) {
            final ImageView image = (ImageView) places.getChildAt(row).findViewById(R.id.imageView_local_place);
            waitFor(() -> image.getDrawable() != null);
        }
    }
}
