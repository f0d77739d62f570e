/*
 * Shows one ticket enrollment in detail and lets the user unenroll or share a ticket. A caller
 * starts it for a result with a Bundle of ticket, offer, event and club extras. onCreate binds the
 * views, sets up the toolbar, registers itself with the shared TicketsPresenter and asks it for
 * the ticket detail. The presenter answers through setUpDetail, which fills the ticket pager, the
 * date line and the names, and through onUnenrollFromEventFinished, which hands
 * RESULT_CODE_UNENROLL back to the caller. The currentTicket field, set by pager page events, is
 * the ticket the send button shares as a QR image.
 */
package com.privilor.passapp.ui.view.navigation.tickets;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.EncodeHintType;
import com.privilor.passapp.R;
import com.privilor.passapp.model.response.GetTicketDetailResponse;
import com.privilor.passapp.model.util.Ticket;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.glxn.qrgen.android.QRCode;

public class TicketsDetailActivity extends BaseActivity implements TicketsContract.DetailView {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @Bind(R.id.activity_tickets_detail_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_tickets_detail_pager)
    ViewPager ticketsDetailPager;
    @Bind(R.id.activity_tickets_detail_indicator)
    CirclePageIndicator pagerIndicator;
    @Bind(R.id.activity_tickets_details_unenroll_button)
    Button unenrollButton;
    @Bind(R.id.activity_tickets_details_send_button)
    Button sendTicketButton;
    @Bind(R.id.activity_tickets_detail_event_name_text)
    TextView eventNameTextView;
    @Bind(R.id.activity_tickets_detail_club_name_text)
    TextView clubNameTextView;
    @Bind(R.id.activity_tickets_detail_valid_until_date_text)
    TextView validUntilDateTextView;
    @Bind(R.id.activity_tickets_detail_main_text)
    TextView mainTextView;

    /**
     * Type names from the detail response, compared ignoring case in setUpDetail: NORMAL shows the
     * unenroll button, PRIZE changes the main text, and only PURCHASE keeps every ticket in the
     * pager.
     */
    private static final String TICKET_TYPE_NORMAL = "NORMAL";
    private static final String TICKET_TYPE_PRIZE = "PRIZE";
    private static final String TICKET_TYPE_PURCHASE = "PURCHASE";

    private String ticketId;

    /**
     * Bundle keys a caller fills before startForResult; setUpView reads them, and any key left out
     * reads back as a null string.
     */
    public static final String EXTRA_TICKET_ID = "TicketsDetailActivity.EXTRA_TICKET_ID";
    public static final String EXTRA_OFFER_NAME = "TicketsDetailActivity.EXTRA_OFFER_NAME";
    public static final String EXTRA_EVENT_ID = "TicketsDetailActivity.EXTRA_EVENT_ID";
    public static final String EXTRA_EVENT_NAME = "TicketsDetailActivity.EXTRA_EVENT_NAME";
    public static final String EXTRA_CLUB_NAME = "TicketsDetailActivity.EXTRA_CLUB_NAME";

    private String offerName;
    private String eventId;
    private String eventName;
    private String clubName;

    /**
     * TicketsFragment starts this screen with the request code and reloads its list when the
     * unenroll result code comes back.
     */
    public static final int REQUEST_CODE_SHOW_DETAIL = 1094;
    public static final int RESULT_CODE_UNENROLL = 1110;

    /**
     * The ticket on the pager page last scrolled or selected; it stays null until the pager
     * reports a page event.
     */
    private Ticket currentTicket;
    /**
     * Custom title view inside the toolbar layout, shown in place of the action bar title that
     * completeView blanks.
     */
    private TextView titleTextView;

    /**
     * Presenter interface returned by setDetailView; the detail request and the unenroll both go
     * through it.
     */
    TicketsContract.UserActionsListener mActionsListener;

    /**
     * Both overloads copy the whole bundle into the intent, so the caller chooses which EXTRA_
     * keys to send; the Fragment overload starts through the fragment, so the fragment's own
     * onActivityResult receives the result.
     */
    public static void startForResult(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, TicketsDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode, Bundle bundle) {
        Intent intent = new Intent(fragment.getActivity(), TicketsDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets_detail);
        ButterKnife.bind(this);
        // completeView uses the bound toolbar, so it must follow ButterKnife.bind.
        completeView();
        // setUpView calls getTicketDetail on mActionsListener, so the listener has to be assigned
        // first.
        mActionsListener = TicketsPresenter.getInstance().setDetailView(this);
        setUpView();
        Utils.trackScreen("TicketsDetail");
    }

    @Override
    protected void completeView() {
        super.completeView();
        UIUtils.setStatusBarColor(this, R.color.darkest);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is cleared and the activity title goes into the toolbar's
        // text view instead; setUpDetail later overwrites that text.
        getSupportActionBar().setTitle(null);
        titleTextView = toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow behaves as back, which finishes without setting a result, so the caller
            // does not see RESULT_CODE_UNENROLL.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void setUpView() {
        // Get the data from the Bundle
        Bundle extras = this.getIntent().getExtras();
        // Without extras nothing is requested and the screen keeps its layout defaults.
        if (extras != null) {
            ticketId = extras.getString(EXTRA_TICKET_ID);
            offerName = extras.getString(EXTRA_OFFER_NAME);
            eventName = extras.getString(EXTRA_EVENT_NAME);
            eventId = extras.getString(EXTRA_EVENT_ID);
            clubName = extras.getString(EXTRA_CLUB_NAME);

            // The names passed by the caller show at once; setUpDetail replaces them with the
            // event's own when the response carries an event.
            eventNameTextView.setText(eventName);
            clubNameTextView.setText(clubName);

            mActionsListener.getTicketDetail(ticketId);
        }
    }

    @Override
    public void setUpDetail(final GetTicketDetailResponse getTicketDetailResponse) {
        // A null response leaves the screen unchanged.
        if (getTicketDetailResponse != null) {
            String type = getTicketDetailResponse.getType();

            // For NORMAL the send button is hidden here, but a later pager event passes through
            // showSendTicketButton and can make it visible again.
            if (type.equalsIgnoreCase(TICKET_TYPE_NORMAL)) {
                titleTextView.setText(getString(R.string.view_ticketsdetail_title, clubName));
                unenrollButton.setVisibility(View.VISIBLE);
                sendTicketButton.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase(TICKET_TYPE_PRIZE)) {
                mainTextView.setText(R.string.activity_tickets_detail_title_prize);
            } else {
                titleTextView.setText(clubName);
            }

            // The count is taken before the list is cut down, so the adapter still learns the full
            // number; a NORMAL response with 3 tickets passes a one-item list and a count of 3.
            int ticketsCount = getTicketDetailResponse.getTickets().size();

            // Every type except PURCHASE is reduced to its first ticket.
            if (!type.equalsIgnoreCase(TICKET_TYPE_PURCHASE)) {
                Ticket ticket = getTicketDetailResponse.getTickets().get(0);

                ArrayList<Ticket> newTickets = new ArrayList<>();
                newTickets.add(ticket);

                getTicketDetailResponse.setTickets(newTickets);
            }

            // The price stays 0 when the response has no offer.
            double offerPrice = 0;

            if (getTicketDetailResponse.getOffer() != null) {
                offerPrice = getTicketDetailResponse.getOffer().getOfferPrice();
            }

            ticketsDetailPager.setAdapter(
                    new TicketPagerAdapter(
                            this,
                            getTicketDetailResponse.getType(),
                            offerName,
                            getTicketDetailResponse.getTickets(),
                            ticketsCount,
                            offerPrice)
            );

            // Keeping as many off-screen pages as there are tickets keeps every page's view alive
            // while swiping.
            ticketsDetailPager.setOffscreenPageLimit(getTicketDetailResponse.getTickets().size());

            // Scrolling and selecting both update currentTicket, so the send button tracks the
            // page in view and shows only for a companion ticket; during a drag onPageScrolled
            // reports the leftmost page on screen.
            ticketsDetailPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    currentTicket = getTicketDetailResponse.getTickets().get(position);
                    showSendTicketButton(currentTicket.isCompanion());
                }

                @Override
                public void onPageSelected(int position) {
                    currentTicket = getTicketDetailResponse.getTickets().get(position);
                    showSendTicketButton(currentTicket.isCompanion());
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });

            pagerIndicator.setViewPager(ticketsDetailPager);

            // A single ticket needs no page dots, so the indicator is hidden.
            if (getTicketDetailResponse.getTickets() != null && getTicketDetailResponse.getTickets().size() == 1) {
                pagerIndicator.setVisibility(View.GONE);
            }

            // Without a start date there is no date line to write.
            if (getTicketDetailResponse.getEvent() != null && getTicketDetailResponse.getEvent().getStartDate() != null) {
                // Start, offer max time and event end are all parsed with the same ISO pattern,
                // with milliseconds and a literal Z.
                Date startDate = null;
                if (getTicketDetailResponse.getEvent().getStartDate() != null) {
                    startDate = DateUtils.parseDate(getTicketDetailResponse.getEvent().getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                }

                Date endDate = null;
                // The end is the offer's max time when there is an offer that is not prepaid and
                // has a max time; otherwise it is the event's end date, if any.
                if (getTicketDetailResponse.getOffer() != null && !getTicketDetailResponse.getOffer().isPrePaid() && getTicketDetailResponse.getOffer().getMaxTime() != null) {
                    endDate = DateUtils.parseDate(getTicketDetailResponse.getOffer().getMaxTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                } else if (getTicketDetailResponse.getEvent().getEndDate() != null) {
                    endDate = DateUtils.parseDate(getTicketDetailResponse.getEvent().getEndDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                }

                Calendar startDateCalendar = Calendar.getInstance();
                startDateCalendar.setTime(startDate);

                Calendar endDateCalendar = Calendar.getInstance();
                // An event without an end date, and no max time to take instead, leaves it unset.
                if (endDate != null) {
                    endDateCalendar.setTime(endDate);
                }

                // Hour and minute are read in the device's default time zone, the zone that
                // Calendar.getInstance uses.
                int startHour = startDateCalendar.get(Calendar.HOUR_OF_DAY);
                int startMinute = startDateCalendar.get(Calendar.MINUTE);

                // A start before 08:00, or with hour 8 and minute 0, is printed as the previous
                // day: 02:30 on the 15th shows as the 14th, while 08:01 on the 15th keeps the
                // 15th.
                if (startHour < 8 || (startHour == 8 && startMinute == 0)) {
                    startDateCalendar.add(Calendar.DATE, -1);
                }

                // Start and end are each formatted with their own pattern from string resources
                // and joined with a space.
                String dateText = DateUtils.getDateString(startDateCalendar.getTime(), this.getString(R.string.adapter_ticket_date_text));
                dateText += " " + DateUtils.getDateString(endDate, getString(R.string.adapter_ticket_date_text2));

                validUntilDateTextView.setText(dateText);
            }

            // When the response has an event, its club and event names replace those from the
            // extras, both in the fields and on screen; the title then shows the bare club name
            // for every type, NORMAL included.
            if (getTicketDetailResponse.getEvent() != null) {
                if (getTicketDetailResponse.getEvent().getClub() != null) {
                    clubName = getTicketDetailResponse.getEvent().getClub().getName();
                }
                if (getTicketDetailResponse.getEvent() != null) {
                    eventName = getTicketDetailResponse.getEvent().getName();
                }

                titleTextView.setText(clubName);
                clubNameTextView.setText(clubName);
                eventNameTextView.setText(eventName);
            }
        }
    }

    @Override
    public void onUnenrollFromEventFinished() {
        // TicketsFragment checks for this result code and reloads its list when it sees it.
        setResult(RESULT_CODE_UNENROLL);
        finish();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as pages
     * change.
     */
    private void showSendTicketButton(boolean showSendTicket) {
        if (showSendTicket) {
            sendTicketButton.setVisibility(View.VISIBLE);
        } else {
            sendTicketButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unenrolling asks for confirmation first; only the yes button calls the presenter, using the
     * eventId from the extras, and no simply dismisses the dialog.
     */
    @OnClick(R.id.activity_tickets_details_unenroll_button)
    public void onUnenrollButtonClicked() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.activity_ticket_detail_unenroll_title))
                .setMessage(getString(R.string.activity_ticket_detail_unenroll_text))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mActionsListener.unenrollFromEvent(eventId);
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    @OnClick(R.id.activity_tickets_details_send_button)
    public void onSendButtonClicked() {
        // The current ticket's code is encoded as a QR bitmap with UTF-8 characters and no margin
        // around it.
        Bitmap bitmap = QRCode.from(currentTicket.getCode())
                .withHint(EncodeHintType.CHARACTER_SET, "UTF-8")
                .withHint(EncodeHintType.MARGIN, 0)
                .bitmap();

        // Share text and subject are built from the ticket type and the names and date as they are
        // currently shown on screen, so they reflect any later replacement made by setUpDetail.
        String textToShare = getString(R.string.activity_ticket_detail_share_text,
                currentTicket.getType(),
                eventNameTextView.getText(),
                clubNameTextView.getText(),
                validUntilDateTextView.getText());

        String subject = getString(R.string.activity_ticket_detail_share_subject,
                currentTicket.getType(),
                eventNameTextView.getText(),
                clubNameTextView.getText());

        // The bitmap is written to the device's media store under the ticket type as its title,
        // and the returned string is parsed as the URI that is attached to the share.
        String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, currentTicket.getType(), null);
        Uri bmpUri = Uri.parse(pathofBmp);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        intent.putExtra(Intent.EXTRA_TEXT, textToShare);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The chooser lists apps that accept a PNG image send with text and subject.
        intent.setType("image/png");
        startActivity(Intent.createChooser(intent, ""));
    }
}
