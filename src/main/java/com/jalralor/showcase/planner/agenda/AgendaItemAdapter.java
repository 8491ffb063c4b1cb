/*
 * Binds one day's bookmarked sessions to RecyclerView rows built from view_item_row, showing the
 * title, time range and place in three text views. Time and place formatting come from
 * SessionFinalAdapter's static helpers rather than rules of this adapter's own.
 */
package com.jalralor.showcase.planner.agenda;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.session.list.SessionFinalAdapter;
import com.jalralor.showcase.session.list.SessionFinalListObject;

import java.util.List;

/**
 * The bookmarked sessions of the picked day: title, time, room and venue.
 */
public class AgendaItemAdapter extends RecyclerView.Adapter<AgendaItemAdapter.SessionViewHolder> {

    private final List<SessionFinalListObject> sessions;
    private final Activity activity;

    public AgendaItemAdapter(List<SessionFinalListObject> sessions, Activity activity) {
        this.sessions = sessions;
        this.activity = activity;
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SessionViewHolder(activity.getLayoutInflater().inflate(R.layout.view_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        SessionFinalListObject session = sessions.get(position);
        String place = SessionFinalAdapter.joinNonEmpty(session.getSessionRoom(), session.getSessionVenue());
        holder.title.setText(session.getSessionName());
        holder.time.setText(SessionFinalAdapter.timeRange(session.getSessionStartTime(), session.getSessionEndTime()));
        // The same place text serves both cases; for a cancelled session, Cancelled is joined in
        // front of it through joinNonEmpty.
        holder.place.setText(session.getIsSessionCancel() ? SessionFinalAdapter.joinNonEmpty("Cancelled", place) : place);
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    static class SessionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView place;

        /**
         * The three views are looked up once per holder, not on every bind. view_item_row must
         * have item_title, item_subtitle and item_detail, or the setText calls in onBindViewHolder
         * fail.
         */
        SessionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_title);
            time = (TextView) itemView.findViewById(R.id.item_subtitle);
            place = (TextView) itemView.findViewById(R.id.item_detail);
        }
    }
}
