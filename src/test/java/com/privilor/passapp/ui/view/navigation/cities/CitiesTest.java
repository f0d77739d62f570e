/*
 * Tests choosing a city from the list opened by tapping the toolbar title, then saving it from the
 * menu. Signed in, the choice is saved to the user on the backend and in local preferences. Logged
 * out, it is saved only locally and home reloads with that city's clubs. When the session has
 * ended on the backend, saving logs the app out. The shared chooseMadrid helper waits for the
 * list, checks which cities it offers, selects Madrid and saves, while row finds a bound row by
 * its text.
 */
package com.privilor.passapp.ui.view.navigation.cities;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.LogoutRequest;
import com.privilor.passapp.model.response.GetClubsResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.ui.view.navigation.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

    /**
     * The preferences key under which main stores the current city as a City object; it must match
     * the app's key text exactly.
     */
    private static final String CITY_KEY = "SettingsConstants.KEY_CURRENT_CITY";
    /**
     * The backend's id for Madrid; every saved city is compared with it.
     */
    private static final String MADRID = "589de6b14b92ff606c97ab5e";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    @Test
    public void choosingACityFromTheTitleSavesItOnTheUser() throws Exception {
        // Signed in with the city signIn sends, which the title shows as Barcelona before the
        // change.
        LoginResponse login = AppTestSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.toolbar_title);
        assertEquals("Barcelona", title.getText().toString());

        chooseMadrid(main);
        // When signed in, the title changes only after the backend accepts the save, so the test
        // polls rather than checking at once.
        assertTrue(AppTestSupport.idleUntil(() -> "Madrid".equals(title.getText().toString()), 5000));
        assertEquals(MADRID, PassappApplication.Settings.getPreferences(main).getObject(CITY_KEY, City.class).getId());

        // The backend now lists the clubs of the user's city, Madrid, with no city in the call.
        GetClubsResponse clubs = PassappRestClient.getInstance().getApi()
                .getClubs(false, 1, login.getSession().getId(), null, null).execute().body();
        // Passing no city makes the backend fall back to the user's saved city, so exactly one
        // Madrid club comes back.
        assertEquals(1, clubs.getClubs().size());
        assertEquals("Sala Lavapiés", clubs.getClubs().get(0).getName());
    }

    @Test
    public void loggedOutTheCityIsSavedOnlyLocally() throws Exception {
        // No signIn, so this runs with the cleared login cache.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseMadrid(main);
        // No call to the backend: the title changes at once.
        assertEquals("Madrid", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(MADRID, PassappApplication.Settings.getPreferences(main).getObject(CITY_KEY, City.class).getId());
        // Home comes back with the clubs of Madrid.
        assertTrue(AppTestSupport.idleUntil(() -> {
            // Null until home's club list is inflated and given an adapter; the check passes once
            // that adapter holds exactly one club.
            RecyclerView clubs = main.findViewById(R.id.fragment_clubs_club_recycler_view);
            return clubs != null && clubs.getAdapter() != null && clubs.getAdapter().getItemCount() == 1;
        }, 5000));
        // The next start keeps it as the title.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Madrid", ((TextView) next.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void anEndedSessionLogsOutOnSaving() throws Exception {
        LoginResponse login = AppTestSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ends the session on the backend directly, while the app still holds the cached login
        // with that session id.
        PassappRestClient.getInstance().getApi().logout(false, login.getSession().getId(), new LogoutRequest()).execute();

        chooseMadrid(main);
        // Saving with the ended session must clear the cached login. The header then shows the
        // login prompt again, and no city is left saved.
        assertTrue(AppTestSupport.idleUntil(() -> PassappApplication.Session.getCache().getLoginResponse() == null, 5000));
        assertEquals(View.VISIBLE, ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.nav_header_main_user_login).getVisibility());
        assertNull(PassappApplication.Settings.getPreferences(main).getObject(CITY_KEY, City.class));
    }

    private static void chooseMadrid(MainActivity main) {
        // The list fills asynchronously, so the test waits until a Madrid row is bound before
        // tapping.
        main.findViewById(R.id.toolbar_title).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> row(main, "Madrid") != null, 5000));
        // Only active cities are offered.
        assertEquals(null, row(main, "Valencia"));
        // Tapping selects the row; the selection only takes effect once the save item in the
        // options menu is clicked.
        row(main, "Madrid").performClick();
        shadowOf(main).clickMenuItem(R.id.menu_fragment_cities_save_item);
    }

    /**
     * Returns null while the cities fragment is not shown or no row matches. The list is laid out
     * at 480 by 800 on each call so the RecyclerView binds rows, but only rows that fit in that
     * area are searched.
     */
    private static View row(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.fragment_cities_recycler_view);
        if (list == null) {
            return null;
        }
        AppTestSupport.layOut(list, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.row_single_choice_name);
            if (name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
