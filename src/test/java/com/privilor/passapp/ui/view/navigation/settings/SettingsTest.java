/*
 * Robolectric tests of the settings screen, which is reached through MainActivity's drawer and run
 * for a user signed in by setUp. Each test opens the list through openSettings, which waits for an
 * expected row count and lays the list out so that row can find rows by their title text. confirm
 * then accepts whatever confirmation dialog the last click raised. Outcomes are checked both in
 * the UI and on the server through the REST client, using the session held in login.
 */
package com.privilor.passapp.ui.view.navigation.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.LoginRequest;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.home.general.HomeFragment;
import com.privilor.passapp.util.SecurityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Sign-in answer for the test user; its session id and email let tests query the server after
     * the UI has logged out or deleted the account.
     */
    private LoginResponse login;

    @Before
    public void setUp() throws Exception {
        login = AppTestSupport.signIn();
    }

    /**
     * Waits up to 5000 ms for the adapter to hold exactly rows items, so the caller states what it
     * expects: 7 normally, 8 once a card is saved. The layout at 1080 by 1920 is needed because
     * row only scans laid-out children, and without it no row would be found.
     */
    private MainActivity openSettings(int rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer position 5 is the one that shows the settings list in these tests.
        main.selectItemAtPosition(5);
        assertTrue(AppTestSupport.idleUntil(() -> list(main) != null && list(main).getAdapter() != null
                && list(main).getAdapter().getItemCount() == rows, 5000));
        AppTestSupport.layOut(list(main), 1080, 1920);
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.fragment_settings_items_recyclerview);
    }

    /** The laid-out row with that title. */
    private static View row(MainActivity main, int title) {
        RecyclerView list = list(main);
        // Only children currently attached to the list are scanned, so a row outside the laid-out
        // area fails with an AssertionError naming the missing title.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.row_settings_item_text)).getText().toString().equals(main.getString(title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + main.getString(title));
    }

    /**
     * Presses the positive button of the most recent dialog, so it must be called right after the
     * click that shows the confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * True only when the cached login is gone and the main frame shows HomeFragment, the state
     * that both logout and account deletion must reach.
     */
    private static boolean loggedOutOnHome(MainActivity main) {
        return PassappApplication.Session.getCache().getLoginResponse() == null
                && main.getSupportFragmentManager().findFragmentById(R.id.app_bar_main_nav_frame) instanceof HomeFragment;
    }

    @Test
    public void helpOpensItsWebPage() {
        MainActivity main = openSettings(7);
        row(main, R.string.view_settingslistadapter_help).performClick();

        // The help row starts another activity; the captured intent is replayed into a real
        // WebviewActivity to check the toolbar title it shows.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(main.getString(R.string.fragment_setting_help_url), next.getStringExtra("WebviewActivity.EXTRA_WEBVIEW_URL"));
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.fragment_setting_help), ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void notificationsSwitchIsKept() {
        MainActivity main = openSettings(7);
        // The version row shows its value in the decorator text rather than in a switch.
        assertEquals("1.0", ((TextView) row(main, R.string.view_settingslistadapter_version).findViewById(R.id.row_settings_item_decorator_text)).getText().toString());
        SwitchCompat toggle = (SwitchCompat) row(main, R.string.view_settingslistadapter_notifications).findViewById(R.id.row_settings_item_decorator_switch);
        // A new user starts with notifications off.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(PassappApplication.Settings.getPreferences(main).getBoolean("SettingsConstants.KEY_USER_NOTIFICATIONS_ON"));

        // A new MainActivity reads the stored preference, so the switch must come back checked,
        // and a second click must store false.
        main = openSettings(7);
        toggle = (SwitchCompat) row(main, R.string.view_settingslistadapter_notifications).findViewById(R.id.row_settings_item_decorator_switch);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(PassappApplication.Settings.getPreferences(main).getBoolean("SettingsConstants.KEY_USER_NOTIFICATIONS_ON"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        MainActivity main = openSettings(7);
        row(main, R.string.view_settingslistadapter_logout).performClick();
        confirm();

        // Logout finishes asynchronously, so the test polls the local state for up to 5000 ms.
        assertTrue(AppTestSupport.idleUntil(() -> loggedOutOnHome(main), 5000));
        // A 401 for the old session id shows that the server ended the session, not only the local
        // cache.
        assertEquals(401, PassappRestClient.getInstance().getApi().getUserProfile(false, login.getSession().getId()).execute().code());
    }

    @Test
    public void deletedAccountCanNoLongerSignIn() throws Exception {
        MainActivity main = openSettings(7);
        row(main, R.string.view_settingslistadapter_deleteaccount).performClick();
        confirm();

        assertTrue(AppTestSupport.idleUntil(() -> loggedOutOnHome(main), 5000));
        LoginRequest request = new LoginRequest();
        request.setEmail(login.getUser().getEmail());
        // The test password is sent hashed with SHA1 for the same email; a 401 means the account
        // no longer accepts it.
        request.setPassword(SecurityUtils.SHA1(AppTestSupport.PASSWORD));
        assertEquals(401, PassappRestClient.getInstance().getApi().login(false, request).execute().code());
    }

    @Test
    public void cardIsSavedShownAndDeleted() throws Exception {
        // The payment screen is built before saveCard is called on the shared presenter. The save
        // is over once the latest dialog has closed, and the screen is expected to stay open
        // afterwards.
        PaymentDetailsActivity payment = Robolectric.buildActivity(PaymentDetailsActivity.class).setup().get();
        SettingsPresenter.getInstance().saveCard("XXXX XXXX XXXX 4242");
        assertTrue(AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertFalse(payment.isFinishing());

        // With a card on file the list grows to 8 rows, adding the payment-details row.
        MainActivity main = openSettings(8);
        row(main, R.string.view_settingslistadapter_payment_details).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        payment = Robolectric.buildActivity(PaymentDetailsActivity.class, next).setup().get();
        assertEquals("XXXX XXXX XXXX 4242", ((EditText) payment.findViewById(R.id.activity_payment_details_card_input)).getText().toString());

        payment.findViewById(R.id.activity_payment_details_delete_button).performClick();
        confirm();
        // Effectively final copy of payment, needed because the lambda below cannot capture the
        // reassigned variable.
        PaymentDetailsActivity deleting = payment;
        assertTrue(AppTestSupport.idleUntil(deleting::isFinishing, 5000));
        assertEquals(PaymentDetailsActivity.RESULT_CODE_EDIT_PAYMENT_DETAILS, shadowOf(payment).getResultCode());
        // The server's profile no longer carries a card number after the delete.
        assertNull(PassappRestClient.getInstance().getApi().getUserProfile(false, login.getSession().getId()).execute().body().getCardNumber());

        // Delivering the edit result makes settings rebuild its list, which drops back to 7 rows
        // once the card is gone.
        shadowOf(main).receiveResult(next, PaymentDetailsActivity.RESULT_CODE_EDIT_PAYMENT_DETAILS, null);
        assertEquals(7, list(main).getAdapter().getItemCount());
    }
}
