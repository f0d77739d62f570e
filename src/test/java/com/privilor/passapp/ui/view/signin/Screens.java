/*
 * Drives CityChoiceActivity for the sign-in tests. It starts the activity from a request the
 * caller captured, taps each row whose name matches, and saves through the menu. It then hands
 * back the result intent, which the caller feeds to the requesting activity.
 */
package com.privilor.passapp.ui.view.signin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.ui.view.misc.CityChoiceActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the sign-in tests do on screens: choose a city. */
final class Screens {

    private Screens() {}

    /** Runs the CityChoiceActivity of the request: taps the named city, saves, returns its result. */
    static Intent chooseCity(ShadowActivity.IntentForResult request, String cityName) {
        // The activity is built from the request's own intent, so it sees the extras the
        // requesting screen sent.
        CityChoiceActivity cityChoice = Robolectric.buildActivity(CityChoiceActivity.class, request.intent).setup().get();
        RecyclerView list = cityChoice.findViewById(R.id.activity_city_choice_recycler_view);
        // The list fills asynchronously, so this polls for up to 5000 ms until the adapter has
        // more than one row, and the test fails otherwise.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 5000));
        // Only rows that fit the 480x800 layout become child views, so the named city must be
        // among the rows shown.
        AppTestSupport.layOut(list, 480, 800);
        // The loop does not stop at a match, so every row with that name is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.row_single_choice_name);
            if (name.getText().toString().equals(cityName)) {
                AppTestSupport.click(list.getChildAt(i));
            }
        }
        shadowOf(cityChoice).clickMenuItem(R.id.menu_activity_city_choice_save_item);
        assertTrue(shadowOf(cityChoice).getResultCode() == Activity.RESULT_OK);
        return shadowOf(cityChoice).getResultIntent();
    }
}
