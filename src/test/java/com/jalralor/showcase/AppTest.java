package com.jalralor.showcase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.Activities.HomeListActivity;
import com.jalralor.showcase.Activities.MainActivity;
import com.jalralor.showcase.Activities.SplashActivity;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.events.list.EventListActivity;
import com.jalralor.showcase.planner.MyPlannerActivity;
import com.jalralor.showcase.planner.MyPlannerListFragment;
import com.jalralor.showcase.planner.credential.MyPlannerCredential;
import com.jalralor.showcase.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in server for each test, on the port that
 * the "showcase.server" setting names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StandInServer server;
    private static int port = 0;

    protected Application app;

    @Before
    public void startServerAndResetApp() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = StandInServer.start(port);
        port = server.port();
        System.setProperty("showcase.server", server.root());
        for (String singleton : new String[]{"com.jalralor.showcase.utility.KeyKeeper#instance",
                "com.jalralor.showcase.appSettings.userSettings.SettingsSharedPreferences#mInstance",
                "com.jalralor.showcase.appSettings.adminSettings.AdminSettings#mInstance",
                "android.support.v4.content.LocalBroadcastManager#mInstance"}) {
            Field field = Class.forName(singleton.split("#")[0]).getDeclaredField(singleton.split("#")[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, while background work goes on; the clock
     * moves on with real time, so that delayed work runs too.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /**
     * Waits until the app starts an activity of that class, then starts it the way the system would.
     */
    protected <T extends Activity> ActivityController<T> waitForActivity(final Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /**
     * A first start: the device's account and user database, then the show list.
     */
    protected ActivityController<EventListActivity> firstRun() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return waitForActivity(EventListActivity.class);
    }

    /**
     * A first start, then the show downloaded and its home opened.
     */
    protected ActivityController<HomeListActivity> openShow(String showKey) throws Exception {
        EventAuthActivity.switchToShow(firstRun().get(), showKey, "1");
        waitForShowDownload();
        return waitForActivity(HomeListActivity.class);
    }

    /**
     * Waits for MainActivity, then runs the push-token service that its show download starts, as the system would.
     */
    protected ActivityController<MainActivity> waitForShowDownload() throws Exception {
        ActivityController<MainActivity> main = waitForActivity(MainActivity.class);
        waitFor(() -> {
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(MyGcmIntentService.class, service).create().startCommand(0, 1);
            }
            return service != null;
        });
        return main;
    }

    /**
     * Logs in through My Planner, the way the log-in screen hands over to it.
     */
    protected ActivityController<MyPlannerActivity> logIn(String email, String password) throws Exception {
        Intent intent = new Intent(app, MyPlannerActivity.class);
        intent.putExtra(MyPlannerCredential.EMAIL, email);
        intent.putExtra(MyPlannerCredential.PW, password);
        final ActivityController<MyPlannerActivity> planner = Robolectric.buildActivity(MyPlannerActivity.class, intent).setup();
        waitFor(() -> planner.get().getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof MyPlannerListFragment);
        return planner;
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * The first column of the first row, as text.
     */
    protected static String texts(SQLiteDatabase db, String sql, String... args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * How many receivers listen for the action through LocalBroadcastManager.
     */
    protected int receivers(String action) throws Exception {
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> records = ((java.util.Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(app))).get(action);
        return records == null ? 0 : records.size();
    }

    protected int count(String sql, String... args) {
        return Integer.parseInt(texts(DatabaseHelper.getInstance(app).db, sql, args));
    }
}
