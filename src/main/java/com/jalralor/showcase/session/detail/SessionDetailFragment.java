/*
 * Loads one session by key from the local database and fills the detail views. The load also saves
 * title, place, startTime and endTime, because the bookmark listener later hands them to the
 * phone-calendar helper. A BookmarkRow is then bound with the session subtype, and the handout
 * query adds a header and one tappable row per document. Everything is read again each time the
 * view is created.
 */
package com.jalralor.showcase.session.detail;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralor.showcase.MyDoc;
import com.jalralor.showcase.R;
import com.jalralor.showcase.bookmark.BookmarkChecker;
import com.jalralor.showcase.bookmark.BookmarkOnClickListener;
import com.jalralor.showcase.bookmark.BookmarkRow;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.credential.MyPlannerCredential;
import com.jalralor.showcase.session.list.SessionFinalActivity;
import com.jalralor.showcase.session.list.SessionFinalAdapter;
import com.jalralor.showcase.session.list.SessionFinalQuery;
import com.jalralor.showcase.utility.DateTimeParser;

import java.util.Calendar;
import java.util.Date;

/**
 * One session: title, time, room and venue, description, its bookmark (planner subtype 1) and its
 * handouts.
 */
public class SessionDetailFragment extends Fragment {

    /**
     * Passed with keyID to both BookmarkRow and BookmarkOnClickListener.
     */
    private static final int SESSION_SUBTYPE = 1;
    /**
     * Passed to MyDoc.downlaodMyDoc when a handout row is tapped.
     */
    private static final int HANDOUT_SUBTYPE = 310;

    /**
     * Query parameter for both the session and its handouts.
     */
    private String keyID;
    private String title;
    private String place;
    /**
     * Null when the session row is missing or its start text does not convert (see toCalendar).
     */
    private Calendar startTime;
    private Calendar endTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_session_detail, container, false);
        keyID = getArguments().getString(SessionFinalActivity.ARG_KEY_ID);

        // Only the first row is used; with none, the views keep their layout text and title, place
        // and both times stay null.
        Cursor cursor = DatabaseHelper.getInstance(getActivity()).db.rawQuery(SessionFinalQuery.SESSION_DETAIL, new String[]{keyID});
        try {
            if (cursor.moveToFirst()) {
                title = cursor.getString(cursor.getColumnIndex("title"));
                String start = cursor.getString(cursor.getColumnIndex("class_start"));
                String end = cursor.getString(cursor.getColumnIndex("class_end"));
                // Room comes first, then venue: "Hall B" and "Expo Center" give "Hall B, Expo
                // Center", and an empty side is dropped.
                place = SessionFinalAdapter.joinNonEmpty(cursor.getString(cursor.getColumnIndex("room")), cursor.getString(cursor.getColumnIndex("venue")));
                startTime = toCalendar(start);
                endTime = toCalendar(end);

                String heading = title;
                // Any non-empty flag_cancelled marks only the heading; the saved title used for
                // the calendar stays plain.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("flag_cancelled")))) {
                    heading = title + " (Cancelled)";
                }
                ((TextView) rootView.findViewById(R.id.session_detail_title)).setText(heading);
                // Without a start the time view keeps its layout text; otherwise line one is the
                // full date and line two the clock range.
                if (!TextUtils.isEmpty(start)) {
                    ((TextView) rootView.findViewById(R.id.session_detail_time)).setText(
                            DateTimeParser.formatDateTime(start, DateTimeParser.EEEE_MMM_d_yyyy) + "\n" + SessionFinalAdapter.timeRange(start, end));
                }
                ((TextView) rootView.findViewById(R.id.session_detail_room)).setText(place);
                ((TextView) rootView.findViewById(R.id.session_detail_description)).setText(cursor.getString(cursor.getColumnIndex("description")));
            }
        } finally {
            cursor.close();
        }

        final BookmarkRow bookmarkRow = new BookmarkRow(rootView);
        bookmarkRow.bind(getActivity(), keyID, SESSION_SUBTYPE, new BookmarkOnClickListener(getActivity(), bookmarkRow.star,
                bookmarkRow.progress, bookmarkRow.label, bookmarkRow.noteImage, bookmarkRow.noteLabel, keyID, SESSION_SUBTYPE) {
            @Override
            public void onClick(View v) {
                // Sampled before super.onClick so the change that call makes can be detected
                // afterwards.
                boolean wasBookmarked = bookmarkRow.bookmarkRecord() != null;
                super.onClick(v);
                // Only a change of the bookmark touches the phone's calendar; a bookmark with a note
                // changes later, on the note dialog's Yes.
                if (MyPlannerCredential.isLoggedIn(activity) && wasBookmarked != (bookmarkRow.bookmarkRecord() != null)) {
                    bookmarkChanged();
                }
            }

            @Override
            protected void bookmarkChanged() {
                // Uses the values saved during the load, so a session whose times did not convert
                // passes null calendars here.
                BookmarkChecker.checkBookmarkAndAddToPhoneCalendar(activity, imageView, textView, noteImageView, noteTextView,
                        keyID, subtype, startTime, endTime, title, place);
            }
        });

        addHandouts((LinearLayout) rootView.findViewById(R.id.session_detail_documents), inflater);
        return rootView;
    }

    private void addHandouts(LinearLayout documents, LayoutInflater inflater) {
        Cursor cursor = DatabaseHelper.getInstance(getActivity()).db.rawQuery(SessionFinalQuery.SESSION_HANDOUTS, new String[]{keyID});
        try {
            // The "Documents" header appears only when at least one handout exists.
            if (cursor.getCount() > 0) {
                TextView header = (TextView) inflater.inflate(R.layout.view_header, documents, false);
                header.setText("Documents");
                documents.addView(header);
            }
            while (cursor.moveToNext()) {
                final String docKey = cursor.getString(cursor.getColumnIndex("key_id"));
                // Only the text before the first "|" is shown and passed on: "Slides|extra"
                // becomes "Slides".
                final String docTitle = cursor.getString(cursor.getColumnIndex("title")).split("\\|")[0];
                final String description = cursor.getString(cursor.getColumnIndex("description"));
                // Read as an int and passed to MyDoc as its decimal text.
                final String customFlag = String.valueOf(cursor.getInt(cursor.getColumnIndex("custom_flag1")));
                View row = inflater.inflate(R.layout.view_item_row, documents, false);
                ((TextView) row.findViewById(R.id.item_title)).setText(docTitle);
                ((TextView) row.findViewById(R.id.item_subtitle)).setText(description);
                // The final locals give each row its own values, so a tap downloads that row's
                // handout.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDoc.downlaodMyDoc(customFlag, description, docKey, docTitle, getActivity(), HANDOUT_SUBTYPE);
                    }
                });
                documents.addView(row);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns null when DateTimeParser gives no Date; otherwise a Calendar in the default time
     * zone set to that instant.
     */
    private static Calendar toCalendar(String timestamp) {
        Date date = DateTimeParser.convertStringToDate(timestamp);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
