/*
 * Sends a Google Analytics screen view; the name is set on the app's shared tracker, so it also
 * labels later hits sent from that tracker.
 */
package com.privilor.passapp.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privilor.passapp.app.PassappApplication;

public class Utils {

    // Google Analytics

    public static void trackScreen(String screenName) {
        Tracker t = PassappApplication.getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
