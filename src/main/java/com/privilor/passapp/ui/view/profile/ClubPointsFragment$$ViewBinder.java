/*
 * Wires ClubPointsFragment's two drink-count text views and its club-points RecyclerView from the
 * inflated layout into the fragment's fields. unbind nulls all three fields.
 */
package com.privilor.passapp.ui.view.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class ClubPointsFragment$$ViewBinder<T extends ClubPointsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_club_points_claimed_drinks, "field 'claimedDrinksTextView'");
    target.claimedDrinksTextView = finder.castView(view, R.id.fragment_club_points_claimed_drinks, "field 'claimedDrinksTextView'");
    view = finder.findRequiredView(source, R.id.fragment_club_points_pending_drinks, "field 'pendingDrinksTextView'");
    target.pendingDrinksTextView = finder.castView(view, R.id.fragment_club_points_pending_drinks, "field 'pendingDrinksTextView'");
    view = finder.findRequiredView(source, R.id.fragment_club_points_recycler_view, "field 'clubPointsRecyclerView'");
    target.clubPointsRecyclerView = finder.castView(view, R.id.fragment_club_points_recycler_view, "field 'clubPointsRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.claimedDrinksTextView = null;
    target.pendingDrinksTextView = null;
    target.clubPointsRecyclerView = null;
  }
}
