/*
 * Connects each view in the profile layout to its matching field on a ProfileActivity, hooks three
 * taps to the activity's handler methods, and clears those fields again on unbind. In bind,
 * findRequiredView looks up each id in the source and uses the quoted description when the id is
 * absent. castView narrows the view to the field's declared type. Taps are wrapped in debouncing
 * listeners, so a quick second tap is ignored.
 */
package com.privilor.passapp.ui.view.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.activity_profile_main, "field 'mainLayout'");
		target.mainLayout = view;
		view = finder.findRequiredView(source, R.id.activity_profile_toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.activity_profile_toolbar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.activity_profile_header, "field 'header'");
		target.header = view;
		// The user photo is both a bound field and a tap target, so one lookup serves the cast
		// field and the listener below.
		view = finder.findRequiredView(source, R.id.activity_profile_user_pic, "field 'userPic' and method 'onUserPicClicked'");
		target.userPic = finder.castView(view, R.id.activity_profile_user_pic, "field 'userPic'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onUserPicClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.activity_profile_name_text_view, "field 'nameTextView'");
		target.nameTextView = finder.castView(view, R.id.activity_profile_name_text_view, "field 'nameTextView'");
		view = finder.findRequiredView(source, R.id.activity_profile_city_text_view, "field 'cityTextView'");
		target.cityTextView = finder.castView(view, R.id.activity_profile_city_text_view, "field 'cityTextView'");
		// The two tab views stay plain View fields, so they need no cast; their taps switch the
		// pager page in the activity.
		view = finder.findRequiredView(source, R.id.activity_profile_club_points_tab, "field 'clubPointsTab' and method 'onClubPointsTabClicked'");
		target.clubPointsTab = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClubPointsTabClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.activity_profile_passapp_points_tab, "field 'passAppPointsTab' and method 'onPassAppPointsTabClicked'");
		target.passAppPointsTab = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onPassAppPointsTabClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.activity_profile_view_pager, "field 'viewPager'");
		target.viewPager = finder.castView(view, R.id.activity_profile_view_pager, "field 'viewPager'");
	}

	@Override
	public void unbind(T target) {
		// Nulls the same nine fields that bind set, so the activity stops holding layout views
		// after unbinding; the click listeners stay on the views themselves.
		target.mainLayout = null;
		target.toolbar = null;
		target.header = null;
		target.userPic = null;
		target.nameTextView = null;
		target.cityTextView = null;
		target.clubPointsTab = null;
		target.passAppPointsTab = null;
		target.viewPager = null;
	}
}
