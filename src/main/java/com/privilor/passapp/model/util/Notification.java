/*
 * Holds one notification as sent by the server: its kind and text, whether it was read, and the
 * event, enrollment and points it refers to. It has only getters and setters, and nothing in it
 * checks or links its fields.
 */
package com.privilor.passapp.model.util;

/**
 {
 id: String,
 type: String,
 text: String,
 read: Boolean,
 eventId: String,
 event: NotificationEvent,
 enrollment: Enrollment,
 earnedClubPoints: Number,
 earnedPassAppPoints: Number
 }
 **/

public class Notification {

    private String id;
    private String type;
    private String text;
    /**
     * A primitive, so a notification built without setting it counts as unread.
     */
    private boolean read;
    private String eventId;
    /**
     * Held apart from eventId; nothing here keeps the two in agreement.
     */
    private NotificationEvent event;
    private Enrollment enrollment;
    /**
     * Both point counts are int and stay 0 when never set, so 0 cannot tell an absent value from a
     * real zero.
     */
    private int earnedClubPoints;
    private int earnedPassAppPoints;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public NotificationEvent getEvent() {
        return event;
    }

    public void setEvent(NotificationEvent event) {
        this.event = event;
    }

    public Enrollment getEnrollment() {
        return enrollment;
    }

    public void setEnrollment(Enrollment enrollment) {
        this.enrollment = enrollment;
    }

    public int getEarnedClubPoints() {
        return earnedClubPoints;
    }

    public void setEarnedClubPoints(int earnedClubPoints) {
        this.earnedClubPoints = earnedClubPoints;
    }

    public int getEarnedPassAppPoints() {
        return earnedPassAppPoints;
    }

    public void setEarnedPassAppPoints(int earnedPassAppPoints) {
        this.earnedPassAppPoints = earnedPassAppPoints;
    }
}
