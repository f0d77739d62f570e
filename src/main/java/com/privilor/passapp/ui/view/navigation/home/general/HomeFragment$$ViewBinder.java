/*
 * Wires HomeFragment's views from a ButterKnife Finder: bind looks up each id in the source, casts
 * it where the field has a narrower type, and attaches a debounced click handler that calls
 * filterBubbleCancel on the target, while unbind clears the three view fields.
 */
package com.privilor.passapp.ui.view.navigation.home.general;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.fragment_home_tab_layout, "field 'slidingTabLayout'");
    target.slidingTabLayout = finder.castView(view, R.id.fragment_home_tab_layout, "field 'slidingTabLayout'");
    view = finder.findRequiredView(source, R.id.fragment_home_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.fragment_home_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.fragment_sessions_filter_bubble, "field 'filterBubble'");
    target.filterBubble = view;
    view = finder.findRequiredView(source, R.id.fragment_session_filter_bubble_cancel, "method 'filterBubbleCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterBubbleCancel();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listener set in bind stays on the cancel view.
    target.slidingTabLayout = null;
    target.viewPager = null;
    target.filterBubble = null;
  }
}
