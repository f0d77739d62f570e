/*
 * Screen that lets the user pick one active city from a list fetched through the city presenter,
 * then hands the choice back to the caller as an activity result. onCreate binds the activity to
 * the shared presenter and asks it for cities. The presenter later calls setCities, which builds
 * the list adapter and preselects a city. setSelectedItem, from ISingleListView, copies the
 * adapter's current selection into selectedCity, and the save menu item returns that city under
 * EXTRA_SELECTED_ITEM with RESULT_OK.
 */
package com.privilor.passapp.ui.view.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.item.ISingleChoiceItem;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.ui.adapter.SingleChoiceListAdapter;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.util.SettingsConstants;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;

public class CityChoiceActivity extends BaseActivity implements ISingleListView, CityChoiceContract.View {

    /**
     * Intent extra key under which chooseCity puts the selected City in the result.
     */
    public static final String EXTRA_SELECTED_ITEM = "CityChoiceActivity.EXTRA_SELECTED_ITEM";
    /**
     * Request code given to startActivityForResult so the caller can recognise this screen's
     * result.
     */
    public static final int REQUEST_CODE_CHOOSE_CITY = 173;
    @Bind(R.id.activity_city_choice_main)
    View mainLayout;
    @Bind(R.id.activity_city_choice_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_city_choice_recycler_view)
    RecyclerView recyclerView;
    /**
     * City currently chosen in the adapter. It is null until setSelectedItem first runs, and
     * chooseCity sends it back as it is.
     */
    private City selectedCity;
    private SingleChoiceListAdapter adapter;

    /**
     * Full list last delivered by the presenter, including inactive cities. It is null until
     * setCities is called, and getData treats null as an empty list.
     */
    private ArrayList<City> cities;

    private CityChoiceContract.UserActionsListener mActionsListener;

    /**
     * Opens this screen from the given activity; the result comes back to that activity's
     * onActivityResult with REQUEST_CODE_CHOOSE_CITY.
     */
    public static void startForResult(Activity baseActivity) {
        Intent intent = new Intent(baseActivity, CityChoiceActivity.class);
        baseActivity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_CITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choice);

        // completeView uses mainLayout and toolbar, so it must run after setContentView has
        // inflated the layout.
        completeView();

        Utils.trackScreen("CitiesSelect");

        // setView replaces the view held by the singleton presenter with this activity, so
        // callbacks from its requests land here. getCities then starts the asynchronous fetch that
        // ends in setCities.
        mActionsListener = CityChoicePresenter.getInstance().setView(this);
        mActionsListener.getCities();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_city_choice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isItemSelected;

        int id = item.getItemId();

        // The Up arrow in the toolbar is handled the same way as the Back key.
        if (id == android.R.id.home) {
            onBackPressed();
            isItemSelected = true;
        } else if (id == R.id.menu_activity_city_choice_save_item) {
            chooseCity();
            isItemSelected = super.onOptionsItemSelected(item);
        } else {
            isItemSelected = super.onOptionsItemSelected(item);
        }

        return isItemSelected;
    }

    @Override
    protected void completeView() {
        super.completeView();

        UIUtils.setTranslucentStatusBar(this);
        UIUtils.setStatusBarPadding(this, mainLayout);

        setSupportActionBar(toolbar);

        // The action bar title is cleared, and the activity title is shown instead in the
        // toolbar's own toolbar_title text view.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getTitle());
    }

    /**
     * Rebuilds the list each time cities arrive. With at least one active city, the preselection
     * is the logged-in user's city id when the cached login response has a user, and otherwise the
     * first active city; setSelectedItem then copies it into selectedCity. With no active cities
     * nothing is preselected and selectedCity keeps its earlier value.
     */
    private void setUpView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new SingleChoiceListAdapter(this, this, getData());
        // getData builds a new filtered list on every call, so the list checked here is a separate
        // list from the one given to the adapter, with the same contents.
        if (!getData().isEmpty()) {
            LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
            if (loginResponse != null && loginResponse.getUser() != null) {
                adapter.setSelectedId(loginResponse.getUser().getCityId());
                setSelectedItem();
            } else {
                adapter.setSelectedId(getData().get(0).getId());
                setSelectedItem();
            }
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns only the cities whose isActive is true, in their original order; a null city list
     * gives an empty list. Example: cities A (active), B (inactive) and C (active) give [A, C].
     */
    private ArrayList<ISingleChoiceItem> getData() {
        ArrayList<ISingleChoiceItem> items = new ArrayList<>();
        if (cities != null) {
            for (City city : cities) {
                if (city.isActive()) {
                    items.add(city);
                }
            }
        }

        return items;
    }

    @Override
    public void setSelectedItem() {
        // The cast holds because the adapter is filled only with City items from getData.
        selectedCity = (City) adapter.getSelectedItem();
    }

    /**
     * The extra carries whatever selectedCity holds at this moment; it is null when no city has
     * ever been selected.
     */
    private void chooseCity() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_ITEM, selectedCity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setCities(ArrayList<City> cities) {
        this.cities = cities;

        setUpView();
    }

    @Override
    public void onCityEdited(City city) {
        PassappApplication.Settings.getPreferences(this).putObject(SettingsConstants.KEY_CURRENT_CITY, city);
    }
}
