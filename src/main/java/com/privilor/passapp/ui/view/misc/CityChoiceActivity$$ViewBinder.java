/*
 * Binds the three layout views of CityChoiceActivity to its fields. Each id is looked up as a
 * required view, and the toolbar and the list are cast to their field types. Unbinding sets all
 * three fields back to null, so the activity stops holding the views.
 */
package com.privilor.passapp.ui.view.misc;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class CityChoiceActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.misc.CityChoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_city_choice_main, "field 'mainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.activity_city_choice_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_city_choice_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_city_choice_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.activity_city_choice_recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.toolbar = null;
    target.recyclerView = null;
  }
}
