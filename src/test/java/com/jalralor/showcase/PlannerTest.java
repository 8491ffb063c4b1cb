/*
 * Exercises the planner side of the app under Robolectric: log in, sign up, password reset, the
 * planner's menu entries, the agenda, notes, documents, profile photo upload, log out and the
 * calendar setting. Each test builds activities through start or the inherited helpers, fills in
 * their widgets and clicks buttons. It then checks toasts, dialogs, the next started intent, the
 * key store, shared preferences and rows in the local databases or on the test server. Background
 * work is awaited by idling the main looper or by polling with waitFor, so asserts run only after
 * the screen or store has caught up.
 */
package com.jalralor.showcase;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalralor.showcase.Activities.HomeListActivity;
import com.jalralor.showcase.Activities.MainActivity;
import com.jalralor.showcase.appSettings.userSettings.SettingsActivity;
import com.jalralor.showcase.appSettings.userSettings.SettingsSharedPreferences;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.MyPlannerActivity;
import com.jalralor.showcase.planner.MyPlannerQuery;
import com.jalralor.showcase.planner.agenda.AgendaActivity;
import com.jalralor.showcase.planner.barcode.BarcodeFragment;
import com.jalralor.showcase.planner.credential.MyPlannerCredentialForgetPasswordActivity;
import com.jalralor.showcase.planner.credential.MyPlannerCredentialLogInActivity;
import com.jalralor.showcase.planner.credential.MyPlannerCredentialSignUpActivity;
import com.jalralor.showcase.planner.notes.AllNotesActivity;
import com.jalralor.showcase.planner.uploadProPic.MyPlannerImageActivity;
import com.jalralor.showcase.session.detail.SessionDetailActivity;
import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.storage.Folder;
import com.jalralor.showcase.utility.KeyKeeper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in, the account screens, the planner and what it opens, and logging out.
 */
public class PlannerTest extends AppTest {

    /**
     * Idles the main looper first so a dialog posted by background work is on screen, then gathers
     * every text under the latest dialog's decor view. It dereferences getLatestDialog directly,
     * so a caller that may run before any dialog exists checks for null first.
     */
    private static List<String> dialogTexts() {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Points the given intent at the activity class and runs the full create, start and resume
     * cycle through setup, returning the live activity. Extras put on the intent before the call
     * reach the activity's getIntent.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    /**
     * Pops the next started intent from the application's shadow and names it by component class,
     * or by action when it has no component (as with a chooser), or returns null when nothing was
     * started. Each call consumes one intent, so two calls see two different starts.
     */
    private String startedClass() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void logInChecksTheFormThenDownloadsTheUsersPlanner() throws Exception {
        // The login runs with show S-1001 open, and the application key checked at the end carries
        // that show's number.
        openShow("S-1001");
        MyPlannerCredentialLogInActivity form = start(MyPlannerCredentialLogInActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.editText_email_my_planner_credentail_log_in)).setText("alice@example.com");
        // Only the email is filled in, so the empty password check fires and its toast is the
        // latest.
        form.findViewById(R.id.button_login_my_planner_credentail_log_in).performClick();
        assertEquals("PASSWORD can not be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.editText_email_my_planner_credentail_log_in)).setText("alice");
        ((EditText) form.findViewById(R.id.editText_password_my_planner_credentail_log_in)).setText("secret1");
        // Both fields are set but the email has no domain part, so the format check rejects it.
        form.findViewById(R.id.button_login_my_planner_credentail_log_in).performClick();
        assertEquals("The Email Address is in an invalid format", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.editText_email_my_planner_credentail_log_in)).setText("alice@example.com");
        // With valid input the form hands off to the planner activity, whose work finishes in the
        // background; the wait covers both the key store update and the list being filled.
        form.findViewById(R.id.button_login_my_planner_credentail_log_in).performClick();
        ActivityController<MyPlannerActivity> planner = waitForActivity(MyPlannerActivity.class);
        waitFor(() -> "U-ALICE".equals(KeyKeeper.getInstance(app).getUserKey()) && texts(planner.get()).contains("My Agenda"));

        assertEquals("APP-ALICE-1001", KeyKeeper.getInstance(app).getApplicationKey());
        // The stored password must exist and must not contain the typed text, so it is not kept as
        // entered.
        String keptPassword = app.getSharedPreferences("GLOBAL", 0).getString("USERPASSWORD", null);
        assertTrue(keptPassword != null && !keptPassword.contains("secret1"));
        // The user folder is named from the user key with its dash removed, the same rule the log
        // out test applies with replace("-", "").
        assertTrue(Folder.getInstance(app).getCurrentUserFolder().endsWith("UALICE"));
        // Exactly one copy of the user's planner row reaches the user database, so the download
        // does not insert it twice.
        assertEquals(1, count("select count(*) from USER_DB.net_itinerary where key_id = 'PL-ALICE-1'"));
    }

    @Test
    public void refusedLogInShowsTheServersMessageAndAnUnreachableServerItsOwn() throws Exception {
        openShow("S-1001");
        // The planner activity takes EMAIL and PW extras and logs in by itself; a wrong password
        // shows the server's message in a dialog and leaves no user email stored.
        start(MyPlannerActivity.class, new Intent().putExtra("EMAIL", "alice@example.com").putExtra("PW", "wrong"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("Wrong email or password. Please try again."));
        assertNull(KeyKeeper.getInstance(app).getUserEmail());

        // Stopping the test server makes the next login fail to connect, which shows the app's own
        // message instead of one from the server.
        server.stop();
        start(MyPlannerActivity.class, new Intent().putExtra("EMAIL", "alice@example.com").putExtra("PW", "secret1"));
        // The earlier dialog stays the latest until the new one appears, so dialogTexts cannot hit
        // null here, and the wait ends only when the connection message shows.
        waitFor(() -> dialogTexts().contains("Sorry\nWe are having trouble communicate with the server\nplease try again."));
    }

    @Test
    public void logInForAShowThatNeedsItOpensTheShow() throws Exception {
        firstRun();
        // Besides the credentials, keyID names show S-1002 and firstDownload is set, and the
        // planner then hands over to the main activity to download that show.
        start(MyPlannerActivity.class, new Intent().putExtra("EMAIL", "alice@example.com").putExtra("PW", "secret1")
                .putExtra("keyID", "S-1002").putExtra("firstDownload", true));
        ActivityController<MainActivity> main = waitForShowDownload();
        // The main activity is asked to download the show's theme as well.
        assertTrue(main.getIntent().getBooleanExtra("NEED_DOWNLOAD_THEME", false));
        // After that hand-off the requested show becomes the current show key.
        assertEquals("S-1002", KeyKeeper.getInstance(app).getShowKey());
        // Once the download completes, the show's home list opens.
        waitForActivity(HomeListActivity.class);
    }

    @Test
    public void signUpCreatesTheAccountAndLogsIn() throws Exception {
        openShow("S-1001");
        MyPlannerCredentialSignUpActivity form = start(MyPlannerCredentialSignUpActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.sign_up_first_name)).setText("Bob");
        ((EditText) form.findViewById(R.id.sign_up_last_name)).setText("Jones");
        ((EditText) form.findViewById(R.id.sign_up_email)).setText("bob@example.com");
        // Both password fields are still empty, so the all-fields check trips.
        form.findViewById(R.id.sign_up_button).performClick();
        assertEquals("ALL FIELD REQUIRED", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.sign_up_password)).setText("pw1");
        ((EditText) form.findViewById(R.id.sign_up_password_confirm)).setText("pw2");
        // All fields are filled but the two passwords differ, which is reported before any account
        // is created.
        form.findViewById(R.id.sign_up_button).performClick();
        assertEquals("PASSWORD not Match", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.sign_up_password_confirm)).setText("pw1");
        // With matching passwords the account is created and the planner starts with the new
        // email, which it then uses to log in.
        form.findViewById(R.id.sign_up_button).performClick();

        ActivityController<MyPlannerActivity> planner = waitForActivity(MyPlannerActivity.class);
        assertEquals("bob@example.com", planner.getIntent().getStringExtra("EMAIL"));
        // The server row holds the exact form values, so the password reaches the server as typed.
        assertEquals(1, server.rows("select * from account where email = 'bob@example.com' and password = 'pw1' and first_name = 'Bob'").size());
        waitFor(() -> "bob@example.com".equals(KeyKeeper.getInstance(app).getUserEmail()));

        // A second sign-up reuses an email the server already has; every other field is filled
        // with x so only the duplicate check can fail, and the server's refusal appears in a
        // dialog.
        form = start(MyPlannerCredentialSignUpActivity.class, new Intent());
        for (int id : new int[]{R.id.sign_up_first_name, R.id.sign_up_last_name, R.id.sign_up_password, R.id.sign_up_password_confirm}) {
            ((EditText) form.findViewById(id)).setText("x");
        }
        ((EditText) form.findViewById(R.id.sign_up_email)).setText("alice@example.com");
        form.findViewById(R.id.sign_up_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("An account with that email already exists."));
    }

    @Test
    public void forgottenPasswordUsesTheShowsLinkOrSendsAReset() throws Exception {
        openShow("S-1001");
        // Receivers for notConnected are counted before the flow so the last assert can show the
        // reset flow leaves their number unchanged.
        int cancelReceivers = receivers("notConnected");
        // The EMAIL extra prefills the reset, and with S-1001 open the forgot link opens the app's
        // own reset screen, which receives the show key.
        MyPlannerCredentialLogInActivity form = start(MyPlannerCredentialLogInActivity.class, new Intent().putExtra("EMAIL", "alice@example.com"));
        form.findViewById(R.id.textView_forgetpassword_my_planner_credentail_log_in).performClick();
        ActivityController<MyPlannerCredentialForgetPasswordActivity> reset = waitForActivity(MyPlannerCredentialForgetPasswordActivity.class);
        assertEquals("S-1001", reset.getIntent().getStringExtra("keyID"));
        // Send records a reset request for that email and show on the server, and the screen
        // finishes afterwards.
        reset.get().findViewById(R.id.forget_password_send).performClick();
        waitFor(() -> reset.get().isFinishing());
        assertEquals(1, server.rows("select * from reset_request where email = 'alice@example.com' and show_id = 'S-1001'").size());

        // With keyID S-1002 the same link opens that show's own reset page in a browser instead.
        form = start(MyPlannerCredentialLogInActivity.class, new Intent().putExtra("keyID", "S-1002"));
        form.findViewById(R.id.textView_forgetpassword_my_planner_credentail_log_in).performClick();
        // Each poll pops one started intent, so earlier starts are drained until one carries the
        // expected page.
        waitFor(() -> {
            Intent browser = shadowOf(app).getNextStartedActivity();
            return browser != null && "https://members-forum.example.org/reset".equals(String.valueOf(browser.getData()));
        });
        assertEquals(cancelReceivers, receivers("notConnected"));
    }

    @Test
    public void plannerEntriesOpenTheirScreens() throws Exception {
        openShow("S-1001");
        // logIn returns the planner's controller once the account has logged in.
        MyPlannerActivity planner = logIn("alice@example.com", "secret1").get();
        ListView entries = (ListView) planner.findViewById(R.id.listView_general);
        List<String> opened = new ArrayList<>();
        // Positions 8, 9 and 12 are left out: 8 shows a dialog, 9 asks for a permission and 12
        // logs out, and each is checked separately.
        for (int position : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 10, 11}) {
            // A null view is passed, and the position doubles as the row id.
            entries.performItemClick(null, position, position);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Each start is recorded as short class name plus ARG_CODE, with 0 when the extra is
            // absent, so one list compare checks both target and mode.
            opened.add(next.getComponent().getShortClassName() + ":" + next.getIntExtra("ARG_CODE", 0));
        }
        // The same list screens serve several entries, told apart only by ARG_CODE: 1 and 15 for
        // the session list, 15 and 51 for the individual list.
        assertEquals(Arrays.asList(".planner.agenda.AgendaActivity:100", ".session.list.SessionFinalActivity:1",
                ".session.list.SessionFinalActivity:15", ".exhibitor.list.ExhibitorFinalActivity:2",
                ".Activities.IndividualListActivity:15", ".Activities.IndividualListActivity:51",
                ".planner.notes.AllNotesActivity:0", ".MyDocumentActivity:0", ".events.list.EventListActivity:0",
                ".appSettings.userSettings.SettingsActivity:0"), opened);

        entries.performItemClick(null, 8, 8);
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 8 shows the barcode as a dialog titled My Barcode.
        assertEquals("My Barcode", String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));
        // The barcode fragment is found by its Dialog tag, and its root view is the ImageView,
        // which gets its drawable only after background loading.
        final ImageView barcode = (ImageView) ((BarcodeFragment) planner.getSupportFragmentManager().findFragmentByTag("Dialog")).getView();
        waitFor(() -> barcode.getDrawable() != null);
        entries.performItemClick(null, 9, 9);
        // Entry 9 first asks for storage write permission; answering with a result of 0, which is
        // PackageManager.PERMISSION_GRANTED, lets the upload screen start.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(planner).getLastRequestedPermission().requestedPermissions[0]);
        planner.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(MyPlannerImageActivity.class.getName(), startedClass());
    }

    @Test
    public void agendaStartsAtTodayAndSaysWhenTheShowIsOver() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        // Bookmarking SES-2, the workshop, puts it on the agenda, which the agenda checks below
        // rely on.
        SessionDetailActivity workshop = start(SessionDetailActivity.class, new Intent().putExtra("ARG_KEY_ID", "SES-2"));
        workshop.findViewById(R.id.bookmark_star).performClick();

        AgendaActivity agenda = start(AgendaActivity.class, new Intent().putExtra("ARG_TITLE", "My Agenda"));
        RecyclerView days = (RecyclerView) agenda.findViewById(R.id.recycleView);
        RecyclerView sessions = (RecyclerView) agenda.findViewById(R.id.recycleView2);
        // The day strip holds three entries for this show.
        assertEquals(3, days.getAdapter().getItemCount());
        // Today's sessions show with their room, while the keynote, which is not on today's list,
        // does not.
        assertTrue(texts(sessions).containsAll(Arrays.asList("Data Workshop", "Room 201, Harbor Center")));
        assertFalse(texts(sessions).contains("Opening Keynote"));
        // S-1001 is still running, so the ended toast must not appear.
        assertNotEquals("Show has ended", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agendaOfAShowThatIsOverShowsItsLastDay() throws Exception {
        openShow("S-1003");
        start(AgendaActivity.class, new Intent().putExtra("ARG_TITLE", "My Agenda"));
        // For S-1003 the agenda reports that the show has ended as soon as it opens.
        assertEquals("Show has ended", ShadowToast.getTextOfLatestToast());

        // A show without dates has no day to open at.
        DatabaseHelper.getInstance(app).dbaExecutor("update USER_DB.con_parent set custom_date1 = null where key_id = 'S-1003'");
        AgendaActivity undated = start(AgendaActivity.class, new Intent().putExtra("ARG_TITLE", "My Agenda"));
        // Without a date the agenda has nothing to list and shows its empty message.
        assertEquals(View.VISIBLE, undated.findViewById(R.id.emptyMessage).getVisibility());
    }

    @Test
    public void notesDocumentsAndProfilePhoto() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        SessionDetailActivity workshop = start(SessionDetailActivity.class, new Intent().putExtra("ARG_KEY_ID", "SES-2"));
        workshop.findViewById(R.id.bookmark_star).performClick();
        // The note label opens a dialog with one text field, which findEditText digs out of the
        // dialog's view tree.
        workshop.findViewById(R.id.bookmark_note_label).performClick();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(note.getWindow().getDecorView()).setText("Sit near the front");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving posts work to the main looper, which is idled before the label is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(workshop).contains("Edit Note"));
        // All Notes lists each noted session next to its note text, both the one just written and
        // one that came with the planner.
        List<String> notes = texts(start(AllNotesActivity.class, new Intent()).findViewById(R.id.listView_general));
        assertTrue(notes.toString(), notes.containsAll(Arrays.asList("Data Workshop", "Sit near the front", "Opening Keynote", "Bring a notebook")));

        // Two handouts go into My Documents directly, with the user's application key and the same
        // 310 the handout rows carry as sub_type.
        DatabaseHelper.getInstance(app).dbaExecutor(MyPlannerQuery.insertToMyDoc("S-1001", "APP-ALICE-1001", "DOC-1", 310));
        // A handout without a title is listed under its description.
        DatabaseHelper.getInstance(app).dbaExecutor("update SHOW_DB.inv_detail set title = null where key_id = 'DOC-3'");
        DatabaseHelper.getInstance(app).dbaExecutor(MyPlannerQuery.insertToMyDoc("S-1001", "APP-ALICE-1001", "DOC-3", 310));
        // The permission and the Downloads folder must both exist before a tapped document can be
        // saved.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ListView documents = (ListView) start(MyDocumentActivity.class, new Intent()).findViewById(R.id.listView_general);
        // Each handout is listed with its session name; DOC-3 shows under its description because
        // its title was cleared above.
        assertTrue(texts(documents).containsAll(Arrays.asList("Keynote Slides", "Opening Keynote", "notes on the wiki", "Data Workshop")));
        documents.performItemClick(null, 0, 0);
        // My Documents names the file after the handout's title.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Please install an app that can open"));
        // The file is saved under the handout's title even though no app was found to open it.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Keynote Slides").exists());

        File photo = new File(app.getFilesDir(), "me.png");
        // A four-byte file is written so the server check below can match the uploaded photo by
        // length 4.
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ActivityController<MyPlannerImageActivity> upload = Robolectric.buildActivity(MyPlannerImageActivity.class).setup();
        // The image screen opens a chooser at once, which startedClass names by its action because
        // it has no component.
        assertEquals(Intent.ACTION_CHOOSER, startedClass());
        // Returning the file's URI as the chooser result starts the upload, and the screen
        // finishes once it is done.
        shadowOf(upload.get()).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> upload.get().isFinishing());
        assertEquals("Profile photo uploaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.rows("select * from account where key_id = 'U-ALICE' and length(photo) = 4").size());
    }

    /**
     * Searches the view tree depth first in child order and returns the first EditText found, or
     * null when there is none, including for a leaf view that is not an EditText.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void logOutReturnsToTheDefaultUser() throws Exception {
        openShow("S-1001");
        // The user key and database in use before login belong to the default user, and log out
        // must bring both back.
        String defaultUser = KeyKeeper.getInstance(app).getUserKey();
        String defaultDatabase = Databases.getInstance(app).getCurrentUserDatabase();
        MyPlannerActivity planner = logIn("alice@example.com", "secret1").get();
        // The folder is taken while logged in so the check below can see it was deleted.
        File aliceFolder = new File(Folder.getInstance(app).getCurrentUserFolder());

        ((ListView) planner.findViewById(R.id.listView_general)).performItemClick(null, 12, 12);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the confirmed log out finish.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HomeListActivity.class.getName(), startedClass());
        assertNull(KeyKeeper.getInstance(app).getUserEmail());
        assertEquals(defaultUser, KeyKeeper.getInstance(app).getUserKey());
        assertFalse(aliceFolder.exists());
        // The current folder is back to the default user's key without dashes, the same naming
        // rule as at login.
        assertTrue(Folder.getInstance(app).getCurrentUserFolder().endsWith(defaultUser.replace("-", "")));
        assertEquals(defaultDatabase, Databases.getInstance(app).getCurrentUserDatabase());
        // Log out also clears the planner row downloaded for that account.
        assertEquals(0, count("select count(*) from USER_DB.net_itinerary where key_id = 'PL-ALICE-1'"));
    }

    @Test
    public void settingsStoreTheCalendarChoiceAndTurningItOffForgetsTheRemembered() {
        // No show or login is needed here; only the settings store is checked.
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = screen.get();
        SwitchCompat calendar = (SwitchCompat) settings.findViewById(R.id.fragment_settings_sw_calendar);
        // Checking the switch writes the setting at once, with no save step.
        calendar.setChecked(true);
        assertTrue(SettingsSharedPreferences.getInstance(app).getAddToCalendarSetting());
        // A remembered No is stored first so turning the switch off can be seen to reset it to
        // unset.
        SettingsSharedPreferences.getInstance(app).setAlwaysRemoveUnbookmarkedSessionFromCalendar(SettingsSharedPreferences.ALWAYS_DO_THIS_FALSE);
        calendar.setChecked(false);
        assertFalse(SettingsSharedPreferences.getInstance(app).getAddToCalendarSetting());
        assertEquals(SettingsSharedPreferences.ALWAYS_DO_THIS_UNSET, SettingsSharedPreferences.getInstance(app).getAlwaysRemoveUnbookmarkedSessionFromCalendar());

        // Turned, the screen keeps one settings form.
        screen.recreate();
        // Recreating must reuse the restored settings fragment rather than add a second one, so
        // exactly one fragment is attached.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }
}
