/*
 * Looks up the five row_club views in a club row and assigns them to the ClubViewHolder fields,
 * each cast to its field's type. ButterKnife.bind in the holder's constructor runs this step, and
 * a missing view fails with the quoted field name.
 */
package com.privilor.passapp.ui.view.navigation.home.clubs;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class ClubAdapter$ClubViewHolder$$ViewBinder<T extends ClubAdapter.ClubViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.row_club_background_pic, "field 'backgroundPic'");
    // castView converts the found View to the field's type, here ImageView, and reports the field
    // name if the cast fails.
    target.backgroundPic = finder.castView(view, R.id.row_club_background_pic, "field 'backgroundPic'");
    view = finder.findRequiredView(source, R.id.row_club_club_name, "field 'clubNameText'");
    target.clubNameText = finder.castView(view, R.id.row_club_club_name, "field 'clubNameText'");
    view = finder.findRequiredView(source, R.id.row_club_points, "field 'clubPointsText'");
    target.clubPointsText = finder.castView(view, R.id.row_club_points, "field 'clubPointsText'");
    view = finder.findRequiredView(source, R.id.row_club_music_style, "field 'musicStyleText'");
    target.musicStyleText = finder.castView(view, R.id.row_club_music_style, "field 'musicStyleText'");
    view = finder.findRequiredView(source, R.id.row_club_is_open_text, "field 'clubIsOpenText'");
    target.clubIsOpenText = finder.castView(view, R.id.row_club_is_open_text, "field 'clubIsOpenText'");
  }

  /**
   * Clears all five view references that bind assigned.
   */
  @Override
  public void unbind(T target) {
    target.backgroundPic = null;
    target.clubNameText = null;
    target.clubPointsText = null;
    target.musicStyleText = null;
    target.clubIsOpenText = null;
  }
}
