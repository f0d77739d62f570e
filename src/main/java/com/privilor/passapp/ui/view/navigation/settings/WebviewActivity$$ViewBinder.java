/*
 * Binds WebviewActivity's toolbar and webView fields to the views with the matching ids, and
 * clears both fields on unbind. A lookup fails at bind time when its id is missing from the
 * layout, and the quoted field name appears in the error.
 */
package com.privilor.passapp.ui.view.navigation.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class WebviewActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.navigation.settings.WebviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_webview_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_webview_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_webview_web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.activity_webview_web_view, "field 'webView'");
  }

  /**
   * Only the two references are dropped; the views are left as they are.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.webView = null;
  }
}
