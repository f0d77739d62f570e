/*
 * Declares the sign-up screen's contract: the view starts a session from a login response, while
 * the listener signs up with terms, picture and inputs and registers the device token.
 */
package com.privilor.passapp.ui.view.signin;

import android.net.Uri;

import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.ui.base.BaseViewContract;

public interface SignUpContract {
    interface View extends BaseViewContract {
        void startSession(LoginResponse loginResponse);
    }

    interface UserActionsListener {

        public void attemptSignUp(boolean acceptTerms, Uri userPicUri, String... inputValues);

        public void sendRegistrationIdToBackend(String regId);

    }

}
