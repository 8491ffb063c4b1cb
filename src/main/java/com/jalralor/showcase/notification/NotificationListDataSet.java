/*
 * Runs the show's alert query with the show key that KeyKeeper currently holds. It builds one
 * Notification per row from the create_date and description columns and returns the list sorted by
 * date, newest first.
 */
package com.jalralor.showcase.notification;

import android.app.Activity;
import android.database.Cursor;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.shownotification.ShowNotification;
import com.jalralor.showcase.utility.KeyKeeper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The current show's alerts, newest first.
 */
public class NotificationListDataSet implements Callable<List<Notification>> {

    private final Activity activity;

    public NotificationListDataSet(Activity activity) {
        this.activity = activity;
    }

    @Override
    public List<Notification> call() throws Exception {
        List<Notification> notifications = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance(activity).db.rawQuery(
                ShowNotification.notificationGeneralQuery(KeyKeeper.getInstance(activity).getShowKey()), null);
        try {
            while (cursor.moveToNext()) {
                notifications.add(new Notification(cursor.getString(cursor.getColumnIndex("create_date")),
                        cursor.getString(cursor.getColumnIndex("description"))));
            }
        } finally {
            cursor.close();
        }
        // Compares the date strings as text with second before first, which reverses ascending
        // order; newest comes first only while the stored format's text order matches time order.
        Collections.sort(notifications, new Comparator<Notification>() {
            @Override
            public int compare(Notification first, Notification second) {
                return second.getDate().compareTo(first.getDate());
            }
        });
        return notifications;
    }
}
