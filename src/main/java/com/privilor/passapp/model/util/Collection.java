/*
 * Describes a collection of events: an id, a name, a description, an event count and a Photo. It
 * is plain data with no Parcel support, unlike Club and City.
 */
package com.privilor.passapp.model.util;

/**
 {
 id: String,
 name: String,
 description: String,
 numberOfEvents: String,
 photo: Photo
 }
 **/

public class Collection {

    private String id;
    private String name;
    private String description;
    /**
     * A String, because it is set straight into a TextView.
     */
    private String numberOfEvents;
    private Photo photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the count as text exactly as stored; doing arithmetic on it needs a parse first, and
     * that parse fails on non-numeric text.
     */
    public String getNumberOfEvents() {
        return numberOfEvents;
    }

    public void setNumberOfEvents(String numberOfEvents) {
        this.numberOfEvents = numberOfEvents;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
