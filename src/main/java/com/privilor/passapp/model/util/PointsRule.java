/*
 * Mutable holder for a points rule: a type string, an amount range, club and app point values, and
 * an id.
 */
package com.privilor.passapp.model.util;

import java.util.ArrayList;

/**
 {
 type: String,
 amountRange: [Number, Number],
 clubPoints: Number,
 passAppPoints: Number,
 id: String
 }
 **/

public class PointsRule {

    private String type;
    /**
     * Holds whatever list is set, and the two-bound shape shown above comes only from the payload.
     * A null or shorter list is kept as given.
     */
    private ArrayList<Integer> amountRange;
    /**
     * Both point values are plain ints, so they read 0 when never set.
     */
    private int clubPoints;
    private int passAppPoints;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<Integer> getAmountRange() {
        return amountRange;
    }

    public void setAmountRange(ArrayList<Integer> amountRange) {
        this.amountRange = amountRange;
    }

    public int getClubPoints() {
        return clubPoints;
    }

    public void setClubPoints(int clubPoints) {
        this.clubPoints = clubPoints;
    }

    public int getPassAppPoints() {
        return passAppPoints;
    }

    public void setPassAppPoints(int passAppPoints) {
        this.passAppPoints = passAppPoints;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
