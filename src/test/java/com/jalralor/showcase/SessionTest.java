/*
 * Checks the session lists, the session screen with its bookmark star, the calendar hand-off and
 * the session's handout downloads. sessions builds the list activity with ARG_CODE choosing which
 * list appears, and rows reads back the names of adapter items of session type 1 only. detail
 * opens a session screen by key. Most tests open show S-1001 first, and those that bookmark log in
 * first, since without login the star sends the user to the welcome screen.
 */
package com.jalralor.showcase;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalralor.showcase.appSettings.userSettings.SettingsSharedPreferences;
import com.jalralor.showcase.planner.credential.MyPlannerCredentialWelcomeActivity;
import com.jalralor.showcase.utility.DateTimeParser;
import com.jalralor.showcase.session.detail.SessionDetailActivity;
import com.jalralor.showcase.session.list.SessionFinalActivity;
import com.jalralor.showcase.session.list.SessionFinalDataSet;
import com.jalralor.showcase.session.list.SessionFinalListObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Session lists, the session screen, its bookmark and its documents.
 */
public class SessionTest extends AppTest {

    /**
     * ARG_CODE picks the kind of list, ARG_TITLE its heading and ARG_KEY_ID an optional key such
     * as a track.
     */
    private SessionFinalActivity sessions(int code, String title, String keyID) {
        Intent intent = new Intent(app, SessionFinalActivity.class).putExtra("ARG_CODE", code)
                .putExtra("ARG_TITLE", title).putExtra("ARG_KEY_ID", keyID);
        return Robolectric.buildActivity(SessionFinalActivity.class, intent).setup().get();
    }

    /**
     * Items are read from the adapter rather than from child views, so rows that are not laid out
     * still count; only type 1 items are kept, so type 0 header rows are skipped.
     */
    private static List<String> rows(SessionFinalActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView_general);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SessionFinalListObject row = (SessionFinalListObject) list.getAdapter().getItem(i);
            if (row.getSessionType() == 1) {
                names.add(row.getSessionName());
            }
        }
        return names;
    }

    /**
     * Every detail screen here opens with ARG_CODE 10, the schedule's code.
     */
    private SessionDetailActivity detail(String keyID) {
        Intent intent = new Intent(app, SessionDetailActivity.class).putExtra("ARG_KEY_ID", keyID).putExtra("ARG_CODE", 10);
        return Robolectric.buildActivity(SessionDetailActivity.class, intent).setup().get();
    }

    @Test
    public void searchFiltersTheScheduleAndAPickOpensThatSession() throws Exception {
        openShow("S-1001");
        SessionFinalActivity glance = sessions(10, "Schedule at a Glance", null);
        assertTrue(rows(glance).containsAll(Arrays.asList("Opening Keynote", "Partner Meeting", "Data Workshop", "Smart Cities Panel")));
        // Today is the show's second day: the list opens at today's header.
        SessionFinalDataSet schedule = new SessionFinalDataSet(glance, 10, null, null);
        // The data set runs directly on the test thread, so its scroll position can be read after
        // call fills it.
        List<SessionFinalListObject> entries = schedule.call();
        String today = texts(com.jalralor.showcase.databases.DatabaseHelper.getInstance(app).db,
                "select custom_date1 from SHOW_DB.inv_detail where key_id = 'CL-2'");
        // The scroll target is a header row of type 0 whose name is today's date as formatted by
        // DateTimeParser with style 5.
        assertEquals(0, entries.get(schedule.getScrollToPosition()).getSessionType());
        assertEquals(DateTimeParser.formatDateTime(today, 5), entries.get(schedule.getScrollToPosition()).getSessionName());

        AutoCompleteTextView search = (AutoCompleteTextView) glance.findViewById(R.id.fragment_list_view_at_search);
        // Menu item 1 shows the search box.
        shadowOf(glance).clickMenuItem(1);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("art");
        // Only Art of Negotiation remains, although Smart Cities Panel also contains those
        // letters.
        assertEquals(Arrays.asList("Art of Negotiation"), rows(glance));

        ListView list = (ListView) glance.findViewById(R.id.listView_general);
        // The filtered list has no header at position 0, so the tap opens SES-3.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SES-3", opened.getStringExtra("ARG_KEY_ID"));
    }

    @Test
    public void listsForMeetingsPostersADayAndATrack() throws Exception {
        openShow("S-1001");
        // Codes 46 and 47 give the meetings and posters lists; the keynote is not a poster.
        assertTrue(rows(sessions(46, "Meetings", null)).contains("Partner Meeting"));
        List<String> posters = rows(sessions(47, "Posters", null));
        assertTrue(posters.contains("Ocean Sensors"));
        assertFalse(posters.contains("Opening Keynote"));
        String today = texts(com.jalralor.showcase.databases.DatabaseHelper.getInstance(app).db,
                "select custom_date1 from SHOW_DB.inv_detail where key_id = 'CL-2'");
        // Code 60 lists one day, named by its date passed as the title.
        List<String> day = rows(sessions(60, today, null));
        assertTrue(day.containsAll(Arrays.asList("Data Workshop", "Art of Negotiation")));
        assertFalse(day.contains("Opening Keynote"));
        // Code 61 filters by the track key in ARG_KEY_ID, so a session on another track is left
        // out.
        List<String> track = rows(sessions(61, "Technology", "TRK-1"));
        assertTrue(track.containsAll(Arrays.asList("Opening Keynote", "Data Workshop")));
        assertFalse(track.contains("Art of Negotiation"));
    }

    @Test
    public void sessionScreenShowsTheSessionAndItsStarTogglesTheBookmark() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        SessionDetailActivity detail = detail("SES-2");
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Data Workshop", "Room 201, Harbor Center", "Hands-on with port logistics data.", "Bookmark")));

        // Starring flips the label to Added, and the session joins My Sessions (code 1) beside the
        // keynote.
        detail.findViewById(R.id.bookmark_star).performClick();
        assertTrue(texts(detail).contains("Added"));
        assertTrue(rows(sessions(1, "My Sessions", null)).containsAll(Arrays.asList("Data Workshop", "Opening Keynote")));

        // A second tap removes the bookmark with no prompt, since this session has no note.
        detail.findViewById(R.id.bookmark_star).performClick();
        assertTrue(texts(detail).contains("Bookmark"));
        assertFalse(rows(sessions(1, "My Sessions", null)).contains("Data Workshop"));
    }

    @Test
    public void bookmarkAsksToLogInAndAsksBeforeDroppingANote() throws Exception {
        openShow("S-1001");
        // Without login the star opens the welcome screen instead of bookmarking.
        detail("SES-1").findViewById(R.id.bookmark_star).performClick();
        assertEquals(MyPlannerCredentialWelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        logIn("alice@example.com", "secret1");
        SessionDetailActivity detail = detail("SES-1");
        // After login SES-1 is already bookmarked and has a note.
        assertTrue(texts(detail).containsAll(Arrays.asList("Added", "Edit Note")));
        // Removing a bookmark that has a note asks first, and Yes clears both.
        detail.findViewById(R.id.bookmark_star).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Note will be removed as well, are you sure?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(detail).contains("Bookmark"));
        // No active planner row for SES-1 is left.
        assertEquals(0, count("select count(*) from USER_DB.net_itinerary where link_key = 'SES-1' and active = 1"));
    }

    @Test
    public void calendarFollowsTheSettingAndTheRememberedChoice() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        ResolveInfo calendarApp = new ResolveInfo();
        calendarApp.activityInfo = new android.content.pm.ActivityInfo();
        calendarApp.activityInfo.packageName = "calendar";
        calendarApp.activityInfo.name = "Calendar";
        // A fake calendar app is registered for the insert intent and a view activity for calendar
        // time URIs, so the app finds a handler for both.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI), calendarApp);
        android.content.ComponentName calendarView = new android.content.ComponentName("calendar", "CalendarView");
        IntentFilter timeView = new IntentFilter(Intent.ACTION_VIEW);
        timeView.addDataScheme("content");
        timeView.addDataAuthority(CalendarContract.AUTHORITY, null);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(calendarView);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(calendarView, timeView);
        SettingsSharedPreferences.getInstance(app).setAddToCalendarSetting(true);
        SessionDetailActivity detail = detail("SES-3");

        // With the calendar setting on, starring starts an insert titled with the session name.
        detail.findViewById(R.id.bookmark_star).performClick();
        Intent insert = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Art of Negotiation", insert.getStringExtra(CalendarContract.Events.TITLE));

        SettingsSharedPreferences.getInstance(app).setAlwaysRemoveUnbookmarkedSessionFromCalendar(SettingsSharedPreferences.ALWAYS_DO_THIS_TRUE);
        // With removal remembered as yes, unstarring opens the calendar at the session's time
        // without asking.
        detail.findViewById(R.id.bookmark_star).performClick();
        Intent remove = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, remove.getAction());
        assertTrue(remove.getData().toString().startsWith(CalendarContract.CONTENT_URI + "/time/"));

        // A bookmark with a note goes once the note dialog's Yes is tapped, and its calendar step follows.
        detail("SES-1").findViewById(R.id.bookmark_star).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by Yes, which ends in the calendar view start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void handoutsDownloadOpenInTheBrowserOrAreRefused() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        // The permission and the Downloads folder must exist before a handout can be saved.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        LinearLayout documents = (LinearLayout) detail("SES-1").findViewById(R.id.session_detail_documents);

        // Tapping child 1 opens the first handout.
        documents.getChildAt(1).performClick();
        final File slides = new File(downloads, "keynote-slides.txt");
        // The wait needs both the file and a planner row with sub_type 310, so a download also
        // records the handout for My Documents.
        waitFor(() -> slides.exists() && count("select count(*) from USER_DB.net_itinerary where link_key = 'DOC-1' and sub_type = 310") == 1);
        assertTrue(new String(java.nio.file.Files.readAllBytes(slides.toPath())).startsWith("Keynote slides"));

        documents.getChildAt(2).performClick();
        // The second handout is a link and opens in the browser.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals("https://harbor-expo.example.org/keynote", browser.getData().toString());

        ((LinearLayout) detail("SES-2").findViewById(R.id.session_detail_documents)).getChildAt(1).performClick();
        // SES-2's handout has an address that cannot be opened, so a toast refuses it.
        assertEquals("Page could not be opened (Invalid URL)", ShadowToast.getTextOfLatestToast());

        // A handout file the server does not have is reported, and nothing is saved for it.
        com.jalralor.showcase.databases.DatabaseHelper.getInstance(app).dbaExecutor("insert into SHOW_DB.inv_detail (key_id, client_id, show_id,"
                + " parent_key, type, sub_type, active, title, description, custom_flag1, display_order) values ('DOC-9', 'YOUR_CLIENT_KEY',"
                + " 'S-1001', 'SES-1', 310, 1, 1, 'Floor Plan', 'floor-plan.txt', 1, 3)");
        ((LinearLayout) detail("SES-1").findViewById(R.id.session_detail_documents)).getChildAt(3).performClick();
        // DOC-9 with display order 3 becomes the third handout; the server lacks its file, so the
        // download reports an error.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error Occur During Downloading"));
        // A failed download leaves no partial file in Downloads.
        assertFalse(new File(downloads, "floor-plan.txt").exists());
    }
}
