/*
 * Lets a user sign in with e-mail and password or through Facebook, and opens the main screen once
 * a session exists. The button handlers pass their input to the shared SignInPresenter, which
 * answers through this screen's View methods. A Facebook sign-up needs a city: the presenter asks
 * for one, the city screen's result comes back in onActivityResult, and the chosen city goes to
 * attemptFacebookSignUp. startSession caches the login, sends any stored registration id, sets the
 * search preferences, and then replaces this screen with the main one.
 */
package com.privilor.passapp.ui.view.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.misc.CityChoiceActivity;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.util.SettingsConstants;
import com.privilor.passapp.util.UIUtils;

import java.util.Arrays;

/**
 * Sign-in screen, by e-mail and password or with Facebook. The extras it is started with are
 * handed on to the main screen once the session starts, e.g. the drawer position to open.
 */
public class LoginActivity extends BaseActivity implements SignInContract.View {

    /**
     * Assigned in onCreate; every click handler and result path relies on it being set by then.
     */
    SignInContract.UserActionsListener mActionsListener;

    @Bind(R.id.activity_login_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_login_email_edit_text)
    EditText emailEditText;
    @Bind(R.id.activity_login_password_edit_text)
    EditText passwordEditText;

    /**
     * Created in onCreate and fed every non-city activity result, which is how the Facebook login
     * result reaches the callback registered on a tap.
     */
    private CallbackManager callbackManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Null extras are skipped, so the main screen is later opened with whatever extras arrive
        // here, or with none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        completeView();

        // The presenter is a shared instance, pointed at this screen before any action.
        mActionsListener = SignInPresenter.getInstance().setView(this);
        // Must exist before any activity result arrives, since onActivityResult passes results to
        // it.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void completeView() {
        super.completeView();
        UIUtils.setStatusBarColor(this, R.color.darkest);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        // Shows a close icon instead of the back arrow.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);

        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        // Uses the activity's label as the visible title.
        titleTextView.setText(getTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The city chosen for a Facebook sign-up comes back here; any other result belongs to the
     * Facebook login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CityChoiceActivity.REQUEST_CODE_CHOOSE_CITY) {
            // A cancelled city choice does nothing, and the Facebook sign-up stays unfinished.
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the city screen is expected to return data holding the chosen City
                // under EXTRA_SELECTED_ITEM.
                City city = data.getParcelableExtra(CityChoiceActivity.EXTRA_SELECTED_ITEM);
                mActionsListener.attemptFacebookSignUp(city);
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.activity_login_sign_in_button)
    void signInButtonOnClick() {
        // The text is passed exactly as typed, with no trimming or checks in this class.
        mActionsListener.attemptSignIn(emailEditText.getText().toString(),
                passwordEditText.getText().toString());
    }

    /**
     * The Facebook result reaches the presenter, which signs the user in with its token.
     */
    @OnClick(R.id.activity_login_facebook_button)
    void facebookButtonOnClick() {
        // Registration runs on every tap, so results delivered through this screen's
        // callbackManager go to the shared presenter.
        LoginManager.getInstance().registerCallback(callbackManager, SignInPresenter.getInstance());
        // Only the public profile and e-mail permissions are requested.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    @OnClick(R.id.activity_login_sign_up_text_view)
    void signUpButtonOnClick() {
        SignUpActivity.start(this);
    }

    @Override
    public void startSession(LoginResponse loginResponse) {
        // The login response is cached first: the presenter reads the session from it.
        PassappApplication.Session.getCache().setLoginResponse(loginResponse);

        // Null when no registration id is stored, and then nothing is sent.
        String regId = PassappApplication.Settings.getPreferences(this)
                .getString(SettingsConstants.KEY_REG_ID);
        if (regId != null)
            mActionsListener.sendRegistrationIdToBackend(regId);

        mActionsListener.setSearchPreferences();

        // The extras this screen was started with are handed on, for example to pick the drawer
        // position.
        MainActivity.start(this, getIntent().getExtras());
        // Finishing keeps back navigation from the main screen from returning to the sign-in
        // screen.
        finish();
    }

    @Override
    public void requestUserCitySelectionForFacebookSignUp() {
        // The chosen city returns in onActivityResult under
        // CityChoiceActivity.REQUEST_CODE_CHOOSE_CITY.
        CityChoiceActivity.startForResult(this);
    }
}
