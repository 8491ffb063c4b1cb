/*
 * Tests open IndividualListActivity with an ARG_CODE and an optional ARG_KEY_ID: with no key the
 * screen lists people under letter headers, and with a key it shows that person's details. The
 * names helper reads the adapter's items rather than the visible views, so every row counts
 * however much fits on screen. Bookmark and view records are checked by counting rows in
 * USER_DB.net_itinerary after logIn.
 */
package com.jalralor.showcase;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.jalralor.showcase.Activities.IndividualListActivity;
import com.jalralor.showcase.custom_array.Detail;
import com.jalralor.showcase.individual.list.IndividualListItem;
import com.jalralor.showcase.session.detail.SessionDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Speaker and attendee lists, a person's screen and what it links to.
 */
public class PeopleTest extends AppTest {

    private IndividualListActivity people(int code, String keyID) {
        Intent intent = new Intent(app, IndividualListActivity.class).putExtra("ARG_CODE", code).putExtra("ARG_KEY_ID", keyID);
        // setup() creates and resumes the screen, so its list adapter is already filled when this
        // returns.
        return Robolectric.buildActivity(IndividualListActivity.class, intent).setup().get();
    }

    private static List<String> names(IndividualListActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView_general);
        List<String> names = new ArrayList<>();
        // The count covers every adapter item; each item must be an IndividualListItem, or the
        // cast throws ClassCastException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((IndividualListItem) list.getAdapter().getItem(i)).getIndividualName());
        }
        return names;
    }

    @Test
    public void listsShowLetterHeadersAndPeopleAndAPickOpensThePerson() throws Exception {
        openShow("S-1001");
        IndividualListActivity speakers = people(12, null);
        // A letter header comes before each group, so the person at position 3 is the second name.
        assertEquals(Arrays.asList("H", "Grace Hopper", "L", "Ada Lovelace"), names(speakers));
        assertTrue(texts(speakers).containsAll(Arrays.asList("Rear Admiral", "Navy Labs")));
        // ARG_CODE 39 gives a different list from code 12.
        assertEquals(Arrays.asList("L", "Barbara Liskov", "T", "Alan Turing"), names(people(39, null)));

        ((ListView) speakers.findViewById(R.id.listView_general)).performItemClick(null, 3, 3);
        Intent person = shadowOf(app).getNextStartedActivity();
        assertEquals("SPK-1", person.getStringExtra("ARG_KEY_ID"));
        // The person's screen is opened with the same ARG_CODE the list had.
        assertEquals(12, person.getIntExtra("ARG_CODE", 0));
    }

    @Test
    public void speakerScreenShowsBioAnswersDocumentsAndSessionsAndLinksThem() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        // The permission and the Downloads folder must exist before the document download below
        // writes there.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        IndividualListActivity ada = people(12, "SPK-1");
        ListView rows = (ListView) ada.findViewById(R.id.listView_general);
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            kinds.add(((Detail) rows.getAdapter().getItem(i)).getInt1());
        }
        // Row kinds in order, each read with getInt1.
        assertEquals(Arrays.asList(1, 4, 0, 2, 6, 7, 7, 0, 8, 0, 3), kinds);
        // Opening a speaker's screen while logged in writes one type 657, sub_type 3 row for
        // SPK-1.
        assertEquals(1, count("select count(*) from USER_DB.net_itinerary where type = 657 and sub_type = 3 and link_key = 'SPK-1'"));

        // getView builds the row view at position 1 so its star can be tapped.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.bookmark_star).performClick();
        assertEquals(1, count("select count(*) from USER_DB.net_itinerary where type = 656 and sub_type = 3 and link_key = 'SPK-1' and active = 1"));
        // After the bookmark, the ARG_CODE 15 list contains exactly that speaker.
        assertEquals(Arrays.asList("L", "Ada Lovelace"), names(people(15, null)));

        // Position 10 is the last row, of kind 3, and it opens session SES-1.
        rows.performItemClick(null, 10, 10);
        Intent session = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), session.getComponent().getClassName());
        assertEquals("SES-1", session.getStringExtra("ARG_KEY_ID"));

        rows.performItemClick(null, 8, 8);
        final File notes = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Slides");
        // Position 8 is the row of kind 8. Tapping it saves "Slides" to Downloads and writes one
        // sub_type 33 row for ANS-2.
        waitFor(() -> notes.exists() && count("select count(*) from USER_DB.net_itinerary where link_key = 'ANS-2' and sub_type = 33") == 1);
    }

    @Test
    public void attendeeBookmarkUsesTheAttendeeSubtype() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        ListView rows = (ListView) people(39, "ATT-1").findViewById(R.id.listView_general);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.bookmark_star).performClick();
        // The attendee bookmark shows up in the ARG_CODE 51 list rather than the speaker bookmark
        // list.
        assertEquals(Arrays.asList("T", "Alan Turing"), names(people(51, null)));
        // Unlike the speaker screen, opening an attendee's screen writes no type 657 row.
        assertEquals(0, count("select count(*) from USER_DB.net_itinerary where type = 657"));
    }
}
