/*
 * Drives the home screen's three tabs (sessions by date, clubs and discover collections) through a
 * MainActivity built under Robolectric against the test backend that the class comment describes.
 * Each test starts the backend in setUp and usually builds the activity through startMain, which
 * grants location first when asked and waits until the clubs and discover lists have adapters.
 * Tests then tap views and assert on row texts read with column and on intents captured by the
 * activity's shadow. Tests that repoint the app's API address restore the system property's value
 * in a finally block, and tearDown puts back the page size that scrollingLoadsTheNextPage lowers.
 */
package com.privilor.passapp.ui.view.navigation.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.util.Collection;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.home.clubs.ClubDetailActivity;
import com.privilor.passapp.ui.view.navigation.home.discover.CollectionAdapter;
import com.privilor.passapp.ui.view.navigation.home.discover.CollectionDetailActivity;
import com.privilor.passapp.ui.view.navigation.home.general.CalendarActivity;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionDetailActivity;
import com.squareup.timessquare.CalendarPickerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's three tabs against the backend stand-in, whose catalogue has, in Barcelona, the sessions
 * "Techno Night" and "Viernes Latino" tonight, "House Saturday" tomorrow and three clubs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The activity under test, replaced by each call to open; every helper reads its views from
     * it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        // startBackend hands back the backend, and setting its page size to 10 undoes the page
        // size of 1 set by scrollingLoadsTheNextPage.
        AppTestSupport.startBackend().setPageSize(10);
    }

    private void startMain(boolean location) {
        open(location);
        // Fails the test unless both the clubs and discover lists get adapters within 5000; the
        // sessions list is left for pickDate to wait on.
        assertTrue(AppTestSupport.idleUntil(() -> list(R.id.fragment_clubs_club_recycler_view).getAdapter() != null
                && list(R.id.fragment_discover_collection_recycler_view).getAdapter() != null, 5000));
    }

    private void open(boolean location) {
        // Permissions are granted on the application before the activity is built, so they are in
        // place when setup runs.
        if (location) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // setup takes the activity through create, start and resume, so its fragments are attached
        // when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void showTab(int position) {
        // The tab layout's first child holds one view per tab in tab order; tests below use
        // position 1 for clubs and 2 for discover.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fragment_home_tab_layout)).getChildAt(0);
        tabs.getChildAt(position).performClick();
    }

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    /** The texts of one row's view, for every loaded row (rows are bound one by one off screen). */
    private List<String> column(int listId, int textId) {
        RecyclerView list = list(listId);
        List<String> texts = new ArrayList<>();
        // The adapter is re-read on each pass, and a list with no adapter yields an empty list
        // instead of an exception.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Every row is created with view type 0, which assumes the list has a single row
            // layout.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private List<String> sessionNames() {
        return column(R.id.fragment_sessions_session_recycler_view, R.id.row_session_session_name);
    }

    /** Taps a date of the strip, whose first date is tonight, and waits for its sessions. */
    private void pickDate(int position, List<String> expected) {
        // getChildAt indexes only the attached date views, so the position has to be on screen.
        list(R.id.fragment_sessions_date_picker_recycler_view).getChildAt(position).performClick();
        // The names must match exactly and in order, so a list still showing the previous date
        // keeps the wait going until it times out.
        assertTrue(AppTestSupport.idleUntil(() -> sessionNames().equals(expected), 5000));
    }

    private static Intent calendarResult(LocalDate day) {
        // Builds the result CalendarActivity would return: a single date, written by
        // LocalDate.toString in ISO yyyy-MM-dd form.
        return new Intent().putStringArrayListExtra(CalendarActivity.EXTRA_SELECTED_DATES,
                new ArrayList<>(Arrays.asList(day.toString())));
    }

    @Test
    public void sessionsByDateFromTheStripOrTheCalendar() {
        startMain(true);
        // The strip offers 14 dates, the first of them tonight.
        assertEquals(14, list(R.id.fragment_sessions_date_picker_recycler_view).getAdapter().getItemCount());
        // Position 1 is tomorrow, which holds a single session in the catalogue.
        pickDate(1, Arrays.asList("House Saturday"));
        assertTrue(list(R.id.fragment_sessions_date_picker_recycler_view).getChildAt(1).findViewById(R.id.item_date_picker_day_of_the_month).isSelected());
        pickDate(0, Arrays.asList("Techno Night", "Viernes Latino"));
        int rows = R.id.fragment_sessions_session_recycler_view;
        assertEquals("Nau 22", column(rows, R.id.row_session_club_name).get(0));
        assertEquals("Techno", column(rows, R.id.row_session_music_style).get(0));
        assertEquals("0/10", column(rows, R.id.row_session_points).get(0));
        assertFalse(column(rows, R.id.row_session_time_0_text_view).get(0).isEmpty());

        list(rows).getChildAt(0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so later calls only see
        // starts made after it.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SessionDetailActivity.class.getName(), detail.getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.menu_home_calendar);
        Intent calendar = shadowOf(main).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // Robolectric does not launch the calendar, so the test builds it from the captured intent
        // and selects tomorrow counted from eight hours ago: at 02:00, now less eight hours falls
        // on the previous day, so the chosen date is the current calendar day, the day after the
        // night shown first in the strip.
        CalendarActivity picker = Robolectric.buildActivity(CalendarActivity.class, calendar).setup().get();
        ((CalendarPickerView) picker.findViewById(R.id.activity_calendar_calendar_picker_view))
                .selectDate(Date.from(LocalDateTime.now().minusHours(8).toLocalDate().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        shadowOf(picker).clickMenuItem(R.id.menu_activity_calendar_save_items);
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are delivered to main by hand.
        shadowOf(main).receiveResult(calendar, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AppTestSupport.idleUntil(() -> sessionNames().equals(Arrays.asList("House Saturday")), 5000));
        // A date chosen in the calendar shows the date bubble in place of the strip.
        assertTrue(main.findViewById(R.id.fragment_sessions_date_bubble).isShown());
        assertFalse(list(R.id.fragment_sessions_date_picker_recycler_view).isShown());

        // Cancelling the bubble returns to tonight's sessions and shows the strip again.
        main.findViewById(R.id.fragment_session_date_cancel).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> sessionNames().equals(Arrays.asList("Techno Night", "Viernes Latino")), 5000));
        assertTrue(list(R.id.fragment_sessions_date_picker_recycler_view).isShown());
    }

    @Test
    public void clubsTabOpensClubDetail() {
        startMain(true);
        showTab(1);
        List<String> names = column(R.id.fragment_clubs_club_recycler_view, R.id.row_club_club_name);
        // The clubs tab lists one expected club and leaves out another name.
        assertTrue(names.contains("Nau 22") && !names.contains("Sala Lavapiés"));
        list(R.id.fragment_clubs_club_recycler_view).getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ClubDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped club's id as its extra.
        assertEquals("58a1c00000000000000000b1", detail.getStringExtra(ClubDetailActivity.EXTRA_CLUB_ID));
    }

    @Test
    public void discoverOpensACollectionWithItsSessions() {
        startMain(true);
        showTab(2);
        int rows = R.id.fragment_discover_collection_recycler_view;
        assertEquals("Techno y house", column(rows, R.id.row_collection_collection_name).get(0));
        list(rows).getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("Techno y house", next.getStringExtra(CollectionDetailActivity.EXTRA_COLLECTION_NAME));

        // The detail screen, built from the captured intent, loads the collection's sessions; two
        // are expected.
        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class, next).setup().get();
        RecyclerView sessions = detail.findViewById(R.id.activity_collection_detail_session_recycler_view);
        assertTrue(AppTestSupport.idleUntil(() -> sessions.getAdapter() != null, 5000));
        assertEquals(2, sessions.getAdapter().getItemCount());
        sessions.getChildAt(0).performClick();
        assertEquals(SessionDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsCarryTheCoordinatesAndTheSearchText() throws Exception {
        // The logged-out search text is stored before the activity exists, so home's first loads
        // already filter by it.
        PassappApplication.Settings.getPreferences(RuntimeEnvironment.getApplication())
                .putString("SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT_LOGGED_OUT", "mar");
        // Without location permission the app has no position, so every session's distance reads
        // 0.00km.
        startMain(false);
        pickDate(0, Arrays.asList("Viernes Latino"));
        assertEquals("no location, no distance", "0.00km",
                column(R.id.fragment_sessions_session_recycler_view, R.id.row_session_distance_text).get(0));
        // The same text narrows the clubs list to a single club.
        assertEquals(Arrays.asList("Club Marítim"), column(R.id.fragment_clubs_club_recycler_view, R.id.row_club_club_name));

        AppTestSupport.signIn();
        // Once signed in, the text is read from the logged-in key instead; the old activity serves
        // only as the context for the settings.
        PassappApplication.Settings.getPreferences(main).putString("SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT", "techno");
        startMain(true);
        pickDate(0, Arrays.asList("Techno Night"));
        // With location granted the distance is no longer zero, and the saved text shows the
        // filter bubble.
        assertNotEquals("0.00km", column(R.id.fragment_sessions_session_recycler_view, R.id.row_session_distance_text).get(0));
        assertTrue(main.findViewById(R.id.fragment_sessions_filter_bubble).isShown());

        // Cancelling the filter hides the bubble at once, then both lists reload unfiltered: both
        // of tonight's sessions and all three clubs.
        main.findViewById(R.id.fragment_session_filter_bubble_cancel).performClick();
        assertFalse(main.findViewById(R.id.fragment_sessions_filter_bubble).isShown());
        assertTrue(AppTestSupport.idleUntil(() -> sessionNames().equals(Arrays.asList("Techno Night", "Viernes Latino"))
                && column(R.id.fragment_clubs_club_recycler_view, R.id.row_club_club_name).size() == 3, 5000));
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void scrollingLoadsTheNextPage() throws Exception {
        // With one item per page the first load shows only the first session, and scrolling to the
        // end fetches the second.
        AppTestSupport.startBackend().setPageSize(1);
        startMain(true);
        pickDate(0, Arrays.asList("Techno Night"));
        list(R.id.fragment_sessions_session_recycler_view).scrollBy(0, 1000);
        assertTrue(AppTestSupport.idleUntil(() -> sessionNames().equals(Arrays.asList("Techno Night", "Viernes Latino")), 5000));

        showTab(1);
        RecyclerView clubs = list(R.id.fragment_clubs_club_recycler_view);
        // The clubs tab likewise starts with one club and gains a second after scrolling.
        assertEquals(1, clubs.getAdapter().getItemCount());
        clubs.scrollBy(0, 1000);
        assertTrue(AppTestSupport.idleUntil(() -> clubs.getAdapter().getItemCount() == 2, 5000));
        List<String> names = column(R.id.fragment_clubs_club_recycler_view, R.id.row_club_club_name);
        // Different names show that the second page is not a repeat of the first.
        assertNotEquals(names.get(0), names.get(1));
    }

    @Test
    public void emptyAndNoConnectionViews() throws Exception {
        startMain(true);
        shadowOf(main).clickMenuItem(R.id.menu_home_calendar);
        // Hands main a calendar result 200 days ahead, far past the 14-date strip and a date with
        // no sessions, so the empty view shows.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), CalendarActivity.RESULT_CODE_SELECT_DATES,
                calendarResult(LocalDate.now().plusDays(200)));
        assertTrue(AppTestSupport.idleUntil(() -> main.findViewById(R.id.fragment_sessions_empty_view).isShown(), 5000));

        // A closed port in this test only.
        String url = System.getProperty("passapp.api.url");
        // Binding port 0 gets a free port from the system; closing it at once leaves a local port
        // with nothing listening.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        try {
            AppTestSupport.pointAppAt("http://127.0.0.1:" + socket.getLocalPort() + "/api/");
            // open rebuilds the activity against the closed port, so all three tabs fail to load
            // and show their no-connection views.
            open(true);
            assertTrue(AppTestSupport.idleUntil(() -> main.findViewById(R.id.fragment_sessions_no_connection_view).isShown()
                    && main.findViewById(R.id.fragment_clubs_no_connection_view).getVisibility() == View.VISIBLE
                    && main.findViewById(R.id.fragment_discover_no_connection_view).getVisibility() == View.VISIBLE, 5000));
        } finally {
            // Restores the address read before the test, even when the wait fails.
            AppTestSupport.pointAppAt(url);
        }
    }

    @Test
    public void coarseLocationAloneReadsTheNetworkFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.47);
        fix.setLongitude(-0.38);
        // The last known fix is set before setup, on the activity that buildActivity has created
        // but not started, so it is there when the app reads its location.
        shadowOf((LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        main = controller.setup().get();
        // The stored latitude must equal the network fix exactly, with a delta of 0.
        assertEquals(39.47, PassappApplication.Settings.getPreferences(main).getObject("SettingsConstants.KEY_USER_LATITUDE", Double.class), 0);
    }

    @Test
    public void collectionRowWithoutPhotoUrlAndDetailErrors() throws Exception {
        CollectionDetailActivity detail = Robolectric.buildActivity(CollectionDetailActivity.class).setup().get();
        Gson gson = new Gson();
        // Two collections: the first has no photo field, the second an empty photo object.
        RecyclerView.Adapter adapter = new CollectionAdapter(detail, null, new ArrayList<>(Arrays.asList(
                gson.fromJson("{name:'A'}", Collection.class), gson.fromJson("{name:'B',photo:{}}", Collection.class))));
        RecyclerView.ViewHolder row = adapter.createViewHolder(detail.findViewById(R.id.activity_collection_detail_session_recycler_view), 0);
        adapter.bindViewHolder(row, 0);
        // Binding the second item into the same holder mimics recycling; afterwards the image view
        // must hold no drawable.
        adapter.bindViewHolder(row, 1);
        assertNull(((ImageView) row.itemView.findViewById(R.id.row_collection_background_pic)).getDrawable());

        // A 404 whose error carries no code.
        String url = System.getProperty("passapp.api.url");
        // Points the app at a local server that answers 404 with an error object carrying a status
        // but no code, which the app reports with the generic unexpected-error toast.
        HttpServer server = AppTestSupport.pointAppAtServerAnswering(404, "{\"error\":{\"status\":404}}");
        try {
            CollectionDetailActivity missing = Robolectric.buildActivity(CollectionDetailActivity.class,
                    new Intent().putExtra(CollectionDetailActivity.EXTRA_COLLECTION_ID, "x")).setup().get();
            assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
            assertEquals(missing.getString(R.string.connection_error_unexpected), ShadowToast.getTextOfLatestToast());

            // Pulled to refresh while offline.
            AppTestSupport.pointAppAt("http://127.0.0.1:1/api/");
            SwipeRefreshLayout swipe = missing.findViewById(R.id.activity_collection_detail_sessions_swipe_refresh_layout);
            // The spinner is started by hand before onRefresh, so the assertion below shows that
            // the failed refresh turns it off.
            swipe.setRefreshing(true);
            missing.onRefresh();
            assertTrue(AppTestSupport.idleUntil(() -> missing.findViewById(R.id.activity_collection_detail_no_connection_view).getVisibility() == View.VISIBLE, 5000));
            assertFalse(swipe.isRefreshing());
        } finally {
            AppTestSupport.pointAppAt(url);
            server.stop(0);
        }
    }
}
