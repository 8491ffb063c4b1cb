/*
 * Plain holder for one row of the show list, filled through its setters and read by the list code;
 * no value is checked or derived here.
 */
package com.jalralor.showcase.events.list;

/**
 * One show in the show list.
 */
public class EventListObject {

    /**
     * Set-only, like eventsDescription: the class offers no getter for either.
     */
    private int eventsType;
    /**
     * The show key that EventList2Fragment hands to its host when the row is tapped.
     */
    private String eventsKeyID;
    private String eventsName;
    private String eventsDay;
    private String eventsPlace;
    private String eventsCityState;
    private String eventsDescription;
    private String eventsImageURL;

    public void setEventsType(int eventsType) {
        this.eventsType = eventsType;
    }

    public String getEventsKeyID() {
        return eventsKeyID;
    }

    public void setEventsKeyID(String eventsKeyID) {
        this.eventsKeyID = eventsKeyID;
    }

    public String getEventsName() {
        return eventsName;
    }

    public void setEventsName(String eventsName) {
        this.eventsName = eventsName;
    }

    public String getEventsDay() {
        return eventsDay;
    }

    public void setEventsDay(String eventsDay) {
        this.eventsDay = eventsDay;
    }

    public String getEventsPlace() {
        return eventsPlace;
    }

    public void setEventsPlace(String eventsPlace) {
        this.eventsPlace = eventsPlace;
    }

    public String getEventsCityState() {
        return eventsCityState;
    }

    public void setEventsCityState(String eventsCityState) {
        this.eventsCityState = eventsCityState;
    }

    public void setEventsDescription(String eventsDescription) {
        this.eventsDescription = eventsDescription;
    }

    public String getEventsImageURL() {
        return eventsImageURL;
    }

    public void setEventsImageURL(String eventsImageURL) {
        this.eventsImageURL = eventsImageURL;
    }
}
