/*
 * Carries one page of events and the paging state for that page; each Event holds its club, music
 * styles, offers and photos.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.Pagination;

import java.util.ArrayList;

/**
 {
 pagination: Pagination,
 events: Event[]
 }
 **/

public class GetEventsResponse extends Response {

    private Pagination pagination;
    private ArrayList<Event> events;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Returns the stored list, not a copy; it is null until setEvents is called.
     */
    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }
}
