/*
 * Holds the views of one bookmark row and handles its note action. bind stores the activity, item
 * key and subtype and refreshes the star and note through BookmarkChecker. Star and label clicks
 * go to a BookmarkOnClickListener, while note clicks come here. onClick needs a logged-in planner
 * user and an existing bookmark; it edits that bookmark's description in a dialog and saves it
 * with an update statement. bind must run before any note click, because onClick reads the stored
 * fields.
 */
package com.jalralor.showcase.bookmark;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralor.showcase.R;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.MyPlannerQuery;
import com.jalralor.showcase.planner.credential.MyPlannerCredential;

/**
 * The views of a view_bookmark_row: the star toggles the item in the planner and the note action
 * edits the note kept on its bookmark.
 */
public class BookmarkRow implements View.OnClickListener {

    public final ImageView star;
    public final ProgressBar progress;
    public final TextView label;
    public final ImageView noteImage;
    public final TextView noteLabel;
    /**
     * Set by bind and null until then; it is overwritten when a reused row is bound to another
     * item.
     */
    private Activity activity;
    private String keyID;
    private int subtype;

    public BookmarkRow(View row) {
        star = (ImageView) row.findViewById(R.id.bookmark_star);
        progress = (ProgressBar) row.findViewById(R.id.bookmark_progress);
        label = (TextView) row.findViewById(R.id.bookmark_label);
        noteImage = (ImageView) row.findViewById(R.id.bookmark_note_image);
        noteLabel = (TextView) row.findViewById(R.id.bookmark_note_label);
    }

    /**
     * Builds a default star listener that shares this row's views, for callers that need no custom
     * one.
     */
    public void bind(Activity activity, String keyID, int subtype) {
        bind(activity, keyID, subtype, new BookmarkOnClickListener(activity, star, progress, label, noteImage, noteLabel, keyID, subtype));
    }

    /**
     * Shows the item's bookmark state and wires the star to starListener and the note to the note
     * dialog.
     */
    public void bind(Activity activity, String keyID, int subtype, BookmarkOnClickListener starListener) {
        this.activity = activity;
        this.keyID = keyID;
        this.subtype = subtype;
        BookmarkChecker.checkBookmark(activity, star, label, noteImage, noteLabel, keyID, subtype);
        star.setOnClickListener(starListener);
        label.setOnClickListener(starListener);
        noteImage.setOnClickListener(this);
        noteLabel.setOnClickListener(this);
    }

    /**
     * The item's bookmark record as {key_id, description}, or null when it is not bookmarked.
     */
    public String[] bookmarkRecord() {
        Cursor cursor = DatabaseHelper.getInstance(activity).db.rawQuery(MyPlannerQuery.getInstance(activity).isBookMarked(keyID, subtype), null);
        try {
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                return new String[]{cursor.getString(cursor.getColumnIndex("key_id")), cursor.getString(cursor.getColumnIndex("description"))};
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        // When not logged in, the credential screen opens instead of the dialog.
        if (!MyPlannerCredential.isLoggedIn(activity)) {
            MyPlannerCredential.launchCredential(activity);
            return;
        }
        final String[] record = bookmarkRecord();
        // A note is stored on the bookmark row, so an item that is not bookmarked can't take one.
        if (record == null) {
            Toast.makeText(activity, "Bookmark it first to add a note", Toast.LENGTH_SHORT).show();
            return;
        }
        final EditText noteEditText = new EditText(activity);
        // A null description shows as an empty editor, because TextView treats null text as empty.
        noteEditText.setText(record[1]);
        new AlertDialog.Builder(activity)
                .setTitle("Note")
                .setView(noteEditText)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // record[0] is the bookmark key read when the dialog opened, and the text
                        // is saved as typed.
                        DatabaseHelper.getInstance(activity).dbaExecutor(MyPlannerQuery.getInstance(activity).getUpdateNoteQuery(record[0], noteEditText.getText().toString()));
                        // Re-reads the bookmark so the note label shows the saved text.
                        BookmarkChecker.checkBookmark(activity, star, label, noteImage, noteLabel, keyID, subtype);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
