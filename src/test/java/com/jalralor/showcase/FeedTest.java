/*
 * Robolectric tests drive the show's activity tabs, feed, comment and post screens, direct-message
 * screens and background services against the test server and the app's databases, using the app
 * and server fields inherited from AppTest. Most tests call openShow first and then activityTabs,
 * which builds a ShowActivity and stores its feed list in the shared feed field. feedRow,
 * feedMessages and refreshAfterAnotherUserPosts all read that field, so activityTabs must run
 * before them in the same test. Robolectric only records services the app starts, so
 * runStartedServices runs them before a test checks server rows. Test data is added either through
 * postToMessageApi on the server side or through addNote straight into SHOW_DB.net_itinerary.
 */
package com.jalralor.showcase;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralor.showcase.Activities.HomeListActivity;
import com.jalralor.showcase.Activities.SplashActivity;
import com.jalralor.showcase.activityMenuOption.ShowActivity;
import com.jalralor.showcase.aws.AWSImageView;
import com.jalralor.showcase.planner.MyPlannerActivity;
import com.jalralor.showcase.planner.credential.MyPlannerCredentialLogInActivity;
import com.jalralor.showcase.planner.credential.MyPlannerCredentialWelcomeActivity;
import com.jalralor.showcase.showmessage.PostMessageActivity;
import com.jalralor.showcase.showmessage.ShowMessageFragment;
import com.jalralor.showcase.showmessage.ShowMessagesActivity;
import com.jalralor.showcase.showmessage.show_message_comment.ShowMessageCommentActivity;
import com.jalralor.showcase.shownotification.ShowNotificationActivity;
import com.jalralor.showcase.storage.Folder;
import com.jalralor.showcase.user_messages.GetAllUserMessagesService;
import com.jalralor.showcase.user_messages.UserMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity feed, comments, direct messages, show notifications and push messages.
 */
public class FeedTest extends AppTest {

    /**
     * Null until activityTabs runs; each later activityTabs call that finds a ShowMessageFragment
     * points it at the new screen's list.
     */
    private RecyclerView feed;

    /**
     * Opens the Activity screen; its Feed page is the second tab.
     */
    private ShowActivity activityTabs() throws Exception {
        // setup() takes the activity through create, start and resume, so the fragments the screen
        // adds at that point are attached and have views.
        ShowActivity tabs = Robolectric.buildActivity(ShowActivity.class).setup().get();
        // If no ShowMessageFragment is attached, feed keeps its earlier value.
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            if (page instanceof ShowMessageFragment) {
                feed = (RecyclerView) page.getView().findViewById(R.id.showMessagesRecyclerView);
            }
        }
        return tabs;
    }

    /**
     * Returns the row whose texts include message. The one-element array lets the lambda store the
     * match, since a lambda can only capture effectively final locals; if several rows match, the
     * last one wins.
     */
    private View feedRow(final String message) throws Exception {
        final View[] row = new View[1];
        waitFor(() -> {
            // Only the child views the RecyclerView has laid out are scanned, so a row scrolled
            // out of view is never found.
            for (int i = 0; i < feed.getChildCount(); i++) {
                if (texts(feed.getChildAt(i)).contains(message)) {
                    row[0] = feed.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Runs the services the app started, as the system would.
     */
    private void runStartedServices() throws Exception {
        Intent service;
        // getNextStartedService removes each intent it returns, so the loop ends only when every
        // queued start has been used, including starts queued by the services run inside the loop.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // The intent's component names the service class; asSubclass throws ClassCastException
            // if that class is not a Service.
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            // create followed by startCommand runs the service the way the system would, with
            // flags 0 and start id 1.
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        // The pause lets background work finish first; idling the main looper afterwards runs
        // whatever that work posted back to the UI thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The feed rows here come from the show database, because openShow alone supplies them before
     * any API call.
     */
    @Test
    public void activityTabsShowNotificationsAndTheFeedFromTheShowDatabase() throws Exception {
        openShow("S-1001");
        ShowActivity tabs = activityTabs();
        List<String> texts = texts(tabs);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Notifications", "Feed", "Messages", "Welcome to Harbor Expo!",
                "Lunch is served in Hall B.")));
        View message = feedRow("Great keynote this morning!");
        // The row must show the author, the text "1" and a relative time.
        assertTrue(texts(message).containsAll(Arrays.asList("Alan Turing", "1", "3 hours ago")));
        // ShowMessagesActivity is expected to show the same three tab titles.
        assertTrue(texts(Robolectric.buildActivity(ShowMessagesActivity.class).setup().get()).containsAll(Arrays.asList("Notifications", "Feed", "Messages")));
    }

    /**
     * Removing every sub_type 28 row, the sub_type addNote uses for feed messages, leaves the show
     * with no feed, so the feed has to come from the message API.
     */
    @Test
    public void feedComesFromTheMessageApiWhenTheShowHasNoneAndRefreshSyncsNewOnes() throws Exception {
        openShow("S-1001");
        com.jalralor.showcase.databases.DatabaseHelper.getInstance(app).dbaExecutor("delete from SHOW_DB.net_itinerary where sub_type = 28");
        activityTabs();
        feedRow("My slides are in the session handouts.");
        // Loading the feed is expected to set KeyKeeper's last show-message key to MSG-1.
        waitFor(() -> "MSG-1".equals(com.jalralor.showcase.utility.KeyKeeper.getInstance(app).getLastShowMessageKeyID()));

        refreshAfterAnotherUserPosts();
        // The refreshed row must carry the poster's name as well as the new text.
        assertTrue(texts(feedRow("Boats at noon")).contains("Barbara Liskov"));
    }

    /**
     * Barbara posts "Boats at noon" to the message API, then the feed is pulled to refresh.
     */
    private void refreshAfterAnotherUserPosts() throws Exception {
        // The post must finish before the sync starts; each ShowMessageFragment then syncs from
        // the value its firstItemUpdateTime returns. The cast assumes feed belongs to a
        // ShowActivity, so activityTabs must have run first.
        postToMessageApi("M-NEW", "U-ATT-2", "S-1001", "Boats at noon");
        for (Fragment page : ((ShowActivity) feed.getContext()).getSupportFragmentManager().getFragments()) {
            if (page instanceof ShowMessageFragment) {
                ((ShowMessageFragment) page).syncMessages(((ShowMessageFragment) page).firstItemUpdateTime());
            }
        }
    }

    /**
     * The keys go into the query string unescaped, so they must not contain characters that need
     * URL encoding. The message is sent as a form field. Only the server-side effect matters here,
     * and close() releases the response.
     */
    private void postToMessageApi(String messageKey, String userKey, String showKey, String message) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.root() + "/messages/AddMessage?messageKey=" + messageKey + "&userKey=" + userKey
                + "&showKey=" + showKey).header("x-client-key", "YOUR_CLIENT_KEY").post(new FormBody.Builder().add("message", message).build()).build())
                .execute().close();
    }

    /**
     * The message of each feed row, null for the loading row.
     */
    private List<String> feedMessages() {
        // findViewById returns null for a row without showMessageTextView, which is how the
        // loading row shows up in this list.
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView message = (TextView) feed.getChildAt(i).findViewById(R.id.showMessageTextView);
            messages.add(message == null ? null : message.getText().toString());
        }
        // Sorting makes the result independent of row order: nulls come first, then natural string
        // order. For example "Boats at noon" < "Great keynote…" < "My slides…" < "Note 10". A
        // loading row would therefore appear as a leading null, and any assertEquals against a
        // list without one would fail.
        Collections.sort(messages, Comparator.nullsFirst(Comparator.naturalOrder()));
        return messages;
    }

    /**
     * Barbara's feed message "Note i", posted i minutes ago, straight into the show database.
     */
    private String addNote(int i) {
        // The row gets key M-i, description "Note i", and create_date and updated set by SQLite
        // datetime('now', '-i minutes'); for i = 12 the modifier is "-12 minutes", so a higher i
        // means an older message.
        com.jalralor.showcase.databases.DatabaseHelper.getInstance(app).db.execSQL("insert into SHOW_DB.net_itinerary (key_id, client_id, show_id,"
                + " parent_key, link_key, type, sub_type, active, description, create_date, updated, modified) values (?, 'YOUR_CLIENT_KEY',"
                + " 'S-1001', 'U-ATT-2', 'S-1001', 656, 28, 1, ?, datetime('now', ?), datetime('now', ?), 0)",
                new Object[]{"M-" + i, "Note " + i, "-" + i + " minutes", "-" + i + " minutes"});
        return "Note " + i;
    }

    /**
     * The h4000dp qualifier makes the screen 4000dp tall.
     */
    @Test
    @Config(qualifiers = "h4000dp")
    public void feedScrolledToItsEndThenRefreshedShowsEachMessageOnce() throws Exception {
        openShow("S-1001");
        List<String> messages = new ArrayList<>(Arrays.asList("Great keynote this morning!", "My slides are in the session handouts."));
        // Adds Note 10 to Note 23, which is 14 notes, for 16 messages in all. Two-digit numbers
        // keep string order equal to numeric order; with single digits, "Note 9" would sort after
        // "Note 10".
        for (int i = 10; i < 24; i++) {
            messages.add(addNote(i));
        }
        // Sorted the same way as feedMessages, so the two lists can be compared directly.
        Collections.sort(messages);
        // The screen is tall enough for the whole feed: its end is in view, so it loads the older page.
        activityTabs();
        // Both conditions are needed: the last key shows the older page has been loaded, and the
        // keynote text shows its row is on screen.
        waitFor(() -> "MSG-1".equals(com.jalralor.showcase.utility.KeyKeeper.getInstance(app).getLastShowMessageKeyID())
                && feedMessages().contains("Great keynote this morning!"));
        // Equal lists mean each message appears exactly once and no loading row is left.
        assertEquals(messages, feedMessages());

        refreshAfterAnotherUserPosts();
        waitFor(() -> feedMessages().contains("Boats at noon"));
        // "Boats at noon" sorts before every other message, so index 0 is its place; the assertion
        // proves the refresh added it once and repeated nothing.
        messages.add(0, "Boats at noon");
        assertEquals(messages, feedMessages());
    }

    @Test
    public void feedOfTheNextShowOpenedEndsAtThatShowsOldestMessage() throws Exception {
        openShow("S-1001");
        ShowActivity harborTabs = activityTabs();
        // The first show's feed is fully loaded before the switch, so the check that follows is
        // about the next show's feed alone.
        waitFor(() -> "MSG-1".equals(com.jalralor.showcase.utility.KeyKeeper.getInstance(app).getLastShowMessageKeyID()));
        EventAuthActivity.switchToShow(harborTabs, "S-1003", "1");
        waitForShowDownload();
        waitForActivity(HomeListActivity.class);
        // Runs only after the new show has downloaded and its home list is open.
        feedEndsAtTheFirstOfTwoNewMessages("S-1003");
    }

    /**
     * S-1002 can only be opened after logging in from the welcome screen.
     */
    @Test
    public void feedOfAMembersShowOpenedThroughTheLogInEndsAtThatShowsOldestMessage() throws Exception {
        openShow("S-1001");
        ShowActivity harborTabs = activityTabs();
        waitFor(() -> "MSG-1".equals(com.jalralor.showcase.utility.KeyKeeper.getInstance(app).getLastShowMessageKeyID()));
        EventAuthActivity.switchToShow(harborTabs, "S-1002", "2");
        // The welcome screen's log-in button leads to the credential form.
        waitForActivity(MyPlannerCredentialWelcomeActivity.class).get().findViewById(R.id.welcome_log_in).performClick();
        MyPlannerCredentialLogInActivity form = waitForActivity(MyPlannerCredentialLogInActivity.class).get();
        ((EditText) form.findViewById(R.id.editText_email_my_planner_credentail_log_in)).setText("alice@example.com");
        ((EditText) form.findViewById(R.id.editText_password_my_planner_credentail_log_in)).setText("secret1");
        form.findViewById(R.id.button_login_my_planner_credentail_log_in).performClick();
        // The planner screen, the show download and then the home list are waited for in that
        // order.
        waitForActivity(MyPlannerActivity.class);
        waitForShowDownload();
        waitForActivity(HomeListActivity.class);
        feedEndsAtTheFirstOfTwoNewMessages("S-1002");
    }

    /**
     * Two attendees post to the open show; its feed shows both, ends at the first and has no loading row.
     */
    private void feedEndsAtTheFirstOfTwoNewMessages(String showKey) throws Exception {
        // The keys are built from showKey, for example S-1003-M1 and S-1003-M2, so messages from
        // different shows never share a key.
        postToMessageApi(showKey + "-M1", "U-ATT-1", showKey, "Is the hall open?");
        postToMessageApi(showKey + "-M2", "U-ATT-2", showKey, "Yes, from nine.");
        activityTabs();
        // The last key must become the first posted message's key, which shows the feed has
        // reached its oldest row.
        waitFor(() -> (showKey + "-M1").equals(com.jalralor.showcase.utility.KeyKeeper.getInstance(app).getLastShowMessageKeyID())
                && feedMessages().contains("Is the hall open?"));
        // Waiting and idling again gives any further page load time to show up before the check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly these two messages: no loading row, which would sort in as a leading null, and
        // no row from the earlier show.
        assertEquals(Arrays.asList("Is the hall open?", "Yes, from nine."), feedMessages());
    }

    /**
     * Covers likes and comments. A like by a user who is not logged in must only open the welcome
     * screen.
     */
    @Test
    public void likesAndCommentsGoToTheServerAndNeedALogIn() throws Exception {
        openShow("S-1001");
        activityTabs();
        feedRow("My slides are in the session handouts.").findViewById(R.id.showMessageFeedLikeButton).performClick();
        assertEquals(MyPlannerCredentialWelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        logIn("alice@example.com", "secret1");
        activityTabs();
        View slides = feedRow("My slides are in the session handouts.");
        slides.findViewById(R.id.showMessageFeedLikeButton).performClick();
        // The row updates to show "1" as soon as the like is tapped, before any service has run.
        assertTrue(texts(slides).contains("1"));
        runStartedServices();
        // The like reaches the server as one active sub_type 26 row that links MSG-2 to the
        // logged-in user.
        waitFor(() -> server.rows("select * from net_itinerary where sub_type = 26 and link_key = 'MSG-2' and parent_key = 'U-ALICE' and active = 1").size() == 1);
        // A second tap must leave no active sub_type 26 row for MSG-2 on the server.
        slides.findViewById(R.id.showMessageFeedLikeButton).performClick();
        runStartedServices();
        waitFor(() -> server.rows("select * from net_itinerary where sub_type = 26 and link_key = 'MSG-2' and active = 1").isEmpty());

        feedRow("Great keynote this morning!").findViewById(R.id.showMessageCommentButton).performClick();
        ActivityController<ShowMessageCommentActivity> comments = waitForActivity(ShowMessageCommentActivity.class);
        // The comment screen first loads the comment that already exists.
        waitFor(() -> texts(comments.get()).contains("Agreed, the best one yet."));
        ((EditText) comments.get().findViewById(R.id.showMessageDetailCommentEditText)).setText("See you there");
        comments.get().findViewById(R.id.showMessageCommentReplyButton).performClick();
        // The reply shows on screen first; it reaches the server only when runStartedServices runs
        // the queued upload.
        waitFor(() -> texts(comments.get()).contains("See you there"));
        runStartedServices();
        // The reply is stored on the server as a sub_type 27 row linked to MSG-1.
        waitFor(() -> server.rows("select * from net_itinerary where sub_type = 27 and link_key = 'MSG-1' and description = 'See you there'").size() == 1);
    }

    @Test
    public void postedPhotoIsUploadedAndOtherReadersFetchIt() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        activityTabs();
        ((View) feed.getParent().getParent()).findViewById(R.id.postMessageFAB).performClick();
        ActivityController<PostMessageActivity> post = waitForActivity(PostMessageActivity.class);
        // The write permission is granted before the photo is picked and saved.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((EditText) post.get().findViewById(R.id.post_message_text)).setText("Sunset over the docks");
        post.get().findViewById(R.id.post_message_add_photo).performClick();
        File photo = new File(app.getFilesDir(), "sunset.png");
        // The photo's bytes are downloaded from the test server, so the upload check can compare
        // real file lengths.
        java.nio.file.Files.write(photo.toPath(), new OkHttpClient().newCall(new Request.Builder().url(server.root() + "/image/IMG-LP-1.png").build()).execute().body().bytes());
        Fragment fragment = post.get().getSupportFragmentManager().findFragmentByTag("PostMessageFragment");
        // The picker's result is handed straight to the fragment, with a file Uri, as the picker
        // would deliver it.
        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        post.get().findViewById(R.id.post_message_send).performClick();

        // The new message is found in the local show database by its text and modified = 1; its
        // key_id names both the local file and the server image.
        String key = texts(com.jalralor.showcase.databases.DatabaseHelper.getInstance(app).db,
                "select key_id from SHOW_DB.net_itinerary where description = 'Sunset over the docks' and modified = 1");
        File local = new File(Folder.getInstance(app).getCurrentShowFolder(), key + ".png");
        // The local copy must have the same byte count as the picked photo.
        assertEquals(photo.length(), local.length());
        runStartedServices();
        // After the services run, the server must hold exactly one image row with this key and
        // this length.
        waitFor(() -> server.rows("select * from message_image where key_id = ? and length(photo) = ?", key, photo.length()).size() == 1);

        // With the local file removed, an AWSImageView given the same path and key must fetch it
        // back from the server.
        local.delete();
        AWSImageView reader = new AWSImageView(app, null);
        reader.setImageFilePath(local.getPath());
        reader.setImageKey(key);
        waitFor(local::exists);
    }

    @Test
    public void conversationsListOpenAndSendWithoutExtraQuotes() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        ShowActivity tabs = activityTabs();
        ((ViewPager) tabs.findViewById(R.id.fragment_show_activity_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Running the started services fetches the conversations the tab asked for.
        runStartedServices();
        waitFor(() -> texts(tabs).containsAll(Arrays.asList("Alan Turing", "Yes, at noon!")));
        RecyclerView conversations = null;
        // If no UserMessageListFragment is attached, conversations stays null and the click below
        // throws NullPointerException.
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            if (page instanceof com.jalralor.showcase.user_messages.UserMessageListFragment) {
                conversations = (RecyclerView) page.getView().findViewById(R.id.fragment_recycleView);
            }
        }
        conversations.getChildAt(0).performClick();
        ActivityController<UserMessageActivity> conversation = waitForActivity(UserMessageActivity.class);
        // Tapping a conversation passes the other person's name and user key as extras.
        assertEquals("Alan Turing", conversation.getIntent().getStringExtra("attendeeName"));
        assertEquals("U-ATT-1", conversation.getIntent().getStringExtra("targetUserKey"));

        final ListView messages = (ListView) conversation.get().findViewById(R.id.messageFragmentListView);
        waitFor(() -> messages.getAdapter() != null && texts(messages).contains("Hi Alice, see you at booth 101?"));
        ((EditText) conversation.get().findViewById(R.id.messageFragmentEditText)).setText("It's a date");
        conversation.get().findViewById(R.id.messageFragmentSendButton).performClick();
        waitFor(() -> texts(messages).contains("It's a date"));
        // SQL writes an apostrophe inside a literal as two apostrophes. Matching "It's a date"
        // exactly once shows the text reached the server with no extra quote characters.
        assertEquals(1, server.rows("select * from net_itinerary where sub_type = 29 and parent_key = 'U-ALICE' and link_key = 'U-ATT-1' and description = 'It''s a date'").size());
    }

    /**
     * A null last_name leaves the first name alone for the sender's entry.
     */
    @Test
    public void conversationOpenedByAnotherAttendeeIsListedAndOpens() throws Exception {
        openShow("S-1001");
        logIn("alice@example.com", "secret1");
        // Barbara, whose record gives only her first name, writes to Alice, who has not answered.
        com.jalralor.showcase.databases.DatabaseHelper.getInstance(app).dbaExecutor("update SHOW_DB.con_parent set last_name = null where key_id = 'ATT-2'");
        // The direct message is posted straight to the server with key DM-3, as if sent from the
        // other attendee's device.
        new OkHttpClient().newCall(new Request.Builder().url(server.root() + "/messages/SendDirectMessage?targetUserKey=U-ALICE&userKey=U-ATT-2"
                + "&showKey=S-1001&keyID=DM-3").header("x-client-key", "YOUR_CLIENT_KEY").post(new FormBody.Builder().add("message", "Coffee at ten?")
                .build()).build()).execute().close();
        ShowActivity tabs = activityTabs();
        ((ViewPager) tabs.findViewById(R.id.fragment_show_activity_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        waitFor(() -> texts(tabs).containsAll(Arrays.asList("Barbara", "Coffee at ten?")));

        // Opens the conversation with the same extras a tap on the list would pass.
        Intent open = new Intent(app, UserMessageActivity.class).putExtra("attendeeName", "Barbara").putExtra("targetUserKey", "U-ATT-2");
        final ListView messages = (ListView) Robolectric.buildActivity(UserMessageActivity.class, open).setup().get().findViewById(R.id.messageFragmentListView);
        // The list must show the single letter "B" next to the message.
        waitFor(() -> messages.getAdapter() != null && texts(messages).containsAll(Arrays.asList("B", "Coffee at ten?")));
    }

    @Test
    public void messageSyncReportsAnUnreachableServer() throws Exception {
        openShow("S-1001");
        // The initial -1 is also the value of RESULT_OK and the getIntExtra fallback, so the wait
        // ends only on a broadcast that carries RESULT_CANCELED (0).
        final int[] result = {-1};
        // Listens for the service's local broadcast with action GetAllUserMessagesService.ACTION.
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent.getIntExtra("resultCode", -1);
            }
        }, new android.content.IntentFilter(GetAllUserMessagesService.ACTION));
        // The server is stopped before the service runs, so its request cannot connect.
        server.stop();
        Robolectric.buildService(GetAllUserMessagesService.class, new Intent(app, GetAllUserMessagesService.class)).create().startCommand(0, 1);
        waitFor(() -> result[0] == Activity.RESULT_CANCELED);
    }

    @Test
    public void activityTabsTurnedOrLeftKeepOneCopyAndTheirListeners() throws Exception {
        openShow("S-1001");
        // Baseline number of "likeButtonTapped" receivers before any tab screen exists.
        int likeReceivers = receivers("likeButtonTapped");
        ActivityController<ShowActivity> tabs = Robolectric.buildActivity(ShowActivity.class).setup();
        // recreate() rebuilds the activity as a configuration change would; only one
        // ShowActivityFragment may remain afterwards.
        tabs.recreate();
        int copies = 0;
        for (Fragment fragment : tabs.get().getSupportFragmentManager().getFragments()) {
            copies += fragment instanceof com.jalralor.showcase.activityMenuOption.ShowActivityFragment ? 1 : 0;
        }
        assertEquals(1, copies);

        // Older messages still loading when the screen closes are dropped quietly.
        for (int i = 10; i < 21; i++) {
            addNote(i);
        }
        ActivityController<ShowActivity> feedTabs = Robolectric.buildActivity(ShowActivity.class).setup();
        for (Fragment page : feedTabs.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof ShowMessageFragment) {
                ((ShowMessageFragment) page).loadMoreMessages();
            }
        }
        feedTabs.pause().stop().destroy();
        tabs.pause().stop().destroy();
        // The pause and idle let late results arrive after the screens are gone, before the
        // receivers are counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Returning to the baseline count shows that both screens unregistered the receivers they
        // added.
        assertEquals(likeReceivers, receivers("likeButtonTapped"));
    }

    @Test
    public void showNotificationsListTheShowsAlerts() throws Exception {
        openShow("S-1001");
        ShowNotificationActivity notifications = Robolectric.buildActivity(ShowNotificationActivity.class).setup().get();
        // The notification list must show both alerts and the show's name.
        waitFor(() -> texts(notifications).containsAll(Arrays.asList("Lunch is served in Hall B.", "Welcome to Harbor Expo!", "Harbor Expo")));
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheApp() {
        // The intent carries a sender and the message text; MyGcmBroadcastReceiver is started here
        // as a service.
        Intent push = new Intent(app, MyGcmBroadcastReceiver.class).putExtra("from", "sender").putExtra("message", "Doors open in 10 minutes");
        Robolectric.buildService(MyGcmBroadcastReceiver.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is waited for here, so the notification must already be posted under
        // NOTIFICATION_ID by the time startCommand returns.
        Notification notification = shadowOf(manager).getNotification(MyGcmBroadcastReceiver.NOTIFICATION_ID);
        assertEquals("Doors open in 10 minutes", shadowOf(notification).getContentText());
        // The notification's content intent must open SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
