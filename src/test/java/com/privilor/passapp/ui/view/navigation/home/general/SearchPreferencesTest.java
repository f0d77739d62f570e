/*
 * Checks search preferences set from home's menu while signed in: save opens
 * SearchPreferencesActivity, picks a style tag, a distance and a text, saves, then returns the
 * result to MainActivity between a pause and a resume. Style and distance are read back from the
 * backend through preferences, while the text is read from local settings under TEXT_KEY. Home
 * should then reload its lists with the filter and show its filter bubble, whose cancel clears the
 * saved values, and the search menu item should appear only after sign-in.
 */
package com.privilor.passapp.ui.view.navigation.home.general;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.greenfrvr.hashtagview.HashtagView;
import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.response.GetSearchPreferencesResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.ui.view.navigation.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchPreferencesTest {

    private static final String TEXT_KEY = "SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT";
    /**
     * Id expected for the House style tag once saved.
     */
    private static final String HOUSE = "58a1c00000000000000000a2";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    @Test
    public void savedFromHomeMenuFiltersHomeAndShowsTheBubble() throws Exception {
        LoginResponse login = AppTestSupport.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        save(controller, "House", 30, "Nau");

        // Distance and style come back from the backend, while the text is read from local
        // settings.
        GetSearchPreferencesResponse saved = preferences(login);
        assertEquals(30, saved.getMaxDistance());
        assertEquals(Collections.singletonList(HOUSE), saved.getMusicStylesIds());
        assertEquals("Nau", PassappApplication.Settings.getPreferences(main).getString(TEXT_KEY));
        // Back on home the lists reload with the text (of the two House clubs, Nau 22) and the bubble shows.
        final RecyclerView clubs = main.findViewById(R.id.fragment_clubs_club_recycler_view);
        assertTrue(AppTestSupport.idleUntil(() -> clubs.getAdapter() != null && clubs.getAdapter().getItemCount() == 1, 5000));
        assertEquals(View.VISIBLE, home(main).filterBubble.getVisibility());

        // Opened again, the screen shows what was saved.
        SearchPreferencesActivity prefs = open(main);
        assertTrue(tag(prefs, "House").isSelected());
        assertFalse(tag(prefs, "Techno").isSelected());
        assertEquals(30, ((SeekBar) prefs.findViewById(R.id.item_layout_personality_row_seekbar)).getProgress());
        assertEquals("Nau", ((TextView) prefs.findViewById(R.id.activity_search_preferences_search_edit_text)).getText().toString());
    }

    @Test
    public void bubbleShowsSavedStylesAndItsCancelClearsThem() throws Exception {
        LoginResponse login = AppTestSupport.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final HomeFragment home = home(controller.get());
        assertEquals(View.GONE, home.filterBubble.getVisibility());

        // An empty text, so only the style and distance are saved.
        save(controller, "House", 100, "");
        assertTrue(AppTestSupport.idleUntil(() -> home.filterBubble.getVisibility() == View.VISIBLE, 5000));

        // Cancel hides the bubble at once, but the cleared preferences reach the backend later,
        // hence the wait.
        controller.get().findViewById(R.id.fragment_session_filter_bubble_cancel).performClick();
        assertEquals(View.GONE, home.filterBubble.getVisibility());
        assertTrue(AppTestSupport.idleUntil(() -> {
            try {
                return preferences(login).getMusicStylesIds().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000));
        // Cleared, the distance reads back as Integer.MAX_VALUE and the local text is removed.
        assertEquals(Integer.MAX_VALUE, preferences(login).getMaxDistance());
        assertNull(PassappApplication.Settings.getPreferences(controller.get()).getString(TEXT_KEY));
    }

    @Test
    public void searchIsOfferedOnlyWhenLoggedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(searchItemVisible(main));
        assertEquals(View.GONE, home(main).filterBubble.getVisibility());

        AppTestSupport.signIn();
        // A fresh activity after sign-in builds its menu with the search item shown.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(searchItemVisible(main));
    }

    /** Opens search preferences from home's menu, sets them, saves and hands the result back to home. */
    private static void save(ActivityController<MainActivity> controller, String style, int distance, String text) {
        MainActivity main = controller.get();
        SearchPreferencesActivity prefs = open(main);
        // Takes the request that open only peeked at, so the result can be routed back with it.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;

        tag(prefs, style).performClick();
        ((SeekBar) prefs.findViewById(R.id.item_layout_personality_row_seekbar)).setProgress(distance);
        ((TextView) prefs.findViewById(R.id.activity_search_preferences_search_edit_text)).setText(text);
        shadowOf(prefs).clickMenuItem(R.id.menu_activity_search_preferences_save_item);
        // Saving ends with the screen finishing; waiting for that within 5000 ensures the result
        // code is set.
        assertTrue(AppTestSupport.idleUntil(prefs::isFinishing, 5000));

        // Pausing before the result and resuming after mirrors a return from another activity, so
        // main's resume runs with the result already delivered; no result intent is passed.
        controller.pause();
        shadowOf(main).receiveResult(request, shadowOf(prefs).getResultCode(), null);
        controller.resume();
    }

    /** Opens search preferences from home's menu, once its tags have loaded. */
    private static SearchPreferencesActivity open(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_home_search);
        // Peeking leaves the intent queued for save to take with getNextStartedActivityForResult.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        final SearchPreferencesActivity prefs = Robolectric.buildActivity(SearchPreferencesActivity.class, intent).setup().get();
        final HashtagView tags = prefs.findViewById(R.id.activity_search_preferences_hashtag_view);
        // The tags arrive from a load, so the wait ends once at least one has been added.
        assertTrue(AppTestSupport.idleUntil(() -> tags.getChildCount() > 0, 5000));
        return prefs;
    }

    private static boolean searchItemVisible(MainActivity main) {
        // Invalidating and then idling lets the menu be rebuilt for the current login state before
        // the item is read.
        main.invalidateOptionsMenu();
        AppTestSupport.idleUntil(() -> false, 100);
        android.support.v7.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.menu_home_search).isVisible();
    }

    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.app_bar_main_nav_frame);
    }

    private static View tag(SearchPreferencesActivity prefs, String name) {
        HashtagView tags = prefs.findViewById(R.id.activity_search_preferences_hashtag_view);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (name.equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                return tags.getChildAt(i);
            }
        }
        throw new AssertionError("no tag " + name);
    }

    private static GetSearchPreferencesResponse preferences(LoginResponse login) throws Exception {
        // A blocking request made with the signed-in session's id, returning the parsed body.
        return PassappRestClient.getInstance().getApi().getSearchPreferences(false, login.getSession().getId()).execute().body();
    }
}
