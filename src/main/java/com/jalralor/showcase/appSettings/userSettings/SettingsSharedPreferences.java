package com.jalralor.showcase.appSettings.userSettings;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralor.showcase.R;

/**
 * The type Settings shared preferences.
 */
public class SettingsSharedPreferences {

    private static SettingsSharedPreferences mInstance;
    private Context mContext;
    private SharedPreferences mSharedPref;

    /**
     * The constant ALWAYS_DO_THIS_UNSET.
     */
    public static final int ALWAYS_DO_THIS_UNSET = 0;

    /**
     * The constant ALWAYS_DO_THIS_TRUE.
     */
    public static final int ALWAYS_DO_THIS_TRUE = 1;

    /**
     * The constant ALWAYS_DO_THIS_FALSE.
     */
    public static final int ALWAYS_DO_THIS_FALSE = 2;

    private SettingsSharedPreferences(Context context){
        mContext = context;
        // The file name and every key get the same prefix from getPreferenceFileKeyString; the
        // file is private to this app.
        mSharedPref = context.getSharedPreferences(getPreferenceFileKeyString(context.getString(R.string.shared_preference_file_key)), Context.MODE_PRIVATE);
    }

    /**
     * Gets instance.
     *
     * @param context the context
     * @return the instance
     */
    public static SettingsSharedPreferences getInstance(Context context){
        // One lazy instance, holding the application context so no activity is kept.
        if(mInstance == null) {
            mInstance = new SettingsSharedPreferences(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Sets add to calendar setting.
     * Store the calendar setting state using the shared preference interface
     * @param addToCalendar the add to calendar
     */
    public void setAddToCalendarSetting(boolean addToCalendar) {

        String calendarSettingKey = getPreferenceFileKeyString(mContext.getString(R.string.shared_preference_setting_calendar));
        // apply() writes to disk in the background, but the new value is visible to
        // getAddToCalendarSetting at once through the same SharedPreferences.
        mSharedPref.edit().putBoolean(calendarSettingKey,addToCalendar).apply();
    }

    /**
     * Gets add to calendar setting.
     *
     * @return the add to calendar setting
     */
    public boolean getAddToCalendarSetting() {
        // return if app is add session to calendar enabled in shared pref storage
        String calendarSettingKey = getPreferenceFileKeyString(mContext.getString(R.string.shared_preference_setting_calendar));
        // Defaults to false, so adding to the calendar stays off until the user turns it on.
        return mSharedPref.getBoolean(calendarSettingKey,false);
    }

    /**
     * Sets always remove unbookmarked session from calendar.
     *
     * @param alwaysDoThisValue the always do this value
     */
    public void setAlwaysRemoveUnbookmarkedSessionFromCalendar(int alwaysDoThisValue) {
        String alwaysRemoveSettingKey = getPreferenceFileKeyString(mContext.getString(R.string.shared_preference_setting_always_remove_unbookmarked_session_from_calendar));
        mSharedPref.edit().putInt(alwaysRemoveSettingKey,alwaysDoThisValue).apply();
    }

    /**
     * Gets always remove unbookmarked session from calendar.
     *
     * @return the always remove unbookmarked session from calendar
     */
    public int getAlwaysRemoveUnbookmarkedSessionFromCalendar(){
        String alwaysRemoveSettingKey = getPreferenceFileKeyString(mContext.getString(R.string.shared_preference_setting_always_remove_unbookmarked_session_from_calendar));
        // ALWAYS_DO_THIS_UNSET (0) is the default when nothing is stored, so a missing key and a
        // reset read the same.
        return mSharedPref.getInt(alwaysRemoveSettingKey, SettingsSharedPreferences.ALWAYS_DO_THIS_UNSET);
    }

    /**
     * Used to call out the package to get the PreferenceFileKeyString
     * @return The specific shared_preference_file_key string
     */
    private String getPreferenceFileKeyString(String settingName){
        // Fixed prefix, not the runtime package name; changing it loses every stored setting and
        // the file name. For example, a setting name "cal" becomes "com.jalralor.AAJcal".
        String packageName = "com.jalralor.AAJ";
        return packageName + settingName;
    }
}
