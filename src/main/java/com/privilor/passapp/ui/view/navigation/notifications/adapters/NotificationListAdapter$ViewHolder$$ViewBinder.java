/*
 * Binds the three views of a notification row to the holder's fields. Each view is looked up by id
 * with findRequiredView. The title and the unread oval are cast to their field types, while
 * mainLayout stays a plain View. unbind sets all three fields to null, so the holder no longer
 * refers to the row views.
 */
package com.privilor.passapp.ui.view.navigation.notifications.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class NotificationListAdapter$ViewHolder$$ViewBinder<T extends NotificationListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.row_notifications_main_layout, "field 'mainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.row_notifications_item_text, "field 'title'");
    target.title = finder.castView(view, R.id.row_notifications_item_text, "field 'title'");
    view = finder.findRequiredView(source, R.id.row_notifications_unread_oval, "field 'unreadOval'");
    target.unreadOval = finder.castView(view, R.id.row_notifications_unread_oval, "field 'unreadOval'");
  }

  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.title = null;
    target.unreadOval = null;
  }
}
