/*
 * Binds the header row holder's title to the view with id row_session_offer_header_title under the
 * given source, failing with the given field description if that view is missing; unbind clears
 * the reference again.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class SessionOfferAdapter$TYPE_HEADER_Holder$$ViewBinder<T extends SessionOfferAdapter.TYPE_HEADER_Holder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.row_session_offer_header_title, "field 'title'");
        target.title = finder.castView(view, R.id.row_session_offer_header_title, "field 'title'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
    }
}
