/*
 * Tests the notifications panel of MainActivity against the backend. setUp starts the backend and
 * signs in, and each test creates its notifications by calling the REST API directly, either
 * enrolling on Techno Night's guest list or registering paid purchases, before opening the panel.
 * openNotifications selects the panel and waits for a given row count, and firstRow lays the list
 * out so rows exist to click. The tests then check where a row leads, and how read state, expired
 * enrollments, empty pages, a lost connection and paging show.
 */
package com.privilor.passapp.ui.view.navigation.notifications;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.backend.BackendStandIn;
import com.privilor.passapp.connection.PassappApi;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.EnrollInEventRequest;
import com.privilor.passapp.model.request.RegisterSessionOfferPurchaseRequest;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Notification;
import com.privilor.passapp.model.util.Pagination;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.tickets.TicketsDetailActivity;
import com.privilor.passapp.ui.view.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Ids of the Techno Night session, its guest-list offer and its sale offer, as used in the
     * direct API calls below.
     */
    private static final String TECHNO_NIGHT = "58a1c00000000000000000c1";
    private static final String TECHNO_NIGHT_LIST = "58a1c00000000000000000d1";
    private static final String TECHNO_NIGHT_SALE = "58a1c00000000000000000d2";

    private BackendStandIn backend;
    private LoginResponse login;
    private PassappApi api;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with the backend up, a signed-in user and
        // the app's API client.
        backend = AppTestSupport.startBackend();
        login = AppTestSupport.signIn();
        api = PassappRestClient.getInstance().getApi();
    }

    private void enroll() throws Exception {
        // Enrolls through the API rather than the UI, so the panel opens with one enrollment
        // notification waiting; execute() makes the Retrofit call synchronously.
        api.enrollInEvent(TECHNO_NIGHT, false, token(), TECHNO_NIGHT_LIST, 0, new EnrollInEventRequest()).execute();
    }

    private String token() {
        // The login's session id is sent as the token on each direct API call.
        return login.getSession().getId();
    }

    private static MainActivity openNotifications(int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 4 opens the notifications panel.
        main.selectItemAtPosition(4);
        assertTrue(AppTestSupport.idleUntil(() -> count(main) == rows, 5000));
        return main;
    }

    private static RecyclerView list(Activity main) {
        return (RecyclerView) main.findViewById(R.id.fragment_notifications_items_recyclerview);
    }

    private static int count(Activity main) {
        RecyclerView list = list(main);
        // Returns -1 while the list or its adapter is missing, so waiting for 0 rows can't pass
        // before the panel has loaded.
        return list != null && list.getAdapter() != null ? list.getAdapter().getItemCount() : -1;
    }

    /** Lays the list out at the given height and returns its first row. */
    private static View firstRow(Activity main, int height) {
        RecyclerView list = list(main);
        // Width 1080 at the given height; a short height leaves only a few rows attached, which
        // scrollingToTheEndLoadsTheNextPage relies on.
        AppTestSupport.layOut(list, 1080, height);
        return list.getChildAt(0);
    }

    private static NotificationsFragment fragment(MainActivity main) {
        // The panel is the fragment in the main navigation frame; the cast fails if another panel
        // is shown there.
        return (NotificationsFragment) main.getSupportFragmentManager().findFragmentById(R.id.app_bar_main_nav_frame);
    }

    @Test
    public void enrollmentNotificationOpensItsTicketDetail() throws Exception {
        enroll();
        MainActivity main = openNotifications(1);
        View row = firstRow(main, 1920);
        assertTrue(((TextView) row.findViewById(R.id.row_notifications_item_text)).getText().toString().contains("Techno Night"));

        // An enrollment row opens TicketsDetailActivity, and its pager getting an adapter marks
        // the ticket as loaded.
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TicketsDetailActivity.class.getName(), next.getComponent().getClassName());
        TicketsDetailActivity detail = Robolectric.buildActivity(TicketsDetailActivity.class, next).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ((ViewPager) detail.findViewById(R.id.activity_tickets_detail_pager)).getAdapter() != null, 5000));
    }

    @Test
    public void openedNotificationIsReadOnReturn() throws Exception {
        enroll();
        MainActivity main = openNotifications(1);
        View row = firstRow(main, 1920);
        assertEquals(View.VISIBLE, row.findViewById(R.id.row_notifications_unread_oval).getVisibility());

        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Opening the row marks the notification read on the backend before any result comes back.
        assertTrue(AppTestSupport.idleUntil(() -> read(0), 5000));

        // Returning RESULT_OK reloads the list, after which the unread dot is hidden (INVISIBLE).
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(AppTestSupport.idleUntil(() -> count(main) == 1
                && firstRow(main, 1920).findViewById(R.id.row_notifications_unread_oval).getVisibility() == View.INVISIBLE, 5000));
    }

    private boolean read(int index) {
        // Reads page 1 through the API and turns checked exceptions into an AssertionError, so
        // this can run inside idleUntil's lambda.
        try {
            return api.getNotifications(false, token(), 1).execute().body().getNotifications().get(index).isRead();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void expiredEnrollmentShowsItsMessage() throws Exception {
        enroll();
        MainActivity main = openNotifications(1);
        // The answer once the guest list's time has passed.
        Notification notification = api.getNotifications(false, token(), 1).execute().body().getNotifications().get(0);
        // Marked expired only in this local copy, which is then handed straight to showDetail.
        notification.getEnrollment().setExpired(true);

        // Cleared so the null check below sees only what showDetail started.
        shadowOf(main).clearNextStartedActivities();
        fragment(main).showDetail(notification);
        assertEquals(main.getString(R.string.adapter_session_offer_limit_time_exceeded),
                AppTestSupport.latestMessage());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void emptyLaterPageKeepsTheEarlierNotifications() throws Exception {
        enroll();
        MainActivity main = openNotifications(1);
        Pagination last = new Pagination();
        last.setPage(2);
        last.setNumPages(2);
        // An empty page 2 of 2 arriving after page 1 must not switch the panel to its empty view.
        fragment(main).notificationsRetrieved(last, new ArrayList<Notification>());
        assertEquals(View.VISIBLE, list(main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_notifications_empty_view).getVisibility());
    }

    @Test
    public void emptyListAndNoConnection() throws Exception {
        // Without enroll() the user has no notifications, so the panel waits for 0 rows.
        MainActivity main = openNotifications(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_notifications_empty_view).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());

        String url = System.getProperty("passapp.api.url");
        try {
            // Port 1 on loopback has nothing listening, so the refresh fails and the no-connection
            // view shows; the earlier URL is restored in finally.
            AppTestSupport.pointAppAt("http://127.0.0.1:1/api/");
            fragment(main).onRefresh();
            assertTrue(AppTestSupport.idleUntil(() -> main.findViewById(R.id.fragment_notifications_no_connection_view).getVisibility() == View.VISIBLE, 5000));
        } finally {
            AppTestSupport.pointAppAt(url);
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Six purchases make an enrollment and a points notification each, and one for the prize.
        backend.setPurchasesPaid(true);
        try {
            RegisterSessionOfferPurchaseRequest request = new RegisterSessionOfferPurchaseRequest();
            request.setAmount(1);
            for (int i = 0; i < 6; i++) {
                // Each purchase, answered as paid, must return HTTP 200.
                assertEquals(200, api.registerSessionOfferPurchase(TECHNO_NIGHT, TECHNO_NIGHT_SALE, false, token(), request).execute().code());
            }
        } finally {
            backend.setPurchasesPaid(false);
        }

        // Six purchases give 6 × 2 + 1 = 13 notifications, and the first page shows 10 of them.
        MainActivity main = openNotifications(10);
        firstRow(main, 300);
        // At 300 high the list shows only a few rows; scrolling past the end asks for the next
        // page, which brings the count to 13.
        list(main).scrollBy(0, 10000);
        assertTrue(AppTestSupport.idleUntil(() -> count(main) == 13, 5000));

        list(main).scrollToPosition(0);
        // The top row opens ProfileActivity with PURCHASE_POINTS as its prize extra.
        firstRow(main, 1920).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PURCHASE_POINTS", next.getStringExtra(ProfileActivity.EXTRA_PRIZE));
    }
}
