// A small stand-in for BitmapDescriptorFactory from the Google Maps library
// (com.google.android.gms.maps), written for this project. It holds only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * Makes marker images.
 */
public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
