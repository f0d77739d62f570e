/*
 * Exercises ClubDetailActivity against the test backend: opened from the clubs tab or from a link
 * while logged out, for a club with no photos or sessions, for an id the backend does not know,
 * and through its adapters directly. Tests read the activity's view fields, find rows with
 * rowNamed and check started activities through the shadow or nextStarted. rebound binds an
 * adapter's two items into one holder to check that a recycled row drops the first item's values.
 */
package com.privilor.passapp.ui.view.navigation.home.clubs;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.home.general.HomeFragment;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static com.privilor.passapp.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClubDetailTest {

    /**
     * Id of the club tapped in the clubs tab and opened by the link test.
     */
    private static final String NAU_22 = "58a1c00000000000000000b1";
    /** A Valencia club with neither photos nor sessions. */
    private static final String SALA_RUSSAFA = "58a1c00000000000000000b5";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    @Test
    public void clubFromClubsTabShowsItsDataAndOpensItsSessions() throws Exception {
        AppTestSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.app_bar_main_nav_frame);
        // Switches home's pager straight to its second page, the clubs list, without tapping a
        // tab.
        home.viewPager.setCurrentItem(1);
        RecyclerView clubs = (RecyclerView) main.findViewById(R.id.fragment_clubs_club_recycler_view);
        // rowNamed only sees attached rows, so this waits until the named club is laid out on
        // screen.
        assertTrue(AppTestSupport.idleUntil(() -> rowNamed(clubs, R.id.row_club_club_name, "Nau 22") != null, 5000));
        rowNamed(clubs, R.id.row_club_club_name, "Nau 22").performClick();

        Intent started = nextStarted(main, ClubDetailActivity.class);
        assertEquals(NAU_22, started.getStringExtra(ClubDetailActivity.EXTRA_CLUB_ID));
        ClubDetailActivity club = Robolectric.buildActivity(ClubDetailActivity.class, started).setup().get();
        // The sessions adapter being set is taken as the sign that the detail has loaded.
        assertTrue(AppTestSupport.idleUntil(() -> club.sessionRecyclerView.getAdapter() != null, 5000));

        assertEquals("Nau 22", club.clubName.getText().toString());
        // Two photo pages, so the page indicator is shown.
        assertEquals(2, club.clubDetailPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, club.clubDetailIndicator.getVisibility());
        assertEquals("Techno/House", club.musicStyle.getText().toString());
        assertEquals("0/10", club.clubPoints.getText().toString());
        assertEquals("Carrer de Pujades, 22. Poblenou", club.addressLine1TextView.getText().toString());

        // The web page button opens the club's address with ACTION_VIEW.
        club.clubWebPage.performClick();
        Intent web = shadowOf(club).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1/nau22", web.getDataString());

        // The main looper is drained before each arrow tap so that work posted earlier has already
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        club.descriptionArrow.performClick();
        // The arrow toggles the description between unlimited lines and four.
        assertEquals(Integer.MAX_VALUE, club.clubDescriptionTextView.getMaxLines());
        shadowOf(Looper.getMainLooper()).idle();
        club.descriptionArrow.performClick();
        assertEquals(4, club.clubDescriptionTextView.getMaxLines());

        RecyclerView sessions = club.sessionRecyclerView;
        assertTrue(AppTestSupport.idleUntil(() -> sessions.getChildCount() > 0, 2000));
        // The guest-list offer comes first, at its closing time.
        TextView firstOffer = (TextView) sessions.getChildAt(0).findViewById(R.id.item_club_session_offer_1);
        assertTrue(firstOffer.getText().toString(), firstOffer.getText().toString().equals("08:00h"));
        sessions.getChildAt(0).performClick();
        Intent session = nextStarted(club, SessionDetailActivity.class);
        // The session id travels under this literal extra name.
        assertNotNull(session.getStringExtra("SessionDetailActivity.EXTRA_SESSION_ID"));
    }

    @Test
    public void loggedOutLinkOpensTheClubWithoutPoints() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://passapp.es/club/" + NAU_22));
        // Started with the link as its intent while logged out, main forwards to the club detail.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent started = nextStarted(main, ClubDetailActivity.class);

        ClubDetailActivity club = Robolectric.buildActivity(ClubDetailActivity.class, started).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> "Nau 22".equals(club.clubName.getText().toString()), 5000));
        assertEquals("0/10", club.clubPoints.getText().toString());
    }

    @Test
    public void clubWithoutPhotosOrSessionsShowsThePlaceholder() {
        ClubDetailActivity club = open(SALA_RUSSAFA);
        assertTrue(AppTestSupport.idleUntil(() -> "Sala Russafa".equals(club.clubName.getText().toString()), 5000));
        // The pager has no pages and the placeholder shows; the sessions list has an adapter but
        // no rows.
        assertEquals(0, club.clubDetailPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, club.clubDetailPlaceholder.getVisibility());
        assertEquals(0, club.sessionRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void unknownClubEndsTheSession() throws Exception {
        AppTestSupport.signIn();
        // An id the catalogue lacks: after sign-in, the failed load clears the cached login and
        // starts MainActivity, and the name stays empty.
        ClubDetailActivity club = open("58a1c000000000000000ffff");
        assertTrue(AppTestSupport.idleUntil(() -> PassappApplication.Session.getCache().getLoginResponse() == null, 5000));
        assertNotNull(nextStarted(club, MainActivity.class));
        assertEquals("", club.clubName.getText().toString());
    }

    @Test
    public void webPageBeforeTheDetailAndRecycledRows() {
        // Built with no club id, so nothing has loaded when the web page button is tapped and no
        // activity may start.
        ClubDetailActivity club = Robolectric.buildActivity(ClubDetailActivity.class).setup().get();
        AppTestSupport.click(club.clubWebPage);
        assertNull(shadowOf(club).getNextStartedActivity());

        Gson gson = new Gson();
        // The first club has a music style and the second none, so the recycled row must show an
        // empty style.
        View row = rebound(new ClubAdapter(club, null, new ArrayList<>(Arrays.asList(
                gson.fromJson("{name:'A',musicStyles:[{name:'Techno'}]}", Club.class), gson.fromJson("{name:'B'}", Club.class)))), club);
        assertEquals("", ((TextView) row.findViewById(R.id.row_club_music_style)).getText().toString());

        // One purchase offer with no items; the first event gets a start date and three such
        // offers, the second event one offer and no start date.
        String offer = "{type:'PURCHASE',maxTime:'2026-12-19T01:30:00.000Z',items:[]}";
        String session = "{startDate:'2026-12-18T23:00:00.000Z',offers:[" + offer;
        row = rebound(new ClubSessionAdapter(club, club, new ArrayList<>(Arrays.asList(gson.fromJson(session + "," + offer + "," + offer + "]}", Event.class),
                gson.fromJson("{offers:[" + offer + "]}", Event.class)))), club);
        // After recycling, the third offer slot is empty and has no top drawable (index 1 of
        // getCompoundDrawables), and the day text is empty.
        TextView third = (TextView) row.findViewById(R.id.item_club_session_offer_3);
        assertEquals("", third.getText().toString());
        assertNull(third.getCompoundDrawables()[1]);
        assertEquals("", ((TextView) row.findViewById(R.id.item_club_session_day)).getText().toString());
    }

    /** A row bound to the adapter's first item, then recycled for its second. */
    @SuppressWarnings("unchecked")
    private static View rebound(RecyclerView.Adapter adapter, ClubDetailActivity activity) {
        // A detached RecyclerView with a layout manager serves only as the parent for inflating
        // the row.
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        // Binding position 1 into the holder already used for position 0 is what a recycled row
        // goes through.
        adapter.bindViewHolder(holder, 1);
        return holder.itemView;
    }

    private static ClubDetailActivity open(String clubId) {
        Intent intent = new Intent().putExtra(ClubDetailActivity.EXTRA_CLUB_ID, clubId);
        return Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
    }

    private static View rowNamed(RecyclerView list, int nameId, String name) {
        // Scans only attached children and skips rows without the name view; null means no
        // matching row is on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(nameId);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
