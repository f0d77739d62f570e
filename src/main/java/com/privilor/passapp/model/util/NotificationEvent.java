/*
 * Mutable holder for an event attached to a notification. It keeps the event's id, name and start
 * date, and refers to its event information both by id and as a nested object.
 */
package com.privilor.passapp.model.util;

/**
 {
 startDate: String,
 eventInformationId: String,
 id: String,
 eventInformation: EventInformation,
 name: String
 }
 **/

public class NotificationEvent {

    /**
     * The start date stays a raw string, and no parsing or format check happens here.
     */
    private String startDate;
    /**
     * The id and the nested object are set separately, so nothing keeps them referring to the same
     * record.
     */
    private String eventInformationId;
    private String id;
    private EventInformation eventInformation;
    private String name;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEventInformationId() {
        return eventInformationId;
    }

    public void setEventInformationId(String eventInformationId) {
        this.eventInformationId = eventInformationId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public EventInformation getEventInformation() {
        return eventInformation;
    }

    public void setEventInformation(EventInformation eventInformation) {
        this.eventInformation = eventInformation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
