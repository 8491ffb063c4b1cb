/*
 * Reads the show's start and end dates from the first row of AgendaQuery's start-end query and
 * expands them into one AgendaDateList per calendar day, both ends included. With no row, the list
 * is empty.
 */
package com.jalralor.showcase.planner.agenda;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.DateTimeParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Every day of the current show, from its first day to its last.
 */
public class AgendaDateDataSet implements Callable<List<AgendaDateList>> {

    private final Context context;

    public AgendaDateDataSet(Context context) {
        this.context = context;
    }

    @Override
    public List<AgendaDateList> call() throws Exception {
        List<AgendaDateList> days = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance(context).db.rawQuery(AgendaQuery.getInstance(context).getShowStartEndDateQuery(), null);
        try {
            if (cursor.moveToFirst()) {
                Date start = DateTimeParser.getFormattedDate(cursor.getString(cursor.getColumnIndex("custom_date1")), DateTimeParser.YEAR_MONTH_DAY_IN_NUM);
                Date end = DateTimeParser.getFormattedDate(cursor.getString(cursor.getColumnIndex("custom_date2")), DateTimeParser.YEAR_MONTH_DAY_IN_NUM);
                // Locale.US keeps the digits and separators the same on every device, which
                // matters because the agenda adapters parse these strings again with
                // DateTimeParser.
                SimpleDateFormat format = new SimpleDateFormat(DateTimeParser.getDateFormat(DateTimeParser.YEAR_MONTH_DAY_HOUR_MIN_SECS), Locale.US);
                Calendar day = Calendar.getInstance();
                day.setTime(start);
                // Stops only once the day passes end, so end is included: a start on the 3rd and
                // an end on the 5th give the 3rd, 4th and 5th, while a start after the end gives
                // no days.
                while (!day.getTime().after(end)) {
                    days.add(new AgendaDateList(format.format(day.getTime())));
                    day.add(Calendar.DATE, 1);
                }
            }
        } finally {
            cursor.close();
        }
        return days;
    }
}
