/*
 * Connects LoginActivity to its layout. The toolbar and the two text inputs are assigned to
 * fields, and click listeners on three views call the sign-in, Facebook and sign-up handlers.
 * Every lookup is required, so a layout without one of these ids fails at bind time, naming the
 * quoted field or method.
 */
package com.privilor.passapp.ui.view.signin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class LoginActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.signin.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_login_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_login_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_login_email_edit_text, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.activity_login_email_edit_text, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.activity_login_password_edit_text, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.activity_login_password_edit_text, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.activity_login_sign_in_button, "method 'signInButtonOnClick'");
    // A debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.signInButtonOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_login_facebook_button, "method 'facebookButtonOnClick'");
    // Same debouncing for the Facebook button, so a double tap does not start two Facebook logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.facebookButtonOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_login_sign_up_text_view, "method 'signUpButtonOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.signUpButtonOnClick();
      }
    });
  }

  /**
   * The three click listeners stay attached to their views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.emailEditText = null;
    target.passwordEditText = null;
  }
}
