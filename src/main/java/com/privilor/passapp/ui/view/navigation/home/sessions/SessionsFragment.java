/*
 * Shows a paged list of sessions, filtered either by one day chosen in a horizontal date picker or
 * by a set of days returned from the calendar screen. Every fetch goes through the presenter's
 * UserActionsListener, which answers through loadSessions or showNoConnection. Responses set page
 * and numPages, each page is appended to allEvents, and initialize resets both before any new
 * query. When the list is scrolled to its end it triggers onLoadMore, a pull-to-refresh triggers
 * onRefresh, and both use the current mode. Views exist only after onCreateView, so the
 * view-touching methods need it to have run first.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.DatePickerDate;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.Pagination;
import com.privilor.passapp.ui.base.BaseFragment;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.home.clubs.ClubDetailActivity;
import com.privilor.passapp.ui.view.navigation.home.general.CalendarActivity;
import com.privilor.passapp.ui.view.navigation.home.general.DatePickerAdapter;
import com.privilor.passapp.ui.view.navigation.home.general.HomeContract;
import com.privilor.passapp.ui.view.navigation.home.general.HomeFragment;
import com.privilor.passapp.ui.view.navigation.home.general.HomePresenter;
import com.privilor.passapp.ui.view.navigation.home.general.SearchPreferencesActivity;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.TextViewUtils;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class SessionsFragment extends BaseFragment implements HomeContract.SessionsView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Passed with TOTAL_DAYS to DateUtils.getDatePickerDates in setUpView to build the picker's
     * list of days.
     */
    private static final int DAYS_BEFORE = 1;
    private static final int TOTAL_DAYS = 14;

    @Bind(R.id.fragment_sessions_session_recycler_view)
    RecyclerView sessionRecyclerView;

    @Bind(R.id.fragment_sessions_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.fragment_sessions_empty_view)
    View emptyView;

    @Bind(R.id.fragment_sessions_no_connection_view)
    View noConnectionView;

    /**
     * Set in onCreateView from the HomePresenter singleton when this fragment registers as its
     * sessions view.
     */
    HomeContract.UserActionsListener mActionsListener;

    /**
     * Is null after initialize and is created by the first loadSessions. The adapter is built over
     * this same list, and initialize clears both together, so a fresh list always gets a fresh
     * adapter.
     */
    private ArrayList<Event> allEvents;

    /**
     * page and numPages come from the latest response. numPages starts at -1, so the page ==
     * numPages stop in onLoadMore can never match before a first response: after initialize, 0 !=
     * -1 and the load proceeds. If a response reports page 3 of 3, later scroll loads stop.
     */
    private int page;
    private int numPages = -1;
    /**
     * Set by the scroll listener before it calls onLoadMore and cleared by loadSessions. It keeps
     * repeated scroll events from firing more requests while one is pending.
     */
    private boolean loading;
    private ViewPager viewPager;
    /**
     * completeView sets these views from each inflated layout, so they point at this fragment's
     * current layout.
     */
    RecyclerView datePickerRecyclerView;
    /**
     * When non-empty, the fragment is in calendar mode, and onLoadMore queries these days. When
     * null or empty, it queries lastSelectedPickerDateId.
     */
    private ArrayList<String> selectedDates;
    /**
     * Written by selectSessionsDate. It stays null until that method first runs.
     */
    private String lastSelectedPickerDateId;
    private View rootView;
    View dateBubbleView;
    View filterBubbleView;
    TextView dateTextView;
    Context context;

    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static SessionsFragment newInstance() {
        final SessionsFragment f = new SessionsFragment();

        final Bundle args = new Bundle();

        f.setArguments(args);

        return f;
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Retaining the instance keeps the paging state, the loaded events and the date selections
        // across configuration changes. Only the views are rebuilt by onCreateView.
        setRetainInstance(true);
        // Kept for setBubbleDateText, which reads string resources through it. The application's
        // context, as this retained fragment outlives its activity.
        context = getActivity().getApplicationContext();

        Utils.trackScreen("Sessions");

    }

    @Override protected void completeView(View view) {
        super.completeView(view);
        this.datePickerRecyclerView = view.findViewById(R.id.fragment_sessions_date_picker_recycler_view);
        this.filterBubbleView = view.findViewById(R.id.fragment_sessions_filter_bubble);
        this.dateBubbleView = view.findViewById(R.id.fragment_sessions_date_bubble);
        this.dateTextView = view.findViewById(R.id.fragment_sessions_date_text);
    }


    /**
     * The search item is shown only while the session cache holds a login response. A menu that
     * lacks the item is left alone.
     */
    @Override public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        final MenuItem menuItem = menu.findItem(R.id.menu_home_search);
        final LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();

        if (menuItem != null) {
            menuItem.setVisible(loginResponse != null);
        }
    }

    /**
     * Returns true for the calendar and search items. Any other item is passed to the base class.
     */
    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        boolean eventConsumed = true;

        switch (item.getItemId()) {
            case R.id.menu_home_calendar: {
                // onActivityResult matches this request code with RESULT_CODE_SELECT_DATES to read
                // the selected dates.
                CalendarActivity.startForResult(this, CalendarActivity.REQUEST_CODE_SELECT_DATES);
            }
            break;

            case R.id.menu_home_search: {
                SearchPreferencesActivity.startForResult(this, SearchPreferencesActivity.REQUEST_CODE_SEARCH_PREFS);
            }
            break;

            default: {
                eventConsumed = super.onOptionsItemSelected(item);
            }
            break;
        }

        return eventConsumed;
    }

    public void setViewPager(final ViewPager pager) {
        this.viewPager = pager;
    }

    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL is the request code showDetail uses. When
        // both flags are set, seeTickets wins over seeSessions.
        if (((requestCode == SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL || requestCode == ClubDetailActivity.REQUEST_CODE_SHOW_DETAIL)
                && (resultCode == PurchaseFinishedActivity.RESULT_CODE_ENROLLMENT_FINISHED || resultCode == PurchaseFinishedActivity.RESULT_CODE_PURCHASE_FINISHED)) && data != null) {
            final Bundle extras = data.getExtras();

            boolean seeTickets = extras.getBoolean(PurchaseFinishedActivity.EXTRA_SEE_TICKETS);
            boolean seeSessions = extras.getBoolean(PurchaseFinishedActivity.EXTRA_SEE_SESSIONS);

            if (seeTickets) {
                // The host activity must be a MainActivity, or this cast throws.
                final MainActivity activity = (MainActivity) getActivity();
                activity.onEnrollmentFinished();

            } else if (seeSessions) {
                // Jumps back to the top of the already loaded list.
                sessionRecyclerView.scrollToPosition(0);
            }
        } else if (requestCode == CalendarActivity.REQUEST_CODE_SELECT_DATES && resultCode == CalendarActivity.RESULT_CODE_SELECT_DATES) {
            if (data != null) {
                // Clears the list and paging before the new day set is read. If the returned list
                // is null or empty, the list stays cleared and no request is sent.
                initialize();
                selectedDates = data.getStringArrayListExtra(CalendarActivity.EXTRA_SELECTED_DATES);
                if (selectedDates != null && !selectedDates.isEmpty()) {
                    // Requests page 0, which matches page after initialize.
                    mActionsListener.getSessionsForDates(0, selectedDates);
                    setBubbleInfo();
                }

            }
        } else if (requestCode == SearchPreferencesActivity.REQUEST_CODE_SEARCH_PREFS && resultCode == SearchPreferencesActivity.RESULT_CODE_SEARCH_PREFS) {
            // Search preferences have changed, refresh
            HomeFragment.refresh();
        }
    }

    /**
     * The order matters. The view is inflated first, then registered with the presenter.
     * completeView then finds the unbound views, and setUpView configures them.
     */
    @Override public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_sessions, container, false);

        mActionsListener = HomePresenter.getInstance().setSessionsView(this);

        completeView(rootView);

        setUpView();

        return rootView;
    }

    /**
     * Builds the picker over the generated days and marks the first one as selected. dates must
     * hold at least one entry, or get(0) throws.
     */
    private void setUpView() {
        //Setup date picker
        LinearLayoutManager datePickerlayoutManager = new LinearLayoutManager(getContext());
        datePickerlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        datePickerRecyclerView.setLayoutManager(datePickerlayoutManager);

        ArrayList<DatePickerDate> dates = DateUtils.getDatePickerDates(DAYS_BEFORE, TOTAL_DAYS);

        DatePickerAdapter datePickerAdapter = new DatePickerAdapter(getContext(), this, dates);

        datePickerRecyclerView.setAdapter(datePickerAdapter);

        datePickerRecyclerView.scrollToPosition(0);

        datePickerAdapter.setSelectedId(dates.get(0).getId());

        //Setup session recycler view
        final LinearLayoutManager sessionsLayoutManager = new LinearLayoutManager(getContext());
        sessionsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        sessionRecyclerView.setLayoutManager(sessionsLayoutManager);

        // Triggers a next-page load when the last item comes into view. For example, with 5
        // children shown and a first visible position of 15 out of 20 items, 5 + 15 >= 20, so
        // onLoadMore runs.
        sessionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Ignores upward scrolls and zero-distance calls, so only scrolling down can load
                // more.
                if (dy <= 0) {
                    return;
                }

                final int visibleItemCount = sessionsLayoutManager.getChildCount();
                final int totalItemCount = sessionsLayoutManager.getItemCount();
                final int pastVisiblesItems = sessionsLayoutManager.findFirstVisibleItemPosition();

                if (!loading && (visibleItemCount + pastVisiblesItems >= totalItemCount)) {
                    loading = true;

                    onLoadMore();
                }
            }
        });

        // A pull-to-refresh calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.reddishPink);
    }

    /**
     * Clearing the adapter makes the next loadSessions build a new one over a new list, instead of
     * appending to the old results.
     */
    private void initialize() {
        page = 0;
        numPages = -1;

        allEvents = null;

        sessionRecyclerView.setAdapter(null);
    }

    /**
     * Resets paging and the list so the page == numPages guard cannot block a manual refresh.
     */
    @Override public void onRefresh() {
        initialize();

        onLoadMore();
    }

    /**
     * Sends the stored page to the presenter for the active mode. With selectedDates
     * ["2015-01-20", "2015-01-21"], both days are sent. Otherwise a one-element list holding
     * lastSelectedPickerDateId is sent. The no-connection view is hidden before each attempt.
     */
    private void onLoadMore() {

        if (page == numPages) {
            return;
        }

        noConnectionView.setVisibility(View.GONE);

        if (selectedDates != null && !selectedDates.isEmpty()) {
            mActionsListener.getSessionsForDates(page, selectedDates);
        } else {
            ArrayList<String> date = new ArrayList<>();
            date.add(lastSelectedPickerDateId);

            mActionsListener.getSessionsForDates(page, date);
        }

    }

    /**
     * Starts a new picker query from page 0 and shows the refresh spinner until loadSessions or
     * showNoConnection stops it. selectedDates is not touched here. onLoadMore prefers it when it
     * is non-empty, so onCancelClicked clears it before calling this.
     */
    @Override
    public void selectSessionsDate(String dateId) {
        initialize();

        lastSelectedPickerDateId = dateId;

        swipeRefreshLayout.setRefreshing(true);

        ArrayList<String> date = new ArrayList<>();
        date.add(dateId);

        mActionsListener.getSessionsForDates(page, date);
    }

    /**
     * pagination must be non-null. A null events list counts as an empty page. The empty view
     * shows only when no events have been loaded across all pages.
     */
    @Override
    public void loadSessions(final Pagination pagination, ArrayList<Event> events) {
        swipeRefreshLayout.setRefreshing(false);
        loading = false;
        numPages = pagination.getNumPages();
        page = pagination.getPage();

        if (events == null) {
            events = new ArrayList<>();
        }

        if (allEvents == null) {
            allEvents = new ArrayList<>();
        }

        allEvents.addAll(events);

        //Set empty view
        if (allEvents.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            sessionRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            sessionRecyclerView.setVisibility(View.VISIBLE);
        }

        if (sessionRecyclerView.getAdapter() == null) {
            SessionAdapter adapter = new SessionAdapter(getContext(), this, allEvents);
            sessionRecyclerView.setAdapter(adapter);
        }

        // Redraws the whole list after the append, because the adapter works over allEvents
        // itself.
        sessionRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Hides both the list and the empty view but keeps allEvents and the paging state. A later
     * successful load shows the list again.
     */
    @Override public void showNoConnection() {
        swipeRefreshLayout.setRefreshing(false);

        sessionRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        noConnectionView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first URL is used, and imageUrl is null when none is given. The detail screen gets
     * the ids of every loaded event in list order, along with the tapped session's id.
     */
    @Override public void showDetail(final String sessionId, String... urls) {

        Bundle extras = new Bundle();

        String imageUrl = null;
        if (urls != null && urls.length > 0) {
            imageUrl = urls[0];
        }

        extras.putStringArrayList(SessionDetailActivity.EXTRA_DETAIL_IDS, getDetailIds());
        extras.putString(SessionDetailActivity.EXTRA_SESSION_ID, sessionId);
        extras.putString(SessionDetailActivity.EXTRA_SESSION_IMAGE_URL, imageUrl);

        SessionDetailActivity.startForResult(this, SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL, extras);
    }

    /**
     * Returns an empty list when nothing has been loaded yet.
     */
    private ArrayList<String> getDetailIds() {

        ArrayList<String> detailIds = new ArrayList<>();

        if (allEvents != null) {
            for (Event e : allEvents) {
                detailIds.add(e.getId());
            }
        }

        return detailIds;
    }

    /**
     * Leaves calendar mode. It brings the picker back, hides the bubble and reloads the last
     * picked day from page 0.
     */
    @OnClick(R.id.fragment_session_date_cancel)
    public void onCancelClicked() {
        page = 0;
        selectedDates = null;
        datePickerRecyclerView.setVisibility(View.VISIBLE);
        dateBubbleView.setVisibility(View.GONE);
        selectSessionsDate(lastSelectedPickerDateId);
    }

    /**
     * For one day, the date is formatted with a resource pattern. Sizes 10 and 15 are then applied
     * over fixed character ranges: 0–2, 4–6, from 7 to the last space, and from after the last
     * space to the end. These positions hold only for text laid out that way. For several days,
     * the first and last entries are used in list order, not by sorting. A null or empty list
     * leaves the text unchanged.
     */
    private void setBubbleDateText(ArrayList<String> dates) {
        if (dates != null && !dates.isEmpty()) {
            if (dates.size() == 1) {
                //Format string
                Date date = DateUtils.parseDate(dates.get(0), "yyyy-MM-d");
                String datesString = DateUtils.getDateString(date, context.getString(R.string.fragment_sessions_bubble_date_format));
                dateTextView.setText(datesString);

                //Apply sizes
                TextViewUtils.applySizeToTextView(10, dateTextView, 0, 2);
                TextViewUtils.applySizeToTextView(15, dateTextView, 4, 6);
                TextViewUtils.applySizeToTextView(10, dateTextView, 7, dateTextView.getText().toString().lastIndexOf(' '));
                TextViewUtils.applySizeToTextView(15, dateTextView, dateTextView.getText().toString().lastIndexOf(' ') + 1, dateTextView.getText().length());

                //Apply capitalisation
                String result = dateTextView.getText().toString();
                // Uppercases the first three characters, so the formatted text must be at least 3
                // long. The size spans are copied onto the capitalised text.
                SpannableString capitalised = new SpannableString(result.substring(0, 3).toUpperCase() + result.substring(3));
                TextUtils.copySpansFrom((Spanned) dateTextView.getText(), 0, result.length(), null, capitalised, 0);
                dateTextView.setText(capitalised);
            } else {
                //Show the first and last date as a range, e.g. 20.01.2015 - 28.01.2015
                Date initialDate = DateUtils.parseDate(dates.get(0), "yyyy-MM-d");
                Date finalDate = DateUtils.parseDate(dates.get(dates.size() - 1), "yyyy-MM-d");

                String initialDateString = DateUtils.getDateString(initialDate, "dd.MM.yyyy");
                String finalDateString = DateUtils.getDateString(finalDate, "dd.MM.yyyy");

                String datesString = initialDateString + " - " + finalDateString;

                dateTextView.setText(datesString);
            }
        }
    }

    /**
     * Swaps the date picker for the bubble and writes the selected days into it.
     */
    private void setBubbleInfo() {
        datePickerRecyclerView.setVisibility(View.GONE);
        dateBubbleView.setVisibility(View.VISIBLE);
        setBubbleDateText(selectedDates);
    }
}
