/*
 * Collects either a companion's name or the user's DNI, depending on the boolean extra passed by
 * startForResult. setUpView shows the matching container, title and info text, and a text watcher
 * enables save only when that mode's field is non-empty. Saving returns the trimmed value under a
 * mode-specific result code and extra key. Back presses are ignored, so the screen closes only
 * through save.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privilor.passapp.R;

public class UserDataInputActivity extends AppCompatActivity implements TextWatcher {

    /**
     * The request codes are chosen by the caller. The result code tells which extra is in the
     * returned data: RESULT_CODE_ADD_COMPANION_DATA carries EXTRA_COMPANION_NAME, and
     * RESULT_CODE_ADD_USER_DATA carries EXTRA_DNI.
     */
    public static final int REQUEST_CODE_ADD_COMPANION_DATA = 83;
    public static final int RESULT_CODE_ADD_COMPANION_DATA = 35;
    public static final int REQUEST_CODE_ADD_USER_DATA_FOR_PAYPAL_PAYMENT = 37;
    public static final int REQUEST_CODE_ADD_USER_DATA_FOR_CARD_PAYMENT = 99;
    public static final int RESULT_CODE_ADD_USER_DATA = 67;

    public static final String EXTRA_IS_COMPANION = "UserDataInputActivity.EXTRA_IS_COMPANION";
    public static final String EXTRA_COMPANION_COUNT = "UserDataInputActivity.EXTRA_COMPANION_COUNT";
    public static final String EXTRA_COMPANION_NAME = "UserDataInputActivity.EXTRA_COMPANION_NAME";
    public static final String EXTRA_DNI = "UserDataInputActivity.EXTRA_DNI";

    @Bind(R.id.activity_user_data_input_name)
    public EditText nameEditText;

    @Bind(R.id.activity_user_data_input_dni)
    public EditText dniEditText;

    @Bind(R.id.activity_user_data_input_save_button)
    Button saveButton;

    @Bind(R.id.activity_user_data_input_info)
    TextView infoEditText;

    @Bind(R.id.activity_user_data_input_title)
    public TextView titleTextView;

    @Bind(R.id.activity_user_data_input_dni_container)
    public View dniContainer;

    @Bind(R.id.activity_user_data_input_name_container)
    public View nameContainer;

    private boolean isCompanion;

    /**
     * Only companionCount[0] is read, and it must be an Integer or the cast throws. With no count
     * passed, the extra is absent and setUpView reads 0.
     */
    public static void startForResult(final Activity activity, final int requestCode,
                                      final boolean isCompanion, final Object... companionCount) {
        final Intent intent = new Intent(activity, UserDataInputActivity.class);

        final Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_IS_COMPANION, isCompanion);

        if (companionCount.length > 0) {
            extras.putInt(EXTRA_COMPANION_COUNT, (Integer) companionCount[0]);
        }

        intent.putExtras(extras);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_data_input);

        ButterKnife.bind(this);

        setUpView();
    }

    private void setUpView() {
        final Bundle extras = getIntent().getExtras();

        // Without extras, isCompanion stays false and the title, info text and containers keep
        // their layout state.
        if (extras != null) {
            isCompanion = extras.getBoolean(EXTRA_IS_COMPANION);

            int companionCount = extras.getInt(EXTRA_COMPANION_COUNT);

            if (isCompanion) {
                titleTextView.setText(getString(R.string.view_userdatainput_companiondata, companionCount));
                nameContainer.setVisibility(View.VISIBLE);
                infoEditText.setText(R.string.view_userdatainput_companiondatainfo);
            } else {
                titleTextView.setText(R.string.view_userdatainput_yourdata);
                dniContainer.setVisibility(View.VISIBLE);
                infoEditText.setText(R.string.view_userdatainput_yourdatainfo);
            }
        }

        // Colours the first character of the info text, so that text must be at least one
        // character long.
        Spannable wordtoSpan = new SpannableString(infoEditText.getText());
        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.strongPink)),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoEditText.setText(wordtoSpan);


        // In companion mode the name is the only input, so its keyboard action is Done.
        if (isCompanion) {
            nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // Both fields report changes, but validation checks only the field of the current mode.
        nameEditText.addTextChangedListener(this);
        dniEditText.addTextChangedListener(this);
    }

    /**
     * Enables save when the mode's field is non-empty. A companion needs a name, and the user
     * needs a DNI.
     */
    private void validateAndEnableDoneButtonIfValid() {
        if (isCompanion) {
            saveButton.setEnabled(!TextUtils.isEmpty(nameEditText.getText()));
        } else {
            saveButton.setEnabled(!TextUtils.isEmpty(dniEditText.getText()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        validateAndEnableDoneButtonIfValid();
    }

    /**
     * super is not called, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @OnClick(R.id.activity_user_data_input_main_container)
    public void onMainContainerClicked() {
        //do nothing
    }

    /**
     * Returns the trimmed name or DNI with the result code of the current mode, then closes the
     * screen.
     */
    @OnClick(R.id.activity_user_data_input_save_button)
    public void onSaveButtonClicked() {
        Intent data = new Intent();

        if (isCompanion) {
            data.putExtra(EXTRA_COMPANION_NAME, nameEditText.getText().toString().trim());
            setResult(RESULT_CODE_ADD_COMPANION_DATA, data);
        } else {
            data.putExtra(EXTRA_DNI, dniEditText.getText().toString().trim());
            setResult(RESULT_CODE_ADD_USER_DATA, data);
        }

        finish();
    }
}
