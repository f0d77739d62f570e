/*
 * Declares the same callbacks as BaseViewContract separately, plus showDetail, which takes a
 * detail string and zero or more session ids.
 */
package com.privilor.passapp.ui.base;

import android.app.Activity;

public interface DetailBaseViewContract {

    void showLoader();

    void hideLoader();

    void showMessage(String message);

    void showToast(String message);

    void processLogout();

    void showDetail(String detail, String...sessionId);

    Activity getActivity();

}
