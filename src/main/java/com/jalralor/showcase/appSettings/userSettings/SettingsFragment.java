package com.jalralor.showcase.appSettings.userSettings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.jalralor.showcase.R;

/**
 * The type Settings fragment.
 */
public class SettingsFragment extends Fragment {

    //GUI
    View mRootView;
    Activity mActivity;
    SwitchCompat mSwitchAddToCalendar;

    /**
     * Instantiates a new Settings fragment.
     */
    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mActivity = getActivity();
        mRootView = inflater.inflate(R.layout.fragment_settings, container, false);
        mSwitchAddToCalendar = (SwitchCompat) mRootView.findViewById(R.id.fragment_settings_sw_calendar);

        // restore the prev state of switch cal
        boolean calendarSwitchPrevState = SettingsSharedPreferences.getInstance(getContext()).getAddToCalendarSetting();
        // The saved state is applied before the listener is attached, so restoring it does not
        // write back to preferences or reset the remove setting.
        mSwitchAddToCalendar.setChecked(calendarSwitchPrevState);
        // Each toggle is saved at once, with no separate save step.
        mSwitchAddToCalendar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean currCheckedState) {
                // get the current state of the calendar switch and set it in *** SharedPreferences ***
                SettingsSharedPreferences.getInstance(getContext()).setAddToCalendarSetting(currCheckedState);
                // Turning the calendar off resets the always-remove choice to
                // ALWAYS_DO_THIS_UNSET, so a remembered choice does not carry over once the
                // calendar is turned back on.
                if(!currCheckedState) {
                    // reset the remove session localNotification setting
                    SettingsSharedPreferences.getInstance(getContext()).setAlwaysRemoveUnbookmarkedSessionFromCalendar(SettingsSharedPreferences.ALWAYS_DO_THIS_UNSET);
                }
            }
        });

        return mRootView;
    }
}
