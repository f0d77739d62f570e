/*
 * Declares what the profile presenter can do and the three views it reports to: the profile screen
 * gets the fetched profile, and the two points views each get a claimed-drink result.
 */
package com.privilor.passapp.ui.view.profile;

import com.privilor.passapp.model.response.ClaimDrinkResponse;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.ui.base.BaseViewContract;

public interface ProfileContract {
    interface UserActionsListener {
        void getUserProfile();

        /**
         * isClubPrize decides which points view the presenter notifies on success.
         */
        void claimDrink(String clubId, String date, boolean isClubPrize);
    }

    interface View extends BaseViewContract {
        void setUserProfile(GetUserProfileResponse getUserProfileResponse);
    }

    interface ClubPointsView extends BaseViewContract {
        void onDrinkClaimed(ClaimDrinkResponse claimDrinkResponse);

        void claimDrink(String clubId);
    }

    interface PassAppPointsView extends BaseViewContract {
        void onDrinkClaimed(ClaimDrinkResponse claimDrinkResponse);
    }
}
