/*
 * A Guava predicate that keeps offers whose type equals the filter string, ignoring case; the two
 * constants are the filter values.
 */
package com.privilor.passapp.util;

import com.google.common.base.Predicate;
import com.privilor.passapp.model.util.Offer;

public class OfferTypePredicate implements Predicate<Offer> {

    public static final String OFFER_TYPE_ENROLLMENT = "ENROLLMENT";
    public static final String OFFER_TYPE_PURCHASE = "PURCHASE";

    private String filter;

    public OfferTypePredicate(String filter) {
        this.filter = filter;
    }

    @Override
    public boolean apply(Offer offer) {
        // A null offer type throws here; a null filter makes every offer fail, since
        // equalsIgnoreCase(null) is false.
        return offer.getType().equalsIgnoreCase(this.filter);
    }

}
