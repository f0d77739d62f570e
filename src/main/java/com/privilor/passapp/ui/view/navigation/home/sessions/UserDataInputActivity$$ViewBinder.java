/*
 * Binds UserDataInputActivity's inputs, title, info text and containers into its fields, and wires
 * two click handlers, one for the save button and one for the main container. Each lookup passes a
 * text naming the field or method it serves, which the finder uses in its error messages. unbind
 * clears the seven view fields.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class UserDataInputActivity$$ViewBinder<T extends UserDataInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_user_data_input_name, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.activity_user_data_input_name, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.activity_user_data_input_dni, "field 'dniEditText'");
    target.dniEditText = finder.castView(view, R.id.activity_user_data_input_dni, "field 'dniEditText'");
    // One lookup serves both the saveButton field and its onSaveButtonClicked listener, so the
    // same view gets the cast and the listener.
    view = finder.findRequiredView(source, R.id.activity_user_data_input_save_button, "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = finder.castView(view, R.id.activity_user_data_input_save_button, "field 'saveButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onSaveButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_user_data_input_info, "field 'infoEditText'");
    target.infoEditText = finder.castView(view, R.id.activity_user_data_input_info, "field 'infoEditText'");
    view = finder.findRequiredView(source, R.id.activity_user_data_input_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.activity_user_data_input_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.activity_user_data_input_dni_container, "field 'dniContainer'");
    // dniContainer and nameContainer are plain View fields, so they are stored without castView.
    target.dniContainer = view;
    view = finder.findRequiredView(source, R.id.activity_user_data_input_name_container, "field 'nameContainer'");
    target.nameContainer = view;
    // The main container only gets a click listener. There is no field for it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_user_data_input_main_container, "method 'onMainContainerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onMainContainerClicked();
      }
    });
  }

  /**
   * Only field references are cleared. Both click listeners stay on their views.
   */
  @Override
  public void unbind(final T target) {
    target.nameEditText = null;
    target.dniEditText = null;
    target.saveButton = null;
    target.infoEditText = null;
    target.titleTextView = null;
    target.dniContainer = null;
    target.nameContainer = null;
  }
}
