/*
 * Shows the sessions of a single collection. Callers start it with extras holding the collection
 * id and name. onCreate binds the views, sets up the toolbar and registers the activity as the
 * view of the shared DiscoverPresenter. It then reads the extras, sets the title and requests the
 * detail. Answers arrive through loadCollectionDetail, which stores the response and installs a
 * new SessionAdapter, or through showNoConnection. Swipe-to-refresh repeats the request with the
 * stored id, and tapping a session opens SessionDetailActivity with the ids of every event in the
 * stored response.
 */
package com.privilor.passapp.ui.view.navigation.home.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privilor.passapp.R;
import com.privilor.passapp.model.response.GetCollectionDetailResponse;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionAdapter;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionDetailActivity;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;

public class CollectionDetailActivity extends BaseActivity implements CollectionContract.View,
        SwipeRefreshLayout.OnRefreshListener {

    public static final int REQUEST_CODE_SHOW_DETAIL = 50;
    /**
     * Extra keys read by setUpView; callers put them in the bundle passed to startForResult, as
     * DiscoverFragment.showDetail does.
     */
    public static final String EXTRA_COLLECTION_ID =
            "CollectionDetailActivity.EXTRA_COLLECTION_ID";
    public static final String EXTRA_COLLECTION_NAME =
            "CollectionDetailActivity.EXTRA_COLLECTION_NAME";

    @Bind(R.id.activity_collection_detail_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_collection_detail_session_recycler_view)
    RecyclerView sessionRecyclerView;
    @Bind(R.id.activity_collection_detail_sessions_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.ctivity_collection_detail_discover_empty_view)
    View emptyView;
    @Bind(R.id.activity_collection_detail_no_connection_view)
    View noConnectionView;

    CollectionContract.UserActionsListener mActionsListener;
    private String collectionId;

    private GetCollectionDetailResponse collectionDetailResponse;

    public static void startForResult(Activity caller, int requestCode, Bundle extras) {
        Intent intent = new Intent(caller, CollectionDetailActivity.class);
        intent.putExtras(extras);
        caller.startActivityForResult(intent, requestCode);
    }

    /**
     * The fragment overload builds the intent from the fragment's activity but starts it through
     * the fragment, so the result goes back to that fragment.
     */
    public static void startForResult(Fragment caller, int requestCode, Bundle extras) {
        Intent intent = new Intent(caller.getActivity(), CollectionDetailActivity.class);
        intent.putExtras(extras);
        caller.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        ButterKnife.bind(this);
        // Must run before setUpView, because it installs the toolbar as the action bar that
        // setUpView then gives a title.
        completeView();

        // setView returns the listener. It has to be assigned before setUpView, which immediately
        // sends a request through mActionsListener.
        mActionsListener = DiscoverPresenter.getInstance().setView(this);
        setUpView();

        Utils.trackScreen("CollectionDetail");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                consumed = true;
                break;
            }
            default: {
                consumed = super.onOptionsItemSelected(item);
                break;
            }
        }
        return consumed;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void completeView() {
        super.completeView();
        UIUtils.setStatusBarColor(this, R.color.darkest);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title stays empty until setUpView reads the collection name from the extras.
        getSupportActionBar().setTitle(null);
    }

    private void setUpView() {
        Bundle extras = getIntent().getExtras();
        // Without extras no request is sent and collectionId stays null, but the list still gets
        // its layout manager and the refresh listener.
        if (extras != null) {
            collectionId = extras.getString(EXTRA_COLLECTION_ID);
            String collectionName = extras.getString(EXTRA_COLLECTION_NAME);
            getSupportActionBar().setTitle(collectionName);
            getCollectionDetail(collectionId);
        }

        LinearLayoutManager sessionsLayoutManager = new LinearLayoutManager(this);
        sessionsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sessionRecyclerView.setLayoutManager(sessionsLayoutManager);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.reddishPink);
    }

    private void getCollectionDetail(String collectionId) {
        mActionsListener.getCollectionDetail(collectionId);
    }

    @Override
    public void loadCollectionDetail(GetCollectionDetailResponse collectionDetailResponse) {
        this.collectionDetailResponse = collectionDetailResponse;

        swipeRefreshLayout.setRefreshing(false);

        // A null event list is handled as empty, so the empty view appears instead of a blank
        // list.
        ArrayList<Event> events = collectionDetailResponse.getEvents();
        if (events == null) {
            events = new ArrayList<>();
        }

        if (events.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            sessionRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            sessionRecyclerView.setVisibility(View.VISIBLE);
        }

        // A new adapter replaces the previous one on each answer, so a refresh shows only the
        // latest response.
        SessionAdapter adapter = new SessionAdapter(this, this, events, true);
        sessionRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showNoConnection() {
        swipeRefreshLayout.setRefreshing(false);
        // Hides both the list and the empty view so that only the no-connection view is visible.
        noConnectionView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        sessionRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // loadCollectionDetail never hides the no-connection view, so it is cleared here before
        // the request is repeated.
        noConnectionView.setVisibility(View.GONE);
        getCollectionDetail(collectionId);
    }

    @Override
    public void showDetail(String id, String... args) {
        Bundle extras = new Bundle();
        extras.putString(SessionDetailActivity.EXTRA_SESSION_ID, id);
        String imageUrl = null;
        if (args != null && args.length > 0) {
            imageUrl = args[0];
        }
        extras.putString(SessionDetailActivity.EXTRA_SESSION_IMAGE_URL, imageUrl);
        // Sends the ids of all events in the loaded collection, in response order, together with
        // the chosen id.
        extras.putStringArrayList(SessionDetailActivity.EXTRA_DETAIL_IDS, getDetailIds());
        SessionDetailActivity.startForResult(this, SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL,
                extras);
    }

    /**
     * Reads the stored response, so it depends on loadCollectionDetail having already run.
     */
    private ArrayList<String> getDetailIds() {
        ArrayList<String> detailIds = new ArrayList<>();
        for (Event event : collectionDetailResponse.getEvents()) {
            detailIds.add(event.getId());
        }

        return detailIds;
    }
}
