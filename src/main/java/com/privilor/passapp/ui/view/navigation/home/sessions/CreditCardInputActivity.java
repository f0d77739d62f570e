/*
 * Collects a holder name, card number, expiry and CVV, checks them as the user types, and hands
 * the entered card back to the calling activity as a result. onCreate binds the views, then
 * setUpValidators gives the three card fields sequential ids and attaches validator objects as
 * both input filters and text watchers, with the activity itself as a further watcher. Each edit
 * ends in afterTextChanged, which recolours the edited field, moves focus to the next empty card
 * field once a field is full and valid, and enables the save button only when all four inputs
 * pass. Saving or choosing scan finishes the activity with a result code that tells the caller
 * which happened.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DateKeyListener;
import android.text.method.DigitsKeyListener;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.util.CardNumberValidator;
import com.privilor.passapp.util.ExpiracyValidator;
import com.privilor.passapp.util.FixedLengthValidator;
import com.privilor.passapp.util.Utils;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.card.payment.ui.Appearance;

public class CreditCardInputActivity extends AppCompatActivity implements TextWatcher {
    /**
     * First id given to the card fields. advanceToNextEmptyField walks upward from this value, so
     * the focus order is the order in which setUpValidators hands out ids.
     */
    private static final int editTextIdBase = 100;
    public static final int REQUEST_CODE_ADD_CARD = 152;
    public static final int RESULT_CARD_IO = CardIOActivity.RESULT_CARD_INFO;
    public static final int RESULT_CODE_START_SCAN = 145;
    public static final String EXTRA_HOLDER_NAME = "CreditCardInputActivity.EXTRA_HOLDER_NAME";

    private int editTextIdCounter = editTextIdBase;

    @Bind(R.id.activity_credit_card_input_name) public EditText nameEditText;
    @Bind(R.id.activity_credit_card_input_card_number) public EditText cardNumberEditText;
    @Bind(R.id.activity_credit_card_input_expiracy) public EditText expiracyEditText;
    @Bind(R.id.activity_credit_card_input_cvv) public EditText cvvEditText;
    @Bind(R.id.activity_credit_card_input_save_button) Button saveButton;

    private CardNumberValidator numberValidator;
    private ExpiracyValidator expiracyValidator;
    private FixedLengthValidator cvvValidator;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CreditCardInputActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_input);
        // Binding must come before setUpValidators, because the binder finds views by their layout
        // ids, which setUpValidators then replaces.
        ButterKnife.bind(this);

        setUpValidators();
        Utils.trackScreen("PurchaseCardDataEntry");
    }

    private void setUpValidators() {
        nameEditText.addTextChangedListener(this);

        numberValidator = new CardNumberValidator();
        // Card number gets id 100, expiry 101 and CVV 102. The name field keeps its layout id and
        // is never part of the auto-advance walk.
        cardNumberEditText.setId(editTextIdCounter++);
        // The validator is added before this activity as a watcher, so its state is updated before
        // afterTextChanged reads hasFullLength and isValid. Filters run in array order, so
        // DigitsKeyListener strips non-digits before the validator filter sees the input.
        cardNumberEditText.addTextChangedListener(numberValidator);
        cardNumberEditText.addTextChangedListener(this);
        cardNumberEditText.setFilters(new InputFilter[]{new DigitsKeyListener(), numberValidator});

        expiracyValidator = new ExpiracyValidator();
        expiracyEditText.setId(editTextIdCounter++);
        expiracyEditText.addTextChangedListener(expiracyValidator);
        expiracyEditText.addTextChangedListener(this);
        expiracyEditText.setFilters(new InputFilter[]{new DateKeyListener(), expiracyValidator});

        cvvValidator = new FixedLengthValidator(3);
        cvvEditText.setId(editTextIdCounter++);
        cvvEditText.setFilters(new InputFilter[]{new DigitsKeyListener(), cvvValidator});
        cvvEditText.addTextChangedListener(cvvValidator);
        cvvEditText.addTextChangedListener(this);
    }

    /**
     * Returns the card under CardIOActivity.EXTRA_SCAN_RESULT with result code RESULT_CARD_IO,
     * and the holder name separately under EXTRA_HOLDER_NAME.
     */
    public void tokenizeCard(CreditCard creditCard, String nameHolder) {
        Intent data = new Intent();
        data.putExtra(CardIOActivity.EXTRA_SCAN_RESULT, creditCard);
        data.putExtra(EXTRA_HOLDER_NAME, nameHolder);
        setResult(RESULT_CARD_IO, data);

        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // Fields are told apart by comparing the Editable instance itself, and the null checks
        // cover watcher calls after unbind has cleared the fields. A change to the name field
        // matches no branch and only re-checks the save button.
        if (cardNumberEditText != null && editable == cardNumberEditText.getText()) {
            // The error colour is shown only once a field has its full length, and a partial entry
            // reverts to the default colour. For example, deleting one digit from an invalid full
            // number clears the error colour.
            if (numberValidator.hasFullLength()) {
                if (!numberValidator.isValid()) {
                    cardNumberEditText.setTextColor(Appearance.TEXT_COLOR_ERROR);
                } else {
                    setDefaultColor(cardNumberEditText);
                    advanceToNextEmptyField();
                }
            } else {
                setDefaultColor(cardNumberEditText);
            }
        } else if (expiracyEditText != null && editable == expiracyEditText.getText()) {
            if (expiracyValidator.hasFullLength()) {
                if (!expiracyValidator.isValid()) {
                    expiracyEditText.setTextColor(Appearance.TEXT_COLOR_ERROR);
                } else {
                    setDefaultColor(expiracyEditText);
                    advanceToNextEmptyField();
                }
            } else {
                setDefaultColor(expiracyEditText);
            }
        } else if (cvvEditText != null && editable == cvvEditText.getText()) {
            if (cvvValidator.hasFullLength()) {
                if (!cvvValidator.isValid()) {
                    cvvEditText.setTextColor(Appearance.TEXT_COLOR_ERROR);
                } else {
                    setDefaultColor(cvvEditText);
                    advanceToNextEmptyField();
                }
            } else {
                setDefaultColor(cvvEditText);
            }
        }
        validateAndEnableDoneButtonIfValid();
    }

    private void setDefaultColor(EditText editText) {
        editText.setTextColor(ContextCompat.getColor(this, R.color.charcoalGrey));
    }

    private EditText advanceToNextEmptyField() {
        // Example: with number and expiry filled and CVV empty, ids 100 and 101 are skipped, and
        // 102 is empty and takes focus. With all three filled, id 103 is not found and null is
        // returned. An empty field that refuses focus is passed over.
        for (int id = editTextIdBase;; id++) {
            EditText et = this.findViewById(id);
            if (et == null) {
                return null;
            }
            if (et.getText().length() == 0) {
                if (et.requestFocus()) {
                    return et;
                }
            }
        }
    }

    private void validateAndEnableDoneButtonIfValid() {
        // The name only has to be non-empty, while the other three rely on their validators'
        // current state.
        boolean isValid = !TextUtils.isEmpty(nameEditText.getText()) &&
                numberValidator.isValid() &&
                expiracyValidator.isValid() &&
                cvvValidator.isValid();
        saveButton.setEnabled(isValid);
    }

    @OnClick(R.id.activity_credit_card_input_main_layout)
    public void onMainLayoutClicked() {
        onBackPressed();
    }

    /**
     * Having a click listener makes the container consume taps, so taps inside the form do not
     * reach the outer layout, whose click closes the screen.
     */
    @OnClick(R.id.activity_credit_card_input_main_container)
    public void onMainContainerClicked() {
        // donothing
    }

    @OnClick(R.id.activity_credit_card_input_save_button)
    public void onSaveButtonClicked() {
        // Expiry month and year come from the values the expiracy validator parsed, not from the
        // raw text. Number and CVV are taken as typed.
        CreditCard creditCard = new CreditCard();
        creditCard.cardNumber = cardNumberEditText.getText().toString();
        creditCard.expiryMonth = expiracyValidator.month;
        creditCard.expiryYear = expiracyValidator.year;
        creditCard.cvv = cvvEditText.getText().toString();

        tokenizeCard(creditCard, nameEditText.getText().toString());
    }

    /**
     * Finishes with RESULT_CODE_START_SCAN and no data intent, unlike saving, which returns
     * RESULT_CARD_IO with the card.
     */
    @OnClick(R.id.activity_credit_card_input_scan_button) void onScanButtonClicked() {
        setResult(RESULT_CODE_START_SCAN);
        finish();
    }
}
