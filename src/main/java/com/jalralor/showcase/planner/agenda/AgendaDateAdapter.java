/*
 * Binds the show's day list to a RecyclerView, one text cell per day. Each cell formats the day's
 * stored date string twice with DateTimeParser, putting the weekday pattern above the month-day
 * pattern on two lines.
 */
package com.jalralor.showcase.planner.agenda;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.utility.DateTimeParser;

import java.util.List;

/**
 * The agenda's date strip: each day's weekday and date.
 */
public class AgendaDateAdapter extends RecyclerView.Adapter<AgendaDateAdapter.DateViewHolder> {

    private final List<AgendaDateList> days;
    private final Activity activity;

    public AgendaDateAdapter(List<AgendaDateList> days, Activity activity) {
        this.days = days;
        this.activity = activity;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 has a TextView as its root, which is why the holder can cast the row
        // view itself.
        return new DateViewHolder(activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        String day = days.get(position).getFullDateTime();
        holder.dateTextView.setText(DateTimeParser.formatDateTime(day, DateTimeParser.DAY_OF_WEEK_THREE) + "\n"
                + DateTimeParser.formatDateTime(day, DateTimeParser.MONTH_DAY_NO_YEAR));
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {
        final TextView dateTextView;

        DateViewHolder(View itemView) {
            super(itemView);
            // Replacing the inflated layout params with wrap content sizes each cell to its text
            // instead of to the list's width.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            dateTextView = (TextView) itemView;
        }
    }
}
