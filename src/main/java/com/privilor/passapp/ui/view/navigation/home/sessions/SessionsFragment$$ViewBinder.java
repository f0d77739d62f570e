/*
 * Binds the sessions layout's views into SessionsFragment's fields through ButterKnife's finder,
 * and wires the date bubble's cancel control to onCancelClicked. Each lookup carries a text naming
 * the field or method it serves, for the finder's error messages. unbind clears the four view
 * fields.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class SessionsFragment$$ViewBinder<T extends SessionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_sessions_session_recycler_view, "field 'sessionRecyclerView'");
    target.sessionRecyclerView = finder.castView(view, R.id.fragment_sessions_session_recycler_view, "field 'sessionRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_sessions_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.fragment_sessions_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.fragment_sessions_empty_view, "field 'emptyView'");
    // The field is a plain View, so no castView is needed.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.fragment_sessions_no_connection_view, "field 'noConnectionView'");
    target.noConnectionView = view;
    view = finder.findRequiredView(source, R.id.fragment_session_date_cancel, "method 'onCancelClicked'");
    // DebouncingOnClickListener is ButterKnife's listener that drops repeat clicks arriving in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind(final T target) {
    // Only field references are cleared here; the cancel listener stays set on its view.
    target.sessionRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.noConnectionView = null;
  }
}
