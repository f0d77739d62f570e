/*
 * Wires the sign-up screen's views to the fields of a SignUpActivity and its tap handlers to four
 * of those views. bind looks up each id in source through the Butter Knife finder, casts the view
 * when the field is narrower than View, and stores it on target. For the picture holder, picture,
 * birthday and city views it also attaches a click listener that calls the matching method on
 * target. unbind later clears every field that bind set.
 */
package com.privilor.passapp.ui.view.signin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

/**
 * Typed to SignUpActivity or a subclass, so it can assign the activity's package-private fields
 * directly; that access only works while this class stays in the same package.
 */
public class SignUpActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.signin.SignUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it. findRequiredView throws with
   * the description when an id is absent, and castView throws when the view's class does not match
   * the field. A layout missing any id therefore stops binding partway, with the earlier fields
   * already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mainLayout, header, picContainer and picHolderContainer are plain View fields, so they are
    // stored without a castView step.
    view = finder.findRequiredView(source, R.id.activity_sign_up_main, "field 'mainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.activity_sign_up_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_sign_up_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_observable_scroll_view, "field 'observableScrollView'");
    target.observableScrollView = finder.castView(view, R.id.activity_sign_up_observable_scroll_view, "field 'observableScrollView'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_header, "field 'header'");
    target.header = view;
    view = finder.findRequiredView(source, R.id.activity_sign_up_user_pic_container, "field 'picContainer'");
    target.picContainer = view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both. The listener must be attached before view is reassigned by the next lookup.
    view = finder.findRequiredView(source, R.id.activity_sign_up_user_pic_holder_container, "field 'picHolderContainer' and method 'userPicHolderButtonOnClick'");
    target.picHolderContainer = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.userPicHolderButtonOnClick();
      }
    });
    // The picture and the holder above both call handlers that open the same image source chooser,
    // so a picture can be chosen or replaced from either.
    view = finder.findRequiredView(source, R.id.activity_sign_up_user_pic, "field 'userPic' and method 'userPicButtonOnClick'");
    target.userPic = finder.castView(view, R.id.activity_sign_up_user_pic, "field 'userPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.userPicButtonOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_sign_up_blurred_pic, "field 'blurredPic'");
    target.blurredPic = finder.castView(view, R.id.activity_sign_up_blurred_pic, "field 'blurredPic'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_name_icon, "field 'nameIcon'");
    target.nameIcon = finder.castView(view, R.id.activity_sign_up_name_icon, "field 'nameIcon'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_surname_icon, "field 'surnameIcon'");
    target.surnameIcon = finder.castView(view, R.id.activity_sign_up_surname_icon, "field 'surnameIcon'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_email_icon, "field 'emailIcon'");
    target.emailIcon = finder.castView(view, R.id.activity_sign_up_email_icon, "field 'emailIcon'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_password_icon, "field 'passwordIcon'");
    target.passwordIcon = finder.castView(view, R.id.activity_sign_up_password_icon, "field 'passwordIcon'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_birthday_icon, "field 'birthdayIcon'");
    target.birthdayIcon = finder.castView(view, R.id.activity_sign_up_birthday_icon, "field 'birthdayIcon'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_city_icon, "field 'cityIcon'");
    target.cityIcon = finder.castView(view, R.id.activity_sign_up_city_icon, "field 'cityIcon'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_name_edit_text, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.activity_sign_up_name_edit_text, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_surname_edit_text, "field 'surnameEditText'");
    target.surnameEditText = finder.castView(view, R.id.activity_sign_up_surname_edit_text, "field 'surnameEditText'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_email_text_view, "field 'emailTextView'");
    target.emailTextView = finder.castView(view, R.id.activity_sign_up_email_text_view, "field 'emailTextView'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_password_edit_text, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.activity_sign_up_password_edit_text, "field 'passwordEditText'");
    // Besides being stored as a field, the birthday field calls birthdayButtonOnClick when tapped,
    // which opens the date picker.
    view = finder.findRequiredView(source, R.id.activity_sign_up_birthday_edit_text, "field 'birthdayEditText' and method 'birthdayButtonOnClick'");
    target.birthdayEditText = finder.castView(view, R.id.activity_sign_up_birthday_edit_text, "field 'birthdayEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.birthdayButtonOnClick();
      }
    });
    // The group and its two buttons are bound separately: getInputValues reads the checked id from
    // the group and the gender value from the chosen button's tag.
    view = finder.findRequiredView(source, R.id.activity_sign_up_gender_radio_group, "field 'genderRadioGroup'");
    target.genderRadioGroup = finder.castView(view, R.id.activity_sign_up_gender_radio_group, "field 'genderRadioGroup'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_gender_male_radio_button, "field 'genderMaleRadioButton'");
    target.genderMaleRadioButton = finder.castView(view, R.id.activity_sign_up_gender_male_radio_button, "field 'genderMaleRadioButton'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_gender_female_radio_button, "field 'genderFemaleRadioButton'");
    target.genderFemaleRadioButton = finder.castView(view, R.id.activity_sign_up_gender_female_radio_button, "field 'genderFemaleRadioButton'");
    // Tapping the city field opens the city list, whose result comes back as
    // REQUEST_CODE_CHOOSE_CITY.
    view = finder.findRequiredView(source, R.id.activity_sign_up_city_edit_text, "field 'cityEditText' and method 'cityButtonOnClick'");
    target.cityEditText = finder.castView(view, R.id.activity_sign_up_city_edit_text, "field 'cityEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.cityButtonOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_sign_up_terms_check_box, "field 'termsCheckBox'");
    target.termsCheckBox = finder.castView(view, R.id.activity_sign_up_terms_check_box, "field 'termsCheckBox'");
    view = finder.findRequiredView(source, R.id.activity_sign_up_terms_text_view, "field 'termsTextView'");
    target.termsTextView = finder.castView(view, R.id.activity_sign_up_terms_text_view, "field 'termsTextView'");
  }

  /**
   * Clears the fields in the same order bind assigned them, so the activity no longer holds the
   * views. The click listeners set in bind stay attached to the views and still reference target.
   */
  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.toolbar = null;
    target.observableScrollView = null;
    target.header = null;
    target.picContainer = null;
    target.picHolderContainer = null;
    target.userPic = null;
    target.blurredPic = null;
    target.nameIcon = null;
    target.surnameIcon = null;
    target.emailIcon = null;
    target.passwordIcon = null;
    target.birthdayIcon = null;
    target.cityIcon = null;
    target.nameEditText = null;
    target.surnameEditText = null;
    target.emailTextView = null;
    target.passwordEditText = null;
    target.birthdayEditText = null;
    target.genderRadioGroup = null;
    target.genderMaleRadioButton = null;
    target.genderFemaleRadioButton = null;
    target.cityEditText = null;
    target.termsCheckBox = null;
    target.termsTextView = null;
  }
}
