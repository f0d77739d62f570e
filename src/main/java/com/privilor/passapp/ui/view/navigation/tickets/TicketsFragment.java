/*
 * Lists the user's enrollments page by page and opens one in TicketsDetailActivity. onCreateView
 * registers with the shared TicketsPresenter and asks it for enrollments; the presenter answers
 * through loadTickets, hideLoader and showNoConnection. Scrolling to the end, or pulling to
 * refresh, calls onLoadMore, which asks for more while page, numPages, allTickets and the loading
 * flag track what has arrived. Coming back from the detail with an unenroll result clears the list
 * and requests it again.
 */
package com.privilor.passapp.ui.view.navigation.tickets;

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
import com.privilor.passapp.model.util.Pagination;
import com.privilor.passapp.ui.base.BaseFragment;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;

/**
 * Main tickets screen
 */
public class TicketsFragment extends BaseFragment implements TicketsContract.View, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onCreate from getActivity, so it is null before then.
     */
    Context context;

    @Bind(R.id.fragment_tickets_ticket_recycler_view)
    RecyclerView ticketRecyclerView;
    @Bind(R.id.fragment_tickets_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.fragment_notifications_empty_view)
    View emptyView;
    @Bind(R.id.fragment_tickets_no_connection_view)
    View noConnectionView;

    //Pagination
    private ArrayList<Enrollment> allTickets;
    /**
     * This flag blocks duplicate page requests. It is set when a load is triggered and cleared in
     * hideLoader, when the answer arrives, a failed one too.
     */
    private boolean loading;
    /**
     * page is the last page received, 0 before any; numPages is the count last reported by the
     * presenter, 0 at start and -1 right after a refresh.
     */
    private int numPages, page;

    //MVP
    TicketsContract.UserActionsListener mActionsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        Utils.trackScreen("Tickets");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tickets, container, false);
        // The view is registered before setUpView because its last step asks the presenter for
        // enrollments.
        mActionsListener = TicketsPresenter.getInstance().setView(this);
        completeView(rootView);
        setUpView();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After an unenroll the list and page are reset and the first page is requested without a
        // page number.
        if (requestCode == TicketsDetailActivity.REQUEST_CODE_SHOW_DETAIL &&
                resultCode == TicketsDetailActivity.RESULT_CODE_UNENROLL) {
            page = 0;
            allTickets = null;
            ticketRecyclerView.setAdapter(null);
            mActionsListener.getEnrollments();
        }
    }

    private void setUpView() {

        final LinearLayoutManager ticketsLayoutManager = new LinearLayoutManager(getContext());
        ticketsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ticketRecyclerView.setLayoutManager(ticketsLayoutManager);
        ticketRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only while scrolling down and only once the last item is on screen:
                // with items 7 to 9 visible out of 10, 7 + 3 = 10 reaches the count and triggers.
                if (dy > 0) {
                    int visibleItemCount = ticketsLayoutManager.getChildCount();
                    int totalItemCount = ticketsLayoutManager.getItemCount();
                    int pastVisiblesItems = ticketsLayoutManager.findFirstVisibleItemPosition();
                    if (!loading && visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        // The flag is set before the request so further scroll events do not ask
                        // again.
                        loading = true;
                        onLoadMore();
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.reddishPink);
        // The first load uses the request that takes no page number.
        mActionsListener.getEnrollments();
    }

    @Override
    public void showDetail(String ticketId,
                           String offerName,
                           String eventId,
                           String eventName,
                           String clubName) {
        Bundle bundle = new Bundle();
        bundle.putString(TicketsDetailActivity.EXTRA_TICKET_ID, ticketId);
        bundle.putString(TicketsDetailActivity.EXTRA_OFFER_NAME, offerName);
        bundle.putString(TicketsDetailActivity.EXTRA_EVENT_ID, eventId);
        bundle.putString(TicketsDetailActivity.EXTRA_EVENT_NAME, eventName);
        bundle.putString(TicketsDetailActivity.EXTRA_CLUB_NAME, clubName);

        // Started through the fragment with REQUEST_CODE_SHOW_DETAIL so that onActivityResult here
        // sees the unenroll result.
        TicketsDetailActivity.startForResult(this, TicketsDetailActivity.REQUEST_CODE_SHOW_DETAIL, bundle);
    }

    @Override
    public void loadTickets(Pagination pagination, ArrayList<Enrollment> tickets) {
        // A page other than the next one, such as one asked for before a refresh, is dropped.
        if (pagination.getPage() != page + 1) {
            return;
        }
        // page moves to the number just received, so the next answer is accepted only if it is
        // numbered one higher.
        loading = false;
        numPages = pagination.getNumPages();
        page = pagination.getPage();

        // A null page counts as empty, so the empty view still appears when nothing has arrived.
        if (tickets == null) {
            tickets = new ArrayList<>();
        }
        if (allTickets == null) {
            allTickets = new ArrayList<>();
        }
        allTickets.addAll(tickets);

        if (allTickets.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            ticketRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            ticketRecyclerView.setVisibility(View.VISIBLE);
        }
        // An adapter is created only when none is set, which after a reset means on the first
        // page; later pages only notify the existing adapter.
        if (ticketRecyclerView.getAdapter() == null) {
            TicketAdapter ticketAdapter = new TicketAdapter(getContext(), this, allTickets);
            ticketRecyclerView.setAdapter(ticketAdapter);
        }
        ticketRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void hideLoader() {
        super.hideLoader();
        loading = false;
    }

    @Override
    public void showNoConnection() {
        // Stops the refresh spinner and shows only the no-connection view; onLoadMore hides it
        // again on the next request.
        swipeRefreshLayout.setRefreshing(false);
        ticketRecyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        noConnectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Refresh discards everything and sets numPages to -1 so that onLoadMore's check lets the
        // request through even before any answer.
        page = 0;
        numPages = -1;
        allTickets = null;
        ticketRecyclerView.setAdapter(null);
        onLoadMore();
    }

    private void onLoadMore() {
        // Once page equals numPages the last page has arrived and nothing is requested; the last
        // page received is passed, and loadTickets accepts only the page numbered one above it.
        if (page != numPages) {
            noConnectionView.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            mActionsListener.getEnrollments(page);
        }
    }

}
