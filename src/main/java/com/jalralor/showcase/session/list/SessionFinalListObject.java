/*
 * Mutable holder filled through setters and read by SessionFinalAdapter, where sessionType alone
 * picks the row layout.
 */
package com.jalralor.showcase.session.list;

/**
 * One row of a session list: a header (type 0) holding a day or time, or a session (type 1).
 */
public class SessionFinalListObject {

    /**
     * 0 marks a header; the adapter draws every other value as a session.
     */
    private int sessionType;
    private String sessionKey;
    /**
     * On a header row this holds the text the header shows.
     */
    private String sessionName;
    /**
     * Passed to DateTimeParser.formatDateTime; when empty or null the row shows no time.
     */
    private String sessionStartTime;
    private String sessionEndTime;
    /**
     * Venue and room are joined room first by SessionFinalAdapter.joinNonEmpty for the place line.
     */
    private String sessionVenue;
    private String sessionRoom;
    private int sessionEshowType;
    /**
     * Starts as false, so a row whose setter is never called is not shown as cancelled.
     */
    private Boolean isSessionCancel = false;
    private int sessionCode;

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionStartTime() {
        return sessionStartTime;
    }

    public void setSessionStartTime(String sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public String getSessionEndTime() {
        return sessionEndTime;
    }

    public void setSessionEndTime(String sessionEndTime) {
        this.sessionEndTime = sessionEndTime;
    }

    public String getSessionVenue() {
        return sessionVenue;
    }

    public void setSessionVenue(String sessionVenue) {
        this.sessionVenue = sessionVenue;
    }

    public String getSessionRoom() {
        return sessionRoom;
    }

    public void setSessionRoom(String sessionRoom) {
        this.sessionRoom = sessionRoom;
    }

    public void setSessionEshowType(int sessionEshowType) {
        this.sessionEshowType = sessionEshowType;
    }

    public Boolean getIsSessionCancel() {
        return isSessionCancel;
    }

    public void setIsSessionCancel(Boolean isSessionCancel) {
        this.isSessionCancel = isSessionCancel;
    }

    public int getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(int sessionCode) {
        this.sessionCode = sessionCode;
    }
}
