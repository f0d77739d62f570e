/*
 * Wires the three text views of a points row into a ClubPointViewHolder. bind looks up each id in
 * the row view, casts it and stores it in the holder's matching field. unbind nulls the same three
 * fields. The quoted description names the field in the error ButterKnife raises when a required
 * view is missing from the layout.
 */
package com.privilor.passapp.ui.view.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class ClubPointsAdapter$ClubPointViewHolder$$ViewBinder<T extends ClubPointsAdapter.ClubPointViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.row_points_club_name, "field 'clubName'");
    target.clubName = finder.castView(view, R.id.row_points_club_name, "field 'clubName'");
    view = finder.findRequiredView(source, R.id.row_points_free_drink, "field 'freeDrink'");
    target.freeDrink = finder.castView(view, R.id.row_points_free_drink, "field 'freeDrink'");
    view = finder.findRequiredView(source, R.id.row_points_points, "field 'pointsText'");
    target.pointsText = finder.castView(view, R.id.row_points_points, "field 'pointsText'");
  }

  @Override
  public void unbind(T target) {
    target.clubName = null;
    target.freeDrink = null;
    target.pointsText = null;
  }
}
