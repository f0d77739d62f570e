/*
 * Shows a paged list of clubs that grows as the user scrolls and starts over on pull-to-refresh.
 * The fragment registers itself with the shared home presenter and requests pages through
 * getClubs. Results come back in loadClubs, which appends them to allClubs and refreshes one
 * adapter; showNoConnection handles failures. The loading flag, page and numPages are shared
 * state: the scroll listener sets loading, loadClubs clears it, and onLoadMore asks for a page
 * only while page differs from numPages. The fragment also opens the club detail and search
 * screens and acts on what they return.
 */
package com.privilor.passapp.ui.view.navigation.home.clubs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.Pagination;
import com.privilor.passapp.ui.base.BaseFragment;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.home.general.CalendarActivity;
import com.privilor.passapp.ui.view.navigation.home.general.HomeContract;
import com.privilor.passapp.ui.view.navigation.home.general.HomeFragment;
import com.privilor.passapp.ui.view.navigation.home.general.HomePresenter;
import com.privilor.passapp.ui.view.navigation.home.general.SearchPreferencesActivity;
import com.privilor.passapp.ui.view.navigation.home.sessions.PurchaseFinishedActivity;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionDetailActivity;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;

/**
 * Fragment con la lista de Clubs disponibles.
 */
public class ClubsFragment extends BaseFragment implements HomeContract.ClubsView, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.fragment_clubs_club_recycler_view) RecyclerView clubRecyclerView;
    @Bind(R.id.fragment_clubs_swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.fragment_clubs_empty_view) View emptyView;
    @Bind(R.id.fragment_clubs_no_connection_view) View noConnectionView;

    /**
     * Set in onCreateView from the shared HomePresenter; every page request goes through it.
     */
    HomeContract.UserActionsListener mActionsListener;
    Context context;
    /**
     * Set by the scroll listener and cleared only in loadClubs, so scroll events arriving between
     * request and reply do not ask again.
     */
    private boolean loading;
    /**
     * A value of -1 means no page count is known yet; onRefresh restores it, and because page
     * starts at 0 the first request always passes the page check.
     */
    private int numPages = -1;
    /**
     * Copied from the latest response's pagination and passed unchanged to getClubs by the next
     * onLoadMore; when it equals numPages, no further page is requested.
     */
    private int page;
    /**
     * Null after each refresh until the first response arrives; loadClubs creates it, and the
     * adapter is built on this same list.
     */
    private ArrayList<Club> allClubs;
    /**
     * Set from outside through setViewPager and used only to switch to the first page when a
     * finished purchase asks to see sessions.
     */
    private ViewPager viewPager;


    public static ClubsFragment newInstance() {
        ClubsFragment fragment = new ClubsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, Android does not invoke onPrepareOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        context = getActivity();
        Utils.trackScreen("Clubs");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The calendar item is always hidden here; the search item is visible only when a login
        // response is cached.
        MenuItem item = menu.findItem(R.id.menu_home_calendar);
        if (item != null) {
            item.setVisible(false);
        }
        item = menu.findItem(R.id.menu_home_search);
        LoginResponse response = PassappApplication.Session.getCache().getLoginResponse();
        if (item != null) {
            item.setVisible(response != null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_home_calendar:
                CalendarActivity.startForResult(this, CalendarActivity.REQUEST_CODE_SELECT_DATES);
                break;
            case R.id.menu_home_search:
                SearchPreferencesActivity.startForResult(this, SearchPreferencesActivity.REQUEST_CODE_SEARCH_PREFS);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ClubDetailActivity.REQUEST_CODE_SHOW_DETAIL is the code used by showDetail. A result
        // counts only with one of the two result codes and extras present. Seeing tickets takes
        // precedence over seeing sessions.
        if (requestCode == SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL || requestCode == ClubDetailActivity.REQUEST_CODE_SHOW_DETAIL) {
            // Requires the result intent to carry extras. A missing flag reads as false, and when
            // both flags are false nothing happens.
            if ((resultCode == PurchaseFinishedActivity.RESULT_CODE_ENROLLMENT_FINISHED || resultCode == PurchaseFinishedActivity.RESULT_CODE_PURCHASE_FINISHED) && data != null) {
                Bundle info = data.getExtras();
                boolean seeTickets = info.getBoolean(PurchaseFinishedActivity.EXTRA_SEE_TICKETS);
                boolean seeSessions = info.getBoolean(PurchaseFinishedActivity.EXTRA_SEE_SESSIONS);
                if (seeTickets) {
                    // The cast requires the host activity to be MainActivity.
                    MainActivity activity = ((MainActivity) getActivity());
                    activity.onEnrollmentFinished();
                } else if (seeSessions) {
                    viewPager.setCurrentItem(0);
                }
            }
        } else if (requestCode == SearchPreferencesActivity.REQUEST_CODE_SEARCH_PREFS) {
            if (resultCode == SearchPreferencesActivity.RESULT_CODE_SEARCH_PREFS) {
                // A static call, so the refresh happens without any reference to a HomeFragment
                // instance.
                HomeFragment.refresh();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clubs, container, false);
        // The fragment must be registered as the clubs view before setUpView, because setUpView's
        // refresh asks the presenter for a page straight away.
        mActionsListener = HomePresenter.getInstance().setClubsView(this);
        completeView(view);
        setUpView();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears any target fragment when state is saved and writes nothing into outState.
        setTargetFragment(null, -1);
    }

    private void setUpView() {
        final LinearLayoutManager clubsLayoutManager = new LinearLayoutManager(getContext());
        clubsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        clubRecyclerView.setLayoutManager(clubsLayoutManager);
        clubRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can start a load. Example: 5 visible rows, the first at
                // position 15 of 20 items, gives 5 + 15 >= 20, so the next page is requested.
                if (dy > 0) {
                    int visibleItemCount = clubsLayoutManager.getChildCount();
                    int totalItemCount = clubsLayoutManager.getItemCount();
                    int pastVisiblesItems = clubsLayoutManager.findFirstVisibleItemPosition();
                    if (!loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // The flag is set before onLoadMore. If onLoadMore requests nothing
                            // because the last page is already in, the flag stays set until a
                            // later loadClubs.
                            loading = true;
                            onLoadMore();
                        }
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.reddishPink);
        // The first page loads as soon as the view is set up, through the same path as a
        // pull-to-refresh.
        onRefresh();
    }

    @Override
    public void loadClubs(Pagination pagination, ArrayList<Club> response) {
        // Runs for every page, so the spinner and the loading flag clear after a refresh and after
        // a load-more alike.
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        numPages = pagination.getNumPages();
        page = pagination.getPage();
        // A null list counts as an empty page. The empty view appears only when no page since the
        // last refresh has brought any clubs.
        if(response == null) {
            response = new ArrayList<>();
        }
        if(allClubs == null) {
            allClubs = new ArrayList<>();
        }
        allClubs.addAll(response);
        if(allClubs.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            clubRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            clubRecyclerView.setVisibility(View.VISIBLE);
        }
        // Because onRefresh removes the adapter, one adapter is created per refresh; later pages
        // only notify it.
        if (clubRecyclerView.getAdapter() == null) {
            ClubAdapter adapter = new ClubAdapter(getContext(), this, allClubs);
            clubRecyclerView.setAdapter(adapter);
        }
        clubRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showDetail(String idClub) {
        // The club id travels in the extras under EXTRA_CLUB_ID, and the result comes back to
        // onActivityResult with REQUEST_CODE_SHOW_DETAIL.
        Bundle bundle = new Bundle();
        bundle.putString(ClubDetailActivity.EXTRA_CLUB_ID, idClub);
        ClubDetailActivity.startForResult(this, ClubDetailActivity.REQUEST_CODE_SHOW_DETAIL, bundle);
    }

    @Override
    public void showNoConnection() {
        swipeRefreshLayout.setRefreshing(false);
        clubRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        noConnectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Resets to page 0 with an unknown page count and drops the list and adapter, so the next
        // loadClubs rebuilds both from scratch.
        page = 0;
        numPages = -1;
        allClubs = null;
        clubRecyclerView.setAdapter(null);
        onLoadMore();
    }

    private void onLoadMore() {
        // Stops once the page from the last response equals its page count; right after a refresh,
        // 0 against -1 always lets the request through.
        if(page != numPages) {
            // Hiding the no-connection view before every request means a retry after a failure
            // clears it.
            noConnectionView.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(true);
            mActionsListener.getClubs(page);
        }
    }
}
