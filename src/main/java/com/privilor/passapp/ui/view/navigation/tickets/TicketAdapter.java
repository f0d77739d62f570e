/*
 * Shows a user's enrollments as ticket rows in a RecyclerView and hands a tapped row to the
 * tickets view. onBindViewHolder fills each row from the enrollment at that position: the event
 * name, a night-adjusted start date followed by an end time, the club's name, address and logo,
 * and a title taken from the offer or a free-drink text for prizes. Each holder keeps the
 * enrollment it was last bound to. Its click handler rebuilds the detail arguments from that
 * enrollment, records the enrollment's id as the selected one and redraws the whole list.
 */
package com.privilor.passapp.ui.view.navigation.tickets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privilor.passapp.R;
import com.privilor.passapp.model.util.Enrollment;
import com.privilor.passapp.model.util.Item;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.util.DateUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

  private static final String OFFER_TYPE_BOTTLE = "BOTTLE";

  Context context;
  TicketsContract.View view;
  /**
   * Held by reference as passed in; getItemCount and binding read it directly.
   */
  ArrayList<Enrollment> enrollments;
  /**
   * Set only from a row click and read only through getSelectedId; binding does not consult it.
   */
  private String selectedId;

  public TicketAdapter(Context ctx, TicketsContract.View view, ArrayList<Enrollment> enrollments) {
    this.context = ctx;
    this.enrollments = enrollments;
    this.view = view;
  }

  protected class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Bind(R.id.row_ticket_club_logo) CircleImageView clubLogo;
    @Bind(R.id.row_ticket_session_name) TextView sessionName;
    @Bind(R.id.row_ticket_club_name) TextView clubName;
    @Bind(R.id.row_ticket_address) TextView ticketAddress;
    @Bind(R.id.row_ticket_title) TextView ticketTitle;
    @Bind(R.id.row_ticket_date) TextView ticketDate;
    /**
     * Replaced on every bind, because holders are reused for different positions.
     */
    Enrollment enrollment;

    public TicketViewHolder(View itemView) {
      super(itemView);
      // Fills the @Bind fields first, so they exist before onBindViewHolder writes to them.
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

      // The selection is stored before notifyDataSetChanged, so the redraw already sees the new
      // id.
      setSelectedId(enrollment.getId());
      notifyDataSetChanged();

      String offerName = null;
      String eventId = null;
      String eventName = null;
      String clubNameHeader = null;
      // The offer name comes from the enrollment's own offer, then from the purchase's offer, then
      // from the free-drink text for "PRIZE" enrollments, and otherwise stays null. For example,
      // no own offer plus a purchase offer named "VIP" gives "VIP".
      if (this.enrollment.getOffer() != null) {
        offerName = this.enrollment.getOffer().getName();
      } else if (this.enrollment.getPurchase() != null && this.enrollment.getPurchase().getOffer() != null) {
        offerName = this.enrollment.getPurchase().getOffer().getName();
      } else if (this.enrollment.getType().equalsIgnoreCase("PRIZE")) {
        offerName = TicketAdapter.this.context.getString(R.string.free_drink_text);
      }
      // Without an event, eventId, eventName and clubNameHeader all stay null. The club name is
      // passed on only when it is non-null and non-empty.
      if (this.enrollment.getEvent() != null) {
        eventId = this.enrollment.getEvent().getId();
        eventName = this.enrollment.getEvent().getName();
        if (this.enrollment.getEvent().getClub() != null && this.enrollment.getEvent().getClub().getName() != null && !this.enrollment.getEvent().getClub().getName().isEmpty()) {
          clubNameHeader = this.enrollment.getEvent().getClub().getName();
        }
      }
      view.showDetail(this.enrollment.getId(), offerName, eventId, eventName, clubNameHeader);

    }


  }

  @Override
  public TicketAdapter.TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View ticketView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ticket, parent, false);

    TicketViewHolder holder = new TicketViewHolder(ticketView);
    return holder;
  }

  @Override
  public void onBindViewHolder(final TicketViewHolder holder, final int position) {
    // Overwrites the enrollment of a recycled holder, so clicks act on this position.
    holder.enrollment = enrollments.get(position);
    String dateText = "";
    Date maxTime = null;

    // The end time comes from a non-prepaid offer's maxTime. A prepaid offer, or an offer without
    // maxTime, falls through to validUntil. Both are parsed with the same pattern, which has a
    // literal Z.
    if (holder.enrollment.getOffer() != null && !holder.enrollment.getOffer().isPrePaid() && holder.enrollment.getOffer().getMaxTime() != null) {
      maxTime = DateUtils.parseDate(holder.enrollment.getOffer().getMaxTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    } else if (holder.enrollment.getValidUntil() != null) {
      maxTime = DateUtils.parseDate(holder.enrollment.getValidUntil(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    if (holder.enrollment.getEvent() != null) {
      holder.sessionName.setText(holder.enrollment.getEvent().getName());

      Date startDate = DateUtils.parseDate(holder.enrollment.getEvent().getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
      // Without a readable start the date line is left empty.
      if (startDate != null) {
        Calendar startDateCalendar = Calendar.getInstance();
        startDateCalendar.setTime(startDate);

        // Calendar.getInstance reads the hour in the device's default time zone.
        int hour = startDateCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = startDateCalendar.get(Calendar.MINUTE);

        // Sessions starting before 08:00 (or exactly at 08:00) belong to the previous night
        if (hour < 8 || (hour == 8 && minute == 0)) {
          // For example, a start at 03:30 on the 14th and one at exactly 08:00 are both shown as
          // the 13th. A start at 08:01 stays on the 14th.
          startDateCalendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        // The text is the adjusted start date in one resource pattern, a space, then maxTime in a
        // second pattern.
        dateText = DateUtils.getDateString(startDateCalendar.getTime(), context.getString(R.string.adapter_ticket_date_text));
        dateText += " " + DateUtils.getDateString(maxTime, context.getString(R.string.adapter_ticket_date_text2));
      }

      // Set even when empty, so a recycled row does not keep the previous ticket's date.
      holder.ticketDate.setText(dateText);

      if (holder.enrollment.getEvent().getClub() != null) {
        holder.clubName.setText(holder.enrollment.getEvent().getClub().getName());
        // %s renders a null address part as the text "null"; a missing additional part is left
        // empty.
        String address = String.format("%s %s, %s, %s",
                holder.enrollment.getEvent().getClub().getAddress(),
                holder.enrollment.getEvent().getClub().getAddressNumber(),
                StringUtils.defaultString(holder.enrollment.getEvent().getClub().getAddressAdditional()),
                holder.enrollment.getEvent().getClub().getAddressPopulation());
        // For example, parts "X", "5", null and "Y" give "X 5, , Y".
        holder.ticketAddress.setText(address);

        String url = null;
        if (holder.enrollment.getEvent().getClub().getLogo() != null) {
          url = holder.enrollment.getEvent().getClub().getLogo().getImageURL();
        }
        // The club logo URL is loaded when present. A missing logo object or a null URL shows the
        // placeholder drawable instead.
        if (url != null) {
          Picasso.with(context)
                  .load(url)
                  .into(holder.clubLogo);
        } else {
          Picasso.with(context)
                  .load(R.drawable.club_logo_placeholder)
                  .into(holder.clubLogo);
        }
      }
    }

    // Whenever a purchase exists its offer is used, even if that offer is null, and the
    // enrollment's own offer is then ignored. This is the reverse of the order used in onClick.
    Offer offer = null;
    if (holder.enrollment.getPurchase() != null) {

      offer = holder.enrollment.getPurchase().getOffer();

    } else {
      offer = holder.enrollment.getOffer();
    }
    // Cleared because the row may be recycled from a ticket whose offer had a name.
    holder.ticketTitle.setText(null);
    // The icon is cleared for the same recycling reason as the text.
    holder.ticketTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    if (offer != null) {
      String offerName = null;
      ArrayList<Item> items = null;

      if (offer != null) {
        items = offer.getItems();
      }
      if (items != null) {
        for (Item item : items) {
          if (item.getType().equalsIgnoreCase("ENTRANCE")) {
            item.getAmount();
          } else if (item.getType().equalsIgnoreCase("DRINK")) {
            item.getAmount();
          } else if (item.getType().equalsIgnoreCase(OFFER_TYPE_BOTTLE)) {
            item.getAmount();
          }
        }
      }

      // Every row with an offer gets the generic ticket icon.
      holder.ticketTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tickets_generico, 0, 0, 0);

      // Without a name the title stays empty, yet still shows the icon.
      if (offer.getName() != null) {
        offerName = offer.getName();
        holder.ticketTitle.setText(offerName);
      }

    }
    // Runs after the offer block, so a "PRIZE" enrollment always shows the free-drink text,
    // whatever its offer is called.
    if (holder.enrollment.getType().equalsIgnoreCase("PRIZE")) {
      holder.ticketTitle.setText(R.string.free_drink_text);
    }
  }

  @Override
  public int getItemCount() {
    return enrollments.size();
  }

  public String getSelectedId() {
    return selectedId;
  }

  /**
   * Triggers no redraw itself; the row click calls notifyDataSetChanged right after.
   */
  public void setSelectedId(String selectedId) {
    this.selectedId = selectedId;
  }


}
