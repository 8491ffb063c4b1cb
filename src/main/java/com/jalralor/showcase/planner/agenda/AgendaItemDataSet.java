/*
 * Loads the bookmarked sessions of one agenda day. The stored day string is reformatted with the
 * YEAR_MONTH_DAY_IN_NUM pattern and passed to AgendaQuery's myAgendaSection, and each result row
 * becomes a SessionFinalListObject.
 */
package com.jalralor.showcase.planner.agenda;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.session.list.SessionFinalListObject;
import com.jalralor.showcase.utility.DateTimeParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The bookmarked sessions of one day of the agenda.
 */
public class AgendaItemDataSet implements Callable<List<SessionFinalListObject>> {

    private final Context context;
    private final String fullDateTime;

    public AgendaItemDataSet(Context context, String fullDateTime) {
        this.context = context;
        this.fullDateTime = fullDateTime;
    }

    @Override
    public List<SessionFinalListObject> call() throws Exception {
        List<SessionFinalListObject> sessions = new ArrayList<>();
        String day = DateTimeParser.formatDateTime(fullDateTime, DateTimeParser.YEAR_MONTH_DAY_IN_NUM);
        Cursor cursor = DatabaseHelper.getInstance(context).db.rawQuery(AgendaQuery.getInstance(context).myAgendaSection(day), null);
        try {
            while (cursor.moveToNext()) {
                SessionFinalListObject session = new SessionFinalListObject();
                // Every row gets type 1, and no header rows are added.
                session.setSessionType(1);
                // Columns are looked up by name, so the query must return key, title, class_start,
                // class_end, room, venue and flag_cancelled; getColumnIndex gives -1 for a missing
                // one.
                session.setSessionKey(cursor.getString(cursor.getColumnIndex("key")));
                session.setSessionName(cursor.getString(cursor.getColumnIndex("title")));
                session.setSessionStartTime(cursor.getString(cursor.getColumnIndex("class_start")));
                session.setSessionEndTime(cursor.getString(cursor.getColumnIndex("class_end")));
                session.setSessionRoom(cursor.getString(cursor.getColumnIndex("room")));
                session.setSessionVenue(cursor.getString(cursor.getColumnIndex("venue")));
                // Any non-empty flag_cancelled value marks the session cancelled; null or an empty
                // string leaves it open.
                session.setIsSessionCancel(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("flag_cancelled"))));
                sessions.add(session);
            }
        } finally {
            // Closing in finally frees the cursor even when a column read throws.
            cursor.close();
        }
        return sessions;
    }
}
