/*
 * Lists collections page by page, with pull-to-refresh and loading on scroll. onCreateView
 * registers the fragment as the discover view of the shared HomePresenter. setUpView then attaches
 * a scroll listener and calls onRefresh, which resets paging and requests the first page through
 * onLoadMore. Each loadCollections answer stores the page counters and appends to allCollections.
 * It creates the CollectionAdapter once per refresh over that same list, so later pages only need
 * notifyDataSetChanged. Tapping a collection comes back through showDetail and opens
 * CollectionDetailActivity. The options menu opens the calendar or search-preferences screens.
 */
package com.privilor.passapp.ui.view.navigation.home.discover;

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
import com.privilor.passapp.model.util.Collection;
import com.privilor.passapp.model.util.Pagination;
import com.privilor.passapp.ui.base.BaseFragment;
import com.privilor.passapp.ui.view.navigation.home.general.CalendarActivity;
import com.privilor.passapp.ui.view.navigation.home.general.HomeContract;
import com.privilor.passapp.ui.view.navigation.home.general.HomeFragment;
import com.privilor.passapp.ui.view.navigation.home.general.HomePresenter;
import com.privilor.passapp.ui.view.navigation.home.general.SearchPreferencesActivity;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;

public class DiscoverFragment extends BaseFragment implements HomeContract.DiscoverView,
        SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.fragment_discover_collection_recycler_view)
    RecyclerView collectionRecyclerView;
    @Bind(R.id.fragment_discover_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.fragment_discover_empty_view)
    View emptyView;
    @Bind(R.id.fragment_discover_no_connection_view)
    View noConnectionView;

    Context context;
    HomeContract.UserActionsListener mActionsListener;
    /**
     * -1 means the page count is not yet known. Since onLoadMore requests only while page differs
     * from numPages, the first request after a refresh always goes through.
     */
    private int numPages = -1;
    /**
     * Page number from the latest answer, or 0 after a refresh; onLoadMore passes it to
     * getCollections unchanged.
     */
    private int page;
    /**
     * Rows gathered across pages, and the same list the adapter shows. It is null after a refresh
     * until the first answer arrives.
     */
    private ArrayList<Collection> allCollections;
    /**
     * Set by the scroll listener before it loads and cleared by loadCollections, so repeated
     * scroll events do not send overlapping requests.
     */
    private boolean loading;
    private ViewPager viewPager;

    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment's onPrepareOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
        context = getActivity();
        Utils.trackScreen("Discover");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuCalendarItem = menu.findItem(R.id.menu_home_calendar);
        if (menuCalendarItem != null) {
            // The calendar action is hidden on this tab. The search action is shown only while a
            // login response is cached.
            menuCalendarItem.setVisible(false);
        }

        MenuItem menuSearchItem = menu.findItem(R.id.menu_home_search);
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        if (menuSearchItem != null) {
            menuSearchItem.setVisible(loginResponse != null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case R.id.menu_home_calendar:
                CalendarActivity.startForResult(this, CalendarActivity.REQUEST_CODE_SELECT_DATES);
                consumed = true;
                break;
            case R.id.menu_home_search:
                SearchPreferencesActivity.startForResult(this, SearchPreferencesActivity.REQUEST_CODE_SEARCH_PREFS);
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Refreshes the home content only when the search preferences screen returns
     * RESULT_CODE_SEARCH_PREFS.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SearchPreferencesActivity.REQUEST_CODE_SEARCH_PREFS &&
                resultCode == SearchPreferencesActivity.RESULT_CODE_SEARCH_PREFS) {
            HomeFragment.refresh();
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);
        // Registration must come before setUpView, because setUpView ends in onRefresh, which
        // calls mActionsListener.
        mActionsListener = HomePresenter.getInstance().setDiscoverView(this);
        completeView(rootView);
        setUpView();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        setTargetFragment(null, -1);
    }

    private void setUpView() {
        final LinearLayoutManager collectionsLayoutManager = new LinearLayoutManager(getContext());
        collectionsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collectionRecyclerView.setLayoutManager(collectionsLayoutManager);
        collectionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger loading.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = collectionsLayoutManager.getChildCount();
                    int totalItemCount = collectionsLayoutManager.getItemCount();
                    int pastVisiblesItems =
                            collectionsLayoutManager.findFirstVisibleItemPosition();
                    if (!loading) {
                        // Triggers when the last row is on screen. For example, with 5 visible
                        // children, first visible position 15 and 20 items, 5 + 15 >= 20, so the
                        // next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = true;
                            onLoadMore();
                        }
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.reddishPink);
        onRefresh();
    }

    @Override
    public void loadCollections(Pagination pagination, ArrayList<Collection> collections) {
        swipeRefreshLayout.setRefreshing(false);
        loading = false;

        // Each answer overwrites both counters. Once page equals numPages, onLoadMore stops
        // requesting.
        numPages = pagination.getNumPages();
        page = pagination.getPage();

        if (collections == null) {
            collections = new ArrayList<>();
        }

        if (allCollections == null) {
            allCollections = new ArrayList<>();
        }

        // Appending builds one growing list across pages, and onRefresh nulls it so that a refresh
        // starts over.
        allCollections.addAll(collections);
        if (allCollections.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            collectionRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            collectionRecyclerView.setVisibility(View.VISIBLE);
        }

        // The adapter is created only for the first answer after a refresh, because onRefresh
        // clears it. Later pages change allCollections in place and only need the notify call.
        if (collectionRecyclerView.getAdapter() == null) {
            CollectionAdapter adapter = new CollectionAdapter(getContext(), this, allCollections);
            collectionRecyclerView.setAdapter(adapter);
        }
        collectionRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showDetail(Collection collection) {
        Bundle extras = new Bundle();
        extras.putString(CollectionDetailActivity.EXTRA_COLLECTION_ID, collection.getId());
        extras.putString(CollectionDetailActivity.EXTRA_COLLECTION_NAME, collection.getName());
        // Started from the hosting activity rather than the fragment, so any result is delivered
        // to the activity.
        CollectionDetailActivity.startForResult(getActivity(), CollectionDetailActivity.REQUEST_CODE_SHOW_DETAIL,
                extras);
    }

    @Override
    public void showNoConnection() {
        swipeRefreshLayout.setRefreshing(false);
        // Hides both the list and the empty view; onLoadMore hides the no-connection view again on
        // the next request.
        collectionRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        noConnectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Resets paging and drops both the list and the adapter, so the next answer builds a fresh
        // adapter over a new list.
        page = 0;
        numPages = -1;
        allCollections = null;
        collectionRecyclerView.setAdapter(null);
        onLoadMore();
    }


    private void onLoadMore() {
        // Before any answer numPages is -1, so this check passes. After that, the request is
        // skipped once the reported page equals the page count.
        if (page != numPages) {
            noConnectionView.setVisibility(View.GONE);
            // The spinner turned on here is turned off again by loadCollections or
            // showNoConnection.
            swipeRefreshLayout.setRefreshing(true);
            mActionsListener.getCollections(page);
        }
    }
}
