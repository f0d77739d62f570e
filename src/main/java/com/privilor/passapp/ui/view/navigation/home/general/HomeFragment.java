/*
 * Hosts the home screen: a swipeable pager with sessions, clubs and discover pages under a sliding
 * tab strip, plus a bubble that shows whether a search filter is active. onCreate keeps the
 * activity as context, and onCreateView registers with the HomePresenter singleton before
 * setUpView. setUpView builds the pager, requests permissions, stores the user's coordinates in
 * preferences and, when logged in, asks the presenter for search preferences. The presenter
 * answers through loadSearchPreferences, which refreshes the bubble. The pager adapter stores each
 * page it creates in static fields, and the static refresh uses them to reload all three pages
 * after a location grant or finished preference setting.
 */
package com.privilor.passapp.ui.view.navigation.home.general;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.GetSearchPreferencesResponse;
import com.privilor.passapp.ui.base.BaseFragment;
import com.privilor.passapp.ui.view.navigation.home.clubs.ClubsFragment;
import com.privilor.passapp.ui.view.navigation.home.discover.DiscoverFragment;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionsFragment;
import com.privilor.passapp.ui.widget.CustomViewPager;
import com.privilor.passapp.ui.widget.SlidingTabLayout;
import com.privilor.passapp.util.PermissionsUtils;
import com.privilor.passapp.util.SettingsConstants;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements HomeContract.GeneralView {

    @Bind(R.id.fragment_home_tab_layout)
    public SlidingTabLayout slidingTabLayout;
    @Bind(R.id.fragment_home_view_pager)
    public CustomViewPager viewPager;
    @Bind(R.id.fragment_sessions_filter_bubble)
    public View filterBubble;

    /**
     * Static, so it is shared by every HomeFragment instance and reachable from the static
     * refresh; HomePagerAdapter.getItem overwrites it whenever it creates this page.
     */
    private static SessionsFragment sessionsFragment;
    private static ClubsFragment clubsFragment;
    private static DiscoverFragment discoverFragment;
    /**
     * Set to the hosting activity in onCreate; setUpView and updateFilterBubble read it instead of
     * calling getActivity again.
     */
    Context context;
    private HomeContract.UserActionsListener mActionsListener;
    /**
     * Last preferences from the presenter; null until loadSearchPreferences runs, and null again
     * after filterBubbleCancel.
     */
    private GetSearchPreferencesResponse getSearchPreferencesResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getActivity();
        Utils.trackScreen("Home");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the fetch so the bubble reflects the cached response and saved text at once;
        // the fetched answer updates it again through loadSearchPreferences.
        updateFilterBubble();
        // Preferences saved in SearchPreferencesActivity meanwhile: fetch them again for the bubble.
        if (PassappApplication.Session.getCache().getLoginResponse() != null) {
            mActionsListener.getSearchPreferences(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        completeView(rootView);
        // Must come before setUpView, which calls mActionsListener.getSearchPreferences; the
        // presenter is a singleton, so this rebinds it to the current fragment.
        mActionsListener = HomePresenter.getInstance().setGeneralView(this);
        setUpView();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These are the codes getUserLocation passes for fine and coarse location; the batch
        // request code REQUEST_CODE_ALL_PERMISSIONS from askForPermissions is not handled here.
        // Only the first grant result is checked.
        switch (requestCode) {
            case PermissionsUtils.REQUEST_CODE_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Stores the newly permitted coordinates before refresh reloads every page.
                    getUserLocation();
                    refresh();
                }
                return;
            }

            case PermissionsUtils.REQUEST_CODE_ACCESS_COARSE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getUserLocation();
                    refresh();
                }
                return;
            }

        }
    }

    private void setUpView() {
        // Three titles, so getCount is three and positions 0, 1 and 2 map to sessions, clubs and
        // discover.
        CharSequence titles[] = {context.getString(R.string.view_home_tabtitle_sessions), context.getString(R.string.view_home_tabtitle_clubs), context.getString(R.string.view_home_tabtitle_collections)};
        viewPager.setAdapter(new HomePagerAdapter(getActivity().getSupportFragmentManager(), titles));
        // A limit equal to the page count keeps every page alive while swiping, so none is
        // destroyed and recreated when it scrolls away.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setPagingEnabled(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        viewPager.setCurrentItem(0);
        slidingTabLayout.setCustomTabView(R.layout.custom_tab_view, R.id.custom_tab_view_text);
        slidingTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.charcoalGrey));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(getContext(), R.color.reddishPink);
            }

        });
        slidingTabLayout.setViewPager(viewPager);

        // requestPermissions does not block, so getUserLocation right after stores coordinates
        // only if a location permission is already held.
        askForPermissions();
        getUserLocation();
        if(PassappApplication.Session.getCache().getLoginResponse()!= null){
            mActionsListener.getSearchPreferences(this);
        }
    }

    @Override
    public void loadSearchPreferences(GetSearchPreferencesResponse getSearchPreferencesResponse) {
        this.getSearchPreferencesResponse = getSearchPreferencesResponse;
        updateFilterBubble();
    }

    @Override
    public void finishSearchPrefsSetting() {
        // Reloads all three pages once the presenter reports that the preferences were set.
        refresh();
    }


    private void updateFilterBubble(){
        // Checked in order: logged out hides the bubble; logged in with at least one music style
        // in the cached response shows it; otherwise the saved preference text decides. Example:
        // logged in, response null after filterBubbleCancel, saved text null, so the bubble is
        // GONE.
        if(PassappApplication.Session.getCache().getLoginResponse() == null) filterBubble.setVisibility(View.GONE);
        else if(getSearchPreferencesResponse != null && getSearchPreferencesResponse.getMusicStyles() != null && getSearchPreferencesResponse.getMusicStyles().size() > 0) filterBubble.setVisibility(View.VISIBLE);
        else{
            String searchPrefsText;
            // The kept context: the answer may come after another drawer item replaced home.
            if (PassappApplication.Session.getCache().getLoginResponse() != null){
                searchPrefsText = PassappApplication.Settings.getPreferences(context).getString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT);
            }
            else {
                searchPrefsText = PassappApplication.Settings.getPreferences(context).getString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT_LOGGED_OUT);
            }
            // A null or empty string counts as no filter; any other text shows the bubble.
            if (!(searchPrefsText == null) && !searchPrefsText.isEmpty()) filterBubble.setVisibility(View.VISIBLE);
            else filterBubble.setVisibility(View.GONE);

        }

    }


    private void askForPermissions() {
        // One batch request covering location, storage and camera, made only when
        // PermissionsUtils.hasPermissions reports the set is not held; its answer comes back with
        // REQUEST_CODE_ALL_PERMISSIONS.
        String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (!PermissionsUtils.hasPermissions(getContext(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PermissionsUtils.REQUEST_CODE_ALL_PERMISSIONS);
        }
    }

    /**
     * Retrieves user location service and sets it to preferences.
     */
    private void getUserLocation() {
        // Either fine or coarse permission is enough. The GPS provider needs fine location, so
        // with coarse location alone the fix is read from the network provider.
        boolean fineLocation = PermissionsUtils.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, PermissionsUtils.REQUEST_CODE_ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // The coarse check runs only when fine location is not granted. Example: fine granted uses
        // the GPS provider, coarse only uses the network provider, and with neither nothing is
        // written, so earlier stored coordinates remain.
        if (fineLocation
                || PermissionsUtils.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, PermissionsUtils.REQUEST_CODE_ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // getLastKnownLocation returns a cached fix without requesting a new one and may
            // return null when the provider has no fix.
            Location location = locationManager.getLastKnownLocation(fineLocation ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
            double latitude;
            double longitude;
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } else {
                // Default location when no last known fix is available
                latitude = 41.3987176;
                longitude = 2.1783780;
            }
            // The fallback pair is written the same way as a real fix.
            PassappApplication.Settings.getPreferences(getActivity()).putObject(SettingsConstants.KEY_USER_LATITUDE, latitude);
            PassappApplication.Settings.getPreferences(getActivity()).putObject(SettingsConstants.KEY_USER_LONGITUDE, longitude);
        }
    }

    /**
     * Static, so it works without a HomeFragment reference; it reloads sessions, clubs and
     * discover in that order and relies on getItem having already set all three static fields.
     */
    public static void refresh() {
        sessionsFragment.onRefresh();
        clubsFragment.onRefresh();
        discoverFragment.onRefresh();
    }

    public void goToSessions() {
        // Position 0 is the sessions page, as mapped in getItem.
        viewPager.setCurrentItem(0);
    }

    /**
     * State adapter over the activity's support FragmentManager; it creates pages on demand and
     * records each in the outer static fields so refresh can reach them.
     */
    private class HomePagerAdapter extends FragmentStatePagerAdapter {
        private CharSequence titles[];

        public HomePagerAdapter(FragmentManager fm, CharSequence titles[]) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to sessions and clubs; any other position, in practice 2 since
            // getCount is three, yields discover. Each page is handed the outer viewPager.
            Fragment ret;
            if (position == 0) {
                sessionsFragment = SessionsFragment.newInstance();
                sessionsFragment.setViewPager(viewPager);
                ret = sessionsFragment;
            } else if (position == 1) {
                clubsFragment = ClubsFragment.newInstance();
                clubsFragment.setViewPager(viewPager);
                ret = clubsFragment;
            } else {
                ret = DiscoverFragment.newInstance();
                discoverFragment = (DiscoverFragment)ret;
                discoverFragment.setViewPager(viewPager);
            }
            return ret;
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps FragmentStatePagerAdapter's default of POSITION_UNCHANGED, so
            // notifyDataSetChanged keeps existing pages rather than recreating them.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // Tied to the titles array, so adding a page needs both a title in setUpView and a
            // branch in getItem.
            return titles.length;
        }
    }

    /**
     * Clears the saved text for the current login state and drops the cached response, so
     * updateFilterBubble has no music styles to show the bubble for.
     */
    @OnClick(R.id.fragment_session_filter_bubble_cancel)
    void filterBubbleCancel(){
        // Hidden at once rather than through updateFilterBubble, whose result would be the same
        // once the text and response below are cleared.
        filterBubble.setVisibility(View.GONE);
        if(PassappApplication.Session.getCache().getLoginResponse() != null){
            PassappApplication.Settings.getPreferences(getContext()).putString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT, null);
        } else{
            PassappApplication.Settings.getPreferences(getContext()).putString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT_LOGGED_OUT, null);
        }
        getSearchPreferencesResponse = null;
        // Also sends the presenter Integer.MAX_VALUE with an empty style list, so the reset
        // reaches it as well as the local state.
        mActionsListener.setSearchPreferences(Integer.MAX_VALUE, new ArrayList<String>());
    }
}
