/*
 * Returns the location the GPS provider last cached, without asking for a fresh fix, so the result
 * can be stale or null.
 */
package com.privilor.passapp.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtils {

    public static Location getUserCurrentLocation(Activity activity) {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
