package com.privilor.passapp.ui.view.navigation.tickets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privilor.passapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TicketAdapter$TicketViewHolder$$ViewBinder<T extends TicketAdapter.TicketViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.row_ticket_club_logo, "field 'clubLogo'");
    target.clubLogo = (CircleImageView) finder.castView(view, R.id.row_ticket_club_logo, "field 'clubLogo'");
    view = (View) finder.findRequiredView(source, R.id.row_ticket_session_name, "field 'sessionName'");
    target.sessionName = (TextView) finder.castView(view, R.id.row_ticket_session_name, "field 'sessionName'");
    view = (View) finder.findRequiredView(source, R.id.row_ticket_club_name, "field 'clubName'");
    target.clubName = (TextView) finder.castView(view, R.id.row_ticket_club_name, "field 'clubName'");
    view = (View) finder.findRequiredView(source, R.id.row_ticket_address, "field 'ticketAddress'");
    target.ticketAddress = (TextView) finder.castView(view, R.id.row_ticket_address, "field 'ticketAddress'");
    view = (View) finder.findRequiredView(source, R.id.row_ticket_title, "field 'ticketTitle'");
    target.ticketTitle = (TextView) finder.castView(view, R.id.row_ticket_title, "field 'ticketTitle'");
    view = (View) finder.findRequiredView(source, R.id.row_ticket_date, "field 'ticketDate'");
    target.ticketDate = (TextView) finder.castView(view, R.id.row_ticket_date, "field 'ticketDate'");
  }

  /**
   * Clears only the references that bind set.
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
