/*
 * Connects PaymentDetailsActivity to its layout. It finds the toolbar and the card input by id and
 * casts them into the activity's fields. It also wires the delete button to onDeleteButtonClicked
 * through a DebouncingOnClickListener, so taps arriving in quick succession call it once. unbind
 * clears only the two fields, because the button is never stored.
 */
package com.privilor.passapp.ui.view.navigation.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class PaymentDetailsActivity$$ViewBinder<T extends PaymentDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_payment_details_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_payment_details_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_payment_details_card_input, "field 'paymentDetailsCardInput'");
    target.paymentDetailsCardInput = finder.castView(view, R.id.activity_payment_details_card_input, "field 'paymentDetailsCardInput'");
    // The view is fetched only to attach the listener; the description names the method for the
    // error message.
    view = finder.findRequiredView(source, R.id.activity_payment_details_delete_button, "method 'onDeleteButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.paymentDetailsCardInput = null;
  }
}
