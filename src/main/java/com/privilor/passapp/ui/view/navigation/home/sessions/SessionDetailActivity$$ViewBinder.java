/*
 * Connects SessionDetailActivity to its inflated layout. bind looks up each view by its resource
 * id in the given source and stores it in the matching activity field, casting it first when the
 * field's type is narrower than View. It then attaches click handlers to the fab, the footer and
 * the left and right buttons; each handler calls the matching activity method. unbind sets the
 * same fields back to null. The activity's fields must be non-private, and every id must exist in
 * the layout, since findRequiredView fails on a missing view and the quoted description names the
 * field in that error.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

/**
 * T is bound to SessionDetailActivity, so every field and handler set here is reached directly
 * through target. A subclass of the activity can use the same binder.
 */
public class SessionDetailActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.navigation.home.sessions.SessionDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched, and finder decides how that search is done.
   * The one local view is reused for every lookup, so each assignment must read it before the next
   * findRequiredView overwrites it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    // mainLayout is declared as a plain View, so the found view is stored without castView. The
    // same holds for footer, noOffersText, clubInfoContainer, leftButton, rightButton, enrolledTag
    // and sessionDescriptionContainer below.
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    // castView converts the found view to the field's declared type, here CoordinatorLayout. If
    // the layout puts a different widget under this id, binding fails at this point with an error
    // that names the field.
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_nested_scroll_view, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.activity_session_detail_nested_scroll_view, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_session_detail_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appbarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbarLayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.ctlLayout, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.ctlLayout, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_map_view, "field 'mapView'");
    // Only the reference is stored here; the activity itself passes onCreate, onResume, onPause
    // and onDestroy on to the map view.
    target.mapView = finder.castView(view, R.id.activity_session_detail_map_view, "field 'mapView'");
    // Both offer lists are bound as RecyclerView. The activity sets their layout managers,
    // adapters and heights again on every detail load.
    view = finder.findRequiredView(source, R.id.activity_session_detail_enrollment_recycler_view, "field 'enrollmentRecyclerView'");
    target.enrollmentRecyclerView = finder.castView(view, R.id.activity_session_detail_enrollment_recycler_view, "field 'enrollmentRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_purchase_recycler_view, "field 'purchaseRecyclerView'");
    target.purchaseRecyclerView = finder.castView(view, R.id.activity_session_detail_purchase_recycler_view, "field 'purchaseRecyclerView'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_session_points, "field 'sessionPoints'");
    target.sessionPoints = finder.castView(view, R.id.activity_session_detail_session_points, "field 'sessionPoints'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_footer_text_line_1, "field 'footerTextLine1'");
    target.footerTextLine1 = finder.castView(view, R.id.activity_session_detail_footer_text_line_1, "field 'footerTextLine1'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_footer_text_line_2, "field 'footerTextLine2'");
    target.footerTextLine2 = finder.castView(view, R.id.activity_session_detail_footer_text_line_2, "field 'footerTextLine2'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_club_icon, "field 'clubIcon'");
    target.clubIcon = finder.castView(view, R.id.activity_session_detail_club_icon, "field 'clubIcon'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_club_name, "field 'clubNameTextView'");
    target.clubNameTextView = finder.castView(view, R.id.activity_session_detail_club_name, "field 'clubNameTextView'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_club_address_line_1, "field 'addressLine1'");
    target.addressLine1 = finder.castView(view, R.id.activity_session_detail_club_address_line_1, "field 'addressLine1'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_club_address_line_2, "field 'addressLine2'");
    target.addressLine2 = finder.castView(view, R.id.activity_session_detail_club_address_line_2, "field 'addressLine2'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_club_web, "field 'clubWeb'");
    target.clubWeb = finder.castView(view, R.id.activity_session_detail_club_web, "field 'clubWeb'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_session_music, "field 'sessionMusic'");
    target.sessionMusic = finder.castView(view, R.id.activity_session_detail_session_music, "field 'sessionMusic'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_session_hours, "field 'sessionHours'");
    target.sessionHours = finder.castView(view, R.id.activity_session_detail_session_hours, "field 'sessionHours'");
    view = finder.findRequiredView(source, R.id.toolbar_session_title, "field 'toolbarSessionTitle'");
    target.toolbarSessionTitle = finder.castView(view, R.id.toolbar_session_title, "field 'toolbarSessionTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_music_style, "field 'toolbarMusicStyle'");
    target.toolbarMusicStyle = finder.castView(view, R.id.toolbar_music_style, "field 'toolbarMusicStyle'");
    view = finder.findRequiredView(source, R.id.toolbar_session_date, "field 'toolbarSessionDate'");
    target.toolbarSessionDate = finder.castView(view, R.id.toolbar_session_date, "field 'toolbarSessionDate'");
    view = finder.findRequiredView(source, R.id.toolbar_session_points, "field 'toolbarSessionDetails'");
    // The toolbar_session_points view goes into toolbarSessionDetails; the activity's setUpHeader
    // writes the points ratio and trophy icon into it.
    target.toolbarSessionDetails = finder.castView(view, R.id.toolbar_session_points, "field 'toolbarSessionDetails'");
    view = finder.findRequiredView(source, R.id.imgToolbar, "field 'imgToolbar'");
    target.imgToolbar = finder.castView(view, R.id.imgToolbar, "field 'imgToolbar'");
    // The description names both the field and its click method because this one view fills fab
    // and also receives the onFabClicked handler attached next.
    view = finder.findRequiredView(source, R.id.btnFab, "field 'fab' and method 'onFabClicked'");
    target.fab = finder.castView(view, R.id.btnFab, "field 'fab'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled. A
    // double tap on the button therefore runs onFabClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The anonymous listener captures the final target, so every click runs the handler on the
        // activity that was bound. The clicked view p0 is not passed on.
        @Override
        public void doClick(
          View p0
        ) {
          target.onFabClicked();
        }
      });
    // Like the fab, the footer gets both a field and a debounced click handler, which calls
    // onFooterClicked.
    view = finder.findRequiredView(source, R.id.activity_session_detail_footer, "field 'footer' and method 'onFooterClicked'");
    target.footer = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onFooterClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_session_detail_no_offers_text, "field 'noOffersText'");
    target.noOffersText = view;
    view = finder.findRequiredView(source, R.id.activity_session_detail_club_info_container, "field 'clubInfoContainer'");
    target.clubInfoContainer = view;
    view = finder.findRequiredView(source, R.id.activity_session_detail_footer_container, "field 'footerContainer'");
    target.footerContainer = finder.castView(view, R.id.activity_session_detail_footer_container, "field 'footerContainer'");
    // The left and right buttons page through the activity's list of session ids. Their handlers
    // move the current position down or up and load that session's detail again.
    view = finder.findRequiredView(source, R.id.activity_session_detail_left_button, "field 'leftButton' and method 'onLeftButtonClicked'");
    target.leftButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onLeftButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_session_detail_right_button, "field 'rightButton' and method 'onRightButtonClicked'");
    target.rightButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onRightButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_session_detail_enrolled_tag, "field 'enrolledTag'");
    target.enrolledTag = view;
    view = finder.findRequiredView(source, R.id.activity_session_detail_session_description, "field 'sessionDesciptionTextView'");
    target.sessionDesciptionTextView = finder.castView(view, R.id.activity_session_detail_session_description, "field 'sessionDesciptionTextView'");
    view = finder.findRequiredView(source, R.id.activity_session_detail_session_description_container, "field 'sessionDescriptionContainer'");
    target.sessionDescriptionContainer = view;
    view = finder.findRequiredView(source, R.id.activity_session_detail_dress_code, "field 'dressCode'");
    target.dressCode = finder.castView(view, R.id.activity_session_detail_dress_code, "field 'dressCode'");
  }

  /**
   * Clears each of the 35 view fields that bind filled, so the activity stops referencing the
   * views after unbinding. The click listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mainLayout = null;
    target.coordinatorLayout = null;
    target.nestedScrollView = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.mapView = null;
    target.enrollmentRecyclerView = null;
    target.purchaseRecyclerView = null;
    target.sessionPoints = null;
    target.footerTextLine1 = null;
    target.footerTextLine2 = null;
    target.clubIcon = null;
    target.clubNameTextView = null;
    target.addressLine1 = null;
    target.addressLine2 = null;
    target.clubWeb = null;
    target.sessionMusic = null;
    target.sessionHours = null;
    target.toolbarSessionTitle = null;
    target.toolbarMusicStyle = null;
    target.toolbarSessionDate = null;
    target.toolbarSessionDetails = null;
    target.imgToolbar = null;
    target.fab = null;
    target.footer = null;
    target.noOffersText = null;
    target.clubInfoContainer = null;
    target.footerContainer = null;
    target.leftButton = null;
    target.rightButton = null;
    target.enrolledTag = null;
    target.sessionDesciptionTextView = null;
    target.sessionDescriptionContainer = null;
    target.dressCode = null;
  }
}
