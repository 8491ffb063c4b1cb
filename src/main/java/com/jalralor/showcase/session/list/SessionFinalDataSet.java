/*
 * Builds the flat row list for one session list screen. call() picks a SQL query by netCode and
 * runs it on the helper's database. Each cursor row becomes an event item (type 1), with a header
 * item (type 0) inserted whenever the row's section text differs from the previous header. For
 * schedule-at-a-glance it also records today's header position in scrollToPosition as a side
 * effect, so the caller must read that value after call() returns. Any exception while querying or
 * reading rows is printed, and the rows gathered up to that point are returned.
 */
package com.jalralor.showcase.session.list;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.MyPlannerQuery;
import com.jalralor.showcase.utility.DateTimeParser;
import com.jalralor.showcase.utility.Kogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the session list for the given netCode from the database.
 */
public class SessionFinalDataSet implements Callable<List<SessionFinalListObject>>{

    protected Context context;
    protected Activity activity;
    protected int netCode;
    protected String key_id;
    protected String date;

    public int scrollToPosition = 0;

    public SessionFinalDataSet(Context context_, int netcode_, String key_id_,String date_){
        this.context = context_;
        this.netCode = netcode_;
        // The context is cast to Activity here, so a constructor call with a non-Activity context
        // fails at once with a ClassCastException.
        this.activity = (Activity) context_;
        this.key_id = key_id_; // session key_id
        this.date = date_; // session date
    }

    @Override
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public List<SessionFinalListObject> call() throws Exception{
        // Stays empty if formatting throws, and the length check in the today comparison below
        // then skips scroll matching entirely.
        String todayDateInString = "";
        try {
            // Timestamp.toString() gives the current time as "yyyy-mm-dd hh:mm:ss.fffffffff".
            // Formatting it the same way as the day headers lets today be found by a plain string
            // comparison.
            todayDateInString = DateTimeParser.formatDateTime(new Timestamp(new Date().getTime()).toString(),DateTimeParser.EEEE_MMM_d_yyyy);
        }catch (Exception e){
            e.printStackTrace();
        }

        List<SessionFinalListObject> sessionFinalListObjectList = new ArrayList<>();

        String query = "";
        // Each listed netCode maps to one query: 61, 62 and 63 share the single-item query keyed
        // by key_id, while 1 and 15 come from the planner queries.
        if(netCode == SessionFinalActivity.SCHEDULE_AT_A_GLANCE){
            query = SessionFinalQuery.getInstance(this.context).scheduleGlanceWithMeeting();
        }else if(netCode == 60){
            // For code 60 the date is re-formatted as YEAR_MONTH_DAY_IN_NUM before it goes into the query.
            String newDate = DateTimeParser.formatDateTime(date,DateTimeParser.YEAR_MONTH_DAY_IN_NUM);
            query = SessionFinalQuery.getInstance(this.context).sessionDate(newDate);
        }else if(netCode == 61 || netCode == 62 || netCode == 63){
            query = SessionFinalQuery.getInstance(this.context).sessionItem(this.key_id);
        }else if (netCode == 1){ /* my sessions */
            query = MyPlannerQuery.getInstance(this.context).mySessions();
        }else if (netCode == 46){ /* meetings */
            query = SessionFinalQuery.getInstance(this.context).meeting();
        }else if (netCode == 15){ /* my meetings */
            query = MyPlannerQuery.getInstance(this.context).myMeeting();
        }else if (netCode == 47){ /* poster sessions */
            query = SessionFinalQuery.getInstance(this.context).posterSession();
        }

        // hide sticky header if this listview is for poster category type
        boolean isPosterCategory = (netCode == 47);

        Cursor cursor = null;
        try {
            if (query != null) {

                // The helper is attached before its db field is used for rawQuery.
                DatabaseHelper.getInstance(context).attach();
                cursor = DatabaseHelper.getInstance(this.context).db.rawQuery(query, null);

                int session_count = cursor.getCount();  // total number of rows
                Kogger.show("Record Count: " + session_count);

                int index = 0;
                // A seed that no real header text is expected to equal, so the first row normally
                // opens a section.
                String prevSessionListHeader = "a";

                if (session_count != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            index++;

                            String key = cursor.getString(cursor.getColumnIndex("key"));
                            String title = cursor.getString(cursor.getColumnIndex("title"));
                            String flag_cancelled = cursor.getString(cursor.getColumnIndex("flag_cancelled"));
                            String class_start = cursor.getString(cursor.getColumnIndex("class_start"));
                            String class_end = cursor.getString(cursor.getColumnIndex("class_end"));
                            String venue = cursor.getString(cursor.getColumnIndex("venue"));
                            String room = cursor.getString(cursor.getColumnIndex("room"));
                            int type = cursor.getInt(cursor.getColumnIndex("type"));

                            // Empty or null venue and room become "", so list objects never hold
                            // null for these two fields.
                            if (TextUtils.isEmpty(venue)) {venue = "";}
                            if (TextUtils.isEmpty(room)) {room = "";}

                            Boolean isCancelled = false;
                            // Any non-empty flag_cancelled value marks the session as cancelled,
                            // whatever text it holds.
                            if (TextUtils.isEmpty(flag_cancelled)) {
                                isCancelled = false;
                            } else {
                                Kogger.show(flag_cancelled);
                                isCancelled = true;
                            }

                            /**
                             * hide sticky header if this listview is for poster category type
                             */
                            if (!isPosterCategory) {
                                // header text built from the start time
                                String sectionText = DateTimeParser.formatDateTime(class_start,DateTimeParser.EEEE_MMM_d_yyyy);

                                // A code 60 list covers a single date, so rows are grouped by
                                // start time instead of by day. Rows whose start times format to
                                // the same text share one header.
                                if(netCode == 60){
                                    // FORCE GUI TO OVERRIDE WITH TIME
                                    sectionText = DateTimeParser.formatDateTime(class_start,DateTimeParser.HOURS_TWELVE_SET_MINUTE_TO_ZERO_AM_PM);
                                }

                                // FOR "MY SESSIONS"
                                // Replace "error" with "OTHERS"
                                if (netCode == 1) {
                                    // In "my sessions", rows whose day text is empty or "error"
                                    // all fall under one "Others" header instead.
                                    if (TextUtils.isEmpty(sectionText) || sectionText.equalsIgnoreCase("error")) {
                                        sectionText = "Others";
                                    }
                                }

                                // A header is added only when the text changes from the previous
                                // row's. Grouping therefore depends on the query's row order: if
                                // one day's rows are split by another day's, that first day gets a
                                // second header.
                                if (!sectionText.equals(prevSessionListHeader)) {

                                    SessionFinalListObject section = new SessionFinalListObject();
                                    section.setSessionType(0); // header type
                                    section.setSessionName(sectionText);
                                    sessionFinalListObjectList.add(section);

                                    prevSessionListHeader = sectionText;

                                    // Example: if the first day has 3 sessions and today is the
                                    // second day, the list is [H1, s, s, s, H2], so size() - 1 = 4
                                    // and the fragment selects position 4, today's header.
                                    if (netCode == SessionFinalActivity.SCHEDULE_AT_A_GLANCE) {
                                        // set cursor position to today's date
                                        if (    (sectionText != null) &&
                                                !sectionText.equalsIgnoreCase("error") &&
                                                todayDateInString.length()>0 &&
                                                sectionText.equalsIgnoreCase(todayDateInString)) {
                                            // The list position of this header, which was just
                                            // added. A later header with today's text overwrites
                                            // this value. Nothing resets it at the start of call(),
                                            // so a reused instance keeps an earlier position when
                                            // no header matches.
                                            setScrollToPosition(sessionFinalListObjectList.size() - 1);
                                        }
                                    }
                                }
                            }

                            // Every row becomes an event item. For poster lists (47) the header
                            // block above is skipped, so the list holds events only.
                            SessionFinalListObject session = new SessionFinalListObject();

                            session.setSessionType(1); // event type
                            session.setSessionKey(key);
                            session.setSessionName(title);
                            session.setSessionStartTime(class_start);
                            session.setSessionEndTime(class_end);
                            session.setSessionVenue(venue);
                            session.setSessionRoom(room);
                            session.setSessionEshowType(type);
                            session.setIsSessionCancel(isCancelled);

                            // Rows from "my meetings" carry code 46, so a tap on one passes the
                            // same code as a row from the meetings list.
                            if (netCode == 15) {
                                session.setSessionCode(46);
                            } else {
                                session.setSessionCode(netCode);
                            }

                            sessionFinalListObjectList.add(session);

                        } while (cursor.moveToNext());
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // The cursor is closed on both success and failure. It stays null only when rawQuery
            // itself throws.
            if(cursor != null){
                cursor.close();
            }
        }
        return sessionFinalListObjectList;
    }

    /**
     * Meaningful only after call(). On a fresh instance it stays 0 when no header matches today.
     */
    public int getScrollToPosition() {
        return scrollToPosition;
    }

    public void setScrollToPosition(int scrollToPosition) {
        this.scrollToPosition = scrollToPosition;
    }
}
