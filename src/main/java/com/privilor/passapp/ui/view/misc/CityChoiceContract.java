/*
 * Pairs the view role and the presenter role for city selection: the presenter fetches or saves
 * cities and reports back through setCities and onCityEdited.
 */
package com.privilor.passapp.ui.view.misc;

import com.privilor.passapp.model.util.City;
import com.privilor.passapp.ui.base.BaseViewContract;

import java.util.ArrayList;

public interface CityChoiceContract {

    interface View extends BaseViewContract {

        void setCities(ArrayList<City> cities);

        void onCityEdited(City city);
    }

    interface UserActionsListener {

        void getCities();

        void editUserCity(City city);
    }
}
