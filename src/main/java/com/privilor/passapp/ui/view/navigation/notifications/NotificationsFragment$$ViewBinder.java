/*
 * Binds the notifications fragment's four layout views to its fields and clears them again on
 * unbind. Each view is looked up as required, so a layout lacking any of the ids fails at bind
 * time with a message naming the field. The recycler and swipe layout are cast to their field
 * types, while the empty and no-connection views stay plain views.
 */
package com.privilor.passapp.ui.view.navigation.notifications;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class NotificationsFragment$$ViewBinder<T extends NotificationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_notifications_items_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_notifications_items_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_notifications_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.fragment_notifications_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.fragment_notifications_empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.fragment_notifications_no_connection_view, "field 'noConnectionView'");
    target.noConnectionView = view;
  }

  /**
   * Nulls all four bound fields, so none still point at the old views once unbound.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.noConnectionView = null;
  }
}
