/*
 * Shows one show's record, read from the local database by the key passed as EVENT_KEY_ID, and
 * wires the button that opens the show. onCreateView runs the single-show query, fills the name,
 * date range, venue and description from its first row, and keeps that row's auth_code and
 * access_rights in fields for the click listener. The thumbnail address comes from Image and is
 * loaded through Picasso. On click, a non-empty auth code sends the user to EventAuthActivity with
 * the code, show key, image address and rights; otherwise EventAuthActivity.switchToShow is called
 * straight away.
 */
package com.jalralor.showcase.events.detail;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.EventAuthActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.shownotification.ShowNotificationUtils;
import com.jalralor.showcase.utility.DateTimeParser;
import com.jalralor.showcase.webServices.Image;
import com.squareup.picasso.Picasso;

/**
 * One show's record and the button that opens it: behind its password when the show has one.
 */
public class EventDetailFragment extends Fragment {

    /**
     * Null when the fragment has no arguments; it is then passed as it is to the query, the
     * thumbnail lookup and the click handling.
     */
    private String keyID;
    /**
     * This and accessRights stay null when the query finds no row or fails, so the button then
     * takes the path without a password.
     */
    private String authCode;
    private String accessRights;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_detail, container, false);
        if (getArguments() != null) {
            keyID = getArguments().getString("EVENT_KEY_ID");
        }

        Cursor cursor = null;
        try {
            // Any exception here is only printed, so the screen still opens with whatever was
            // filled before it; the finally block closes the cursor either way.
            cursor = DatabaseHelper.getInstance(getActivity()).db.rawQuery(ShowNotificationUtils.eventSelectionSingle(keyID), null);
            if (cursor.moveToFirst()) {
                String city = cursor.getString(cursor.getColumnIndex("city"));
                String state = cursor.getString(cursor.getColumnIndex("state"));
                String venue = cursor.getString(cursor.getColumnIndex("venue"));
                // City and state are added only when both are present, on a line of their own when
                // there is a venue: venue "Hall A", city "Austin", state "TX" gives "Hall
                // A\nAustin, TX", and an empty venue gives "Austin, TX"; with either part missing
                // the stored venue is shown as it is.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(state)) {
                    venue = (TextUtils.isEmpty(venue) ? "" : venue + "\n") + city + ", " + state;
                }
                ((TextView) rootView.findViewById(R.id.event_detail_name)).setText(cursor.getString(cursor.getColumnIndex("show_name")));
                ((TextView) rootView.findViewById(R.id.event_detail_dates)).setText(
                        DateTimeParser.formatDateTime(cursor.getString(cursor.getColumnIndex("custom_date1")), DateTimeParser.MONTH_DAY_YEAR) + " - "
                                + DateTimeParser.formatDateTime(cursor.getString(cursor.getColumnIndex("custom_date2")), DateTimeParser.MONTH_DAY_YEAR));
                ((TextView) rootView.findViewById(R.id.event_detail_venue)).setText(venue);
                ((TextView) rootView.findViewById(R.id.event_detail_description)).setText(cursor.getString(cursor.getColumnIndex("description")));
                authCode = cursor.getString(cursor.getColumnIndex("auth_code"));
                accessRights = cursor.getString(cursor.getColumnIndex("access_rights"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        final String showImageURL = Image.getInstance(getActivity()).getShowThumbnail(keyID);
        Picasso.with(getActivity()).load(showImageURL).into((ImageView) rootView.findViewById(R.id.event_detail_image));

        rootView.findViewById(R.id.event_detail_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null auth code counts as no password.
                if (!TextUtils.isEmpty(authCode)) {
                    Intent intent = new Intent(getActivity(), EventAuthActivity.class);
                    intent.putExtra("authCode", authCode);
                    intent.putExtra("showKeyID", keyID);
                    intent.putExtra("showImageURL", showImageURL);
                    intent.putExtra("accessright", accessRights);
                    startActivity(intent);
                } else {
                    EventAuthActivity.switchToShow(getActivity(), keyID, accessRights);
                }
            }
        });
        return rootView;
    }
}
