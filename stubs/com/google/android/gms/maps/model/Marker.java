// A small stand-in for Marker from the Google Maps library (com.google.android.gms.maps), written
// for this project. It holds only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * A marker placed on a map. The stand-in map draws no markers, so the marker only keeps what it
 * was made of and whether its info window is open.
 */
public class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
