/*
 * Connects the click-claim confirmation screen's views to ClubPointsButtonClickedActivity. It
 * stores the description text view and attaches click listeners to four views. Each listener calls
 * the activity's matching handler method. DebouncingOnClickListener drops a click that arrives too
 * soon after another, so a fast double tap cannot finish the activity or deliver its result twice.
 */
package com.privilor.passapp.ui.view.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class ClubPointsButtonClickedActivity$$ViewBinder<T extends ClubPointsButtonClickedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_club_points_button_clicked_description_text, "field 'descriptionTextView'");
    target.descriptionTextView = finder.castView(view, R.id.activity_club_points_button_clicked_description_text, "field 'descriptionTextView'");
    view = finder.findRequiredView(source, R.id.activity_club_points_button_clicked_main_layout, "method 'onMainLayoutClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainLayoutClicked();
      }
    });
    // The inner container gets its own listener so that taps inside it are consumed and do not
    // fall through to the outer layout, which closes the screen.
    view = finder.findRequiredView(source, R.id.activity_club_points_button_clicked_main_container, "method 'onMainContainerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainContainerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_club_points_button_clicked_generate_button, "method 'onGenerateButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenerateButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_club_points_button_clicked_see_sessions_button, "method 'onSeeSessionsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeeSessionsClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared here. The click listeners stay on their views until those views
    // are released.
    target.descriptionTextView = null;
  }
}
