/*
 * Connects EditProfileActivity's fields to the views of its layout through ButterKnife, and
 * unlinks them again. bind looks up each view by id in source, casts it to the field's type and
 * assigns it to target. For the profile picture, its placeholder, the birthday field and the city
 * field, bind also attaches a click listener that calls the matching activity method. unbind sets
 * the same fields back to null.
 */
package com.privilor.passapp.ui.view.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the field, built from the description string, when
   * the id is absent from source, so every one of these ids has to exist in the inflated layout.
   * castView likewise fails when the view is not of the field's type. The view variable is reused
   * for each lookup, so each click listener must be attached right after its cast, while view
   * still refers to that widget.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_edit_profile_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_edit_profile_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_user_pic_placeholder, "field 'userPicPlaceholder' and method 'onUserPicClicked'");
    target.userPicPlaceholder = finder.castView(view, R.id.activity_edit_profile_user_pic_placeholder, "field 'userPicPlaceholder'");
    // DebouncingOnClickListener drops a further click until the first one has been dispatched, so
    // a quick double tap on the placeholder opens the image source chooser once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserPicClicked();
      }
    });
    // The photo view shares the placeholder's action. userPicButtonOnClick and onUserPicClicked
    // both open the same chooser, so whichever of the two views is visible answers the tap.
    view = finder.findRequiredView(source, R.id.activity_edit_profile_user_pic, "field 'userPic' and method 'userPicButtonOnClick'");
    target.userPic = finder.castView(view, R.id.activity_edit_profile_user_pic, "field 'userPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userPicButtonOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_edit_profile_name_icon, "field 'nameIcon'");
    target.nameIcon = finder.castView(view, R.id.activity_edit_profile_name_icon, "field 'nameIcon'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_surname_icon, "field 'surnameIcon'");
    target.surnameIcon = finder.castView(view, R.id.activity_edit_profile_surname_icon, "field 'surnameIcon'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_email_icon, "field 'emailIcon'");
    target.emailIcon = finder.castView(view, R.id.activity_edit_profile_email_icon, "field 'emailIcon'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_password_icon, "field 'passwordIcon'");
    target.passwordIcon = finder.castView(view, R.id.activity_edit_profile_password_icon, "field 'passwordIcon'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_birthday_icon, "field 'birthdayIcon'");
    target.birthdayIcon = finder.castView(view, R.id.activity_edit_profile_birthday_icon, "field 'birthdayIcon'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_dni_icon, "field 'dniIcon'");
    target.dniIcon = finder.castView(view, R.id.activity_edit_profile_dni_icon, "field 'dniIcon'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_city_icon, "field 'cityIcon'");
    target.cityIcon = finder.castView(view, R.id.activity_edit_profile_city_icon, "field 'cityIcon'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_name_edit_text, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.activity_edit_profile_name_edit_text, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_surname_edit_text, "field 'surnameEditText'");
    target.surnameEditText = finder.castView(view, R.id.activity_edit_profile_surname_edit_text, "field 'surnameEditText'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_email_text_view, "field 'emailTextView'");
    target.emailTextView = finder.castView(view, R.id.activity_edit_profile_email_text_view, "field 'emailTextView'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_password_edit_text, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.activity_edit_profile_password_edit_text, "field 'passwordEditText'");
    // Tapping the birthday field opens a date picker, and the chosen date comes back through the
    // activity's onDateSet.
    view = finder.findRequiredView(source, R.id.activity_edit_profile_birthday_edit_text, "field 'birthdayEditText' and method 'birthdayButtonOnClick'");
    target.birthdayEditText = finder.castView(view, R.id.activity_edit_profile_birthday_edit_text, "field 'birthdayEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.birthdayButtonOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_edit_profile_dni_edit_text, "field 'dniEditText'");
    target.dniEditText = finder.castView(view, R.id.activity_edit_profile_dni_edit_text, "field 'dniEditText'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_gender_radio_group, "field 'genderRadioGroup'");
    target.genderRadioGroup = finder.castView(view, R.id.activity_edit_profile_gender_radio_group, "field 'genderRadioGroup'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_gender_male_radio_button, "field 'genderMaleRadioButton'");
    target.genderMaleRadioButton = finder.castView(view, R.id.activity_edit_profile_gender_male_radio_button, "field 'genderMaleRadioButton'");
    view = finder.findRequiredView(source, R.id.activity_edit_profile_gender_female_radio_button, "field 'genderFemaleRadioButton'");
    target.genderFemaleRadioButton = finder.castView(view, R.id.activity_edit_profile_gender_female_radio_button, "field 'genderFemaleRadioButton'");
    // The city field opens the city chooser activity, and its result arrives in the activity's
    // onActivityResult.
    view = finder.findRequiredView(source, R.id.activity_edit_profile_city_edit_text, "field 'cityEditText' and method 'cityButtonOnClick'");
    target.cityEditText = finder.castView(view, R.id.activity_edit_profile_city_edit_text, "field 'cityEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cityButtonOnClick();
      }
    });
    // passwordContainer is declared as a plain View, so it is assigned without castView. It is the
    // row that setUpView hides for accounts with a Facebook token.
    view = finder.findRequiredView(source, R.id.activity_edit_profile_password_container, "field 'passwordContainer'");
    target.passwordContainer = view;
  }

  /**
   * Clears all 21 bound fields so the activity no longer holds its views. The click listeners set
   * in bind stay on the views, since only the fields are touched.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.userPicPlaceholder = null;
    target.userPic = null;
    target.nameIcon = null;
    target.surnameIcon = null;
    target.emailIcon = null;
    target.passwordIcon = null;
    target.birthdayIcon = null;
    target.dniIcon = null;
    target.cityIcon = null;
    target.nameEditText = null;
    target.surnameEditText = null;
    target.emailTextView = null;
    target.passwordEditText = null;
    target.birthdayEditText = null;
    target.dniEditText = null;
    target.genderRadioGroup = null;
    target.genderMaleRadioButton = null;
    target.genderFemaleRadioButton = null;
    target.cityEditText = null;
    target.passwordContainer = null;
  }
}
