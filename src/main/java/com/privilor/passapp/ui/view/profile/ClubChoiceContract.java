/*
 * Defines what the club presenter may call on the screen and the one action the screen asks of it;
 * toasts, the loader, logout and activity access come from BaseViewContract.
 */
package com.privilor.passapp.ui.view.profile;

import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.ui.base.BaseViewContract;

import java.util.ArrayList;

// Club choice MVP
public interface ClubChoiceContract {

    interface View extends BaseViewContract {
        void setClubs(ArrayList<Club> clubs);
        void showNoConnection();
        void onClubSelected(Club club);
    }

    interface UserActionsListener {
        void getClubs();
    }
}
