/*
 * Fills the CitiesFragment fields mainLayout and recyclerView from the fragment_cities views in
 * the given source, and clears both on unbind. ButterKnife's findRequiredView fails with the
 * quoted field description when a view is missing.
 */
package com.privilor.passapp.ui.view.navigation.cities;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class CitiesFragment$$ViewBinder<T extends com.privilor.passapp.ui.view.navigation.cities.CitiesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_cities_main, "field 'mainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.fragment_cities_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.fragment_cities_recycler_view, "field 'recyclerView'");
  }

  /**
   * Nulling the fields drops the fragment's references to the bound views.
   */
  @Override
  public void unbind(T target) {
    target.mainLayout = null;
    target.recyclerView = null;
  }
}
