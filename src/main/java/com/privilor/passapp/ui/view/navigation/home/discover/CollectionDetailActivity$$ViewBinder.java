/*
 * Finds the collection detail screen's toolbar, session list, refresh layout and two status views
 * by id in the source and stores them in the activity's fields. unbind sets all five fields back
 * to null.
 */
package com.privilor.passapp.ui.view.navigation.home.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class CollectionDetailActivity$$ViewBinder<T extends CollectionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_collection_detail_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_collection_detail_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_collection_detail_session_recycler_view, "field 'sessionRecyclerView'");
    target.sessionRecyclerView = finder.castView(view, R.id.activity_collection_detail_session_recycler_view, "field 'sessionRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_collection_detail_sessions_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.activity_collection_detail_sessions_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ctivity_collection_detail_discover_empty_view, "field 'emptyView'");
    // The empty view and no-connection fields are typed as plain View, so the found view is stored
    // without going through castView.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.activity_collection_detail_no_connection_view, "field 'noConnectionView'");
    target.noConnectionView = view;
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.sessionRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.noConnectionView = null;
  }
}
