/*
 * Attaches the tickets list screen's four views to a TicketsFragment and detaches them again. bind
 * finds each view by id and fails with the field description when it is absent. The recycler view
 * and swipe layout are cast to their field types, while the empty and no-connection views are
 * stored as plain View, with no cast. unbind sets all four fields back to null. No click listeners
 * are installed.
 */
package com.privilor.passapp.ui.view.navigation.tickets;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class TicketsFragment$$ViewBinder<T extends com.privilor.passapp.ui.view.navigation.tickets.TicketsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_tickets_ticket_recycler_view, "field 'ticketRecyclerView'");
    target.ticketRecyclerView = finder.castView(view, R.id.fragment_tickets_ticket_recycler_view, "field 'ticketRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_tickets_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.fragment_tickets_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.fragment_notifications_empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.fragment_tickets_no_connection_view, "field 'noConnectionView'");
    target.noConnectionView = view;
  }

  @Override
  public void unbind(T target) {
    target.ticketRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.noConnectionView = null;
  }
}
