/*
 * Drives three user journeys end to end under Robolectric: opening a session from home's list,
 * enrolling on its guest list, and buying tickets. Each test signs in, then openFirstSession walks
 * MainActivity's sessions list into SessionDetailActivity. From there pickOffer, click and
 * returnResult step through each following screen. Each screen is built from the intent the
 * previous one started, and its result is fed back by hand, because activities built separately
 * get no results on their own. toDetail keeps the intent that opened the detail, so a test can
 * later hand the detail's result back to main.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.backend.BackendStandIn;
import com.privilor.passapp.ui.view.navigation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.privilor.passapp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 14-16 from a session in home's list: detail, guest-list enrollment, ticket purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * Toast text expected whenever the backend answers a purchase as not paid; SessionRulesTest
     * reuses it through this constant.
     */
    static final String UNPAID = "No se ha completado el pago. No se ha hecho ningún cargo.";

    /**
     * Set by openFirstSession, so a test can later return the detail screen's result to main
     * through the intent that started it.
     */
    private MainActivity main;
    private Intent toDetail;

    /** Opens main, waits for the sessions list of the strip's first date, tonight, and picks its first session. */
    SessionDetailActivity openFirstSession() {
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before the search below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SessionsFragment sessions = sessionsFragment(main.getSupportFragmentManager());
        RecyclerView list = sessions.getView().findViewById(R.id.fragment_sessions_session_recycler_view);
        // Rows appear only once the sessions have loaded, so the click waits for them; the
        // assertion fails if none show within idleUntil's limit of 5000.
        assertTrue(AppTestSupport.idleUntil(() -> list.getChildCount() > 0, 5000));
        list.getChildAt(0).performClick();
        // The click launches nothing under Robolectric; the started intent is read off the shadow
        // and used to build the detail screen by hand.
        toDetail = shadowOf(main).getNextStartedActivity();
        SessionDetailActivity detail = Robolectric.buildActivity(SessionDetailActivity.class, toDetail).setup().get();
        // A non-empty club name marks the session detail as loaded.
        assertTrue(AppTestSupport.idleUntil(() -> text(detail, R.id.activity_session_detail_club_name).length() > 0, 5000));
        return detail;
    }

    /**
     * Depth-first search for the sessions fragment that also looks inside each fragment's child
     * manager, since it can sit nested below MainActivity's top-level fragments; returns null when
     * none is found at any depth.
     */
    static SessionsFragment sessionsFragment(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            SessionsFragment found = f instanceof SessionsFragment ? (SessionsFragment) f : sessionsFragment(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the first offer row (row 0 is the list's title) and returns the screen it starts. */
    static Intent pickOffer(Activity activity, int listId) {
        RecyclerView offers = activity.findViewById(listId);
        // If the click starts nothing, getNextStartedActivity gives null, which a test can assert
        // on.
        offers.getChildAt(1).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        AppTestSupport.click(activity.findViewById(id));
    }

    /**
     * Robolectric doesn't pass results between activities built separately, so this hands the
     * callee's result code and data to the caller for the intent that started the callee; call it
     * only after the callee has set its result.
     */
    static void returnResult(Activity caller, Intent started, Activity callee) {
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    @Test
    public void sessionDetailShownFromList() throws Exception {
        AppTestSupport.signIn();
        SessionDetailActivity detail = openFirstSession();

        assertEquals("Techno Night", text(detail, R.id.toolbar_session_title));
        assertEquals("NAU 22", text(detail, R.id.activity_session_detail_club_name));
        assertEquals("Carrer de Pujades, 22. Poblenou", text(detail, R.id.activity_session_detail_club_address_line_1));
        assertEquals("Música: Techno", text(detail, R.id.activity_session_detail_session_music));
        assertEquals("Horario: 23:30 - 08:00", text(detail, R.id.activity_session_detail_session_hours));
        assertEquals("0/10", text(detail, R.id.activity_session_detail_session_points));
        // Each list holds 2 items, the first being the title row that pickOffer skips, so each
        // list has one offer here.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.activity_session_detail_enrollment_recycler_view)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.activity_session_detail_purchase_recycler_view)).getAdapter().getItemCount());

        shadowOf(detail).clickMenuItem(R.id.menu_activity_session_detail_share);
        // The share menu starts a chooser, and the share intent itself travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Techno Night"));
    }

    @Test
    public void guestListEnrollmentEndsInMyTickets() throws Exception {
        AppTestSupport.signIn();
        SessionDetailActivity detail = openFirstSession();

        Intent toEnroll = pickOffer(detail, R.id.activity_session_detail_enrollment_recycler_view);
        EnrollmentInputActivity enroll = Robolectric.buildActivity(EnrollmentInputActivity.class, toEnroll).setup().get();
        click(enroll, R.id.activity_enrollment_input_plus_button);
        click(enroll, R.id.activity_enrollment_input_enroll_button);
        // The enrollment screen finishing marks a successful enrollment; only then is its result
        // handed back to the detail screen.
        assertTrue(AppTestSupport.idleUntil(enroll::isFinishing, 5000));

        returnResult(detail, toEnroll, enroll);
        // Handling the enrollment's result makes the detail screen start PurchaseFinishedActivity.
        Intent toFinished = shadowOf(detail).getNextStartedActivity();
        PurchaseFinishedActivity finished = Robolectric.buildActivity(PurchaseFinishedActivity.class, toFinished).setup().get();
        assertEquals("Ya estás en la lista de", text(finished, R.id.activity_purchase_finished_description_text));
        click(finished, R.id.activity_purchase_finished_wa_btn);
        Intent share = shadowOf(finished).getNextStartedActivity();
        // The WhatsApp button targets that app's package directly and puts the session name in the
        // text.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Techno Night"));

        // Tapping see-tickets sets a result that makes the detail screen finish. The detail's
        // result in turn makes main show its tickets list, which should then hold the one new
        // ticket.
        click(finished, R.id.activity_purchase_finished_see_tickets_button);
        returnResult(detail, toFinished, finished);
        assertTrue(detail.isFinishing());
        returnResult(main, toDetail, detail);
        assertTrue(AppTestSupport.idleUntil(() -> {
            RecyclerView tickets = main.findViewById(R.id.fragment_tickets_ticket_recycler_view);
            return tickets != null && tickets.getChildCount() == 1;
        }, 5000));
    }

    @Test
    public void ticketPurchaseAnsweredUnpaidThenPaidWithSavedCard() throws Exception {
        BackendStandIn backend = AppTestSupport.startBackend();
        AppTestSupport.signIn();
        SessionDetailActivity detail = openFirstSession();

        Intent toBuy = pickOffer(detail, R.id.activity_session_detail_purchase_recycler_view);
        BuyTicketsActivity buy = Robolectric.buildActivity(BuyTicketsActivity.class, toBuy).setup().get();
        // One ticket at the offer's 15,00€.
        assertEquals("1/15,00€", text(buy, R.id.activity_buy_tickets_qtty_and_price));

        // PayPal: Braintree is set up (off the main thread) with the backend's client token;
        // paying opens the PayPal SDK's own screen.
        assertTrue(AppTestSupport.idleUntil(() -> ReflectionHelpers.getField(buy, "braintreeInstance") != null, 5000));
        click(buy, R.id.activity_buy_tickets_paypal_input);
        click(buy, R.id.activity_buy_tickets_pay_button);
        assertTrue(shadowOf(buy).getNextStartedActivity().getComponent().getClassName().startsWith("com.paypal.android.sdk."));

        // A new card: typed in, then DNI, then Stripe, which can't be reached here.
        click(buy, R.id.activity_buy_tickets_card_input);
        // No card is saved yet, so the card field starts CreditCardInputActivity.
        Intent toCard = shadowOf(buy).getNextStartedActivity();
        CreditCardInputActivity card = Robolectric.buildActivity(CreditCardInputActivity.class, toCard).setup().get();
        // The fields are set through the activity's own EditText fields rather than typed.
        card.nameEditText.setText("Ana Test");
        card.cardNumberEditText.setText("4242424242424242");
        card.expiracyEditText.setText("12");
        card.expiracyEditText.append("30");
        card.cvvEditText.setText("123");
        click(card, R.id.activity_credit_card_input_save_button);
        returnResult(buy, toCard, card);
        // Back on the purchase screen, the card shows masked down to its last four digits.
        assertEquals("•••• •••• •••• 4242", text(buy, R.id.activity_buy_tickets_card_input));

        click(buy, R.id.activity_buy_tickets_pay_button);
        // With a card chosen, paying first asks for the DNI through UserDataInputActivity.
        Intent toDni = shadowOf(buy).getNextStartedActivity();
        UserDataInputActivity dni = Robolectric.buildActivity(UserDataInputActivity.class, toDni).setup().get();
        dni.dniEditText.setText("12345678Z");
        click(dni, R.id.activity_user_data_input_save_button);
        returnResult(buy, toDni, dni);
        // Stripe can't be reached from the test, so the charge ends in an AlertDialog with a
        // non-empty message and the purchase screen stays open; the wait allows 10000 for the
        // failed attempt.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog, 10000));
        TextView stripeError = ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(stripeError.getText().length() > 0);
        assertFalse(buy.isFinishing());

        // The card was saved with the profile (customer id): a new purchase is charged to it.
        BuyTicketsActivity again = Robolectric.buildActivity(BuyTicketsActivity.class, toBuy).setup().get();
        // Same intent as before: the fresh screen loads the saved card from the profile, which
        // takes time, so the test waits for the 4242 ending.
        assertTrue(AppTestSupport.idleUntil(() -> text(again, R.id.activity_buy_tickets_card_input).endsWith("4242"), 5000));
        click(again, R.id.activity_buy_tickets_pay_button);
        // The backend answers unpaid by default, so the app shows UNPAID and keeps the screen
        // open.
        assertTrue(AppTestSupport.idleUntil(() -> UNPAID.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(again.isFinishing());

        // Switched back in finally, so the paid answer doesn't carry past this block even if the
        // wait fails.
        backend.setPurchasesPaid(true);
        try {
            click(again, R.id.activity_buy_tickets_pay_button);
            assertTrue(AppTestSupport.idleUntil(again::isFinishing, 5000));
        } finally {
            backend.setPurchasesPaid(false);
        }
        // The successful screen's result makes the detail screen start PurchaseFinishedActivity,
        // whose texts name the session and the single ticket bought.
        returnResult(detail, toBuy, again);
        PurchaseFinishedActivity finished = Robolectric.buildActivity(PurchaseFinishedActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Techno Night", text(finished, R.id.activity_purchase_finished_session_name_text));
        assertEquals("Has comprado 1 entrada para", text(finished, R.id.activity_purchase_finished_description_text));
    }
}
