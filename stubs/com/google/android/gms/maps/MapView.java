// A small stand-in for MapView from the Google Maps library (com.google.android.gms.maps), written
// for this project. It holds only the members the app calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view holding a map. No map is rendered: the view shows a plain grey background.
 * onCreate makes the map; getMapAsync hands it to the callback from the main thread's queue, unless
 * onDestroy dropped it meanwhile.
 */
public class MapView extends FrameLayout {

    private GoogleMap map;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Drops the map; a later onCreate makes a new one.
     */
    public void onDestroy() {
        map = null;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // A map destroyed meanwhile is handed to no one.
                if (map != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
