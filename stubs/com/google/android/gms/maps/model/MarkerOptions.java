// A small stand-in for MarkerOptions from the Google Maps library (com.google.android.gms.maps),
// written for this project. It holds only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * What a new marker is made of: where it stands, its title and its image. Each setter returns
 * this object, so the calls can be chained.
 */
public class MarkerOptions {

    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
