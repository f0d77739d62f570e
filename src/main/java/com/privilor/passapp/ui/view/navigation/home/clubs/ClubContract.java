package com.privilor.passapp.ui.view.navigation.home.clubs;

import com.privilor.passapp.model.response.GetClubDetailResponse;
import com.privilor.passapp.ui.base.BaseViewContract;

/**
 * Contract between the club detail screen and its presenter.
 */
public interface ClubContract {
    interface View extends BaseViewContract {

        void loadClubDetail(GetClubDetailResponse clubDetail);

        /**
         * imageURL is varargs and may be empty.
         */
        void showSessionDetail(String eventId, String... imageURL);
    }

    interface UserActionsListener {
        //Acciones que un presenter debe satisfacer

        void getClubDetail(String id);
    }
}
