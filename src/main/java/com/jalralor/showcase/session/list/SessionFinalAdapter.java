/*
 * Turns a list of SessionFinalListObject into ListView rows, with two view types so recycled views
 * are reused only for the same kind of row. Session rows show the name, the time range and the
 * place, with "Cancelled" put in front of the place. The static helpers timeRange and joinNonEmpty
 * build those strings and are also used by the session detail screen.
 */
package com.jalralor.showcase.session.list;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.utility.DateTimeParser;

import java.util.List;

/**
 * Header rows (type 0) and session rows (type 1) of a session list. upDateEntries swaps in another
 * list, such as the filtered one, so positions always refer to the list on screen.
 */
public class SessionFinalAdapter extends BaseAdapter {

    private final FragmentActivity activity;
    /**
     * Not final because upDateEntries replaces it; the adapter keeps the caller's list object
     * itself.
     */
    private List<SessionFinalListObject> sessions;

    public SessionFinalAdapter(FragmentActivity activity, List<SessionFinalListObject> sessions) {
        this.activity = activity;
        this.sessions = sessions;
    }

    public void upDateEntries(List<SessionFinalListObject> entries) {
        sessions = entries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever the list is swapped.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every type other than 0 is drawn as a session row.
        return sessions.get(position).getSessionType() == 0 ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows can't be tapped or selected.
        return getItemViewType(position) == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionFinalListObject session = sessions.get(position);
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (getItemViewType(position) == 0) {
            // Reusing convertView is only correct here because getItemViewType keeps recycled
            // views within their own type.
            View header = convertView != null ? convertView : inflater.inflate(R.layout.view_header, parent, false);
            ((TextView) header.findViewById(R.id.header)).setText(session.getSessionName());
            return header;
        }
        View row = convertView != null ? convertView : inflater.inflate(R.layout.view_item_row, parent, false);
        ((TextView) row.findViewById(R.id.item_title)).setText(session.getSessionName());
        ((TextView) row.findViewById(R.id.item_subtitle)).setText(timeRange(session.getSessionStartTime(), session.getSessionEndTime()));
        String place = joinNonEmpty(session.getSessionRoom(), session.getSessionVenue());
        if (session.getIsSessionCancel()) {
            // Room "A1" with no venue gives "Cancelled, A1"; with neither room nor venue the
            // result is just "Cancelled".
            place = joinNonEmpty("Cancelled", place);
        }
        ((TextView) row.findViewById(R.id.item_detail)).setText(place);
        return row;
    }

    /**
     * "9:00 AM - 10:00 AM", or "" for a session without a time.
     */
    public static String timeRange(String start, String end) {
        // An end time without a start is ignored.
        if (TextUtils.isEmpty(start)) {
            return "";
        }
        String range = DateTimeParser.formatDateTime(start, DateTimeParser.FULL_HOURS_TWELVE);
        // Without an end, only the formatted start time is returned.
        if (!TextUtils.isEmpty(end)) {
            range += " - " + DateTimeParser.formatDateTime(end, DateTimeParser.FULL_HOURS_TWELVE);
        }
        return range;
    }

    /**
     * Returns "" when both are null or empty, the non-empty one when only one is, and otherwise
     * "first, second"; it never returns null.
     */
    public static String joinNonEmpty(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        return TextUtils.isEmpty(second) ? first : first + ", " + second;
    }
}
