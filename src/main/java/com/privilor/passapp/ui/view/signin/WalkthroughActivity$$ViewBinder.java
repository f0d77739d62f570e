/*
 * Binds the walkthrough screen's views to WalkthroughActivity's fields and wires its sign-in
 * button to signInButtonOnClick; unbind releases the fields again.
 */
package com.privilor.passapp.ui.view.signin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class WalkthroughActivity$$ViewBinder<T extends WalkthroughActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // member in that failure.
    view = finder.findRequiredView(source, R.id.activity_walkthrough_main, "field 'mainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.activity_walkthrough_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_walkthrough_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_walkthrough_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.activity_walkthrough_view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.activity_walkthrough_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.castView(view, R.id.activity_walkthrough_indicator, "field 'pagerIndicator'");
    view = finder.findRequiredView(source, R.id.activity_walkthrough_signin_button, "method 'signInButtonOnClick'");
    // DebouncingOnClickListener ignores a click that arrives right after another one, so rapid
    // taps do not start the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInButtonOnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four field references are released; the button's listener stays attached to its
    // view.
    target.mainLayout = null;
    target.toolbar = null;
    target.viewPager = null;
    target.pagerIndicator = null;
  }
}
