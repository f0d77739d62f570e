/*
 * Shows the user's notifications as a paged list with pull-to-refresh, and opens a matching screen
 * when one is tapped. It builds a NotificationsPresenter as its listener and asks it for pages.
 * Each page comes back through notificationsRetrieved, which appends it to allNotifications and
 * refreshes a single adapter. The page and numPages fields track progress: a refresh resets them
 * and the list, scrolling to the bottom asks for the next page, and loading stops scrolling from
 * asking twice. Returning from any screen it opened reloads the list from the first page.
 */
package com.privilor.passapp.ui.view.navigation.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.privilor.passapp.R;
import com.privilor.passapp.model.util.Enrollment;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.Notification;
import com.privilor.passapp.model.util.Pagination;
import com.privilor.passapp.ui.base.BaseFragment;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionDetailActivity;
import com.privilor.passapp.ui.view.navigation.notifications.adapters.NotificationListAdapter;
import com.privilor.passapp.ui.view.navigation.tickets.TicketsDetailActivity;
import com.privilor.passapp.ui.view.profile.ProfileActivity;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends BaseFragment implements NotificationsContract.View, SwipeRefreshLayout.OnRefreshListener {

    // region Members

    Context context;
    /**
     * Created in onCreateView with this fragment as its view; every page request and read mark
     * goes through it.
     */
    NotificationsContract.UserActionsListener mUserActionsListener;

    @Bind(R.id.fragment_notifications_items_recyclerview) RecyclerView mRecyclerView;
    @Bind(R.id.fragment_notifications_swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.fragment_notifications_empty_view) View emptyView;
    @Bind(R.id.fragment_notifications_no_connection_view) View noConnectionView;

    /**
     * Number of pages shown so far, 0 before the first arrives; the server page asked for next is
     * page + 1.
     */
    private int page;
    /**
     * Page count from the last answer; -1 means no answer yet, which keeps it unequal to page so
     * the first request goes out.
     */
    private int numPages = -1;
    /**
     * Set before a scroll-triggered request and cleared when its answer arrives, a failed one too;
     * while it is true, scrolling starts no further request.
     */
    private boolean loading;
    /**
     * Every notification received since the last refresh, in page order; null right after a
     * refresh until the next page arrives.
     */
    private ArrayList<Notification> allNotifications;

    // endregion Members.

    // region Lifecycle
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used to build the layout manager and the adapter and to read strings in showDetail.
        context = getActivity();
        Utils.trackScreen("Notifications");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        // The presenter has to exist before setUpView, which ends in onRefresh and so in a page
        // request.
        mUserActionsListener = new NotificationsPresenter(this);
        completeView(rootView);
        setUpView();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, reloads from the first page so the list
        // reflects the server after the opened screen closes.
        onRefresh();
    }

    // endregion Lifecycle.

    // region Methods
    // ---------------------------------------------------------------------------------------------

    private void setUpView() {
        // Recycler.
        final LinearLayoutManager notificationsLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(notificationsLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolling can ask for more.
                if (dy > 0) {
                    int visibleItemCount = notificationsLayoutManager.getChildCount();
                    int totalItemCount = notificationsLayoutManager.getItemCount();
                    int pastVisiblesItems = notificationsLayoutManager.findFirstVisibleItemPosition();

                    if (!loading) {
                        // True once the last item is on screen: with 10 items, the first visible
                        // at position 6 and 4 children shown, 6 + 4 = 10 reaches the total.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = true;
                            onLoadMore();
                        }
                    }
                }
            }
        });

        // Swipe.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.reddishPink);

        // Model.
        onRefresh();
    }

    @Override
    public void notificationsRetrieved(Pagination pagination, List<Notification> notifications) {
        // A page other than the next one, such as one asked for before a refresh, is dropped.
        if (pagination.getPage() != page + 1) {
            return;
        }
        // Cleared only for an accepted page; for a dropped one hideLoader, which the presenter
        // calls first, has already cleared it.
        loading = false;

        numPages = pagination.getNumPages();
        page = pagination.getPage();

        // A missing list counts as an empty page, so the empty view still shows when nothing has
        // arrived.
        notifications = notifications == null ? new ArrayList<Notification>() : notifications;
        // Null after onRefresh, so the first page after a refresh starts a new list.
        allNotifications = allNotifications == null ? new ArrayList<Notification>() : allNotifications;

        allNotifications.addAll(notifications);

        if (allNotifications.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        // A new adapter over allNotifications is built only when none is set, which onRefresh
        // ensures; later pages reuse it and only notify it.
        if (mRecyclerView.getAdapter() == null) {
            NotificationListAdapter adapter = new NotificationListAdapter(context, this, allNotifications);
            mRecyclerView.setAdapter(adapter);
        }

        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 0 and numPages -1 makes onLoadMore request server page 1 again.
        page = 0;
        numPages = -1;
        allNotifications = null;
        // Dropping the adapter lets notificationsRetrieved build a fresh one over the new list.
        mRecyclerView.setAdapter(null);
        onLoadMore();
    }

    private void onLoadMore() {
        // Stops once the last page is loaded: with numPages 3, page 3 equals it and nothing is
        // requested; during a refresh 0 never equals -1.
        if (page != numPages) {
            noConnectionView.setVisibility(View.GONE);
            // The swipe spinner is turned off here; the presenter shows its own loader for the
            // request.
            swipeRefreshLayout.setRefreshing(false);
            mUserActionsListener.getNotifications(page);
        }
    }

    // endregion Methods.

    // region Interface (NotificationsContract.View)
    // ---------------------------------------------------------------------------------------------

    @Override
    public void hideLoader() {
        super.hideLoader();
        // Clearing loading here also frees scrolling after a failed request, since the presenter
        // calls hideLoader in both of its callbacks.
        loading = false;
    }

    @Override
    public void showNoConnection() {
        swipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        noConnectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetail(Notification notification) {

        // Notification: Read.
        if (!notification.isRead()) {
            // Only unread notifications are marked; the request is enqueued, so opening the detail
            // does not wait for it.
            mUserActionsListener.markNotificationAsRead(notification.getId());
        }

        // Types are matched ignoring case; a type matching no branch opens nothing.
        String type = notification.getType();
        Bundle extras = new Bundle();
        if (type.equalsIgnoreCase("ENROLLMENT")){
            Enrollment enrollment = notification.getEnrollment();

            if (enrollment != null) {
                // An expired enrollment shows a message instead of opening the ticket.
                if (enrollment.isExpired()) {
                    showMessage(getString(R.string.adapter_session_offer_limit_time_exceeded));
                } else {
                    Event event = enrollment.getEvent();
                    // A missing event passes a null event id instead of failing.
                    String eventId = event != null ? event.getId() : null;

                    // Club and event names go empty; the ticket is identified by the enrollment
                    // id.
                    extras.putString(TicketsDetailActivity.EXTRA_CLUB_NAME, "");
                    extras.putString(TicketsDetailActivity.EXTRA_EVENT_ID, eventId);
                    extras.putString(TicketsDetailActivity.EXTRA_OFFER_NAME, context.getString(R.string.fragment_notifications_offer_name));
                    extras.putString(TicketsDetailActivity.EXTRA_EVENT_NAME, "");
                    extras.putString(TicketsDetailActivity.EXTRA_TICKET_ID, enrollment.getId());

                    if (enrollment == null) {
                        return;
                    }

                    // Open offer detail.
                    TicketsDetailActivity.startForResult(this, TicketsDetailActivity.REQUEST_CODE_SHOW_DETAIL, extras);
                }
            }

        } else if (type.equalsIgnoreCase("EVENT_UPDATED")){
            extras.putString(SessionDetailActivity.EXTRA_SESSION_ID, notification.getEventId());
            SessionDetailActivity.startForResult(this, SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL, extras);
        } else if (type.equalsIgnoreCase("PRIZE_PASSAPP")){
            // Goto Profile Prizes.
            extras = new Bundle();
            // Each prize or points branch passes its own upper-case type name as the prize extra,
            // whatever case the notification used.
            extras.putString(ProfileActivity.EXTRA_PRIZE, "PRIZE_PASSAPP");
            ProfileActivity.startForResult(this, ProfileActivity.REQUEST_CODE_SHOW_PROFILE, extras);
        } else if (type.equalsIgnoreCase("PRIZE_CLUB")){
            // Goto Profile Prizes.
            extras = new Bundle();
            extras.putString(ProfileActivity.EXTRA_PRIZE, "PRIZE_CLUB");
            ProfileActivity.startForResult(this, ProfileActivity.REQUEST_CODE_SHOW_PROFILE, extras);
        } else if (type.equalsIgnoreCase("ACCESS_POINTS")){
            // Goto Profile Prizes.
            extras = new Bundle();
            extras.putString(ProfileActivity.EXTRA_PRIZE, "ACCESS_POINTS");
            ProfileActivity.startForResult(this, ProfileActivity.REQUEST_CODE_SHOW_PROFILE, extras);
        } else if (type.equalsIgnoreCase("COMPANION_POINTS")){
            // Goto Profile Prizes.
            extras = new Bundle();
            extras.putString(ProfileActivity.EXTRA_PRIZE, "COMPANION_POINTS");
            ProfileActivity.startForResult(this, ProfileActivity.REQUEST_CODE_SHOW_PROFILE, extras);
        } else if (type.equalsIgnoreCase("PURCHASE_POINTS")){
            // Goto Profile Prizes.
            extras = new Bundle();
            extras.putString(ProfileActivity.EXTRA_PRIZE, "PURCHASE_POINTS");
            ProfileActivity.startForResult(this, ProfileActivity.REQUEST_CODE_SHOW_PROFILE, extras);
        }
    }

    // endregion Interface (NotificationsContract.View).
}
