package com.privilor.passapp.ui.view.signin;

/**
 * Receives the date picked in DatePickerFragment, as the text to show.
 */
public interface DatePickerCallback {

    void onDateSet(String date);
}
