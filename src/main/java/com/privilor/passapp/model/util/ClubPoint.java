/*
 * Pairs a points count with the Club it applies to and can be sent through a Parcel; the
 * constructor reads points and then club, matching the order of writeToParcel.
 */
package com.privilor.passapp.model.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 {
 points: Number,
 club: Club
 }
 **/

public class ClubPoint implements Parcelable {

    private int points;
    private Club club;

    public ClubPoint() {
    }

    protected ClubPoint(Parcel in) {
        points = in.readInt();
        // Club's class loader lets readParcelable find Club.CREATOR; a club written as null comes
        // back as null.
        club = in.readParcelable(Club.class.getClassLoader());
    }

    public static final Creator<ClubPoint> CREATOR = new Creator<ClubPoint>() {
        @Override
        public ClubPoint createFromParcel(Parcel in) {
            return new ClubPoint(in);
        }

        @Override
        public ClubPoint[] newArray(int size) {
            return new ClubPoint[size];
        }
    };

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public Club getClub() {
        return club;
    }

    public void setClub(Club club) {
        this.club = club;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(points);
        // Writes the whole Club, including its own clubPoints list, so the nesting has to end
        // somewhere or the recursion never stops.
        dest.writeParcelable(club, flags);
    }
}
