/*
 * Shows the active cities in a single-choice list and saves the chosen one as the current city.
 * onCreateView registers the fragment with the shared CityChoicePresenter and calls getCities. The
 * list arrives through setCities, which builds the adapter and preselects the stored city or,
 * failing that, the first active one. The save menu item writes the selection under
 * KEY_CURRENT_CITY, then either finishes at once through onCityEdited or, when a login response is
 * cached, passes the city to the presenter's editUserCity. onCityEdited writes the city again and
 * notifies the hosting MainActivity.
 */
package com.privilor.passapp.ui.view.navigation.cities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.item.ISingleChoiceItem;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.ui.adapter.SingleChoiceListAdapter;
import com.privilor.passapp.ui.base.BaseFragment;
import com.privilor.passapp.ui.view.misc.CityChoiceContract;
import com.privilor.passapp.ui.view.misc.CityChoicePresenter;
import com.privilor.passapp.ui.view.misc.ISingleListView;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.util.SettingsConstants;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;

public class CitiesFragment extends BaseFragment implements CityChoiceContract.View, ISingleListView {

    @Bind(R.id.fragment_cities_main)
    View mainLayout;
    @Bind(R.id.fragment_cities_recycler_view)
    RecyclerView recyclerView;

    /**
     * Returned by setView in onCreateView; chooseCity relies on it already being set.
     */
    private CityChoiceContract.UserActionsListener mActionsListener;
    private SingleChoiceListAdapter adapter;
    /**
     * Full list from setCities, inactive cities included; it is null until then, and getData
     * iterates it.
     */
    private ArrayList<City> cities;

    Context context;
    /**
     * Follows the adapter's selection through setSelectedItem; chooseCity saves this value.
     */
    private City selectedCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        context = getActivity();

        Utils.trackScreen("CitiesSelectMenu");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_cities, container, false);
        completeView(rootView);

        // getCities is called only after setView has given this fragment to the presenter;
        // setCities on this fragment is where a city list is received.
        mActionsListener = CityChoicePresenter.getInstance().setView(this);

        mActionsListener.getCities();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_cities, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_fragment_cities_save_item:
                chooseCity();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void setUpView() {

        // The same key is used for reading and both writes, so the stored city is found.
        City currentCity = PassappApplication.Settings.getPreferences(getContext())
                .getObject(SettingsConstants.KEY_CURRENT_CITY, City.class);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Each getData call builds a fresh filtered list, so the adapter and the preselection
        // below see the same active cities in the same order.
        adapter = new SingleChoiceListAdapter(getContext(), this, getData());
        // The adapter must hold a selected id before setSelectedItem reads it back into
        // selectedCity. Example: with no stored city and cities [A inactive, B active, C active],
        // B is preselected; with no active city nothing is selected.
        if (currentCity != null) {
            adapter.setSelectedId(currentCity.getId());
            setSelectedItem();
        } else if (!getData().isEmpty()) {
            adapter.setSelectedId(getData().get(0).getId());
            setSelectedItem();
        }
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<ISingleChoiceItem> getData() {
        ArrayList<ISingleChoiceItem> items = new ArrayList<>();

        for (City city : cities) {
            if (city.isActive()) {
                items.add(city);
            }
        }

        return items;
    }


    //region VIEWCONTRACT
    @Override
    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
        setUpView();
    }

    @Override
    public void onCityEdited(City city) {
        PassappApplication.Settings.getPreferences(getContext())
                .putObject(SettingsConstants.KEY_CURRENT_CITY, city);

        ((MainActivity)getActivity()).onCityEdited();
    }

    @Override
    public void setSelectedItem() {
        selectedCity = (City) adapter.getSelectedItem();
    }


    //endregion

    //region PRIVATE
    private void chooseCity() {

        PassappApplication.Settings.getPreferences(getContext())
                .putObject(SettingsConstants.KEY_CURRENT_CITY, selectedCity);

        // With no cached login response the edit is completed here through onCityEdited; otherwise
        // the city goes to the presenter's editUserCity.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        if (loginResponse == null) {
            onCityEdited(selectedCity);
        }else{
            mActionsListener.editUserCity(selectedCity);
        }

    }

    //endregion


}
