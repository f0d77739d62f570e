/*
 * Links one event, offer and purchase under an id and a type string, with a validity end and an
 * expired flag. Each field is set on its own, and nothing here derives expired from validUntil, so
 * the two can disagree if they are set that way.
 */
package com.privilor.passapp.model.util;

/**
 {
 id: String,
 type: String,
 validUntil: String,
 expired: Boolean,
 event: Event,
 offer: Offer,
 purchase: Purchase
 }
 **/

public class Enrollment {

    private String id;
    private String type;
    /**
     * Kept as text, with no date parsing or time zone handling here.
     */
    private String validUntil;
    /**
     * A primitive, so it reads false when never set.
     */
    private boolean expired;
    private Event event;
    private Offer offer;
    private Purchase purchase;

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

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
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

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }
}
