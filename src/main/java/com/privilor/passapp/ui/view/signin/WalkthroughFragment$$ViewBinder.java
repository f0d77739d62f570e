/*
 * Looks up the four views of a walkthrough page by id and casts them into WalkthroughFragment's
 * fields; unbind sets those fields back to null.
 */
package com.privilor.passapp.ui.view.signin;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class WalkthroughFragment$$ViewBinder<T extends WalkthroughFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is required, so a missing id makes binding fail and names the field in quotes
    // instead of leaving it null.
    view = finder.findRequiredView(source, R.id.fragment_walkthrough_main_title, "field 'mainTitleTextView'");
    target.mainTitleTextView = finder.castView(view, R.id.fragment_walkthrough_main_title, "field 'mainTitleTextView'");
    view = finder.findRequiredView(source, R.id.fragment_walkthrough_drawable, "field 'drawable'");
    target.drawable = finder.castView(view, R.id.fragment_walkthrough_drawable, "field 'drawable'");
    view = finder.findRequiredView(source, R.id.fragment_walkthrough_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.fragment_walkthrough_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.fragment_walkthrough_description, "field 'descriptionTextView'");
    target.descriptionTextView = finder.castView(view, R.id.fragment_walkthrough_description, "field 'descriptionTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mainTitleTextView = null;
    target.drawable = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
