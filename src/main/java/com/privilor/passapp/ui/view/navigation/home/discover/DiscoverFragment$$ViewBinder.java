/*
 * Finds the discover screen's collection list, refresh layout, empty view and no-connection view
 * by id in the source and stores them in the fragment. unbind sets the same four fields back to
 * null.
 */
package com.privilor.passapp.ui.view.navigation.home.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_discover_collection_recycler_view, "field 'collectionRecyclerView'");
    target.collectionRecyclerView = finder.castView(view, R.id.fragment_discover_collection_recycler_view, "field 'collectionRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_discover_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.fragment_discover_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.fragment_discover_empty_view, "field 'emptyView'");
    // The two status views are typed as plain View, so they are assigned without a cast. Any
    // missing id still fails in findRequiredView.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.fragment_discover_no_connection_view, "field 'noConnectionView'");
    target.noConnectionView = view;
  }

  @Override
  public void unbind(T target) {
    target.collectionRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.noConnectionView = null;
  }
}
