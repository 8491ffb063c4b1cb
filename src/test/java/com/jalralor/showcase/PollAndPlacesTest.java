package com.jalralor.showcase;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalralor.showcase.Polling.PollingAnswerActivity;
import com.jalralor.showcase.Polling.PollingChartActivity;
import com.jalralor.showcase.Polling.PollingQuestion;
import com.jalralor.showcase.Polling.PollingQuestionAdapter;
import com.jalralor.showcase.appSettings.userSettings.SettingsActivity;
import com.jalralor.showcase.localplaces.LocalPlacesItem;
import com.jalralor.showcase.localplaces.LocalPlacesListAdapter;
import com.jalralor.showcase.webServices.Image;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Poll rows and their two screens, and local places rows, through their adapters.
 */
public class PollAndPlacesTest extends AppTest {

    @Test
    public void pollIsTakenOnceThenChartsItsAnswers() throws Exception {
        openShow("S-1001");
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        PollingQuestionAdapter adapter = new PollingQuestionAdapter(host,
                new ArrayList<>(Arrays.asList(new PollingQuestion("POLL-1", "Which track do you like best?"))));
        View row = adapter.getView(0, null, parent);
        assertEquals(Arrays.asList("Which track do you like best?", "3 Responses", "Take Poll"), texts(row));

        row.findViewById(R.id.pollingQuestionTakePollButton).performClick();
        Intent take = shadowOf(app).getNextStartedActivity();
        assertEquals(PollingAnswerActivity.class.getName(), take.getComponent().getClassName());
        PollingAnswerActivity answers = Robolectric.buildActivity(PollingAnswerActivity.class, take).setup().get();
        ListView choices = (ListView) answers.findViewById(R.id.listView_general);
        assertEquals(Arrays.asList("Technology", "Business"), texts(choices));
        choices.performItemClick(null, 1, 1);
        assertTrue(answers.isFinishing());

        row = adapter.getView(0, null, parent);
        assertEquals(Arrays.asList("Which track do you like best?", "4 Responses", "Go to Chart"), texts(row));
        row.findViewById(R.id.pollingQuestionTakePollButton).performClick();
        Intent chart = shadowOf(app).getNextStartedActivity();
        assertEquals(PollingChartActivity.class.getName(), chart.getComponent().getClassName());
        List<String> results = texts(Robolectric.buildActivity(PollingChartActivity.class, chart).setup().get().findViewById(R.id.listView_general));
        assertEquals(Arrays.asList("Technology\n\u2588\u2588 2", "Business\n\u2588\u2588 2"), results);
    }

    @Test
    public void localPlacesShowHeadersAndPlacesWithTheirImage() throws Exception {
        openShow("S-1001");
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        LocalPlacesListAdapter adapter = new LocalPlacesListAdapter(host, Arrays.asList(new LocalPlacesItem(0, "Restaurants", null),
                new LocalPlacesItem(1, "Harbor Grill", Image.getInstance(host).getLocalPlaceImage("IMG-LP-1"))));
        assertEquals(Arrays.asList("Restaurants"), texts(adapter.getView(0, null, parent)));
        View place = adapter.getView(1, null, parent);
        assertEquals(Arrays.asList("Harbor Grill"), texts(place));
        final ImageView image = (ImageView) place.findViewById(R.id.imageView_local_place);
        waitFor(() -> image.getDrawable() != null);
    }
}
