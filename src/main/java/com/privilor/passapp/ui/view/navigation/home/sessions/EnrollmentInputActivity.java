/*
 * Lets the user pick how many tickets to enrol for a session offer and returns that choice to the
 * calling activity. startForResult packs the session id, name and date and the offer's id and
 * remaining units into the intent. onCreate registers this screen with the shared SessionPresenter
 * and fills the views from those extras. The plus and minus buttons change the quantity within
 * limits, and enroll passes session, offer and quantity to the presenter. The presenter's
 * onEnrollInEventFinished callback then finishes with RESULT_CODE_ENROLL and the chosen quantity.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.util.DateUtils;

public class EnrollmentInputActivity extends BaseActivity implements SessionContract.EnrollmentView {
    private static final int MAX_TICKETS_QTTY = 10;

    public static final int REQUEST_CODE_ENROLL = 3;
    public static final int RESULT_CODE_ENROLL = 19;

    private static final String EXTRA_SESSION_DATE = "EnrollmentInputActivity.EXTRA_SESSION_DATE";
    public static final String EXTRA_SESSION_ID = "EnrollmentInputActivity.EXTRA_SESSION_ID",
            EXTRA_SESSION_NAME = "EnrollmentInputActivity.EXTRA_SESSION_NAME",
            EXTRA_OFFER_ID = "EnrollmentInputActivity.EXTRA_OFFER_ID",
            EXTRA_QUANTITY = "EnrollmentInputActivity.EXTRA_QUANTITY",
            EXTRA_OFFER_REMAINING_UNITS = "EnrollmentInputActivity.EXTRA_OFFER_REMAINING_UNITS";

    @Bind(R.id.activity_enrollment_input_title)
    TextView enrollmentInputTitle;
    @Bind(R.id.activity_enrollment_input_date)
    TextView enrollmentInputDate;
    @Bind(R.id.activity_enrollment_input_qtty)
    TextView ticketsQtty;

    private String sessionId, offerId;
    private Integer offerRemainingUnits;
    private int quantity;

    SessionContract.UserActionsListener mActionsListener;

    /**
     * sessionDetails must hold id, name and date in that order, and fewer than three values throws
     * ArrayIndexOutOfBoundsException. Remaining units are stored as a Serializable, so a null
     * count can be passed and means no limit from the offer.
     */
    public static void startForResult(Activity activity, int requestCode, Offer offer, String... sessionDetails) {
        Intent intent = new Intent(activity, EnrollmentInputActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SESSION_ID, sessionDetails[0]);
        bundle.putString(EXTRA_SESSION_NAME, sessionDetails[1]);
        bundle.putString(EXTRA_SESSION_DATE, sessionDetails[2]);
        bundle.putString(EXTRA_OFFER_ID, offer.getId());
        bundle.putSerializable(EXTRA_OFFER_REMAINING_UNITS, offer.getRemainingUnits());
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_input);
        ButterKnife.bind(this);

        mActionsListener = SessionPresenter.getInstance().setEnrollmentView(this);
        setUpView();
    }

    private void setUpView() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the ids stay null and the count text is never refreshed.
        if (bundle == null) return;

        sessionId = bundle.getString(EXTRA_SESSION_ID);
        offerId = bundle.getString(EXTRA_OFFER_ID);
        offerRemainingUnits = (Integer) bundle.getSerializable(EXTRA_OFFER_REMAINING_UNITS);

        String sessionTitle = bundle.getString(EXTRA_SESSION_NAME) + " " + getString(R.string.view_enrollmentinput_listtitle);
        enrollmentInputTitle.setText(sessionTitle);

        String sessionDate = bundle.getString(EXTRA_SESSION_DATE);
        // The date extra is expected in the UTC timestamp pattern below and is shown as
        // day/month/year.
        if (sessionDate != null)
            enrollmentInputDate.setText(DateUtils.getDateString(DateUtils.parseDate(sessionDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "dd/MM/yyyy"));

        refresh();
    }

    private void refresh() {
        ticketsQtty.setText(String.format("%d", quantity));
    }

    private void addTicket(int qtty) {
        int max = MAX_TICKETS_QTTY;
        if (offerRemainingUnits != null) {
            // One unit is held back from the remaining count. With 4 remaining, max is 3, so
            // pressing plus at 3 leaves the quantity at 3.
            max = Math.min(offerRemainingUnits - 1, MAX_TICKETS_QTTY);
        }

        // Clamps at 0 from below, so minus at 0 keeps 0. The quantity starts at 0 as the int field
        // default.
        quantity = Math.min(Math.max(0, quantity + qtty), max);
        refresh();
    }

    @OnClick(R.id.activity_enrollment_input_minus_button) public void onMinusButtonClicked() {
        addTicket(-1);
    }

    @OnClick(R.id.activity_enrollment_input_plus_button) public void onPlusButtonClicked() {
        addTicket(+1);
    }

    @OnClick(R.id.activity_enrollment_input_main_layout) public void onMainLayoutClicked() {
        onBackPressed();
    }

    @OnClick(R.id.activity_enrollment_input_main_container) public void onMainContainerClicked() {
        // donothing
    }

    @OnClick(R.id.activity_enrollment_input_enroll_button) public void onEnrollButtonClicked() {
        // This only hands off to the presenter. The screen finishes later in
        // onEnrollInEventFinished.
        mActionsListener.enrollInEvent(sessionId, offerId, quantity);
    }

    @OnClick(R.id.activity_enrollment_input_close_button) public void onCloseButtonClicked() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onEnrollInEventFinished() {
        Intent data = new Intent();
        // The name returned is the displayed title, which already has the list-title string
        // appended, not the raw session name.
        data.putExtra(EXTRA_SESSION_NAME, enrollmentInputTitle.getText().toString());
        data.putExtra(EXTRA_QUANTITY, quantity);
        setResult(RESULT_CODE_ENROLL, data);

        finish();
    }
}
