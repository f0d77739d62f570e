/*
 * Shows a confirmation after a ticket purchase or an enrollment and returns the user's next choice
 * to the caller. startForResult packs the session name, ticket count, session id and request code
 * into extras. onCreate inflates and binds the views, then setUpView copies the extras into fields
 * and picks the description from the stored request code. The see-tickets and see-sessions buttons
 * finish with a result code derived from that request code plus a boolean extra naming the choice.
 * The share buttons build a message from the same fields and launch another app.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.ui.base.BaseActivity;

public class PurchaseFinishedActivity extends BaseActivity {

    // ---
    // Static atributes
    // ---

    public static final int REQUEST_CODE_PURCHASE_FINISHED = 41;
    /**
     * setUpView treats any request code other than the purchase one as an enrollment.
     * finishWithExtra treats any code other than the enrollment one as a purchase.
     */
    public static final int REQUEST_CODE_ENROLLMENT_FINISHED = 34;
    public static final int RESULT_CODE_PURCHASE_FINISHED = 308;
    public static final int RESULT_CODE_ENROLLMENT_FINISHED = 292;
    /**
     * The caller tells the user's choice by which of these keys is present on the result intent.
     * Exactly one is set per result, with the value true.
     */
    public static final String EXTRA_SEE_TICKETS = "PurchaseFinishedActivity.EXTRA_SEE_TICKETS";
    public static final String EXTRA_SEE_SESSIONS = "PurchaseFinishedActivity.EXTRA_SEE_SESSIONS";
    private static final String EXTRA_TICKETS_COUNT = "PurchaseFinishedActivity.EXTRA_TICKETS_COUNT";
    private static final String EXTRA_SESSION_NAME = "PurchaseFinishedActivity.EXTRA_SESSION_NAME";
    private static final String EXTRA_SESSION_ID = "PurchaseFinishedActivity.EXTRA_SESSION_ID";
    private static final String EXTRA_REQUEST_CODE = "PurchaseFinishedActivity.EXTRA_REQUEST_CODE";

    // ---
    // UI atributes
    // ---

    @Bind(R.id.activity_purchase_finished_description_text) TextView descriptionText;
    @Bind(R.id.activity_purchase_finished_session_name_text) TextView sessionNameText;

    // ---
    // Other atributes
    // ---

    private int     requestCode;
    private int     ticketsCount;
    private String  sessionName;
    private String  sessionId;

    /**
     * Starts this activity for result. Expects the session name, the tickets count and the session id as arguments.
     */
    public static void startForResult(Activity activity, int requestCode, Object... objects) {

        // objects must hold a String, an Integer and a String, in that order. Fewer elements throw
        // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
        Intent intent           =   new Intent(activity, PurchaseFinishedActivity.class);
        Bundle bundle           =   new Bundle();
        bundle.putString(EXTRA_SESSION_NAME, (String) objects[0]);
        bundle.putInt(EXTRA_TICKETS_COUNT, (int) objects[1]);
        bundle.putString(EXTRA_SESSION_ID, (String) objects[2]);
        // The request code also goes into the extras because the started activity cannot read the
        // code passed to startActivityForResult.
        bundle.putInt(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    // ---
    // Standard life cycle methods
    // ---

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_finished);
        // bind must follow setContentView so the views exist, and setUpView must follow bind
        // because it writes to the bound text views.
        ButterKnife.bind(this);
        this.setUpView();
    }

    // ---
    // View methods
    // ---

    /**
     * Sets up the activity's UI with the activity parameters data.
     */
    private void setUpView() {

        Bundle bundle = this.getIntent().getExtras();
        // Without extras the text views keep whatever the layout defines.
        if(bundle != null) {
            this.requestCode    =   bundle.getInt(EXTRA_REQUEST_CODE);
            this.ticketsCount   =   bundle.getInt(EXTRA_TICKETS_COUNT);
            this.sessionName    =   bundle.getString(EXTRA_SESSION_NAME);
            this.sessionId      =   bundle.getString(EXTRA_SESSION_ID);
            if(this.requestCode == REQUEST_CODE_PURCHASE_FINISHED){
                // A count of 1 uses the singular message. Any other count, e.g. 3 or 0, fills the
                // plural message with that number.
                if (ticketsCount==1) {
                    descriptionText.setText(String.format(getString(R.string.view_purchasefinished_oneticketbought)));
                } else {
                    descriptionText.setText(String.format(getString(R.string.view_purchasefinished_ticketsbought, this.ticketsCount)));
                }
            } else {
                descriptionText.setText(R.string.view_purchasefinished_enrolled);
            }
            // The session name is shown in both purchase and enrollment modes.
            sessionNameText.setText(sessionName);
        }
    }

    // ---
    // Action methods
    // ---

    /**
     * Returns to the previous activity.
     */
    @OnClick(R.id.activity_purchase_finished_main_layout)
    public void onMainLayoutClicked() {
        this.onBackPressed();
    }

    /**
     * Does nothing to avoid the event from being captured by the other OnClickListeners.
     */
    @OnClick(R.id.activity_purchase_finished_main_container)
    public void onMainContainerClicked() {
    }

    @OnClick(R.id.activity_purchase_finished_see_tickets_button)
    public void onSeeTicketsClicked() {
        finishWithExtra(EXTRA_SEE_TICKETS);
    }

    @OnClick(R.id.activity_purchase_finished_see_sessions_button)
    public void onSeeSessionsClicked() {
        finishWithExtra(EXTRA_SEE_SESSIONS);
    }

    /**
     * For example, request code 34 gives result 292, while 41 or any other value gives 308.
     */
    private void finishWithExtra(String extra) {
        int code;
        if (this.requestCode == REQUEST_CODE_ENROLLMENT_FINISHED){
            code = RESULT_CODE_ENROLLMENT_FINISHED;
        } else {
            code = RESULT_CODE_PURCHASE_FINISHED;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra(extra, true);
        // The result must be set before finish so the caller receives it in its result callback.
        setResult(code, resultIntent);
        finish();
    }

    @OnClick(R.id.activity_purchase_finished_fb_btn)
    public void onFbBtnClicked() {
        shareWith("com.facebook.katana");
    }

    @OnClick(R.id.activity_purchase_finished_tw_btn)
    public void onTwBtnClicked() {
        shareWith("com.twitter.android");
    }

    @OnClick(R.id.activity_purchase_finished_wa_btn)
    public void onWaBtnClicked() {
        shareWith("com.whatsapp");
    }

    @OnClick(R.id.activity_purchase_finished_msg_btn)
    public void onMsgBtnClicked() {
        shareWith("com.facebook.orca");
    }

    @OnClick(R.id.activity_purchase_finished_mail_btn)
    public void onMailBtnClicked() {
        shareWith(null);
    }

    /**
     * A null package sends the message to a mail app through a mailto address. Any other value
     * restricts a plain-text send to that package.
     */
    private void shareWith(String pckage) {

        Intent shareIntent;
        // Default mail application
        if (pckage == null) {
            shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        } else {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage(pckage);
            shareIntent.setType("text/plain");
        }
        // Setting the text of the intent
        if (requestCode == REQUEST_CODE_PURCHASE_FINISHED) {
            // Appending an empty string turns the count into text, e.g. 2 becomes "2", as the
            // format argument.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.activity_purchase_finished_share_text, ticketsCount+"", sessionName));
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.activity_enrollment_finished_share_text, sessionName));
        }
        // If the package is not installed or no app handles mailto, startActivity throws
        // ActivityNotFoundException. The user then gets a toast instead of a crash.
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.activity_purchase_finished_app_not_installed));
        }
    }
}
