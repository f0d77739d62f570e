/*
 * Binds the offer row holder's eight view fields to their ids under the given source, and clears
 * them again in unbind. Each lookup goes through findRequiredView, which fails and names the field
 * when the id is absent. Every listed id must therefore exist in the row layout. castView converts
 * each found view to the field's declared type.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class SessionOfferAdapter$TYPE_OFFER_Holder$$ViewBinder<T extends SessionOfferAdapter.TYPE_OFFER_Holder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_session_detail_offer_icon, "field 'offerIcon'");
        target.offerIcon = finder.castView(view, R.id.activity_session_detail_offer_icon, "field 'offerIcon'");
        view = finder.findRequiredView(source, R.id.row_session_offer_offer_name, "field 'offerName'");
        target.offerName = finder.castView(view, R.id.row_session_offer_offer_name, "field 'offerName'");
        view = finder.findRequiredView(source, R.id.row_session_offer_description, "field 'description'");
        target.description = finder.castView(view, R.id.row_session_offer_description, "field 'description'");
        view = finder.findRequiredView(source, R.id.row_session_offer_hours, "field 'hours'");
        target.hours = finder.castView(view, R.id.row_session_offer_hours, "field 'hours'");
        view = finder.findRequiredView(source, R.id.row_session_offer_offer_price, "field 'offerPrice'");
        target.offerPrice = finder.castView(view, R.id.row_session_offer_offer_price, "field 'offerPrice'");
        view = finder.findRequiredView(source, R.id.row_session_offer_normal_price, "field 'normalPrice'");
        target.normalPrice = finder.castView(view, R.id.row_session_offer_normal_price, "field 'normalPrice'");
        // The discount container is kept as a plain View, so it needs no cast; the holder only
        // toggles its visibility.
        view = finder.findRequiredView(source, R.id.row_session_offer_discount_container, "field 'discountContainer'");
        target.discountContainer = view;
        view = finder.findRequiredView(source, R.id.row_session_offer_discount, "field 'discount'");
        target.discount = finder.castView(view, R.id.row_session_offer_discount, "field 'discount'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field releases the row views; a field read after unbind and before the
        // next bind sees null.
        target.offerIcon = null;
        target.offerName = null;
        target.description = null;
        target.hours = null;
        target.offerPrice = null;
        target.normalPrice = null;
        target.discountContainer = null;
        target.discount = null;
    }
}
