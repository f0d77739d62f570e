/*
 * Carries the events of a single collection with no paging state, unlike the list responses beside
 * it; the getter returns the stored list itself.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.Event;

import java.util.ArrayList;

/**
 {
 events: Event[]
 }
 **/

public class GetCollectionDetailResponse extends Response {

    private ArrayList<Event> events;

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }
}
