/*
 * Declares how the sign-in screen and its listener talk to each other. The view can start a
 * session from a login response or ask the user to pick a city for Facebook sign-up. The listener
 * attempts sign-in and Facebook sign-up with a city, sends a registration id, and sets search
 * preferences.
 */
package com.privilor.passapp.ui.view.signin;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.ui.base.BaseViewContract;

public interface SignInContract {

    interface View extends BaseViewContract {

        void startSession(LoginResponse loginResponse);

        void requestUserCitySelectionForFacebookSignUp();
    }

    /**
     * Also the callback of the Facebook login, which hands its token on to the backend.
     */
    interface UserActionsListener extends FacebookCallback<LoginResult> {

        /**
         * The typed values arrive as varargs, so this interface fixes neither their count nor
         * their order.
         */
        void attemptSignIn(String... inputValues);

        void attemptFacebookSignUp(City city);

        void sendRegistrationIdToBackend(String regId);

        void setSearchPreferences();
    }
}
