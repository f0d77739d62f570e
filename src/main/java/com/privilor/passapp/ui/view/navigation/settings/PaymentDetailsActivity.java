/*
 * Shows the user's stored card number and lets the user delete it. A caller starts it for result
 * with the card in EXTRA_USER_CARD. onCreate binds views, sets up the toolbar, registers with
 * SettingsPresenter as the payment details view and fills the input from the extras. Confirming
 * the delete dialog asks the presenter to save an empty card. When onCardSaved reports a blank
 * card number, the activity returns RESULT_CODE_EDIT_PAYMENT_DETAILS and finishes.
 */
package com.privilor.passapp.ui.view.navigation.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.util.UIUtils;
import com.pixplicity.fontview.FontEditText;

import org.apache.commons.lang3.StringUtils;

/**
 * See {@link SettingsContract.PaymentDetailsView }
 */
public class PaymentDetailsActivity extends BaseActivity implements SettingsContract.PaymentDetailsView {

    /**
     * SettingsFragment.onActivityResult checks both this request code and the result code below,
     * so the two must stay in step with it.
     */
    public static final int REQUEST_CODE_EDIT_PAYMENT_DETAILS = 17234;
    public static final int RESULT_CODE_EDIT_PAYMENT_DETAILS = 18002;
    public static final String EXTRA_USER_CARD = "PaymentDetailsActivity.EXTRA_USER_CARD";

    SettingsContract.UserActionsListener mActionsListener;

    @Bind(R.id.activity_payment_details_card_input)
    FontEditText paymentDetailsCardInput;
    @Bind(R.id.activity_payment_details_toolbar)
    Toolbar toolbar;

    private String userCardNumber;

    /**
     * Starts this activity for result on requestCode
     *
     * @param fragment    {@link Fragment} for which to start activity for result
     * @param requestCode {@link Integer} code by which this activity will return code
     * @param args        {@link Bundle} arguments
     */
    public static void startForResult(Fragment fragment, int requestCode, Bundle args) {

        Context context = fragment.getActivity();
        Intent intent = new Intent(context, PaymentDetailsActivity.class);
        intent.putExtras(args);
        // Starting through the fragment routes the result to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        // Binding must come before completeView, which reads the bound toolbar.
        ButterKnife.bind(this);
        completeView();
        // The returned listener is what the delete dialog calls, so registration precedes any
        // click.
        mActionsListener = SettingsPresenter.getInstance().setPaymentDetailsView(this);
        setUpView();
    }

    @Override
    protected void completeView() {
        super.completeView();
        UIUtils.setStatusBarColor(this, R.color.darkest);
        //Setup toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is cleared; the activity title is shown in the toolbar's
        // toolbar_title view instead.
        getSupportActionBar().setTitle(null);
        final TextView tv = toolbar.findViewById(R.id.toolbar_title);
        tv.setText(getTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }


    private void setUpView() {

        // Without extras the input stays empty and userCardNumber stays null.
        if (getIntent().getExtras() != null) {
            userCardNumber = getIntent().getExtras().getString(EXTRA_USER_CARD);
            paymentDetailsCardInput.setText(userCardNumber);
        }
    }

    @OnClick(R.id.activity_payment_details_delete_button)
    void onDeleteButtonClicked() {
        new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("Delete payment details?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty card number is how deletion is requested; the reply arrives in
                        // onCardSaved.
                        mActionsListener.saveCard("");
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();

    }

    @Override
    public void onCardSaved(EditUserProfileResponse editUserProfileResponse) {

        // Only a blank card in the response closes the screen; any other response leaves it open.
        if(StringUtils.isBlank(editUserProfileResponse.getCardNumber())) {
            setResult(RESULT_CODE_EDIT_PAYMENT_DETAILS);
            finish();
        }
    }
}
