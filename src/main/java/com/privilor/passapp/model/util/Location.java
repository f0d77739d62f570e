/*
 * Holds a latitude and a longitude as doubles and can be sent through a Parcel, where lat is
 * written before lng and read back in the same order.
 */
package com.privilor.passapp.model.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 {
 lat: Number,
 lng: Number
 }
 **/

public class Location implements Parcelable {

    /**
     * Primitive doubles, so an unset coordinate reads 0.0 rather than null and cannot be told
     * apart from a real zero.
     */
    private double lat;
    private double lng;

    public Location() {
    }

    protected Location(Parcel in) {
        lat = in.readDouble();
        // The order must match writeToParcel; swapping these reads would quietly exchange latitude
        // and longitude.
        lng = in.readDouble();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}
