/*
 * Checks single rules behind the session screens by building each screen straight from a hand-made
 * intent or data, instead of walking there from home. purchaseOffer and buyTickets make a PURCHASE
 * offer and open BuyTicketsActivity on it with SESSION_ID. Several tests then call callbacks such
 * as onPaymentMethodCreated or loadSessionDetail directly, or set private fields through
 * ReflectionHelpers, to reach states the backend can't produce on demand. The click, pickOffer and
 * returnResult helpers come from SessionJobsTest, and SessionJobsTest.UNPAID is the expected
 * answer whenever a payment goes through to the backend.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.braintreepayments.api.models.PayPalAccount;
import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.GetEventDetailResponse;
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.signin.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static com.privilor.passapp.AppTestSupport.text;
import static com.privilor.passapp.ui.view.navigation.home.sessions.SessionJobsTest.click;
import static com.privilor.passapp.ui.view.navigation.home.sessions.SessionJobsTest.pickOffer;
import static com.privilor.passapp.ui.view.navigation.home.sessions.SessionJobsTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the session jobs rest on: login when logged out, fees and totals, the DNI step before
 * PayPal, and the session id handed on from the tickets panel; and screens that hold up to missing
 * data, an unready PayPal, retries and recycled rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    /**
     * Same session id that NotificationsTest uses as TECHNO_NIGHT; it is put into intents and
     * expected back unchanged.
     */
    private static final String SESSION_ID = "58a1c00000000000000000c1";

    /**
     * Builds a prepaid PURCHASE offer with a fixed id, an end time far ahead and an empty item
     * list; only price and remaining units vary, and the remaining units cap the quantity on the
     * buy screen, as feesAndTotalFollowQuantityAndPaymentMethod shows.
     */
    private static Offer purchaseOffer(double price, Integer remainingUnits) {
        Offer offer = new Offer();
        offer.setId("58a1c00000000000000000d2");
        offer.setName("Entrada + copa");
        offer.setType("PURCHASE");
        offer.setPrePaid(true);
        offer.setMaxTime("2099-01-01T03:00:00.000Z");
        offer.setOfferPrice(price);
        offer.setRemainingUnits(remainingUnits);
        offer.setItems(new ArrayList<>());
        return offer;
    }

    private static BuyTicketsActivity buyTickets(Offer offer) {
        // Opens the buy screen directly with the extras the session screens pass on, skipping the
        // detail screen.
        Intent intent = new Intent().putExtra(BuyTicketsActivity.EXTRA_OFFER, offer)
                .putExtra(BuyTicketsActivity.EXTRA_SESSION_ID, SESSION_ID)
                .putExtra(BuyTicketsActivity.EXTRA_SESSION_NAME, "Techno Night");
        return Robolectric.buildActivity(BuyTicketsActivity.class, intent).setup().get();
    }

    private static String fees(BuyTicketsActivity buy) {
        // Joins quantity and price, fees and total with spaces, so one assertion checks all three,
        // e.g. "1/10,00€ 0,35€ 10,35€".
        return text(buy, R.id.activity_buy_tickets_qtty_and_price) + " " + text(buy, R.id.activity_buy_tickets_fees)
                + " " + text(buy, R.id.activity_buy_tickets_total);
    }

    @Test
    public void loggedOutUserPickingAnOfferIsSentToLogin() throws Exception {
        // The backend is started but no signIn is done, so the user stays logged out.
        AppTestSupport.startBackend();
        Intent intent = new Intent().putExtra(SessionDetailActivity.EXTRA_SESSION_ID, SESSION_ID);
        SessionDetailActivity detail = Robolectric.buildActivity(SessionDetailActivity.class, intent).setup().get();
        RecyclerView purchases = detail.findViewById(R.id.activity_session_detail_purchase_recycler_view);
        // More than one row means the title and at least one offer are on screen.
        assertTrue(AppTestSupport.idleUntil(() -> purchases.getChildCount() > 1, 5000));

        // Both the guest list and the purchase list must route to LoginActivity and hand on the
        // session id.
        for (int list : new int[]{R.id.activity_session_detail_enrollment_recycler_view, R.id.activity_session_detail_purchase_recycler_view}) {
            Intent next = pickOffer(detail, list);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(SESSION_ID, next.getStringExtra(SessionDetailActivity.EXTRA_SESSION_ID));
        }
    }

    @Test
    public void feesAndTotalFollowQuantityAndPaymentMethod() throws Exception {
        AppTestSupport.signIn();
        BuyTicketsActivity buy = buyTickets(purchaseOffer(10, 3));
        // With no payment method chosen, the fee is 0,35€ for 1 ticket and still 0,35€ for 2, so
        // the total is the price plus 0,35€.
        assertEquals("1/10,00€ 0,35€ 10,35€", fees(buy));
        click(buy, R.id.activity_buy_tickets_plus_button);
        assertEquals("2/20,00€ 0,35€ 20,35€", fees(buy));
        click(buy, R.id.activity_buy_tickets_card_input);
        // Choosing a method changes only the fee: for 2 tickets it is 0,95€ with a card and 1,05€
        // with PayPal.
        assertEquals("2/20,00€ 0,95€ 20,95€", fees(buy));
        click(buy, R.id.activity_buy_tickets_paypal_input);
        assertEquals("2/20,00€ 1,05€ 21,05€", fees(buy));

        // Quantity stays within 1 and the units left.
        for (int i = 0; i < 3; i++) click(buy, R.id.activity_buy_tickets_plus_button);
        // From 2, three plus taps stop at 3, the offer's remaining units; PayPal fees run 0,70€,
        // 1,05€ and 1,40€ for 1, 2 and 3 tickets, 0,35€ more per ticket.
        assertEquals("3/30,00€ 1,40€ 31,40€", fees(buy));
        for (int i = 0; i < 4; i++) click(buy, R.id.activity_buy_tickets_minus_button);
        // Four minus taps from 3 stop at 1, the lowest quantity.
        assertEquals("1/10,00€ 0,70€ 10,70€", fees(buy));
    }

    @Test
    public void payPalAsksForTheDniBeforePaying() throws Exception {
        AppTestSupport.signIn();
        // No DNI is set on the user here, unlike in payPalRetryAsksForEveryCompanionAgain, so the
        // DNI step comes before the payment.
        BuyTicketsActivity buy = buyTickets(purchaseOffer(15, 100));
        click(buy, R.id.activity_buy_tickets_paypal_input);

        // Braintree's answer once the user has approved the payment in PayPal.
        buy.onPaymentMethodCreated(PayPalAccount.fromJson("{\"nonce\":\"paypal-nonce\"}"));
        // The DNI screen is started for a result with the PayPal-specific request code, so its
        // answer resumes the PayPal payment.
        ShadowActivity.IntentForResult toDni = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(UserDataInputActivity.class.getName(), toDni.intent.getComponent().getClassName());
        assertEquals(UserDataInputActivity.REQUEST_CODE_ADD_USER_DATA_FOR_PAYPAL_PAYMENT, toDni.requestCode);
        // A default of true makes a missing extra fail: the user's own data is asked for, not a
        // companion's.
        assertFalse(toDni.intent.getBooleanExtra(UserDataInputActivity.EXTRA_IS_COMPANION, true));

        UserDataInputActivity dni = Robolectric.buildActivity(UserDataInputActivity.class, toDni.intent).setup().get();
        // Surrounding spaces are trimmed before the DNI is stored in the session cache, as the
        // next assertions show; the payment then goes on, and the backend answers unpaid.
        dni.dniEditText.setText(" 12345678Z ");
        click(dni, R.id.activity_user_data_input_save_button);
        returnResult(buy, toDni.intent, dni);
        assertTrue(AppTestSupport.idleUntil(() -> SessionJobsTest.UNPAID.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("12345678Z", PassappApplication.Session.getCache().getLoginResponse().getUser().getDni());
        assertFalse(buy.isFinishing());
    }

    @Test
    public void ticketsPanelHandsOnTheSessionId() throws Exception {
        AppTestSupport.signIn();
        // A bare PURCHASE offer fills row 0, the title row that pickOffer skips, so the real offer
        // lands in row 1.
        Offer header = new Offer();
        header.setType("PURCHASE");
        Bundle extras = new Bundle();
        extras.putString(SessionTicketsActivity.EXTRA_SESSION_ID, SESSION_ID);
        extras.putString(SessionTicketsActivity.EXTRA_SESSION_NAME, "Techno Night");
        extras.putString(SessionTicketsActivity.EXTRA_SESSION_DATE, "2099-01-01T23:30:00.000Z");
        extras.putString(SessionTicketsActivity.EXTRA_CLUB_NAME, "Nau 22");
        extras.putBoolean(SessionTicketsActivity.EXTRA_IS_SPECIAL_EVENT, true);
        extras.putParcelableArrayList(SessionTicketsActivity.EXTRA_ENROLLMENT_OFFERS, new ArrayList<Offer>());
        extras.putParcelableArrayList(SessionTicketsActivity.EXTRA_PURCHASE_OFFERS,
                new ArrayList<>(Arrays.asList(header, purchaseOffer(15, 100))));
        SessionTicketsActivity tickets = Robolectric.buildActivity(SessionTicketsActivity.class,
                new Intent().putExtras(extras)).setup().get();

        // The tickets panel loads no session of its own; the id and name come from its extras and
        // must pass on to BuyTicketsActivity.
        Intent toBuy = pickOffer(tickets, R.id.activity_session_tickets_purchase_recycler_view);
        assertEquals(BuyTicketsActivity.class.getName(), toBuy.getComponent().getClassName());
        assertEquals(SESSION_ID, toBuy.getStringExtra(BuyTicketsActivity.EXTRA_SESSION_ID));
        assertEquals("Techno Night", toBuy.getStringExtra(BuyTicketsActivity.EXTRA_SESSION_NAME));
    }

    @Test
    public void payPalBeforeBraintreeIsReadyShowsAnError() throws Exception {
        AppTestSupport.signIn();
        BuyTicketsActivity buy = buyTickets(purchaseOffer(15, 100));
        // The field is cleared only after the background setup has filled it, so that setup can't
        // set it again after the clear.
        assertTrue(AppTestSupport.idleUntil(() -> ReflectionHelpers.getField(buy, "braintreeInstance") != null, 5000));
        ReflectionHelpers.setField(buy, "braintreeInstance", null);
        click(buy, R.id.activity_buy_tickets_paypal_input);
        click(buy, R.id.activity_buy_tickets_pay_button);
        // Paying with PayPal while braintreeInstance is null shows the unexpected-connection error
        // instead of opening PayPal.
        assertEquals(buy.getString(R.string.connection_error_unexpected), AppTestSupport.latestMessage());
    }

    @Test
    public void payPalRetryAsksForEveryCompanionAgain() throws Exception {
        // The DNI is already set, so each PayPal attempt skips the DNI step and goes straight to
        // the companions.
        AppTestSupport.signIn().getUser().setDni("12345678Z");
        BuyTicketsActivity buy = buyTickets(purchaseOffer(15, 100));
        // Two tickets mean one companion, which is the count checked below.
        click(buy, R.id.activity_buy_tickets_plus_button);
        click(buy, R.id.activity_buy_tickets_paypal_input);
        for (String name : new String[]{"Bea", "Carla"}) {
            // Cleared on each round, so the UNPAID wait is met by this attempt's toast and not the
            // previous one.
            ShadowToast.reset();
            buy.onPaymentMethodCreated(PayPalAccount.fromJson("{\"nonce\":\"paypal-nonce\"}"));
            Intent toCompanion = shadowOf(buy).getNextStartedActivityForResult().intent;
            assertEquals(1, toCompanion.getIntExtra(UserDataInputActivity.EXTRA_COMPANION_COUNT, 0));
            shadowOf(buy).receiveResult(toCompanion, 35, new Intent().putExtra(UserDataInputActivity.EXTRA_COMPANION_NAME, name));
            // After the second attempt the list holds only Carla: a retry starts the companion
            // names from empty rather than adding to the first attempt's.
            assertEquals(Arrays.asList(name), ReflectionHelpers.getField(buy, "companionsNames"));
            assertTrue(AppTestSupport.idleUntil(() -> SessionJobsTest.UNPAID.equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
    }

    @Test
    public void detailWithoutClubOrStartDateIsShown() throws Exception {
        AppTestSupport.startBackend();
        Intent intent = new Intent().putExtra(SessionDetailActivity.EXTRA_SESSION_ID, SESSION_ID);
        SessionDetailActivity detail = Robolectric.buildActivity(SessionDetailActivity.class, intent).setup().get();
        // Waits for the backend's detail first, so that answer is in place before the hand-made
        // one below replaces it.
        assertTrue(AppTestSupport.idleUntil(() -> text(detail, R.id.activity_session_detail_club_address_line_1).length() > 0, 5000));

        // A response with a name and one offer, but no club and no start date.
        GetEventDetailResponse response = new GetEventDetailResponse();
        response.setId(SESSION_ID);
        response.setName("Sin club");
        response.setOffers(new ArrayList<>(Arrays.asList(purchaseOffer(15, 100))));
        detail.loadSessionDetail(response);
        RecyclerView purchases = detail.findViewById(R.id.activity_session_detail_purchase_recycler_view);
        // Laid out at 480 by 800, so rows exist for pickOffer to click.
        AppTestSupport.layOut(purchases, 480, 800);
        assertEquals("", text(detail, R.id.activity_session_detail_club_name));
        assertEquals("", text(detail, R.id.activity_session_detail_club_address_line_1));
        assertEquals("", text(detail, R.id.toolbar_session_date));
        // Without a start date the offer can't be picked: nothing is started, and an
        // unavailable-offer toast shows instead.
        assertEquals(null, pickOffer(detail, R.id.activity_session_detail_purchase_recycler_view));
        assertEquals(detail.getString(R.string.session_offer_unavailable_offer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recycledSessionRowDropsTheClubOfItsEarlierEvent() {
        Club club = new Club();
        club.setName("NAU 22");
        club.setFreeDrinkPoints(10);
        Event withClub = new Event();
        withClub.setClub(club);
        // No club, and no start date to count its offers from.
        Event noClub = new Event();
        noClub.setOffers(new ArrayList<>(Arrays.asList(purchaseOffer(15, 100))));
        // Both events share one view holder, bound first to the event with a club and then to the
        // one without, as when a row is recycled.
        SessionAdapter adapter = new SessionAdapter(RuntimeEnvironment.getApplication(), null,
                new ArrayList<>(Arrays.asList(withClub, noClub)));
        SessionAdapter.SessionViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Club name, distance and points text all come back empty, and the points text's left icon
        // is removed, so nothing of NAU 22 stays on the row.
        assertEquals("", row.clubNameText.getText().toString() + row.distanceText.getText() + row.sessionPointsText.getText());
        assertEquals(null, row.sessionPointsText.getCompoundDrawables()[0]);
    }

    @Test
    public void eachSessionsScreenKeepsItsOwnViews() throws Exception {
        AppTestSupport.startBackend();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second MainActivity is set up after the first; the first screen's fragment must still
        // hold the date picker from its own layout, not the second screen's.
        Robolectric.buildActivity(MainActivity.class).setup();
        SessionsFragment sessions = SessionJobsTest.sessionsFragment(first.getSupportFragmentManager());
        assertSame(sessions.getView().findViewById(R.id.fragment_sessions_date_picker_recycler_view), sessions.datePickerRecyclerView);
    }
}
