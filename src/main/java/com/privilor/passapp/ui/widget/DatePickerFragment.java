/*
 * Opens a DatePickerDialog set to the current date, and on confirmation rebuilds a Calendar from
 * the picked fields and formats it for the host.
 */
package com.privilor.passapp.ui.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.privilor.passapp.ui.view.signin.DatePickerCallback;
import com.privilor.passapp.util.DateUtils;

import java.util.Calendar;

/**
 * Date picker dialog opened on today's date. The picked date goes to the hosting activity, which
 * must implement DatePickerCallback, as dd/MM/yyyy text.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, and DatePickerDialog uses the same convention, so the month
        // goes in unchanged.
        return new DatePickerDialog(getActivity(), this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time that getInstance filled in, so the formatted date comes
        // only from the picked year, month and day.
        calendar.clear();
        // The cast on the next step throws ClassCastException if the hosting activity does not
        // implement DatePickerCallback.
        calendar.set(year, month, dayOfMonth);
        ((DatePickerCallback) getActivity()).onDateSet(DateUtils.getDateString(calendar.getTime(), "dd/MM/yyyy"));
    }
}
