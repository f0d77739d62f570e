/*
 * Connects a session row's views to the holder's fields. bind looks up each of ten layout IDs in
 * source through the Finder, casts the view to the field's type and stores it on the target.
 * unbind sets the same ten fields back to null. The SessionViewHolder constructor runs bind
 * through ButterKnife.bind, so the fields are filled before any onBindViewHolder call uses them.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class SessionAdapter$SessionViewHolder$$ViewBinder<T extends com.privilor.passapp.ui.view.navigation.home.sessions.SessionAdapter.SessionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view and then casts it. findRequiredView fails when the ID
   * is absent from source, and the quoted text names the field in that failure. So a layout
   * missing any of these ten IDs cannot yield a holder with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.row_session_distance_text, "field 'distanceText'");
    target.distanceText = finder.castView(view, R.id.row_session_distance_text, "field 'distanceText'");
    view = finder.findRequiredView(source, R.id.row_session_background_pic, "field 'backgroundPic'");
    target.backgroundPic = finder.castView(view, R.id.row_session_background_pic, "field 'backgroundPic'");
    view = finder.findRequiredView(source, R.id.row_session_club_name, "field 'clubNameText'");
    target.clubNameText = finder.castView(view, R.id.row_session_club_name, "field 'clubNameText'");
    view = finder.findRequiredView(source, R.id.row_session_points, "field 'sessionPointsText'");
    target.sessionPointsText = finder.castView(view, R.id.row_session_points, "field 'sessionPointsText'");
    view = finder.findRequiredView(source, R.id.row_session_session_name, "field 'sessionNameText'");
    target.sessionNameText = finder.castView(view, R.id.row_session_session_name, "field 'sessionNameText'");
    view = finder.findRequiredView(source, R.id.row_session_music_style, "field 'musicStyleText'");
    target.musicStyleText = finder.castView(view, R.id.row_session_music_style, "field 'musicStyleText'");
    view = finder.findRequiredView(source, R.id.row_session_limit_text_view, "field 'limitText'");
    target.limitText = finder.castView(view, R.id.row_session_limit_text_view, "field 'limitText'");
    view = finder.findRequiredView(source, R.id.row_session_time_0_text_view, "field 'time0Text'");
    target.time0Text = finder.castView(view, R.id.row_session_time_0_text_view, "field 'time0Text'");
    view = finder.findRequiredView(source, R.id.row_session_time_1_text_view, "field 'time1Text'");
    target.time1Text = finder.castView(view, R.id.row_session_time_1_text_view, "field 'time1Text'");
    view = finder.findRequiredView(source, R.id.row_session_time_2_text_view, "field 'time2Text'");
    target.time2Text = finder.castView(view, R.id.row_session_time_2_text_view, "field 'time2Text'");
  }

  /**
   * Clears exactly the fields that bind set, so the holder no longer refers to the row's views. A
   * holder used after this would hit null fields in onBindViewHolder.
   */
  @Override public void unbind(T target) {
    target.distanceText = null;
    target.backgroundPic = null;
    target.clubNameText = null;
    target.sessionPointsText = null;
    target.sessionNameText = null;
    target.musicStyleText = null;
    target.limitText = null;
    target.time0Text = null;
    target.time1Text = null;
    target.time2Text = null;
  }
}
