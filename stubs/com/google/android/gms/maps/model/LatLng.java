// A small stand-in for LatLng from the Google Maps library (com.google.android.gms.maps), written
// for this project. It holds only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * A point on the map, in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
