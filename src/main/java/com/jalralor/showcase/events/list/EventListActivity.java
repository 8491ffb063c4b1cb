/*
 * Hosts the event list screen. onCreate reads the meeting-tab and beta flags from the launching
 * Intent and sets up the header and a shake detector. onResume adds EventList2Fragment with those
 * flags if the container is empty and registers the shake listener, which onPause unregisters.
 * When the fragment reports a picked event, its key and both flags go either to a detail fragment
 * in panel_b or to a new EventDetailActivity, depending on whether the right panel is active.
 */
package com.jalralor.showcase.events.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.Activities.EventDetailActivity;
import com.jalralor.showcase.BuildConfig;
import com.jalralor.showcase.R;
import com.jalralor.showcase.ShakeDetector;
import com.jalralor.showcase.events.detail.EventDetailFragment;

public class EventListActivity extends BaseActivity implements EventList2Fragment.OnNewsItemSelectedListener{

    private Sensor mAccelerometer;
    private ShakeDetector mShakeDetector;
    private SensorManager mSensorManager;

    /**
     * Both flags start false and keep that value when the Intent lacks the extra. They are passed
     * unchanged to the list fragment and to the detail screen.
     */
    private Boolean isMeetingTabFunction = false;
    private Boolean isBetaTesting = false;

    public static final String MEETING_TAB = "MEETING_TAB";
    public static final String BETA_TESTING = "BETA_TESTING";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if(intent != null){
            isMeetingTabFunction = intent.getBooleanExtra(MEETING_TAB, false);
            isBetaTesting = intent.getBooleanExtra(BETA_TESTING, false);
        }

        // Either flag sets the background colour and shows the home button; otherwise the home
        // button is hidden. The header text is the same in both branches.
        if(isMeetingTabFunction || isBetaTesting){
            setBackgroundColor();
            enableHomeButton(true);
            setHeaderText("Meeting");
        }else{
            enableHomeButton(false);
            setHeaderText("Meeting");
        }

        // ShakeDetector initialization
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mShakeDetector = new ShakeDetector();
        mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {

            @Override
            public void onShake(int count) {
                // Show the app version info when the device is shaken
                AlertDialog.Builder builder = new AlertDialog.Builder(EventListActivity.this);
                builder.setTitle("App Info");
                builder.setMessage("Version " + BuildConfig.VERSION_NAME + "\nVersion number " + BuildConfig.VERSION_CODE);

                String positiveText = "OK";
                builder.setNeutralButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI sets how often accelerometer events reach ShakeDetector. Registering
        // here and unregistering in onPause stops those events while the activity is paused.
        mSensorManager.registerListener(mShakeDetector, mAccelerometer,	SensorManager.SENSOR_DELAY_UI);
        setActivityPanel();
    }

    @Override
    protected void onPause() {
        // Unregister the ShakeDetector; onResume registers it again.
        mSensorManager.unregisterListener(mShakeDetector);
        super.onPause();
    }

    /**
     * This runs on every resume, so the null check is what stops a second list fragment being
     * added to content_container. It also means the flags reach the fragment only when it is first
     * added.
     */
    public void setActivityPanel(){
        EventList2Fragment eventList2Fragment = new EventList2Fragment();
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.content_container);

        if(fr == null){
            Bundle bundle = new Bundle();
            bundle.putBoolean(MEETING_TAB, isMeetingTabFunction);
            bundle.putBoolean(BETA_TESTING, isBetaTesting);
            eventList2Fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.content_container, eventList2Fragment).commit();
        }
    }

    @Override
    public void onNewsItemPicked(String key) {
        // When the right panel is active, the detail fragment replaces whatever sits in panel_b,
        // so only one detail is shown at a time. Otherwise a separate activity is started with the
        // same three values.
        if(getRightPanelActiveStatus()){

            Fragment eventDetailFragment = new EventDetailFragment();
            Bundle bundle = new Bundle();
            // These string keys must match what the detail screens read. "MEETING_TAB" equals the
            // MEETING_TAB constant, while the beta flag travels under "IS_BEAT_SHOW", not
            // BETA_TESTING.
            bundle.putString("EVENT_KEY_ID", key);
            bundle.putBoolean("IS_BEAT_SHOW", isBetaTesting);
            bundle.putBoolean("MEETING_TAB", isMeetingTabFunction);
            eventDetailFragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().replace(R.id.panel_b, eventDetailFragment).commit();
        }else{
            Intent i = new Intent(EventListActivity.this, EventDetailActivity.class);
            i.putExtra("EVENT_KEY_ID", key);
            i.putExtra("IS_BEAT_SHOW", isBetaTesting);
            i.putExtra("MEETING_TAB", isMeetingTabFunction);
            startActivity(i);
        }
    }
}
