// A small stand-in for MapsInitializer from the Google Maps library (com.google.android.gms.maps),
// written for this project. It holds only the members the app calls.
package com.google.android.gms.maps;

import android.content.Context;

/**
 * The stand-in map needs no set-up, so initialize does nothing.
 */
public class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
