/*
 * Binds PassAppPointsFragment to its layout with ButterKnife. `bind` finds three required views by
 * id, casts each into the matching fragment field, and routes claim-button clicks to
 * `onClaimDrinkButtonClicked`. `unbind` clears those fields again.
 */
package com.privilor.passapp.ui.view.profile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;
import com.triggertrap.seekarc.SeekArc;

public class PassAppPointsFragment$$ViewBinder<T extends PassAppPointsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only to name the field or method in the error raised when the
    // view is absent.
    view = finder.findRequiredView(source, R.id.fragment_passapp_points_seekarc, "field 'pointsSeekArc'");
    target.pointsSeekArc = finder.castView(view, R.id.fragment_passapp_points_seekarc, "field 'pointsSeekArc'");
    view = finder.findRequiredView(source, R.id.activity_r_zeebe_matching_detail_seekarc_text, "field 'seekArcTextView'");
    target.seekArcTextView = finder.castView(view, R.id.activity_r_zeebe_matching_detail_seekarc_text, "field 'seekArcTextView'");
    view = finder.findRequiredView(source, R.id.fragment_passapp_points_claim_drink_button, "field 'claimDrinkButton' and method 'onClaimDrinkButtonClicked'");
    target.claimDrinkButton = finder.castView(view, R.id.fragment_passapp_points_claim_drink_button, "field 'claimDrinkButton'");
    // A debouncing listener ignores repeated clicks that arrive in quick succession, so one tap
    // opens one club chooser.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClaimDrinkButtonClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.pointsSeekArc = null;
    target.seekArcTextView = null;
    target.claimDrinkButton = null;
  }
}
