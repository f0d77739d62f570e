/*
 * Looks up the six views of a ticket row by resource id and stores them in the matching fields of
 * a TicketViewHolder, then clears those fields on unbind. bind has to run before any of those
 * fields is read, and the holder's constructor triggers it through ButterKnife.bind.
 */
package com.privilor.passapp.ui.view.navigation.tickets;

import android.view.View;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

public class TicketAdapter$TicketViewHolder$$ViewBinder<T extends TicketAdapter.TicketViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name goes
    // into that error. castView then casts to the field's declared type: CircleImageView for the
    // logo, TextView for the rest.
    view = finder.findRequiredView(source, R.id.row_ticket_club_logo, "field 'clubLogo'");
    target.clubLogo = finder.castView(view, R.id.row_ticket_club_logo, "field 'clubLogo'");
    view = finder.findRequiredView(source, R.id.row_ticket_session_name, "field 'sessionName'");
    target.sessionName = finder.castView(view, R.id.row_ticket_session_name, "field 'sessionName'");
    view = finder.findRequiredView(source, R.id.row_ticket_club_name, "field 'clubName'");
    target.clubName = finder.castView(view, R.id.row_ticket_club_name, "field 'clubName'");
    view = finder.findRequiredView(source, R.id.row_ticket_address, "field 'ticketAddress'");
    target.ticketAddress = finder.castView(view, R.id.row_ticket_address, "field 'ticketAddress'");
    view = finder.findRequiredView(source, R.id.row_ticket_title, "field 'ticketTitle'");
    target.ticketTitle = finder.castView(view, R.id.row_ticket_title, "field 'ticketTitle'");
    view = finder.findRequiredView(source, R.id.row_ticket_date, "field 'ticketDate'");
    target.ticketDate = finder.castView(view, R.id.row_ticket_date, "field 'ticketDate'");
  }

  /**
   * Drops every view reference, so any field read after this gives null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.clubLogo = null;
    target.sessionName = null;
    target.clubName = null;
    target.ticketAddress = null;
    target.ticketTitle = null;
    target.ticketDate = null;
  }
}
