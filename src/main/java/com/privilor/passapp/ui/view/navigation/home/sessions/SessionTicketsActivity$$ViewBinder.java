/*
 * Connects SessionTicketsActivity to its layout through ButterKnife. bind finds each required view
 * by id in source, casts it to its field's type and assigns it, then attaches a close click
 * handler. unbind clears the same four fields.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class SessionTicketsActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.navigation.home.sessions.SessionTicketsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming this field if source has no view with the id,
    // so any layout used here must contain all of these views.
    view = finder.findRequiredView(source, R.id.activity_session_tickets_enrollment_recycler_view, "field 'enrollmentRecyclerView'");
    target.enrollmentRecyclerView = finder.castView(view, R.id.activity_session_tickets_enrollment_recycler_view, "field 'enrollmentRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_session_tickets_purchase_recycler_view, "field 'purchaseRecyclerView'");
    target.purchaseRecyclerView = finder.castView(view, R.id.activity_session_tickets_purchase_recycler_view, "field 'purchaseRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_s_job_card_detail_sliding_up_panel_layout, "field 'slidingPanel'");
    target.slidingPanel = finder.castView(view, R.id.activity_s_job_card_detail_sliding_up_panel_layout, "field 'slidingPanel'");
    view = finder.findRequiredView(source, R.id.activity_s_job_card_detail_lockable_scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.activity_s_job_card_detail_lockable_scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.activity_session_tickets_close_container, "method 'onCloseClicked'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onCloseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCloseClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the close listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.enrollmentRecyclerView = null;
    target.purchaseRecyclerView = null;
    target.slidingPanel = null;
    target.mScrollView = null;
  }
}
