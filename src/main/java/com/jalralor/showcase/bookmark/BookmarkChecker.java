/*
 * Reads a planner item's bookmark state from the local database and shows it in views the caller
 * passes in, and for sessions hands calendar work to the device calendar app. Each checkBookmark
 * variant runs MyPlannerQuery.isBookMarked through DatabaseHelper's db and treats any returned row
 * as bookmarked. The richer variants also read that row's description column to choose between the
 * Add Note and Edit Note labels. checkBookmarkAndAddToPhoneCalendar does the same refresh, then
 * uses the calendar settings to offer adding or removing the event.
 */
package com.jalralor.showcase.bookmark;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.appSettings.userSettings.SettingsSharedPreferences;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.MyPlannerQuery;

import java.util.Calendar;
import java.util.List;

public class BookmarkChecker {

    /**
     * Set by getInstance to the application context; the static methods below take their own
     * context parameter.
     */
    static Context context;
    private static BookmarkChecker instance = new BookmarkChecker();

    /**
     * Returns the one eagerly created instance, and each call overwrites the shared context with
     * the caller's application context.
     */
    public static BookmarkChecker getInstance(Context _context){
        context = _context.getApplicationContext();
        return instance;
    }

    /**
     * Uses View.GONE rather than INVISIBLE for unbookmarked items, so the hidden icon takes no
     * layout space.
     */
    public static void checkBookmark(Context context, ImageView imageView, String keyID, int subtype){

        Boolean isBookmarked = false;
        Cursor cursor = null;

        // The full SQL text comes from MyPlannerQuery for this keyID and subtype, and no selection
        // arguments are passed.
        cursor = DatabaseHelper.getInstance(context).db.rawQuery(MyPlannerQuery.getInstance(context).isBookMarked(keyID,subtype), null);
        if (cursor.getCount() != 0) {
            isBookmarked = true;
        }
        cursor.close();

        if(isBookmarked) {
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }
    }
    /**
     * With a matching row this sets a filled star and Added, plus Edit Note when the first row has
     * a description or Add Note when it does not. With no row it sets an empty star, Bookmark and
     * Add Note.
     */
    public static void checkBookmark(Context context, ImageView imageView, TextView textView, ImageView noteImageView,TextView noteTextView,  String keyID, int subtype){

        Boolean isBookmarked = false;
        Boolean hasNote = false;
        String noteCheck = null;
        Cursor cursor = null;

        cursor = DatabaseHelper.getInstance(context).db.rawQuery(MyPlannerQuery.getInstance(context).isBookMarked(keyID,subtype), null);
        if (cursor.getCount() != 0) {
            // Only the first row is read, so if several rows match, the descriptions of the others
            // are ignored.
            if (cursor.moveToFirst()) {
                noteCheck = cursor.getString(cursor.getColumnIndex("description"));
            }
            isBookmarked = true;
        }
        cursor.close();
        // TextUtils.isEmpty treats both null and zero-length text as no note.
        if (!TextUtils.isEmpty(noteCheck)){
            hasNote = true;
        }

        if(isBookmarked) {
            if(hasNote){
                // The note icon is the same in every branch; only its label changes.
                noteImageView.setImageResource(android.R.drawable.ic_menu_edit);
                noteTextView.setText("Edit Note");
            }
            else{
                noteImageView.setImageResource(android.R.drawable.ic_menu_edit);
                noteTextView.setText("Add Note");
            }
            imageView.setImageResource(android.R.drawable.btn_star_big_on);
            textView.setText("Added");
        }
        else{
            noteImageView.setImageResource(android.R.drawable.ic_menu_edit);
            noteTextView.setText("Add Note");
            imageView.setImageResource(android.R.drawable.btn_star_big_off);
            textView.setText("Bookmark");
        }
    }
    /**
     * Does the same view refresh as the seven-argument checkBookmark. It then treats a found row
     * as the cue to offer adding the session to the phone calendar, and no row as the cue to deal
     * with removing it.
     */
    public static void checkBookmarkAndAddToPhoneCalendar(Context context, ImageView imageView, TextView textView, ImageView noteImageView,TextView noteTextView, String keyID, int subtype, Calendar startTimeCalendar, Calendar endTimeCalendar, String sessionTitle, String sessionVenue){

        Boolean isBookmarked = false;
        Boolean hasNote = false;
        String noteCheck = null;
        Cursor cursor = null;

        cursor = DatabaseHelper.getInstance(context).db.rawQuery(MyPlannerQuery.getInstance(context).isBookMarked(keyID,subtype), null);
        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                noteCheck = cursor.getString(cursor.getColumnIndex("description"));
            }
            isBookmarked = true;
        }
        cursor.close();
        if (!TextUtils.isEmpty(noteCheck)){
            hasNote = true;
        }

        if(isBookmarked) {
            if(hasNote){
                noteImageView.setImageResource(android.R.drawable.ic_menu_edit);
                noteTextView.setText("Edit Note");
            }
            else{
                noteImageView.setImageResource(android.R.drawable.ic_menu_edit);
                noteTextView.setText("Add Note");
            }
            imageView.setImageResource(android.R.drawable.btn_star_big_on);
            textView.setText("Added");

            // only worry about calendar if both times are not null and the user setting to add to calendar when bookmarked is checked
            if(startTimeCalendar != null && endTimeCalendar != null && SettingsSharedPreferences.getInstance(context).getAddToCalendarSetting()) {
                // The title and venue go into the new event's extras exactly as given.
                addSessionToCalendar(context, startTimeCalendar, endTimeCalendar, sessionTitle, sessionVenue);
            }
        }
        else{
            noteImageView.setImageResource(android.R.drawable.ic_menu_edit);
            noteTextView.setText("Add Note");
            imageView.setImageResource(android.R.drawable.btn_star_big_off);
            textView.setText("Bookmark");

            // only worry about calendar if both times are not null and the user setting to add to calendar when bookmarked is checked
            if(startTimeCalendar != null && endTimeCalendar != null && SettingsSharedPreferences.getInstance(context).getAddToCalendarSetting()) {
                // check if the user has set up the don't ask me again where we automatically remove the event from the phones calendar
                int alwaysRemoveFromCalendar = SettingsSharedPreferences.getInstance(context).getAlwaysRemoveUnbookmarkedSessionFromCalendar();
                // The stored choice works in three ways: unset asks each time, and
                // ALWAYS_DO_THIS_TRUE removes without asking. Any other value, such as
                // ALWAYS_DO_THIS_FALSE saved by the dialog's No, leaves the calendar alone.
                if (alwaysRemoveFromCalendar == SettingsSharedPreferences.ALWAYS_DO_THIS_UNSET) {
                    // display the dialog for the user to either do nothing or delete the event
                    displayRemoveFromCalendarDialog(context, startTimeCalendar);
                } else if (alwaysRemoveFromCalendar == SettingsSharedPreferences.ALWAYS_DO_THIS_TRUE) {
                    // remove the session without displaying dialog
                    removeSessionFromCalendar(context, startTimeCalendar);
                }
            }
        }
    }

    /**
     * Builds an ACTION_INSERT intent on the Events URI with the begin and end times in epoch
     * milliseconds, the title and the location. The calendar app then opens a prefilled new-event
     * screen for the user to save; nothing is written to the calendar from here.
     */
    private static void addSessionToCalendar(Context context, Calendar startTimeCalendar, Calendar endTimeCalendar, String sessionTitle, String sessionVenue) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeCalendar.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeCalendar.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, sessionTitle)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, sessionVenue);
        // Starting the activity only when at least one activity resolves the intent avoids
        // ActivityNotFoundException on devices without a calendar app.
        List<ResolveInfo> packageManagerResults = context.getPackageManager().queryIntentActivities(intent, 0);
        if (packageManagerResults.size() > 0) {
            context.startActivity(intent);
        }
    }

    /**
     * Inflates dialog_unbookmark_session, whose checkbox records a don't-ask-again choice. Yes
     * saves ALWAYS_DO_THIS_TRUE if the box is checked and then calls removeSessionFromCalendar; No
     * only saves ALWAYS_DO_THIS_FALSE if it is checked.
     */
    private static void displayRemoveFromCalendarDialog(final Context context, final Calendar beginTime) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_unbookmark_session, null);
        // Declared final so both button handlers can read the checkbox state when they are
        // clicked.
        final CheckBox alwaysDoThis = (CheckBox) dialogLayout.findViewById(R.id.dialog_unbookmark_session_chk_always_do_this);
        dialogBuilder.setView(dialogLayout).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // user selected yes
                // check if they don't want to be asked again, if so set the value to 1 in the preferences
                if (alwaysDoThis.isChecked()) {
                    SettingsSharedPreferences.getInstance(context).setAlwaysRemoveUnbookmarkedSessionFromCalendar(SettingsSharedPreferences.ALWAYS_DO_THIS_TRUE);
                }
                // remove from calendar
                removeSessionFromCalendar(context, beginTime);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // user selected no
                // check if they don't want to be asked again, if so set the value to 2 in the preferences
                if (alwaysDoThis.isChecked()) {
                    SettingsSharedPreferences.getInstance(context).setAlwaysRemoveUnbookmarkedSessionFromCalendar(SettingsSharedPreferences.ALWAYS_DO_THIS_FALSE);
                }
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        // show returns at once, so the user's choice is handled later in the button callbacks,
        // after checkBookmarkAndAddToPhoneCalendar has returned.
        alertDialog.show();
    }

    /**
     * Opens the calendar app with ACTION_VIEW at the session's start time, where the user can find
     * and delete the event; no event is deleted by this method itself.
     */
    private static void removeSessionFromCalendar(Context context, Calendar beginTime) {
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        // appendId adds the start time in milliseconds as a path segment, so a beginTime of 90000
        // ms gives a URI ending in /time/90000.
        ContentUris.appendId(builder, beginTime.getTimeInMillis());
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(builder.build());
        // As in addSessionToCalendar, nothing happens when no calendar app is installed.
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            context.startActivity(intent);
        }
    }
}
