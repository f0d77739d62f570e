/*
 * Fills SettingsFragment's RecyclerView field by id, failing through findRequiredView if the view
 * is absent, and sets it to null on unbind.
 */
package com.privilor.passapp.ui.view.navigation.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_settings_items_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_settings_items_recyclerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
