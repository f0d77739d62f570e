/*
 * Connects the search preferences screen's views to the activity's package-private fields and
 * later clears them. bind looks up each view by resource id in the source through the finder,
 * passing the field name so a missing view is reported by name. It then casts each view to its
 * field's type. unbind sets the same seven fields back to null.
 */
package com.privilor.passapp.ui.view.navigation.home.general;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class SearchPreferencesActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.navigation.home.general.SearchPreferencesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mainLayout is typed as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.activity_search_preferences_layout, "field 'mainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.activity_search_preferences_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_search_preferences_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_search_preferences_hashtag_view, "field 'hashtagView'");
    target.hashtagView = finder.castView(view, R.id.activity_search_preferences_hashtag_view, "field 'hashtagView'");
    view = finder.findRequiredView(source, R.id.activity_search_preferences_seek_bar_min_value, "field 'seekBarMinValue'");
    target.seekBarMinValue = finder.castView(view, R.id.activity_search_preferences_seek_bar_min_value, "field 'seekBarMinValue'");
    view = finder.findRequiredView(source, R.id.activity_search_preferences_seek_bar_max_value, "field 'seekBarMaxValue'");
    target.seekBarMaxValue = finder.castView(view, R.id.activity_search_preferences_seek_bar_max_value, "field 'seekBarMaxValue'");
    // This id belongs to an item layout, not to the screen's own ids, so the screen's layout must
    // contain that row or the lookup fails.
    view = finder.findRequiredView(source, R.id.item_layout_personality_row_seekbar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.item_layout_personality_row_seekbar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.activity_search_preferences_search_edit_text, "field 'searchEditText'");
    target.searchEditText = finder.castView(view, R.id.activity_search_preferences_search_edit_text, "field 'searchEditText'");
  }

  @Override
  public void unbind(T target) {
    // Every field that bind set is cleared here, so any later access by the target sees null.
    target.mainLayout = null;
    target.toolbar = null;
    target.hashtagView = null;
    target.seekBarMinValue = null;
    target.seekBarMaxValue = null;
    target.seekBar = null;
    target.searchEditText = null;
  }
}
