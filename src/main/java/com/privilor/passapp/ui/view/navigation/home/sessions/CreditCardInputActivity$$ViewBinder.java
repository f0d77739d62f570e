/*
 * Connects CreditCardInputActivity to its layout. bind looks up each required view in source and
 * stores the four text fields and the save button on the target. It also attaches debouncing click
 * listeners that forward to the target's handler methods, and unbind clears only the stored view
 * fields again. bind must run before the activity touches those fields and before it reassigns any
 * view ids, because every lookup here goes by layout id.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class CreditCardInputActivity$$ViewBinder<T extends CreditCardInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent, so
    // a layout that lacks any of these ids stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.activity_credit_card_input_name, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.activity_credit_card_input_name, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.activity_credit_card_input_card_number, "field 'cardNumberEditText'");
    target.cardNumberEditText = finder.castView(view, R.id.activity_credit_card_input_card_number, "field 'cardNumberEditText'");
    view = finder.findRequiredView(source, R.id.activity_credit_card_input_expiracy, "field 'expiracyEditText'");
    target.expiracyEditText = finder.castView(view, R.id.activity_credit_card_input_expiracy, "field 'expiracyEditText'");
    view = finder.findRequiredView(source, R.id.activity_credit_card_input_cvv, "field 'cvvEditText'");
    target.cvvEditText = finder.castView(view, R.id.activity_credit_card_input_cvv, "field 'cvvEditText'");
    // One lookup serves both the saveButton field and its click handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.activity_credit_card_input_save_button, "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = finder.castView(view, R.id.activity_credit_card_input_save_button, "field 'saveButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_credit_card_input_main_layout, "method 'onMainLayoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMainLayoutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_credit_card_input_main_container, "method 'onMainContainerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMainContainerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_credit_card_input_scan_button, "method 'onScanButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onScanButtonClicked();
      }
    });
  }

  /**
   * Listeners attached in bind stay on their views. Only the fields set there are cleared, and the
   * layout, container and scan views have no field to clear.
   */
  @Override public void unbind(T target) {
    target.nameEditText = null;
    target.cardNumberEditText = null;
    target.expiracyEditText = null;
    target.cvvEditText = null;
    target.saveButton = null;
  }
}
