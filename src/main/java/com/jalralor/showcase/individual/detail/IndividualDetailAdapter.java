/*
 * Turns a list of Detail rows into views for the person screen, choosing each row's layout by its
 * Int1 kind. Each kind reads its own Detail fields among String1 to String7, aBoolean1 and Int2.
 * Only session and document rows can be tapped; what a tap does is left to the list's listener.
 * getView inflates a fresh view on every call and does not reuse convertView.
 */
package com.jalralor.showcase.individual.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.bookmark.BookmarkRow;
import com.jalralor.showcase.custom_array.Detail;
import com.jalralor.showcase.session.list.SessionFinalAdapter;
import com.jalralor.showcase.utility.DateTimeParser;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Draws the rows IndividualDetailDataSet builds, by their kind (Int1): 0 section header, 1 and 5
 * the person, 2 bio, 3 a session, 4 the bookmark, 6 a question, 7 an answer, 8 a document.
 */
public class IndividualDetailAdapter extends BaseAdapter {

    /**
     * Kind of a session row, and one of the two kinds isEnabled lets be tapped.
     */
    public static final int SPEAKER_INVOLVED_SESSION = 3;

    private final Activity activity;
    private final List<Detail> details;
    private final int netCode;

    public IndividualDetailAdapter(Activity activity, List<Detail> details, int netCode) {
        this.activity = activity;
        this.details = details;
        this.netCode = netCode;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Kinds run from 0 to 8, so Int1 must stay in that range: getItemViewType passes it on
        // unchanged, and a value outside it breaks ListView's view recycling.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        return details.get(position).getInt1();
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers, person rows, bio, bookmark, question and answer rows are drawn but cannot be
        // tapped.
        int kind = getItemViewType(position);
        return kind == SPEAKER_INVOLVED_SESSION || kind == 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Detail detail = details.get(position);
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (detail.getInt1()) {
            case 0: {
                View header = inflater.inflate(R.layout.view_header, parent, false);
                ((TextView) header.findViewById(R.id.header)).setText(detail.getString1());
                return header;
            }
            case 1:
            case 5: {
                String name = detail.getString1();
                // A suffix in String6 follows the name after a comma: "Speaker" and "MD" show as
                // "Speaker, MD".
                if (!TextUtils.isEmpty(detail.getString6())) {
                    name = name + ", " + detail.getString6();
                }
                View row = itemRow(inflater, parent, name, detail.getString2(), detail.getString3());
                ImageView photo = (ImageView) row.findViewById(R.id.item_image);
                photo.setVisibility(View.VISIBLE);
                // String7 is the photo address; the placeholder shows while it loads.
                Picasso.with(activity).load(detail.getString7()).placeholder(R.drawable.ic_action_image_timer_auto).into(photo);
                return row;
            }
            case SPEAKER_INVOLVED_SESSION: {
                // aBoolean1 marks a cancelled session, shown as a suffix on String1.
                String title = detail.getaBoolean1() ? detail.getString1() + " (Cancelled)" : detail.getString1();
                // String2 is the session start and String3 its end: with no start the line is
                // empty, otherwise it is the formatted day, a space and SessionFinalAdapter's time
                // range; the third line joins String4 and String5 through joinNonEmpty.
                String when = TextUtils.isEmpty(detail.getString2()) ? "" : DateTimeParser.formatDateTime(detail.getString2(), DateTimeParser.EEEE_MMM_d_yyyy)
                        + " " + SessionFinalAdapter.timeRange(detail.getString2(), detail.getString3());
                return itemRow(inflater, parent, title, when, SessionFinalAdapter.joinNonEmpty(detail.getString4(), detail.getString5()));
            }
            case 4: {
                View row = inflater.inflate(R.layout.view_bookmark_row, parent, false);
                // String1 is the key being bookmarked and Int2 its planner subtype.
                new BookmarkRow(row).bind(activity, detail.getString1(), detail.getInt2());
                return row;
            }
            case 8:
                return itemRow(inflater, parent, detail.getString1(), "Download", null);
            // Kinds 2, 6 and 7 land here and show String1 as plain text, as any other kind would.
            default: {
                TextView text = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                text.setText(detail.getString1());
                return text;
            }
        }
    }

    private View itemRow(LayoutInflater inflater, ViewGroup parent, String title, String subtitle, String detail) {
        // TextView.setText(null) shows empty text, so a null subtitle or detail leaves that line
        // blank.
        View row = inflater.inflate(R.layout.view_item_row, parent, false);
        ((TextView) row.findViewById(R.id.item_title)).setText(title);
        ((TextView) row.findViewById(R.id.item_subtitle)).setText(subtitle);
        ((TextView) row.findViewById(R.id.item_detail)).setText(detail);
        return row;
    }
}
