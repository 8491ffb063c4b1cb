package com.jalralor.showcase.planner.agenda;

/**
 * One day of the show in the agenda's date strip, as "yyyy-MM-dd 00:00:00".
 */
public class AgendaDateList {

    private final String fullDateTime;

    public AgendaDateList(String fullDateTime) {
        this.fullDateTime = fullDateTime;
    }

    public String getFullDateTime() {
        return fullDateTime;
    }
}
