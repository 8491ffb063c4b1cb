/*
 * Handles clicks on a bookmark button by toggling a planner item's bookmark in the local database
 * and then redrawing the bookmark and note views through BookmarkChecker. A click from a user who
 * is not logged in only launches the credential screen. For a logged-in user, insertInMyPlanner
 * looks up the item and removes its bookmark at once when there is no note. It asks before
 * removing a bookmark that has a note, and adds a bookmark when none exists; the progress bar
 * replaces the bookmark icon while this runs.
 */
package com.jalralor.showcase.bookmark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.MyPlannerQuery;
import com.jalralor.showcase.planner.credential.MyPlannerCredential;
import com.jalralor.showcase.utility.Kogger;

public class BookmarkOnClickListener implements View.OnClickListener {

    protected Activity activity = null;
    protected Context context = null;
    protected ImageView imageView = null;
    protected ImageView noteImageView = null;
    protected ProgressBar progressBar = null;
    protected TextView textView = null;
    protected TextView noteTextView = null;
    protected int subtype = 0;
    protected String keyID = null;

    /**
     * The context must be an Activity, because it is cast here for the login check and the dialog,
     * and any other Context throws ClassCastException.
     */
    public BookmarkOnClickListener(Context _context, ImageView _imageView,  ProgressBar _progressBar, TextView _textView, ImageView _noteImageView, TextView _noteTextView, String _keyID, int _subtype) {
        this.activity = (Activity)_context;
        this.context = _context;
        this.imageView = _imageView;
        this.noteImageView = _noteImageView;
        this.progressBar = _progressBar;
        this.textView = _textView;
        this.noteTextView = _noteTextView;
        this.keyID = _keyID;
        this.subtype = _subtype;
    }

    @Override
    public void onClick(View v) {
        if(!MyPlannerCredential.isLoggedIn(activity)) {
            MyPlannerCredential.launchCredential(activity);
        } else {
            insertInMyPlanner();
            // When a note dialog has opened instead of a write, nothing has changed yet, so this
            // refresh still shows the item as bookmarked until Yes calls bookmarkChanged.
            BookmarkChecker.checkBookmark(context, imageView, textView, noteImageView, noteTextView, keyID, subtype);
        }
    }

    protected void insertInMyPlanner() {

        // Works with the check at the end of the method: the spinner takes the icon's place during
        // the database work, and the icon comes back afterwards.
        if(progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
        Cursor cursor = null;
        try{
            Boolean isBookmarked = false;
            String recordkeyId = null;
            Boolean hasNote = false;

            cursor = DatabaseHelper.getInstance(context).db.rawQuery(MyPlannerQuery.getInstance(context).isBookMarked(keyID,subtype), null);
            if (cursor.getCount() != 0) {
                isBookmarked = true;
                if (cursor.moveToFirst()) {
                    // key_id is the planner record's own key, passed to the unbookmark query along
                    // with the item's keyID and subtype.
                    recordkeyId = cursor.getString(cursor.getColumnIndex("key_id"));
                    String noteCheck = cursor.getString(cursor.getColumnIndex("description"));
                    if (!TextUtils.isEmpty(noteCheck)){
                        hasNote = true;
                    }
                }
            }
            cursor.close();

            if (isBookmarked == true && recordkeyId != null){
                if(hasNote){

                    openUpDialogAndFinish(recordkeyId);
                    Kogger.show("This is the keyID,"+keyID);
                    Kogger.show("This is the recodred key "+recordkeyId);

                }else{

                    // An item without a note is unbookmarked immediately, with no confirmation.
                    DatabaseHelper.getInstance(context).dbaExecutor(MyPlannerQuery.getInstance(context).getUnBookmarkQuery(keyID, subtype, recordkeyId));
                    Kogger.show("This is the keyID,"+keyID);
                    Kogger.show("This is the recodred key "+recordkeyId);
                }
            }else{
                // A failed insert is printed and swallowed, so the method still reaches the icon
                // restore below.
                try {
                    DatabaseHelper.getInstance(context).dbaExecutor(MyPlannerQuery.getInstance(context).getBookmarkQuery(keyID, subtype));

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closes the cursor again in case an exception was thrown before the close above.
            if(cursor != null) cursor.close();
        }

        if(progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the bookmark's new state; the note dialog's Yes calls it once it has removed the bookmark.
     */
    protected void bookmarkChanged() {
        BookmarkChecker.checkBookmark(context, imageView, textView, noteImageView, noteTextView, keyID, subtype);
    }

    /**
     * Asks for confirmation before removing a bookmark that has a note. setCancelable(false) stops
     * back presses and outside taps from dismissing it, so one of the buttons must decide. Yes
     * removes the row using the captured recordkeyId and redraws the views, while No leaves both
     * the bookmark and the note in place.
     */
    private void openUpDialogAndFinish(final String recordkeyId){

        //Do you mind deleting your previous note?
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Un-bookmark")
                .setMessage("Note will be removed as well, are you sure?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                DatabaseHelper.getInstance(context).dbaExecutor(MyPlannerQuery.getInstance(context).getUnBookmarkQuery(keyID, subtype, recordkeyId));
                                bookmarkChanged();

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
