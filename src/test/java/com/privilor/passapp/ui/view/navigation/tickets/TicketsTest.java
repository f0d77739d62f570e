/*
 * Robolectric tests of the tickets list and the ticket detail screen, each run against a backend
 * started in setUp. Tickets are created directly through the REST API, either by enroll or by buy,
 * and buy runs while the backend marks purchases as paid. openTickets then shows the list, and
 * openTheTicket opens its single entry and waits for every page to be built. Results from the
 * detail screen are handed back to MainActivity by hand with receiveResult, and tests that
 * redirect the app to another server restore the saved API URL in a finally block.
 */
package com.privilor.passapp.ui.view.navigation.tickets;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.backend.BackendStandIn;
import com.privilor.passapp.connection.PassappApi;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.EnrollInEventRequest;
import com.privilor.passapp.model.request.LogoutRequest;
import com.privilor.passapp.model.request.RegisterSessionOfferPurchaseRequest;
import com.privilor.passapp.model.response.GetTicketDetailResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Enrollment;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.home.general.HomeFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.privilor.passapp.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    /**
     * Backend the app talks to; tests switch its paid-purchase mode on only around buys.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @Test
    public void enrollmentShowsItsTicketWithQrAndUnenrollRemovesIt() throws Exception {
        LoginResponse login = AppTestSupport.signIn();
        // sessions returns the first page of events from the server, and the first of them is
        // used.
        Event session = sessions(login).get(0);
        // One companion is requested on the session's enrollment offer.
        enroll(login, session, 1);

        MainActivity main = openTickets();
        TicketsDetailActivity detail = openTheTicket(main);
        // The enrollment is expected to show as a single page in the detail.
        assertEquals(1, detail.ticketsDetailPager.getAdapter().getCount());
        assertEquals(session.getName(), detail.eventNameTextView.getText().toString());

        // Unenroll asks for confirmation, and accepting it finishes the detail with
        // RESULT_CODE_UNENROLL.
        detail.unenrollButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(detail::isFinishing, 5000));
        assertEquals(TicketsDetailActivity.RESULT_CODE_UNENROLL, shadowOf(detail).getResultCode());

        // The result is delivered to MainActivity by hand, which makes the list reload; with the
        // only enrollment gone, the empty view appears and the adapter holds 0 items.
        shadowOf(main).receiveResult(detail.getIntent(), TicketsDetailActivity.RESULT_CODE_UNENROLL, null);
        View empty = main.findViewById(R.id.fragment_notifications_empty_view);
        assertTrue(AppTestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_tickets_ticket_recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void purchaseShowsAPagePerTicketAndSendsACompanionsTicket() throws Exception {
        LoginResponse login = AppTestSupport.signIn();
        Event session = sessions(login).get(0);
        // Purchases only count while the backend treats them as paid; the finally block switches
        // this off even if the buy fails, so later calls see the default.
        backend.setPurchasesPaid(true);
        try {
            // One companion name makes buy send amount 2 with 1 companion, which yields two pages
            // in the detail.
            buy(login, session, "Marta");
        } finally {
            backend.setPurchasesPaid(false);
        }

        TicketsDetailActivity detail = openTheTicket(openTickets());
        ViewPager pager = detail.ticketsDetailPager;
        assertEquals(2, pager.getAdapter().getCount());
        // Page index 1 is the companion's ticket, the page that carries the send button.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.sendTicketButton.getVisibility());
        detail.sendTicketButton.performClick();
        // Lets ButterKnife's click debouncer (static) take clicks again in the tests after this one.
        shadowOf(Looper.getMainLooper()).idle();
        // The share goes through a chooser whose EXTRA_INTENT is an ACTION_SEND carrying a stream
        // and a text that names the session.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(session.getName()));
    }

    @Test
    public void newUserHasAnEmptyList() throws Exception {
        AppTestSupport.signIn();
        MainActivity main = openTickets();
        View empty = main.findViewById(R.id.fragment_notifications_empty_view);
        assertTrue(AppTestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_tickets_ticket_recycler_view).getVisibility());
    }

    @Test
    public void scrollingLoadsTheSecondPageAndRefreshStartsOver() throws Exception {
        LoginResponse login = AppTestSupport.signIn();
        List<Event> sessions = sessions(login);
        backend.setPurchasesPaid(true);
        try {
            // Eleven purchases cycle through the available sessions with i % size, so the list
            // needs two pages when the first one holds 10.
            for (int i = 0; i < 11; i++) {
                buy(login, sessions.get(i % sessions.size()));
            }
        } finally {
            backend.setPurchasesPaid(false);
        }

        MainActivity main = openTickets();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_tickets_ticket_recycler_view);
        // Only the first page of 10 is loaded when the list opens.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 5000));

        // A second page that the server refused can be asked for again.
        String url = System.getProperty("passapp.api.url");
        // Saves the real API URL and redirects the app to a server that answers 500, so the scroll
        // to the end fails and shows a toast.
        HttpServer server = AppTestSupport.pointAppAtServerAnswering(500, null);
        try {
            // Scrolling by a large offset reaches the end of the list and triggers the next-page
            // load.
            list.scrollBy(0, 100000);
            assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        } finally {
            AppTestSupport.pointAppAt(url);
            server.stop(0);
        }
        // Scrolling back a little and then forward again fires the load once more; this time it
        // reaches the backend and the 11th ticket arrives.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 11, 5000));

        TicketsFragment tickets = (TicketsFragment) main.getSupportFragmentManager().findFragmentById(R.id.app_bar_main_nav_frame);
        // A refresh discards the loaded pages and fetches page one again, which leaves 10 items.
        tickets.onRefresh();
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 5000));
    }

    @Test
    public void detailWithoutStartDateAndAnAnswerAfterTheListWasReplaced() throws Exception {
        AppTestSupport.signIn();
        TicketsDetailActivity detail = Robolectric.buildActivity(TicketsDetailActivity.class).setup().get();
        // Gson reads the relaxed single-quoted JSON. The first detail has no start date and must
        // still show its event name.
        detail.setUpDetail(new Gson().fromJson("{type:'NORMAL',tickets:[{code:'c'}],event:{name:'Techno Night'}}", GetTicketDetailResponse.class));
        assertEquals("Techno Night", detail.eventNameTextView.getText().toString());
        // Calling setUpDetail again on the same screen replaces the event name it shows.
        detail.setUpDetail(new Gson().fromJson("{type:'NORMAL',tickets:[{code:'c'}],event:{name:'Sin fin',startDate:'2026-12-18T23:00:00.000Z'}}", GetTicketDetailResponse.class));
        assertEquals("Sin fin", detail.eventNameTextView.getText().toString());
        // A list row bound to an enrollment without a date leaves the date text empty.
        TicketAdapter adapter = new TicketAdapter(detail, null, new ArrayList<>(Arrays.asList(new Gson().fromJson("{type:'NORMAL',event:{name:'Sin fecha'}}", Enrollment.class))));
        TicketAdapter.TicketViewHolder row = adapter.onCreateViewHolder(new FrameLayout(detail), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("", row.ticketDate.getText().toString());

        MainActivity main = openTickets();
        View empty = main.findViewById(R.id.fragment_notifications_empty_view);
        assertTrue(AppTestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        TicketsFragment tickets = (TicketsFragment) main.getSupportFragmentManager().findFragmentById(R.id.app_bar_main_nav_frame);
        String url = System.getProperty("passapp.api.url");
        try {
            // Port 1 on the loopback address refuses connections, so the following getEnrollments
            // call fails.
            AppTestSupport.pointAppAt("http://127.0.0.1:1/api/");
            // The shared presenter is given the fragment through setView before the list is
            // requested. The fragment is then removed with commitNow, so the failure arrives after
            // the view is gone.
            TicketsPresenter.getInstance().setView(tickets).getEnrollments();
            main.getSupportFragmentManager().beginTransaction().remove(tickets).commitNow();
            // Time for the refused connection's answer to reach the removed list.
            AppTestSupport.idleUntil(() -> false, 1000);
        } finally {
            AppTestSupport.pointAppAt(url);
        }

        // A ticket opened (as from a notification) while the list is gone gets its answer: the
        // backend knows no such ticket, which logs out.
        Intent unknown = new Intent().putExtra(TicketsDetailActivity.EXTRA_TICKET_ID, "none");
        Robolectric.buildActivity(TicketsDetailActivity.class, unknown).setup();
        assertTrue(AppTestSupport.idleUntil(() -> PassappApplication.Session.getCache().getLoginResponse() == null, 5000));
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        LoginResponse login = AppTestSupport.signIn();
        // Logging out through the API ends the session on the server while the app's cache still
        // holds it.
        PassappRestClient.getInstance().getApi().logout(false, login.getSession().getId(), new LogoutRequest()).execute();

        MainActivity main = openTickets();
        // Opening tickets with the dead session makes the app clear the cached login and return to
        // HomeFragment.
        assertTrue(AppTestSupport.idleUntil(() -> PassappApplication.Session.getCache().getLoginResponse() == null, 5000));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.app_bar_main_nav_frame) instanceof HomeFragment);
    }

    private static MainActivity openTickets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer position 1 shows the tickets list; one idle of the main looper lets the fragment
        // start.
        main.selectItemAtPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the list's one enrollment and waits for its pages, each of which shows a QR code. */
    private static TicketsDetailActivity openTheTicket(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_tickets_ticket_recycler_view);
        // Waits for exactly one laid-out entry, so callers must have created a single enrollment
        // or purchase.
        assertTrue(AppTestSupport.idleUntil(() -> list.getChildCount() == 1, 5000));
        list.getChildAt(0).performClick();
        // The intent started by the click is fetched by nextStarted and replayed into a real
        // TicketsDetailActivity.
        TicketsDetailActivity detail = Robolectric.buildActivity(TicketsDetailActivity.class,
                nextStarted(main, TicketsDetailActivity.class)).setup().get();
        ViewPager pager = detail.ticketsDetailPager;
        // Every page has been created once the pager's child count matches the adapter's count.
        assertTrue(AppTestSupport.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() == pager.getAdapter().getCount(), 5000));
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.page_ticket_q_r)).getDrawable());
        }
        return detail;
    }

    private static List<Event> sessions(LoginResponse login) throws Exception {
        // Fetches page 1 of events with the signed-in session id.
        return PassappRestClient.getInstance().getApi()
                .getEvents(false, 1, login.getSession().getId(), null, null, null).execute().body().getEvents();
    }

    private static Offer offer(Event session, String type) {
        for (Offer offer : session.getOffers()) {
            // Calling equals on type keeps an offer with a null type from throwing, and the first
            // match wins.
            if (type.equals(offer.getType())) {
                return offer;
            }
        }
        // Fails the test when the session has no offer of that type.
        throw new AssertionError("no " + type + " offer in " + session.getName());
    }

    private static void enroll(LoginResponse login, Event session, int companions) throws Exception {
        PassappApi api = PassappRestClient.getInstance().getApi();
        // Enrolls through the session's ENROLLMENT offer with the given companion count, and fails
        // unless the server answers with a success code.
        assertTrue(api.enrollInEvent(session.getId(), false, login.getSession().getId(),
                offer(session, "ENROLLMENT").getId(), companions, new EnrollInEventRequest()).execute().isSuccessful());
    }

    private static void buy(LoginResponse login, Event session, String... companions) throws Exception {
        RegisterSessionOfferPurchaseRequest request = new RegisterSessionOfferPurchaseRequest();
        // The amount counts the buyer plus each companion: 2 with one name, 1 with none.
        request.setAmount(1 + companions.length);
        request.setCompanions(companions.length);
        request.setCompanionsNames(new ArrayList<>(Arrays.asList(companions)));
        assertTrue(PassappRestClient.getInstance().getApi().registerSessionOfferPurchase(session.getId(),
                offer(session, "PURCHASE").getId(), false, login.getSession().getId(), request).execute().isSuccessful());
    }
}
