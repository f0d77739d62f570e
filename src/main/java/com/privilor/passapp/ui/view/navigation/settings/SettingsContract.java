/*
 * Defines the calls between the settings presenter and its two screens: the user actions the
 * presenter handles and the callbacks each screen receives. SettingsFragment implements View and
 * PaymentDetailsActivity implements PaymentDetailsView. Both obtain their UserActionsListener from
 * SettingsPresenter.
 */
package com.privilor.passapp.ui.view.navigation.settings;

import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.ui.base.BaseViewContract;

/**
 * Settings Contract class
 */
public interface SettingsContract {

    interface UserActionsListener {

        /**
         * Logs out current session
         */
        void logOutPressed();

        /**
         * Deletes account
         */
        void deleteAccount();

        void getUserProfile();

        /**
         * PaymentDetailsActivity passes an empty string to remove the card.
         */
        void saveCard(String cardNumber);
    }

    interface View extends BaseViewContract {

        void logOutSuccessful();

        void accountDeletionSuccessful();

        void onUserProfileFetched(GetUserProfileResponse profileResponse);
    }

    interface PaymentDetailsView extends BaseViewContract {

        void onCardSaved(EditUserProfileResponse editUserProfileResponse);
    }


}
