/*
 * Builds one ViewPager page per ticket of an enrollment: a QR image of the ticket code, a holder
 * name and an info line. instantiateItem inflates and fills a page, adds it to the container and
 * returns the page view itself as the key. isViewFromObject compares against that key and
 * destroyItem removes it. The name is the companion's for companion tickets that have one, and
 * otherwise the logged-in user's from the session cache. "NORMAL" enrollments show a count derived
 * from amount; other types show offer name, page position, total and any price.
 */
package com.privilor.passapp.ui.view.navigation.tickets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.EncodeHintType;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Ticket;
import com.privilor.passapp.model.util.User;
import com.privilor.passapp.util.TextViewUtils;

import java.util.ArrayList;

import net.glxn.qrgen.android.QRCode;

/**
 * Page Adapter for displaying the ticket detail.
 */
public class TicketPagerAdapter extends PagerAdapter {

  private final static String TICKET_TYPE_NORMAL = "NORMAL";
  private double offerPrice;
  private final TicketsContract.DetailView detailView;
  private final LayoutInflater inflater;
  private final ArrayList<Ticket> tickets;
  private final String enrollmentType;
  private final String offerName;
  private final Context context;
  private int ticketsCount = 0;

  public TicketPagerAdapter(TicketsContract.DetailView detailView, String enrollmentType, String offerName, ArrayList<Ticket> tickets, int amount, double offerPrice) {
    this.detailView = detailView;
    // The detail view must already have an activity here, because the inflater is fetched from
    // this context.
    this.context = this.detailView.getActivity();
    this.enrollmentType = enrollmentType;
    this.offerName = offerName;
    this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.tickets = tickets;
    this.ticketsCount = amount;
    this.offerPrice = offerPrice;
  }

  @Override
  public int getCount() {
    return tickets.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view.equals(object);
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    View v = this.inflater.inflate(R.layout.page_ticket, container, false);

    final Ticket ticket = tickets.get(position);

    TextView userNameTextView = v.findViewById(R.id.page_ticket_user_name);
    TextView ticketInfoTextView = v.findViewById(R.id.page_ticket_ticket_info);
    ImageView qrImageView = v.findViewById(R.id.page_ticket_q_r);

    if (ticket.getCode() != null) {
      // Encoded as UTF-8 with zero margin. Without a code, the image view keeps whatever the
      // layout gives it.
      Bitmap myBitmap = QRCode.from(ticket.getCode()).withHint(EncodeHintType.CHARACTER_SET, "UTF-8").withHint(EncodeHintType.MARGIN, 0).bitmap();
      qrImageView.setImageBitmap(myBitmap);
    }

    if (ticket.isCompanion() && ticket.getCompanionName() != null) {
      userNameTextView.setText(ticket.getCompanionName().toUpperCase());
    } else {

      LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
      User user = null;
      if (loginResponse != null) {
        user = loginResponse.getUser();
        if (user != null) {
          // Shown upper-cased as first name, a space, then last name. For example, "first" and
          // "last" give "FIRST LAST".
          String userName = user.getFirstName() + " " + user.getLastName();
          if (userName != null) {
            userNameTextView.setText(userName.toUpperCase());
          }
        }
      }
    }

    if (this.enrollmentType != null && this.enrollmentType.equalsIgnoreCase(TICKET_TYPE_NORMAL)) {
      // The resource is formatted with amount minus one, so an amount of 3 passes 2.
      String infoString = context.getString(R.string.view_ticketpageradapter_ticket, this.ticketsCount - 1);
      ticketInfoTextView.setText(infoString);
    } else {
      String infoString;
      // The price is compared exactly against zero. It is appended via String.valueOf plus a euro
      // sign, so 12.5 gives "12.5€" and 10 gives "10.0€". Position is one-based: the third of five
      // pages passes 3 and 5.
      if(this.offerPrice != 0) {
        infoString = this.context.getString(
            R.string.view_ticketpageradapter_offername_withprice,
            this.offerName,
            position + 1,
            tickets.size(),
            String.valueOf(this.offerPrice) + "€"
        );
        ticketInfoTextView.setText(infoString);
      } else {
        infoString = this.context.getString(
            R.string.view_ticketpageradapter_offername,
            this.offerName,
            position + 1,
            tickets.size(),
            ""
        );

        // Removes every hyphen in the formatted text, including any inside the offer name.
        infoString = infoString.replace("-", "");
        ticketInfoTextView.setText(infoString);
      }

      // Upper-cases whichever text the branch above set.
      if (ticketInfoTextView.getText() != null) {
        ticketInfoTextView.setText(ticketInfoTextView.getText().toString().toUpperCase());
      }

      // Non-NORMAL pages force the name visible, in the medium font and underlined over its full
      // length. NORMAL pages keep the layout's visibility.
      userNameTextView.setVisibility(View.VISIBLE);
      TextViewUtils.applyFontToTextView(context, context.getString(R.string.font_gothamrounded_medium), userNameTextView);
      TextViewUtils.applyUnderlineToTextView(userNameTextView, 0, userNameTextView.length());
    }

    // Applies to the info line on both branches.
    TextViewUtils.applyFontToTextView(context, context.getString(R.string.font_gothamrounded_medium), ticketInfoTextView);
    // The page has to be attached here, since the pager only receives the returned key.
    container.addView(v);
    return v;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }
}
