/*
 * Holds one notification as a plain record filled through setters, and orders records newest first
 * by comparing their parsed dates. The static methods return SQL text for the notification
 * sources. ShowNotificationHandler runs notificationGeneralQuery for the current show, wraps each
 * row in a record, and sorts the list with this ordering before display.
 */
package com.jalralor.showcase.shownotification;

import android.support.annotation.NonNull;

import com.jalralor.showcase.utility.DateTimeParser;

public class ShowNotification implements Comparable<ShowNotification> {

    String mNotificationKey;
    String mNotificationSender;
    String mNotificationMessage;
    String mNotificationDate;
    String mNotificationSenderKey;
    /**
     * Row kind. ShowNotificationAdapter renders 0 as a client message and 1 as a user message; any
     * other value falls to its third view type.
     */
    int mNotificationType;


    public String getNotificationDate() {
        return mNotificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        mNotificationDate = notificationDate;
    }

    public String getNotificationKey() {
        return mNotificationKey;
    }

    public void setNotificationKey(String notificationKey) {
        mNotificationKey = notificationKey;
    }

    public String getNotificationSender() {
        return mNotificationSender;
    }

    public void setNotificationSender(String notificationSender) {
        mNotificationSender = notificationSender;
    }

    public String getNotificationMessage() {
        return mNotificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        mNotificationMessage = notificationMessage;
    }

    public int getNotificationType() {
        return mNotificationType;
    }

    public void setNotificationType(int notificationType) {
        mNotificationType = notificationType;
    }

    public String getNotificationSenderKey() {
        return mNotificationSenderKey;
    }

    public void setNotificationSenderKey(String notificationSenderKey) {
        mNotificationSenderKey = notificationSenderKey;
    }

    @Override
    public int compareTo(@NonNull ShowNotification showNotification) {
        // Parses both date strings and compares the argument's date to this one, which reverses
        // natural order so Collections.sort puts newer dates first. If this date is earlier, the
        // result is positive and this record sorts after the other.
        return DateTimeParser.convertStringToDate(showNotification.getNotificationDate()).compareTo(DateTimeParser.convertStringToDate(this.getNotificationDate()));

    }

    /**
     * Matches rows where the user key is either parent_key or link_key, under fixed type and
     * sub_type codes. Rows are grouped by the key pair and are newest first within each pair.
     */
    public static String notificationForMessagesQuery(String userKey) {
        return
                "SELECT key_id, parent_key, description, link_key, create_date, confirmed FROM USER_DB.net_itinerary " +
                        "WHERE (parent_key = '" + userKey + "' or link_key = '" + userKey + "') and type = 656 and sub_type = 29 " +
                        "order by parent_key, link_key, create_date desc";

    }

    /**
     * Uses the same filter as notificationForMessagesQuery but orders only by create_date
     * descending, so the first row is the newest for that key.
     */
    public static String findMostRecentRecord(String link_key) {
        return
                "SELECT key_id, parent_key, description, link_key, create_date, confirmed FROM USER_DB.net_itinerary " +
                        "WHERE (parent_key = '"+link_key+"' or link_key = '"+link_key+"') and type = 656 and sub_type = 29 " +
                        "order by create_date desc";

    }

    /**
     * Selects active alerts for one show that have both a date and a description. The
     * description-descending order does not reach the screen, because
     * ShowNotificationHandler.updateList re-sorts by date.
     */
    public static String notificationGeneralQuery(String showKey) {
        return
                "SELECT alerts.create_date, alerts.description " +
                        "FROM SHOW_DB.alerts " +
                        "WHERE  alerts.create_date is not null and " +
                        "alerts.description is not null and " +
                        "alerts.show_id = '" + showKey + "' and " +
                        "alerts.active = 1 and " +
                        "alerts.type = 628 and " +
                        "alerts.sub_type = 1 " +
                        "ORDER BY alerts.description desc";

    }


}
