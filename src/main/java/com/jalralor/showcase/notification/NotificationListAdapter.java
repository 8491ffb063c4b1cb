/*
 * Binds a list of alerts to AdapterView rows. Each row shows the app icon, the show's name from
 * ShowNotificationUtils, the alert's message, and its date passed through parseToUseFriendlyTime.
 * The list is held as given rather than copied.
 */
package com.jalralor.showcase.notification;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.showmessage.ShowMessagesUtils;
import com.jalralor.showcase.shownotification.ShowNotificationUtils;

import java.util.List;

/**
 * The show's alerts, each signed with the show's name and its time.
 */
public class NotificationListAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Notification> notifications;

    public NotificationListAdapter(Activity activity, List<Notification> notifications) {
        this.activity = activity;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and every view in it is set again below, so nothing from
        // a previously shown alert stays visible.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.show_notification_recylcerview_layout, parent, false);
        Notification notification = notifications.get(position);
        ((ImageView) row.findViewById(R.id.notificationSenderImage)).setImageResource(R.drawable.icon512);
        ((TextView) row.findViewById(R.id.notificationSenderTextView)).setText(ShowNotificationUtils.getShowName(activity));
        ((TextView) row.findViewById(R.id.notificationDetailMessageTextView)).setText(notification.getMessage());
        ((TextView) row.findViewById(R.id.notificationTimeTextView)).setText(ShowMessagesUtils.parseToUseFriendlyTime(notification.getDate()));
        return row;
    }
}
