/*
 * Wires the ticket detail screen's layout views into a TicketsDetailActivity instance and detaches
 * them again. bind looks up each view by its resource id through the Finder, casts it to the
 * field's type and stores it on the target. For the unenroll and send buttons it also installs
 * click listeners that call the activity's handler methods. unbind clears every field that bind
 * set. bind needs the layout to be in place first, which the activity ensures by calling
 * setContentView before ButterKnife.bind in onCreate.
 */
package com.privilor.passapp.ui.view.navigation.tickets;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privilor.passapp.R;
import com.viewpagerindicator.CirclePageIndicator;

public class TicketsDetailActivity$$ViewBinder<T extends com.privilor.passapp.ui.view.navigation.tickets.TicketsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, so a layout lacking any of these ids stops binding
   * with an error instead of leaving a null field; the quoted third argument is the text that
   * error reports.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_tickets_detail_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.activity_tickets_detail_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_tickets_detail_pager, "field 'ticketsDetailPager'");
    target.ticketsDetailPager = finder.castView(view, R.id.activity_tickets_detail_pager, "field 'ticketsDetailPager'");
    view = finder.findRequiredView(source, R.id.activity_tickets_detail_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.castView(view, R.id.activity_tickets_detail_indicator, "field 'pagerIndicator'");
    // The description names both the field and the click method because this one view serves both;
    // the same found view gets the listener below.
    view = finder.findRequiredView(source, R.id.activity_tickets_details_unenroll_button, "field 'unenrollButton' and method 'onUnenrollButtonClicked'");
    target.unenrollButton = finder.castView(view, R.id.activity_tickets_details_unenroll_button, "field 'unenrollButton'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onUnenrollButtonClicked once and opens one dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // target is declared final so the anonymous listener can capture it; the clicked view p0
          // is not used.
          target.onUnenrollButtonClicked();
        }
      });
    // Same pattern as the unenroll button; onSendButtonClicked reads the activity's currentTicket,
    // which the pager listener sets.
    view = finder.findRequiredView(source, R.id.activity_tickets_details_send_button, "field 'sendTicketButton' and method 'onSendButtonClicked'");
    target.sendTicketButton = finder.castView(view, R.id.activity_tickets_details_send_button, "field 'sendTicketButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onSendButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_tickets_detail_event_name_text, "field 'eventNameTextView'");
    target.eventNameTextView = finder.castView(view, R.id.activity_tickets_detail_event_name_text, "field 'eventNameTextView'");
    view = finder.findRequiredView(source, R.id.activity_tickets_detail_club_name_text, "field 'clubNameTextView'");
    target.clubNameTextView = finder.castView(view, R.id.activity_tickets_detail_club_name_text, "field 'clubNameTextView'");
    view = finder.findRequiredView(source, R.id.activity_tickets_detail_valid_until_date_text, "field 'validUntilDateTextView'");
    target.validUntilDateTextView = finder.castView(view, R.id.activity_tickets_detail_valid_until_date_text, "field 'validUntilDateTextView'");
    view = finder.findRequiredView(source, R.id.activity_tickets_detail_main_text, "field 'mainTextView'");
    target.mainTextView = finder.castView(view, R.id.activity_tickets_detail_main_text, "field 'mainTextView'");
  }

  @Override
  public void unbind(T target) {
    // Only the nine fields are cleared; the click listeners set in bind stay on the views
    // themselves.
    target.toolbar = null;
    target.ticketsDetailPager = null;
    target.pagerIndicator = null;
    target.unenrollButton = null;
    target.sendTicketButton = null;
    target.eventNameTextView = null;
    target.clubNameTextView = null;
    target.validUntilDateTextView = null;
    target.mainTextView = null;
  }
}
