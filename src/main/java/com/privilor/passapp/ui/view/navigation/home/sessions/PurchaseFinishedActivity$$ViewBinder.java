/*
 * Binds the purchase-finished screen's layout to its activity. bind looks up each required view by
 * id in the source. It stores the two text views in the target's fields and gives each of the nine
 * clickable views a debouncing listener that forwards to the matching target method. unbind clears
 * only the two fields. The listeners stay on the views. bind must run after the layout is
 * inflated, since a missing id makes findRequiredView throw.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class PurchaseFinishedActivity$$ViewBinder<T extends PurchaseFinishedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error message raised when the id is absent or the
    // view has the wrong type.
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_description_text, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.activity_purchase_finished_description_text, "field 'descriptionText'");
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_session_name_text, "field 'sessionNameText'");
    target.sessionNameText = finder.castView(view, R.id.activity_purchase_finished_session_name_text, "field 'sessionNameText'");
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_main_layout, "method 'onMainLayoutClicked'");
    // The debouncing listener ignores repeated taps that arrive in quick succession, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainLayoutClicked();
      }
    });
    // Giving the inner container its own listener makes it clickable, so taps inside it are
    // consumed there. Without it they would reach the outer layout, whose handler leaves the
    // screen.
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_main_container, "method 'onMainContainerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainContainerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_see_tickets_button, "method 'onSeeTicketsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeTicketsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_see_sessions_button, "method 'onSeeSessionsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeSessionsClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_fb_btn, "method 'onFbBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbBtnClicked();
      }
    });
    // Every button below follows the same pattern: a required view and a listener calling one
    // no-argument method on the target.
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_tw_btn, "method 'onTwBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_wa_btn, "method 'onWaBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWaBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_msg_btn, "method 'onMsgBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsgBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_purchase_finished_mail_btn, "method 'onMailBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMailBtnClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields drops the references to the views once the target is unbound.
    target.descriptionText = null;
    target.sessionNameText = null;
  }
}
