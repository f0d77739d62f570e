/*
 * Carries a user profile: the city, a card number, a customer id, point and drink counters, and
 * points per club. The counters are primitive ints, so any counter not set reads 0, while the
 * city, the strings and the list stay null until set. Each ClubPoint pairs a points count with its
 * Club.
 */
package com.privilor.passapp.model.response;

import com.privilor.passapp.model.util.City;
import com.privilor.passapp.model.util.ClubPoint;

import java.util.ArrayList;

/**
 {
 city: City,
 cardNumber: String,
 stripeCustomerId: String,
 passAppPoints: Number,
 claimedDrinks: Number,
 pendingDrinks: Number,
 clubPoints: ClubPoint[]
 }
 **/

public class GetUserProfileResponse extends Response {

    private City city;
    private String cardNumber;
    private String stripeCustomerId;
    /**
     * The counters are separate ints; nothing here ties claimedDrinks or pendingDrinks to the
     * points values.
     */
    private int passAppPoints;
    private int claimedDrinks;
    private int pendingDrinks;
    private ArrayList<ClubPoint> clubPoints;

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getStripeCustomerId() {
        return stripeCustomerId;
    }

    public void setStripeCustomerId(String stripeCustomerId) {
        this.stripeCustomerId = stripeCustomerId;
    }

    public int getPassAppPoints() {
        return passAppPoints;
    }

    public void setPassAppPoints(int passAppPoints) {
        this.passAppPoints = passAppPoints;
    }

    public int getClaimedDrinks() {
        return claimedDrinks;
    }

    public void setClaimedDrinks(int claimedDrinks) {
        this.claimedDrinks = claimedDrinks;
    }

    public int getPendingDrinks() {
        return pendingDrinks;
    }

    public void setPendingDrinks(int pendingDrinks) {
        this.pendingDrinks = pendingDrinks;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<ClubPoint> getClubPoints() {
        return clubPoints;
    }

    public void setClubPoints(ArrayList<ClubPoint> clubPoints) {
        this.clubPoints = clubPoints;
    }
}
