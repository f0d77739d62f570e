/*
 * Connects the fields and click handlers of BuyTicketsActivity to the views of its layout, for
 * ButterKnife to use when the activity calls ButterKnife.bind(this). bind finds each view by id in
 * source, casts it to the field's type where needed, stores it on the target, and attaches a
 * debounced click listener that calls the matching target method. unbind sets the same eighteen
 * view fields back to null. Views that only handle clicks (minus, plus, scan, PayPal and
 * payment-methods buttons) get a listener but are not stored on the target.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;

public class BuyTicketsActivity$$ViewBinder<T extends BuyTicketsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind, in layout-lookup order. Each findRequiredView throws if the id is not
   * found in source, and the quoted description names the field or method in that error. So every
   * view listed here must exist in the layout, or binding fails before the activity can use any
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Plain View fields such as mainLayout, paymentMethodsContainer and cardInfoFooter are stored
    // without castView, because the field type is View.
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_main_layout, "field 'mainLayout'");
    target.mainLayout = view;
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_toolbar, "field 'toolbar'");
    // castView converts the found View to the field's declared type, here the Toolbar. A layout
    // view of another type makes this step fail rather than store a wrong object.
    target.toolbar = finder.castView(view, R.id.activity_buy_tickets_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_qtty_and_price, "field 'ticketsQttyAndPrice'");
    target.ticketsQttyAndPrice = finder.castView(view, R.id.activity_buy_tickets_qtty_and_price, "field 'ticketsQttyAndPrice'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_qtty, "field 'ticketsQtty'");
    target.ticketsQtty = finder.castView(view, R.id.activity_buy_tickets_qtty, "field 'ticketsQtty'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_session_name, "field 'sessionName'");
    target.sessionName = finder.castView(view, R.id.activity_buy_tickets_session_name, "field 'sessionName'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_session_date, "field 'sessionDate'");
    target.sessionDate = finder.castView(view, R.id.activity_buy_tickets_session_date, "field 'sessionDate'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_offer_name, "field 'offerName'");
    target.offerName = finder.castView(view, R.id.activity_buy_tickets_offer_name, "field 'offerName'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_until, "field 'offerUntil'");
    target.offerUntil = finder.castView(view, R.id.activity_buy_tickets_until, "field 'offerUntil'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_club_name, "field 'clubName'");
    target.clubName = finder.castView(view, R.id.activity_buy_tickets_club_name, "field 'clubName'");
    // The same view serves as a field and a click target, so one lookup feeds both the cast and
    // the listener below.
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_card_input, "field 'cardInput' and method 'onCardInputClicked'");
    target.cardInput = finder.castView(view, R.id.activity_buy_tickets_card_input, "field 'cardInput'");
    // The debouncing listener drops a repeated tap that arrives before it re-enables, so a fast
    // double tap does not start the card entry screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardInputClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_paypal_input, "field 'paypalInput' and method 'onPaypalInputClicked'");
    target.paypalInput = finder.castView(view, R.id.activity_buy_tickets_paypal_input, "field 'paypalInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaypalInputClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_pay_button, "field 'payButton' and method 'onPayButtonClicked'");
    target.payButton = finder.castView(view, R.id.activity_buy_tickets_pay_button, "field 'payButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_offer_icon, "field 'offerIcon'");
    target.offerIcon = finder.castView(view, R.id.activity_buy_tickets_offer_icon, "field 'offerIcon'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_payment_methods_container, "field 'paymentMethodsContainer'");
    target.paymentMethodsContainer = view;
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_payment_methods_arrow, "field 'paymentMethodsArrow'");
    target.paymentMethodsArrow = finder.castView(view, R.id.activity_buy_tickets_payment_methods_arrow, "field 'paymentMethodsArrow'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_fees, "field 'feesTextView'");
    target.feesTextView = finder.castView(view, R.id.activity_buy_tickets_fees, "field 'feesTextView'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_total, "field 'totalTextView'");
    target.totalTextView = finder.castView(view, R.id.activity_buy_tickets_total, "field 'totalTextView'");
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_card_info_footer, "field 'cardInfoFooter'");
    target.cardInfoFooter = view;
    // From here on the views only need click handlers, so the found view is not stored on the
    // target.
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_minus_button, "method 'onMinusButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_plus_button, "method 'onPlusButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_scan_card_button, "method 'onScanButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_paypal_button, "method 'onPayPalButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayPalButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_buy_tickets_payment_methods_button, "method 'onPaymentMethodsButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentMethodsButtonClicked();
      }
    });
  }

  /**
   * Clears exactly the fields that bind stored. The click-only views were never stored, so nothing
   * is cleared for them.
   */
  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.toolbar = null;
    target.ticketsQttyAndPrice = null;
    target.ticketsQtty = null;
    target.sessionName = null;
    target.sessionDate = null;
    target.offerName = null;
    target.offerUntil = null;
    target.clubName = null;
    target.cardInput = null;
    target.paypalInput = null;
    target.payButton = null;
    target.offerIcon = null;
    target.paymentMethodsContainer = null;
    target.paymentMethodsArrow = null;
    target.feesTextView = null;
    target.totalTextView = null;
    target.cardInfoFooter = null;
  }
}
