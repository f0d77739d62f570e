// A small stand-in for BitmapDescriptor from the Google Maps library (com.google.android.gms.maps),
// written for this project. It holds only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * The image of a marker, kept as the drawable resource it comes from.
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
