/*
 * Robolectric tests cover the start-up path: a first start through AppTest's firstRun, the show
 * list it leads to, the retry dialog when the server is down, the beta list with its shake-to-show
 * app info, picking a show, and a later start after openShow has chosen a show.
 */
package com.jalralor.showcase;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.jalralor.showcase.Activities.EventDetailActivity;
import com.jalralor.showcase.Activities.HomeListActivity;
import com.jalralor.showcase.Activities.MainActivity;
import com.jalralor.showcase.Activities.SplashActivity;
import com.jalralor.showcase.events.list.EventListActivity;
import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.utility.KeyKeeper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First start, the show lists, and the next start.
 */
public class FirstRunTest extends AppTest {

    @Test
    public void firstStartCreatesAnAccountAndListsTheReleasedShows() throws Exception {
        EventListActivity shows = firstRun().get();

        String userKey = KeyKeeper.getInstance(app).getUserKey();
        // The first start must create one server account with a device key, and make that account
        // the default user.
        assertEquals(1, server.rows("select * from account where key_id = ? and device_key is not null", userKey).size());
        assertEquals(userKey, KeyKeeper.getInstance(app).getDefaultUserKey());
        // The first start also creates the user database file on disk.
        assertTrue(new File(Databases.getInstance(app).getCurrentUserDatabase()).exists());
        assertTrue(texts(shows).containsAll(java.util.Arrays.asList("Harbor Expo", "Harbor Center", "Portland, ME", "Members Forum")));
        // The released list must leave out the beta show.
        assertFalse(texts(shows).contains("Beta Summit"));
    }

    @Test
    public void serverDownShowsTheRetryDialog() throws Exception {
        // Stopping the server before the splash screen starts makes its first request fail.
        server.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Sever Communication"));

        // The dialog's positive button starts SplashActivity again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void betaListShowsTheOtherShowsAndShakingShowsAppInfo() throws Exception {
        firstRun();
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Robolectric has no accelerometer by default, so one is added before the list screen is
        // built and registers its listener.
        shadowOf(sensorManager).addSensor(accelerometer);
        Intent beta = new Intent(app, EventListActivity.class).putExtra(EventListActivity.BETA_TESTING, true);
        ActivityController<EventListActivity> controller = Robolectric.buildActivity(EventListActivity.class, beta).setup();
        EventListActivity shows = controller.get();
        assertTrue(texts(shows).contains("Beta Summit"));
        assertFalse(texts(shows).contains("Harbor Expo"));

        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{40f, 0f, 0f}).build());
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(texts(info.getWindow().getDecorView()).contains("App Info"));

        // Another screen in front: the shake detector stops listening.
        int listening = shadowOf(sensorManager).getListeners().size();
        // Pausing must remove exactly one listener, and resuming must add it back.
        controller.pause();
        assertEquals(listening - 1, shadowOf(sensorManager).getListeners().size());
        controller.resume();
        assertEquals(listening, shadowOf(sensorManager).getListeners().size());
    }

    @Test
    public void pickingAShowOpensItsRecord() throws Exception {
        EventListActivity shows = firstRun().get();
        ListView list = (ListView) shows.findViewById(R.id.listView_general);
        // Newest first: Members Forum, then Harbor Expo.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S-1001", detail.getStringExtra("EVENT_KEY_ID"));
    }

    @Test
    public void nextStartOpensTheChosenShowDirectly() throws Exception {
        // openShow has already chosen a show before the splash screen runs again.
        openShow("S-1001");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = waitForActivity(MainActivity.class);
        // MainActivity starts HomeListActivity and finishes itself.
        assertEquals(HomeListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }
}
