// A small stand-in for OnMapReadyCallback from the Google Maps library (com.google.android.gms.maps),
// written for this project. It holds only the members the app calls.
package com.google.android.gms.maps;

/**
 * Receives the map of a MapView once it can be used.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
