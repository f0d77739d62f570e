/*
 * Carries a type string, an event, an offer and the list of tickets for them, with the status
 * fields inherited from Response.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.model.util.Ticket;

import java.util.ArrayList;

/**
 {
 type: String,
 event: Event,
 offer: Offer,
 tickets: Ticket[]
 }
 **/

public class GetTicketDetailResponse extends Response {

    /**
     * Free text as stored; nothing here limits it to particular values.
     */
    private String type;
    private Event event;
    private Offer offer;
    private ArrayList<Ticket> tickets;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Offer getOffer() {
        return offer;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    /**
     * Returns the stored list itself, which is null until setTickets is called.
     */
    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<Ticket> tickets) {
        this.tickets = tickets;
    }
}
