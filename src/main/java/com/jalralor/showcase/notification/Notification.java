/*
 * Holds one alert's date string and message text in final fields, unchanged after construction and
 * read back through two getters.
 */
package com.jalralor.showcase.notification;

/**
 * One of the show's alerts.
 */
public class Notification {

    private final String date;
    private final String message;

    public Notification(String date, String message) {
        this.date = date;
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
