/*
 * Wires the club choice screen's layout into its activity. bind looks up each required view by id,
 * casts the toolbar and list to their types, and stores them in the target's fields. It also hooks
 * the generate button to onGenerateButtonClicked. unbind clears those fields again.
 */
package com.privilor.passapp.ui.view.profile;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class ClubChoiceActivity$$ViewBinder<T extends ClubChoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for an id absent from the layout, and the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.activity_club_choice_main, "field 'mainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.activity_club_choice_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_club_choice_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_club_choice_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.activity_club_choice_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.activity_club_choice_empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.activity_club_choice_no_connection_view, "field 'noConnectionView'");
    target.noConnectionView = view;
    view = finder.findRequiredView(source, R.id.activity_club_choice_generate_button, "field 'generateButton' and method 'onGenerateButtonClicked'");
    target.generateButton = view;
    // The debouncing listener lets one click through and ignores the next ones until it re-enables
    // itself shortly after, so a double tap opens the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGenerateButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // The click listener stays on the button; only the field references are dropped.
    target.mainLayout = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.noConnectionView = null;
    target.generateButton = null;
  }
}
