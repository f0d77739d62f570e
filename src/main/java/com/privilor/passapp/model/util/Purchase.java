/*
 * Wraps the single offer that a purchase refers to.
 */
package com.privilor.passapp.model.util;

/**
 {
 offer: Offer
 }
 **/

public class Purchase {

    private Offer offer;

    public Offer getOffer() {
        return offer;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }
}
