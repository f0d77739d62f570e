/*
 * Connects the confirmation screen's layout to its activity. It stores the description text view
 * and attaches four click listeners, one each for the outer layout, the inner container, the
 * generate button and the see-sessions button, and each listener calls the matching method on the
 * target.
 */
package com.privilor.passapp.ui.view.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class ClubChoiceFinishedActivity$$ViewBinder<T extends ClubChoiceFinishedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_club_choice_finished_description_text, "field 'descriptionTextView'");
    target.descriptionTextView = finder.castView(view, R.id.activity_club_choice_finished_description_text, "field 'descriptionTextView'");
    // The outer layout and inner container are looked up only to attach listeners, so no field
    // keeps them.
    view = finder.findRequiredView(source, R.id.activity_club_choice_finished_main_layout, "method 'onMainLayoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMainLayoutClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_club_choice_finished_main_container, "method 'onMainContainerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMainContainerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_club_choice_finished_generate_button, "method 'onGenerateButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGenerateButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_club_choice_finished_see_sessions_button, "method 'onSeeSessionsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSeeSessionsClicked();
      }
    });
  }

  /**
   * Only the text view was stored in a field, so it is the only one cleared; the listeners remain
   * on their views.
   */
  @Override public void unbind(T target) {
    target.descriptionTextView = null;
  }
}
