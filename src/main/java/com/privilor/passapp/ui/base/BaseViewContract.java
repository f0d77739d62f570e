/*
 * Callbacks a view must supply: loader toggling, messages, toasts, logout handling and its hosting
 * Activity.
 */
package com.privilor.passapp.ui.base;

import android.app.Activity;

public interface BaseViewContract {

    void showLoader();

    void hideLoader();

    void showMessage(String message);

    void showToast(String message);

    void processLogout();

    Activity getActivity();
}
