/*
 * Connects EnrollmentInputActivity to its layout. bind stores the title, date and ticket-count
 * text views on the target, and wires the minus, plus, outer layout, inner container, enroll and
 * close views to the matching handler methods through debouncing click listeners. unbind clears
 * the three stored views but leaves those listeners attached. Views are found by layout id and
 * each one is required, so bind has to run after the content view is set.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class EnrollmentInputActivity$$ViewBinder<T extends EnrollmentInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing required id makes findRequiredView fail with this description in its message
    // instead of storing null.
    view = finder.findRequiredView(source, R.id.activity_enrollment_input_title, "field 'enrollmentInputTitle'");
    target.enrollmentInputTitle = finder.castView(view, R.id.activity_enrollment_input_title, "field 'enrollmentInputTitle'");
    view = finder.findRequiredView(source, R.id.activity_enrollment_input_date, "field 'enrollmentInputDate'");
    target.enrollmentInputDate = finder.castView(view, R.id.activity_enrollment_input_date, "field 'enrollmentInputDate'");
    view = finder.findRequiredView(source, R.id.activity_enrollment_input_qtty, "field 'ticketsQtty'");
    target.ticketsQtty = finder.castView(view, R.id.activity_enrollment_input_qtty, "field 'ticketsQtty'");
    view = finder.findRequiredView(source, R.id.activity_enrollment_input_minus_button, "method 'onMinusButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMinusButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_enrollment_input_plus_button, "method 'onPlusButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlusButtonClicked();
      }
    });
    // Both the outer layout and the inner container get listeners. Taps on the container are
    // consumed by its own no-op handler, so only taps outside it reach onMainLayoutClicked.
    view = finder.findRequiredView(source, R.id.activity_enrollment_input_main_layout, "method 'onMainLayoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMainLayoutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_enrollment_input_main_container, "method 'onMainContainerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMainContainerClicked();
      }
    });
    // Debouncing matters here, since a quick double tap would otherwise run onEnrollButtonClicked
    // twice and pass the enrollment to the presenter twice.
    view = finder.findRequiredView(source, R.id.activity_enrollment_input_enroll_button, "method 'onEnrollButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEnrollButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_enrollment_input_close_button, "method 'onCloseButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.enrollmentInputTitle = null;
    target.enrollmentInputDate = null;
    target.ticketsQtty = null;
  }
}
