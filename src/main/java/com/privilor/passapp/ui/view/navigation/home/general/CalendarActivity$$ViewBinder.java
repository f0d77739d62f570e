/*
 * Binds CalendarActivity's three annotated view fields to the views with matching ids in the bound
 * source, and clears them again on unbind.
 */
package com.privilor.passapp.ui.view.navigation.home.general;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class CalendarActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.navigation.home.general.CalendarActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_calendar_main_layout, "field 'mainLayout'");
        target.mainLayout = view;
        view = finder.findRequiredView(source, R.id.activity_calendar_toolbar, "field 'toolbar'");
        // castView converts the found view to the field's declared type; the quoted field name is
        // the description ButterKnife reports when the id is absent or the type does not match.
        target.toolbar = finder.castView(view, R.id.activity_calendar_toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.activity_calendar_calendar_picker_view, "field 'calendarPickerView'");
        target.calendarPickerView = finder.castView(view, R.id.activity_calendar_calendar_picker_view, "field 'calendarPickerView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the target's references to the layout's views once it is
        // unbound.
        target.mainLayout = null;
        target.toolbar = null;
        target.calendarPickerView = null;
    }
}
