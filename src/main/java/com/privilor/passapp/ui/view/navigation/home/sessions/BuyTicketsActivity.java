/*
 * Runs the ticket purchase screen for one offer of a session: the quantity, the price with fees,
 * the choice between card and PayPal, and the payment itself. startForResult packs the offer and
 * session data into extras, and setUpView reads them back. The work goes through
 * SessionContract.UserActionsListener, and results come back through the TicketsView callbacks. A
 * payment passes through several steps: choose a method, ask for the user's DNI if none is cached,
 * collect one companion name per extra ticket through UserDataInputActivity, then pay by card
 * (stored Stripe customer, or tokenised card) or by PayPal nonce. The fields quantity, companion,
 * companionsNames, paymentMethodNonce and currentRequestCode carry that state between the activity
 * results.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.models.PayPalAccount;
import com.braintreepayments.api.models.PaymentMethod;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.model.util.User;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity to buy tickets from a session. It receives an {@link Offer} and shows the data regarding its session.
 * You can choose a payment method and number of tickets and confirm the purchase.
 */
public class BuyTicketsActivity extends BaseActivity
        implements SessionContract.TicketsView, Braintree.PaymentMethodCreatedListener {
    public static final int REQUEST_CODE_BUY = 186;
    public static final String EXTRA_SESSION_ID = "BuyTicketsActivity.EXTRA_SESSION_ID";
    public static final String EXTRA_SESSION_NAME = "BuyTicketsActivity.EXTRA_SESSION_NAME";
    public static final String EXTRA_SESSION_DATE = "BuyTicketsActivity.EXTRA_SESSION_DATE";
    public static final String EXTRA_CLUB_NAME = "BuyTicketsActivity.EXTRA_CLUB_NAME";
    public static final String EXTRA_QUANTITY = "BuyTicketsActivity.EXTRA_QUANTITY";
    public static final String EXTRA_OFFER = "BuyTicketsActivity.EXTRA_OFFER";
    public static final String EXTRA_PAYPAL_RESULT = "BuyTicketsActivity.EXTRA_PAYPAL_RESULT";
    /**
     * Result code that finalizePayment returns to the caller, with the session name and quantity
     * as extras.
     */
    public static final int RESULT_CODE_BUY = 189;
    /**
     * Upper limit on tickets per purchase. addTicket lowers it further when the offer reports
     * fewer remaining units.
     */
    private static final int MAX_TICKETS_QTTY = 10;
    private static final int REQUEST_CODE_SCAN = 251;
    /**
     * Result code that CardIOActivity gives on a successful scan. onActivityResult also accepts it
     * from CreditCardInputActivity's request.
     */
    public static final int RESULT_CARD_IO = CardIOActivity.RESULT_CARD_INFO;
    public static int REQUEST_CODE_PAYPAL = 174;
    @Bind(R.id.activity_buy_tickets_main_layout)
    View mainLayout;
    @Bind(R.id.activity_buy_tickets_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_buy_tickets_qtty_and_price)
    TextView ticketsQttyAndPrice;
    @Bind(R.id.activity_buy_tickets_qtty)
    TextView ticketsQtty;
    @Bind(R.id.activity_buy_tickets_session_name)
    TextView sessionName;
    @Bind(R.id.activity_buy_tickets_session_date)
    TextView sessionDate;
    @Bind(R.id.activity_buy_tickets_offer_name)
    TextView offerName;
    @Bind(R.id.activity_buy_tickets_until)
    TextView offerUntil;
    @Bind(R.id.activity_buy_tickets_club_name)
    TextView clubName;
    @Bind(R.id.activity_buy_tickets_card_input)
    EditText cardInput;
    @Bind(R.id.activity_buy_tickets_paypal_input)
    EditText paypalInput;
    @Bind(R.id.activity_buy_tickets_pay_button)
    Button payButton;
    @Bind(R.id.activity_buy_tickets_offer_icon)
    ImageView offerIcon;
    @Bind(R.id.activity_buy_tickets_payment_methods_container)
    View paymentMethodsContainer;
    @Bind(R.id.activity_buy_tickets_payment_methods_arrow)
    ImageView paymentMethodsArrow;
    @Bind(R.id.activity_buy_tickets_fees)
    TextView feesTextView;
    @Bind(R.id.activity_buy_tickets_total)
    TextView totalTextView;
    @Bind(R.id.activity_buy_tickets_card_info_footer)
    View cardInfoFooter;
    private String sessionId;
    /**
     * Ticket count. addTicket keeps it between 1 and the cap, except when the offer has 0
     * remaining units, which gives 0.
     */
    private int quantity = 1;
    private double offerPrice;
    /**
     * Flat fee in euros added to every order. finalFees adds a percentage on top for card or
     * PayPal.
     */
    private double fees = 0.35;
    private Offer offer;
    private CreditCard creditCard;
    private String creditCardHolderName;
    /**
     * Stripe customer id from the user profile. When it is set, processCardPayment charges that
     * customer instead of tokenising a new card. Choosing card or PayPal input by hand clears it.
     */
    private String currentCustomerStripeId;
    /**
     * Names of the companions collected for the current attempt. It holds quantity minus one
     * entries once collection is done.
     */
    private ArrayList<String> companionsNames;
    /**
     * Number of the companion being asked for. It is 1-based while collecting and reset to 0 at
     * the start and end of each attempt.
     */
    private int companion;
    private Braintree braintreeInstance;
    private String braintreeSetupError;
    private String clientToken;
    /**
     * Which payment the DNI prompt belongs to, so onDniUpdated can resume card or PayPal.
     */
    private int currentRequestCode;

    SessionContract.UserActionsListener mActionsListener;
    /**
     * PayPal nonce from Braintree. null means the pending payment is by card, which is how the
     * companion loop picks the payment path.
     */
    private String paymentMethodNonce;

    /**
     * Starts this activity.
     *
     * @param activity    The activity to start this activity for result
     * @param requestCode The code to identify this request
     * @param offer       The offer to buy the tickets associated with.
     * @param sessionData Data regarding the session the offer is from as follows:
     *                    [0] The session ID, [1] The session name, [2] The date of the session and [3] The name of the club.
     */
    public static void startForResult(Activity activity, int requestCode, Offer offer, String... sessionData) {
        // sessionData must hold at least four strings in the documented order. The log line
        // indexes [0] to [3] and throws on a shorter array.
        final Intent intent = new Intent(activity, BuyTicketsActivity.class);
        final Bundle extras = new Bundle();
        Log.d("BuyTicketsActivity", "EXTRA_SESSION_ID:" + sessionData[0] + ",EXTRA_SESSION_NAME:" + sessionData[1]
                + ",EXTRA_SESSION_DATE:" + sessionData[2] + ",EXTRA_CLUB_NAME:" + sessionData[3]);
        extras.putParcelable(EXTRA_OFFER, offer);
        extras.putString(EXTRA_SESSION_ID, sessionData[0]);
        extras.putString(EXTRA_SESSION_NAME, sessionData[1]);
        extras.putString(EXTRA_SESSION_DATE, sessionData[2]);
        extras.putString(EXTRA_CLUB_NAME, sessionData[3]);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The order matters. bind fills mainLayout and toolbar, which completeView uses. The presenter
     * must return mActionsListener before setUpView calls it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_tickets);
        ButterKnife.bind(this);
        completeView();
        mActionsListener = SessionPresenter.getInstance().setTicketsView(this);
        setUpView();
        Utils.trackScreen("PurchaseTicket");
    }

    /**
     * Braintree listeners are locked and this activity removed while paused. onResume reverses the
     * same two steps.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (braintreeInstance != null) {
            braintreeInstance.lockListeners();
            braintreeInstance.removeListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (braintreeInstance != null) {
            braintreeInstance.addListener(this);
            braintreeInstance.unlockListeners();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Card entry results. A cancel resets the card choice. RESULT_CODE_START_SCAN opens the
        // camera scanner. RESULT_CARD_IO takes the scanned or typed card and the holder name.
        if (requestCode == REQUEST_CODE_SCAN || requestCode == CreditCardInputActivity.REQUEST_CODE_ADD_CARD) {
            if (resultCode == Activity.RESULT_CANCELED) {
                showMessage(getString(R.string.view_creditcardinput_canceled));
                clearInputs();
            } else if (resultCode == CreditCardInputActivity.RESULT_CODE_START_SCAN) {
                // The card input screen asked for a camera scan
                onScanButtonClicked();
            } else if (resultCode == RESULT_CARD_IO) {
                // A card result without scan data ends the whole screen as cancelled, not just the
                // card step.
                if (data == null || !data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    creditCard = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                    creditCardHolderName = data.getStringExtra(CreditCardInputActivity.EXTRA_HOLDER_NAME);
                    setUpCardInput();
                }
            }
        } else if (requestCode == UserDataInputActivity.REQUEST_CODE_ADD_USER_DATA_FOR_CARD_PAYMENT && resultCode == UserDataInputActivity.RESULT_CODE_ADD_USER_DATA) {
            // DNI entered before a card payment
            currentRequestCode = requestCode;
            // Only a non-null DNI is sent to the presenter. Without one, nothing further happens
            // until the user acts again.
            String dni = null;
            if (data != null)
                dni = data.getStringExtra(UserDataInputActivity.EXTRA_DNI);
            if (dni != null)
                setUserDni(dni);
        } else if (requestCode == UserDataInputActivity.REQUEST_CODE_ADD_USER_DATA_FOR_PAYPAL_PAYMENT && resultCode == UserDataInputActivity.RESULT_CODE_ADD_USER_DATA) {
            // DNI entered before a PayPal payment
            currentRequestCode = requestCode;
            String dni = null;
            if (data != null)
                dni = data.getStringExtra(UserDataInputActivity.EXTRA_DNI);
            if (dni != null)
                setUserDni(dni);
        } else if (requestCode == UserDataInputActivity.REQUEST_CODE_ADD_COMPANION_DATA && resultCode == UserDataInputActivity.RESULT_CODE_ADD_COMPANION_DATA) {
            // Companion loop, for example with quantity 3: askForUserInfo asks for companion 1;
            // its result adds a name, 1 < 2 asks for companion 2; the next result adds a name, 2
            // is not < 2, so the payment runs.
            if (data != null) {
                final String companionName
                        = data.getStringExtra(UserDataInputActivity.EXTRA_COMPANION_NAME);
                companionsNames.add(companionName);
            }
            if (companion < quantity - 1) {
                addCompanionInfo(++companion);
            } else {
                if (paymentMethodNonce == null) {
                    processCardPayment();
                } else {
                    processPayPalPayment();
                }
            }
        } else if (requestCode == REQUEST_CODE_PAYPAL && resultCode == Activity.RESULT_OK) {
            // Only a successful PayPal return is handed to Braintree, which then reports the
            // account through onPaymentMethodCreated.
            braintreeInstance.finishPayWithPayPal(this, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_buy_tickets, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_activity_buy_tickets_info:
                onInfoClicked();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void completeView() {
        super.completeView();
        UIUtils.setTranslucentStatusBar(this);
        UIUtils.setStatusBarPadding(this, mainLayout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        // The title goes into the toolbar's own TextView, and the action bar title is set to null
        // just before so it is not drawn twice.
        final TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getTitle());
    }

    private void setUpView() {
        // Asks for the Braintree client token first. Reading the extras does not wait for it.
        mActionsListener.getBraintreeClientToken();
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Log.d(getClass().getSimpleName(), "setUpView.extras:" + extras.toString());
            sessionId = extras.getString(EXTRA_SESSION_ID);
            sessionName.setText(extras.getString(EXTRA_SESSION_NAME));
            final String date = extras.getString(EXTRA_SESSION_DATE);
            // The session date arrives as a UTC timestamp string and is shown as day/month/year. A
            // missing date leaves the view unchanged.
            if (date != null)
                sessionDate.setText(DateUtils.getDateString(
                        DateUtils.parseDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "dd/MM/yyyy"));
            clubName.setText(extras.getString(EXTRA_CLUB_NAME));

            offer = extras.getParcelable(EXTRA_OFFER);
            offerName.setText(offer.getName());
            offerIcon.setImageResource(offer.getOfferResDrawable());
            if (offer.getDescription() != null) {
                offerUntil.setText(offer.getDescription());
            }
            offerPrice = offer.getOfferPrice();
            // Both input tags must be Booleans before refresh, because finalFees unboxes them and
            // a null tag would throw.
            cardInput.setTag(false);
            paypalInput.setTag(false);
            refresh();
            companionsNames = new ArrayList<>();

            mActionsListener.getUserProfile();
        }
    }

    private void refresh() {
        // Example: 2 tickets at 10.00 shows "2/20,00€". By card the fees are 0.35 + 20 × 0.03 =
        // 0.95 and the total 20.95. By PayPal they are 0.35 + 0.70 = 1.05. With neither selected
        // they are 0.35. Locale.GERMANY gives the comma decimal.
        ticketsQttyAndPrice.setText(String.format(Locale.GERMANY, "%d/%.2f€", quantity, quantity * offerPrice));
        ticketsQtty.setText(String.format("%d", quantity));
        double price = quantity * offerPrice;
        feesTextView.setText(String.format(Locale.GERMANY, "%.2f€", finalFees(price)));
        price += finalFees(price);
        totalTextView.setText(String.format(Locale.GERMANY, "%.2f€", price));
    }

    /**
     * The card tag wins over the PayPal tag. The percentage applies to the subtotal before fees.
     */
    private double finalFees(final double price) {
        final boolean isPayWithCard = (Boolean) cardInput.getTag();
        if (isPayWithCard) {
            return fees + price * .03;
        } else {
            return ((Boolean) paypalInput.getTag()) ? fees + price * .035 : fees;
        }
    }

    private void addTicket(int qtty) {
        int max;
        // Example: with 3 remaining units, quantity 3 plus 1 gives min(max(1, 4), 3) = 3. Minus at
        // 1 gives max(1, 0) = 1. With no remaining count the cap is 10.
        if (offer.getRemainingUnits() != null) {
            max = Math.min(offer.getRemainingUnits(), MAX_TICKETS_QTTY);
        } else {
            max = MAX_TICKETS_QTTY;
        }
        quantity = Math.min(Math.max(1, quantity + qtty), max);
        refresh();
    }

    @OnClick(R.id.activity_buy_tickets_minus_button)
    public void onMinusButtonClicked() {
        addTicket(-1);
    }

    @OnClick(R.id.activity_buy_tickets_plus_button)
    public void onPlusButtonClicked() {
        addTicket(+1);
    }

    @OnClick(R.id.activity_buy_tickets_card_input)
    public void onCardInputClicked() {
        processCardInputClicked();
        // Dropping the stored customer makes the next card payment tokenise the card entered now.
        currentCustomerStripeId = null;
        CreditCardInputActivity.startForResult(this, CreditCardInputActivity.REQUEST_CODE_ADD_CARD);
    }


    /**
     * Marks card as the chosen method, hides PayPal, shows the pay button and redraws fees with
     * the card surcharge. It is also used to preselect a stored card.
     */
    private void processCardInputClicked() {
        cardInput.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_credit_card, 0,
                R.drawable.checkon, 0);
        cardInput.setTag(true);
        cardInfoFooter.setVisibility(View.VISIBLE);
        paypalInput.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.logo_paypal, 0,
                R.drawable.check_off, 0);
        paypalInput.setVisibility(View.GONE);
        paypalInput.setTag(false);
        paymentMethodsArrow.setImageResource(R.drawable.arrow_down);
        showPaymentButton(true);
        refresh();
    }

    @OnClick(R.id.activity_buy_tickets_paypal_input)
    public void onPaypalInputClicked() {
        // Mirrors processCardInputClicked for PayPal, and also clears the card text so no stale
        // card number stays on screen.
        currentCustomerStripeId = null;
        paypalInput.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.logo_paypal, 0,
                R.drawable.checkon, 0);
        paypalInput.setTag(true);
        cardInfoFooter.setVisibility(View.GONE);
        cardInput.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_credit_card, 0,
                R.drawable.check_off, 0);
        cardInput.setText(null);
        cardInput.setVisibility(View.GONE);
        cardInput.setTag(false);
        paymentMethodsArrow.setImageResource(R.drawable.arrow_down);
        showPaymentButton(true);
        refresh();
    }

    @OnClick(R.id.activity_buy_tickets_scan_card_button)
    public void onScanButtonClicked() {
        final Intent scanIntent = new Intent(this, CardIOActivity.class);

        // The scanner must capture expiry and CVV, skips postal code, and has no manual entry. Its
        // result comes back under REQUEST_CODE_SCAN.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);

        scanIntent.putExtra(CardIOActivity.EXTRA_USE_PAYPAL_ACTIONBAR_ICON, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_LANGUAGE_OR_LOCALE, getResources().getConfiguration().locale.getLanguage());

        startActivityForResult(scanIntent, REQUEST_CODE_SCAN);
    }

    @OnClick(R.id.activity_buy_tickets_pay_button)
    public void onPayButtonClicked() {
        // Card clears any PayPal nonce so the companion loop later pays by card. PayPal first
        // starts the PayPal login, and the rest happens in onPaymentMethodCreated.
        if ((Boolean) (cardInput.getTag())) {
            paymentMethodNonce = null;
            askForUserInfo(UserDataInputActivity.REQUEST_CODE_ADD_USER_DATA_FOR_CARD_PAYMENT);
        } else if ((Boolean) (paypalInput.getTag())) {
            onPayPalButtonClicked();
        }
    }

    private void setUserDni(String dni) {
        mActionsListener.setUserDni(dni);
    }

    /**
     * Common step after a payment method is ready. Without a stored DNI, the user is asked for it
     * and the flow resumes in onDniUpdated. With more than one ticket, each companion's name is
     * collected before paying. Otherwise REQUEST_CODE_ADD_USER_DATA_FOR_CARD_PAYMENT pays by card
     * and REQUEST_CODE_ADD_USER_DATA_FOR_PAYPAL_PAYMENT by PayPal.
     */
    private void askForUserInfo(int requestCode) {
        // Each attempt asks for its companions afresh, also after a failed or abandoned one.
        companion = 0;
        companionsNames = new ArrayList<>();
        String dni = null;
        User user = null;
        final LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        if (loginResponse != null) {
            user = loginResponse.getUser();
        }
        if (user != null) {
            dni = user.getDni();
        }

        // The DNI prompt reuses the payment's request code, so onActivityResult and onDniUpdated
        // know which payment to resume.
        if (dni == null) {
            UserDataInputActivity.startForResult(this, requestCode, false);
        } else if (quantity > 1) {
            addCompanionInfo(++companion);
        } else {
            if (requestCode == UserDataInputActivity.REQUEST_CODE_ADD_USER_DATA_FOR_CARD_PAYMENT) {
                processCardPayment();
            } else if (requestCode == UserDataInputActivity.REQUEST_CODE_ADD_USER_DATA_FOR_PAYPAL_PAYMENT) {
                processPayPalPayment();
            }
        }
    }

    private void processCardPayment() {
        // Resets the companion counter for the next attempt. quantity can be 0 only when the offer
        // has no remaining units.
        companion = 0;
        if (quantity > 0 && currentCustomerStripeId != null) {
            payWithCustomerId();
        } else if (quantity > 0) {
            tokenizeCardAndPay();
            // After a new card is tokenised, only its redacted number is sent to be saved on the
            // profile.
            saveCard();
        } else {
            showMessage(getString(R.string.view_buytickets_noticketsselected));
        }
    }

    private void processPayPalPayment() {
        if (quantity > 0) {
            mActionsListener.postNonceToServer(sessionId, offer.getId(), quantity, paymentMethodNonce, companionsNames);
        } else {
            showMessage(getString(R.string.view_buytickets_noticketsselected));
        }
    }

    private void tokenizeCardAndPay() {
        if (creditCard != null) {
            mActionsListener.tokenizeCardAndPay(creditCard, creditCardHolderName, quantity, sessionId, offer.getId(), companionsNames);
        }
    }


    private void payWithCustomerId() {
        mActionsListener.payWithCustomerId(currentCustomerStripeId, creditCardHolderName, quantity, sessionId, offer.getId(), companionsNames);
    }

    private void saveCard() {
        if (creditCard != null) {
            mActionsListener.saveCard(creditCard.getRedactedCardNumber());
        }
    }

    private void setUpCardInput() {
        // Shows the redacted number of the scanned or typed card and enables paying. The tags are
        // not changed here, so the card choice set earlier stays.
        cardInput.setText(creditCard.getRedactedCardNumber());
        cardInput.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_credit_card, 0,
                R.drawable.check_on, 0);
        showPaymentButton(true);
    }

    private void addCompanionInfo(int companionNumber) {
        // The true flag and companionNumber tell the input screen to ask for a companion rather
        // than the user's DNI.
        UserDataInputActivity.startForResult(this, UserDataInputActivity.REQUEST_CODE_ADD_COMPANION_DATA, true, companionNumber);
    }

    @Override
    public void finalizePayment() {
        // Clears the companion list and returns RESULT_CODE_BUY with the session name and ticket
        // count, then closes.
        this.companionsNames = new ArrayList<>();
        final Intent data = new Intent();
        data.putExtra(BuyTicketsActivity.EXTRA_SESSION_NAME, sessionName.getText().toString());
        data.putExtra(EXTRA_QUANTITY, quantity);
        setResult(BuyTicketsActivity.RESULT_CODE_BUY, data);
        finish();
    }

    @Override
    public void braintreeSetUp() {
        // Uses the token stored by setClientToken. The loader is hidden whatever the outcome. Only
        // a successful setup stores braintreeInstance and registers this listener; a failed one
        // keeps its message for the PayPal button.
        showLoader();
        Braintree.setup(this, getClientToken(), new Braintree.BraintreeSetupFinishedListener() {
            @Override
            public void onBraintreeSetupFinished(
                    boolean setupSuccessful,
                    Braintree braintree,
                    String errorMessage,
                    Exception exception) {
                hideLoader();
                if (setupSuccessful) {
                    braintreeInstance = braintree;
                    braintreeInstance.addListener(BuyTicketsActivity.this);
                } else {
                    braintreeSetupError = errorMessage;
                }
            }
        });
    }

    @Override
    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }

    @Override
    public void onDniUpdated(EditUserProfileResponse editUserProfileResponse) {
        // Writes the new DNI into the cached login, so the next askForUserInfo skips the prompt.
        // It then continues like askForUserInfo: companions first if there is more than one
        // ticket, otherwise the payment chosen by currentRequestCode.
        final LoginResponse login = PassappApplication.Session.getCache().getLoginResponse();
        if (login != null && login.getUser() != null) {
            login.getUser().setDni(editUserProfileResponse.getDni());
            PassappApplication.Session.getCache().setLoginResponse(login);
        }
        if (quantity > 1) {
            addCompanionInfo(++companion);
        } else {
            if (currentRequestCode == UserDataInputActivity.REQUEST_CODE_ADD_USER_DATA_FOR_CARD_PAYMENT) {
                processCardPayment();
            } else if (currentRequestCode == UserDataInputActivity.REQUEST_CODE_ADD_USER_DATA_FOR_PAYPAL_PAYMENT) {
                processPayPalPayment();
            }
        }
    }

    @Override
    public void onUserProfileFetched(GetUserProfileResponse getUserProfileResponse) {
        // Preselects card only when the profile has both a card number and a Stripe customer id.
        // The id then makes processCardPayment charge that customer.
        if (StringUtils.isNotBlank(getUserProfileResponse.getCardNumber())
                && StringUtils.isNotBlank(getUserProfileResponse.getStripeCustomerId())) {
            currentCustomerStripeId = getUserProfileResponse.getStripeCustomerId();
            cardInput.setText(getUserProfileResponse.getCardNumber());
            processCardInputClicked();
        }
    }

    @Override
    public void onCardSaved(EditUserProfileResponse editUserProfileResponse) {

    }

    public String getClientToken() {
        return clientToken;
    }

    @OnClick(R.id.activity_buy_tickets_paypal_button)
    public void onPayPalButtonClicked() {
        // Without a Braintree instance (setup failed or not finished) PayPal can't start.
        if (braintreeInstance == null) {
            showMessage(braintreeSetupError != null ? braintreeSetupError : getString(R.string.connection_error_unexpected));
            return;
        }
        braintreeInstance.startPayWithPayPal(this, REQUEST_CODE_PAYPAL);
    }

    @Override
    public void onPaymentMethodCreated(PaymentMethod paymentMethod) {
        // Only PayPal accounts are handled. Their nonce marks the pending payment as PayPal before
        // the DNI and companion steps.
        if (paymentMethod instanceof PayPalAccount) {
            final PayPalAccount account = (PayPalAccount) paymentMethod;
            final Intent data = new Intent();
            data.putExtra(EXTRA_PAYPAL_RESULT, (Parcelable) account);
            paymentMethodNonce = paymentMethod.getNonce();
            askForUserInfo(UserDataInputActivity.REQUEST_CODE_ADD_USER_DATA_FOR_PAYPAL_PAYMENT);
        }
    }

    @OnClick(R.id.activity_buy_tickets_payment_methods_button)
    void onPaymentMethodsButtonClicked() {
        // Toggles the method list. With both shown, it collapses everything. With one shown, it
        // adds the other and expands. With none shown, it shows both. The arrow and the container
        // follow each state.
        if (cardInput.getVisibility() == View.VISIBLE &&
                paypalInput.getVisibility() == View.VISIBLE) {
            cardInput.setVisibility(View.GONE);
            paypalInput.setVisibility(View.GONE);
            paymentMethodsArrow.setImageResource(R.drawable.arrow_down);
            paymentMethodsContainer.setVisibility(View.GONE);
        } else if (cardInput.getVisibility() == View.VISIBLE &&
                paypalInput.getVisibility() == View.GONE){
            paypalInput.setVisibility(View.VISIBLE);
            paymentMethodsArrow.setImageResource(R.drawable.arrow_up);
            paymentMethodsContainer.setVisibility(View.VISIBLE);
        } else if (cardInput.getVisibility() == View.GONE &&
                paypalInput.getVisibility() == View.VISIBLE) {
            cardInput.setVisibility(View.VISIBLE);
            paymentMethodsArrow.setImageResource(R.drawable.arrow_up);
            paymentMethodsContainer.setVisibility(View.VISIBLE);
        } else {
            cardInput.setVisibility(View.VISIBLE);
            paypalInput.setVisibility(View.VISIBLE);
            paymentMethodsArrow.setImageResource(R.drawable.arrow_up);
            paymentMethodsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void clearInputs() {
        // Resets the card choice after a cancelled card entry. It shows both methods again, hides
        // the pay button and redraws the fees without the card surcharge.
        cardInfoFooter.setVisibility(View.GONE);
        cardInput.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_credit_card, 0,
                R.drawable.check_off, 0);
        cardInput.setText(null);
        cardInput.setVisibility(View.VISIBLE);
        paypalInput.setVisibility(View.VISIBLE);
        paymentMethodsContainer.setVisibility(View.VISIBLE);
        paymentMethodsArrow.setImageResource(R.drawable.arrow_up);
        cardInput.setTag(false);
        showPaymentButton(false);
        refresh();
    }

    /**
     * The pay button is shown after a method is chosen or a card is set, and hidden when card
     * entry is cancelled.
     */
    private void showPaymentButton(boolean show) {
        if (show)
            payButton.setVisibility(View.VISIBLE);
        else
            payButton.setVisibility(View.GONE);
    }

    private void onInfoClicked() {
    }

}
