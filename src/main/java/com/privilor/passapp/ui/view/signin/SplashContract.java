/*
 * Splash contract: a view with only base methods and one action that sends a registration id.
 */
package com.privilor.passapp.ui.view.signin;

import com.privilor.passapp.ui.base.BaseViewContract;

public interface SplashContract {

    interface View extends BaseViewContract {

    }

    interface UserActionsListener {

        void sendRegistrationIdToBackend(String regId);
    }
}
