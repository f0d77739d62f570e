/*
 * Pairs the edit-profile screen with its presenter. The screen sends its inputs to
 * attemptEditProfile, and the presenter returns the saved profile through updateProfile.
 */
package com.privilor.passapp.ui.view.profile;

import android.net.Uri;

import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.ui.base.BaseViewContract;

public interface EditProfileContract {
    interface View extends BaseViewContract {

        void updateProfile(EditUserProfileResponse editUserProfileResponse);

    }

    interface UserActionsListener {

        void attemptEditProfile(Uri userPicUri, String dni, String password, String... userInputs);

    }
}
