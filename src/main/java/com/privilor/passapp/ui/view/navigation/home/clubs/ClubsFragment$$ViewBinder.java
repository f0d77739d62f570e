/*
 * Binds the clubs screen's list, swipe-refresh layout, empty view and no-connection view to the
 * fragment's fields, and sets them back to null on unbind.
 */
package com.privilor.passapp.ui.view.navigation.home.clubs;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class ClubsFragment$$ViewBinder<T extends ClubsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_clubs_club_recycler_view, "field 'clubRecyclerView'");
    target.clubRecyclerView = finder.castView(view, R.id.fragment_clubs_club_recycler_view, "field 'clubRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_clubs_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.fragment_clubs_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // Both state views are stored as plain View, so they need no cast; the list and the refresh
    // layout are cast to their field types.
    view = finder.findRequiredView(source, R.id.fragment_clubs_empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.fragment_clubs_no_connection_view, "field 'noConnectionView'");
    target.noConnectionView = view;
  }

  /**
   * After unbind, any fragment code that reaches these four fields gets null.
   */
  @Override public void unbind(T target) {
    target.clubRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.noConnectionView = null;
  }
}
