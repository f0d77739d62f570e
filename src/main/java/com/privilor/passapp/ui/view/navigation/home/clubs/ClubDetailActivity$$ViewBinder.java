/*
 * Binds the club detail layout's views into the fields of a ClubDetailActivity and attaches its
 * two click handlers, and unbind clears the same fields afterwards. ButterKnife.bind(this) in the
 * activity's onCreate leads to bind, which must run after setContentView so that every id can be
 * found in the layout. Each entry is looked up by id, cast to the field's declared type and stored
 * on the target. The web page text and the description arrow also get listeners that call back
 * into the activity.
 */
package com.privilor.passapp.ui.view.navigation.home.clubs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class ClubDetailActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.navigation.home.clubs.ClubDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind; every view lookup is required, so a layout lacking any of these ids makes
   * binding fail instead of leaving a null field behind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for each lookup, because the listeners below must be set on the raw
    // view that has just been found.
    View view;
    // The quoted text only names the field in the error raised when the id is absent from the
    // layout; it has no effect on a successful lookup.
    view = finder.findRequiredView(source, R.id.activity_club_detail_toolbar, "field 'toolbar'");
    // castView converts the found view to the type declared on the target field, here the Toolbar.
    target.toolbar = finder.castView(view, R.id.activity_club_detail_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_club_name, "field 'clubName'");
    target.clubName = finder.castView(view, R.id.activity_club_detail_club_name, "field 'clubName'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_club_points, "field 'clubPoints'");
    target.clubPoints = finder.castView(view, R.id.activity_club_detail_club_points, "field 'clubPoints'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_club_age, "field 'clubAge'");
    target.clubAge = finder.castView(view, R.id.activity_club_detail_club_age, "field 'clubAge'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_club_music_style, "field 'musicStyle'");
    target.musicStyle = finder.castView(view, R.id.activity_club_detail_club_music_style, "field 'musicStyle'");
    // The description names both the field and the click method, because this single view feeds
    // both of them.
    view = finder.findRequiredView(source, R.id.activity_club_detail_club_web_page, "field 'clubWebPage' and method 'onClubWebPageClicked'");
    target.clubWebPage = finder.castView(view, R.id.activity_club_detail_club_web_page, "field 'clubWebPage'");
    // The listener goes on the found view, which is the same object now held in clubWebPage.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The debouncing base class suppresses rapid repeat taps, so a double tap does not
          // launch the browser twice.
          target.onClubWebPageClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_club_detail_map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.activity_club_detail_map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_nested_scroll_view, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.activity_club_detail_nested_scroll_view, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_session_recycler_view, "field 'sessionRecyclerView'");
    target.sessionRecyclerView = finder.castView(view, R.id.activity_club_detail_session_recycler_view, "field 'sessionRecyclerView'");
    // This id carries an activity_session_detail prefix, but it must still exist in the layout
    // being bound, or the required lookup fails.
    view = finder.findRequiredView(source, R.id.activity_session_detail_club_description, "field 'clubDescriptionTextView'");
    target.clubDescriptionTextView = finder.castView(view, R.id.activity_session_detail_club_description, "field 'clubDescriptionTextView'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_etiquette_rules, "field 'etiquetteRulesTextView'");
    target.etiquetteRulesTextView = finder.castView(view, R.id.activity_club_detail_etiquette_rules, "field 'etiquetteRulesTextView'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_club_public_type, "field 'publicTypeTextView'");
    target.publicTypeTextView = finder.castView(view, R.id.activity_club_detail_club_public_type, "field 'publicTypeTextView'");
    // This is the second view that receives both a field and a click method.
    view = finder.findRequiredView(source, R.id.activity_session_detail_club_description_arrow, "field 'descriptionArrow' and method 'onDescriptionArrowClicked'");
    target.descriptionArrow = finder.castView(view, R.id.activity_session_detail_club_description_arrow, "field 'descriptionArrow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Toggles the description between its collapsed and fully expanded states in the
          // activity.
          target.onDescriptionArrowClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_club_detail_club_address_line_1, "field 'addressLine1TextView'");
    target.addressLine1TextView = finder.castView(view, R.id.activity_club_detail_club_address_line_1, "field 'addressLine1TextView'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_club_address_line_2, "field 'addressLine2TextView'");
    target.addressLine2TextView = finder.castView(view, R.id.activity_club_detail_club_address_line_2, "field 'addressLine2TextView'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_club_phone_number, "field 'phoneNumberTextView'");
    target.phoneNumberTextView = finder.castView(view, R.id.activity_club_detail_club_phone_number, "field 'phoneNumberTextView'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_pager, "field 'clubDetailPager'");
    target.clubDetailPager = finder.castView(view, R.id.activity_club_detail_pager, "field 'clubDetailPager'");
    view = finder.findRequiredView(source, R.id.activity_club_detail_indicator, "field 'clubDetailIndicator'");
    target.clubDetailIndicator = finder.castView(view, R.id.activity_club_detail_indicator, "field 'clubDetailIndicator'");
    // The placeholder field is a plain View, so the found view is assigned directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.activity_club_detail_placeholder, "field 'clubDetailPlaceholder'");
    target.clubDetailPlaceholder = view;
  }

  /**
   * Clears exactly the 21 fields set in bind, so the target no longer keeps the views reachable;
   * the click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.clubName = null;
    target.clubPoints = null;
    target.clubAge = null;
    target.musicStyle = null;
    target.clubWebPage = null;
    target.mapView = null;
    target.nestedScrollView = null;
    target.coordinatorLayout = null;
    target.toolbarTitle = null;
    target.sessionRecyclerView = null;
    target.clubDescriptionTextView = null;
    target.etiquetteRulesTextView = null;
    target.publicTypeTextView = null;
    target.descriptionArrow = null;
    target.addressLine1TextView = null;
    target.addressLine2TextView = null;
    target.phoneNumberTextView = null;
    target.clubDetailPager = null;
    target.clubDetailIndicator = null;
    target.clubDetailPlaceholder = null;
  }
}
