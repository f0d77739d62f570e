/*
 * Presenter base class whose tag is always "BasePresenter", even in subclasses.
 */
package com.privilor.passapp.ui.base;

public class BasePresenter {

    protected final String TAG = BasePresenter.class.getSimpleName();
}
