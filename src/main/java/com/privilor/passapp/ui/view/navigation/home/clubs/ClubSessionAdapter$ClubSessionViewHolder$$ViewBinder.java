/*
 * Binds the six views of one session row to the holder's fields. bind looks up each id in the
 * source, requires it to exist, casts it to the field's type and stores it; unbind sets the same
 * six fields back to null.
 */
package com.privilor.passapp.ui.view.navigation.home.clubs;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class ClubSessionAdapter$ClubSessionViewHolder$$ViewBinder<T extends ClubSessionAdapter.ClubSessionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description goes into the error text when a view is missing or has the wrong
   * type, and binding stops at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_club_session_club_image, "field 'clubImage'");
    target.clubImage = finder.castView(view, R.id.item_club_session_club_image, "field 'clubImage'");
    view = finder.findRequiredView(source, R.id.item_club_session_day, "field 'dayText'");
    target.dayText = finder.castView(view, R.id.item_club_session_day, "field 'dayText'");
    view = finder.findRequiredView(source, R.id.item_club_session_date, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.item_club_session_date, "field 'dateText'");
    // The ids offer_1 to offer_3 feed time0Text to time2Text, numbered one lower; these are the
    // three slots the session adapter fills.
    view = finder.findRequiredView(source, R.id.item_club_session_offer_1, "field 'time0Text'");
    target.time0Text = finder.castView(view, R.id.item_club_session_offer_1, "field 'time0Text'");
    view = finder.findRequiredView(source, R.id.item_club_session_offer_2, "field 'time1Text'");
    target.time1Text = finder.castView(view, R.id.item_club_session_offer_2, "field 'time1Text'");
    view = finder.findRequiredView(source, R.id.item_club_session_offer_3, "field 'time2Text'");
    target.time2Text = finder.castView(view, R.id.item_club_session_offer_3, "field 'time2Text'");
  }

  /**
   * Clears only the holder's references and leaves the views themselves untouched.
   */
  @Override public void unbind(T target) {
    target.clubImage = null;
    target.dayText = null;
    target.dateText = null;
    target.time0Text = null;
    target.time1Text = null;
    target.time2Text = null;
  }
}
