/*
 * Connects a settings row's four views to the holder's fields by looking each one up by id and
 * casting it to the field's type; unbinding clears them again.
 */
package com.privilor.passapp.ui.view.navigation.settings.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class SettingsListAdapter$ViewHolder$$ViewBinder<T extends SettingsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout missing any of the four ids makes binding fail, and
   * the quoted field name identifies which one.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.row_settings_item_text, "field 'title'");
    target.title = finder.castView(view, R.id.row_settings_item_text, "field 'title'");
    view = finder.findRequiredView(source, R.id.row_settings_item_decorator_arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.row_settings_item_decorator_arrow, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.row_settings_item_decorator_switch, "field 'rowSwitch'");
    target.rowSwitch = finder.castView(view, R.id.row_settings_item_decorator_switch, "field 'rowSwitch'");
    view = finder.findRequiredView(source, R.id.row_settings_item_decorator_text, "field 'version'");
    target.version = finder.castView(view, R.id.row_settings_item_decorator_text, "field 'version'");
  }

  /**
   * Drops the view references so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.arrow = null;
    target.rowSwitch = null;
    target.version = null;
  }
}
