/*
 * Feeds a RecyclerView that lists a session's offers. Position 0 is a header whose title depends
 * on the first offer's type. Every later position binds the offer at the same list index into a
 * row with name, description, time limit, prices, discount and an icon chosen from the offer's
 * items. Both holders are inner classes that read the adapter's shared offers list, context and
 * args array, where args[2] holds the session date text. Tapping an offer row records its id and
 * rebinds the list, then checks stock, a 14-day presale window and the offer's deadline before
 * asking the DetailView to start enrollment, ticket purchase or login, or to show a toast.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Item;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.TextViewUtils;
import com.pixplicity.fontview.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The item count equals the offers list size, and position 0 is always the header, so the offer at
 * index 0 only supplies the header title and is never drawn as a row. With three offers the list
 * shows a header from offers[0] and rows for offers[1] and offers[2]; an empty list shows nothing.
 */
public class SessionOfferAdapter extends RecyclerView.Adapter<SessionOfferAdapter.GenericViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_OFFER = 1;
    private static final String OFFER_TYPE_ENROLLMENT = "ENROLLMENT";
    private static final String OFFER_TYPE_PURCHASE = "PURCHASE";
    Context context;
    SessionContract.DetailView view;
    ArrayList<Offer> offers;
    /**
     * When true, a tap skips the 14-day presale window check in onClick.
     */
    boolean specialEvent;
    /**
     * args[2] must hold the session date in yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form; both binding and
     * clicks read it, so an array with fewer than three elements makes them throw, and onClick
     * forwards the whole array to the view.
     */
    String[] args;
    /**
     * Id of the last tapped offer, set in onClick and read back through getSelectedId.
     */
    private String selectedId;

    public SessionOfferAdapter(Context context, SessionContract.DetailView view, ArrayList<Offer> offers, boolean specialEvent, String... args) {
        this.context = context;
        this.view = view;


        this.specialEvent = specialEvent;
        this.args = args;
        // The caller's list is kept by reference, so changes to it show up here after a notify
        // call.
        this.offers = offers;

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_OFFER;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        GenericViewHolder genericViewHolder = null;
        View v = null;
        switch (viewType) {
            case TYPE_HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_session_offer_header, parent, false);
                genericViewHolder = new TYPE_HEADER_Holder(v);
                break;
            // Any view type other than TYPE_HEADER gets the offer row layout.
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_session_offer, parent, false);
                genericViewHolder = new TYPE_OFFER_Holder(v);
                break;
        }

        return genericViewHolder;
    }

    @Override
    public void onBindViewHolder(SessionOfferAdapter.GenericViewHolder holder, int position) {
        // Each holder type fills itself from offers[position], so no branching on type is needed
        // here.
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }


    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Holders are inner, non-static classes, so each one reads the adapter's offers, context and
     * args directly.
     */
    public abstract class GenericViewHolder extends RecyclerView.ViewHolder {
        public GenericViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setDataOnView(int position);
    }


    /**
     * The whole row is the click target; offer holds the offer this holder last bound, so a
     * recycled holder taps through to its current offer.
     */
    class TYPE_OFFER_Holder extends GenericViewHolder implements View.OnClickListener {
        @Bind(R.id.activity_session_detail_offer_icon)
        CircleImageView offerIcon;
        @Bind(R.id.row_session_offer_offer_name)
        FontTextView offerName;
        @Bind(R.id.row_session_offer_description)
        FontTextView description;
        @Bind(R.id.row_session_offer_hours)
        FontTextView hours;
        @Bind(R.id.row_session_offer_offer_price)
        FontTextView offerPrice;
        @Bind(R.id.row_session_offer_normal_price)
        FontTextView normalPrice;
        @Bind(R.id.row_session_offer_discount_container)
        View discountContainer;
        @Bind(R.id.row_session_offer_discount)
        FontTextView discount;
        Offer offer;


        public TYPE_OFFER_Holder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            itemView.setOnClickListener(this);
        }

        @Override
        public void setDataOnView(int position) {
            offer = offers.get(position);
            offerName.setText(offer.getName());
            // A null description hides the line entirely instead of leaving an empty gap.
            if (offer.getDescription() != null) {
                description.setVisibility(View.VISIBLE);
                description.setText(offer.getDescription());

            } else {
                description.setVisibility(View.GONE);
            }


            ////////////////////////////////
            // PARSEO DE LA FECHA DE LA SESSION

            String dateEvent = args[2];
            Date eventDate = DateUtils.parseDate(dateEvent, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            Calendar timeEvent = Calendar.getInstance();
            // Without a readable session date the count runs from now, so an offer that closes
            // hours before the session shows as expired.
            if (eventDate != null)
                timeEvent.setTime(eventDate);
            // Subtracting hoursBeforeEvent gives the offer's closing moment: a session at 22:00
            // with 3 hours before event closes at 19:00.
            timeEvent.add(Calendar.HOUR_OF_DAY, -offer.getHoursBeforeEvent());

            Calendar c = null;  // Fecha actual

            // c is the current time; hoursDifference between the closing moment and now gives the
            // whole hours that pick the label below.
            c = Calendar.getInstance();
            c.setTime(new Date());

            // Calculamos el número de horas restantes
            int hoursleft = DateUtils.hoursDifference(timeEvent.getTime(), c.getTime());
            ////////////////////////////////
            if (offer.getMaxTime() != null) {

                // Cuando la oferta es PREPAGADO
                if (offer.isPrePaid()) {

                    String untilPrepaid = null;
                    String dateMaxTime = null;
                    // A non-zero hoursBeforeEvent shows a countdown, "Quedan N horas", while the
                    // difference is zero or more, and the expired text once it is negative. Zero
                    // shows the offer's own maxTime as a clock time instead. The non-prepaid
                    // branch below repeats this with a different label resource.
                    if (offer.getHoursBeforeEvent() != 0) {

                        if (hoursleft >= 0) {
                            untilPrepaid = "Quedan";
                            dateMaxTime = hoursleft + " horas";
                        } else {
                            untilPrepaid = context.getString(R.string.session_offer_expired_offer);
                            dateMaxTime = "";
                        }

                    } else {
                        untilPrepaid = context.getString(R.string.view_sessionofferadapter_until_prepaid);
                        dateMaxTime = DateUtils.getDateString(DateUtils.parseDate(offer.getMaxTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "HH:mm") + "h.";// formateamos para que unicamente se muestre la hora en vez de la fecha completa
                    }

                    hours.setText(untilPrepaid + " " + dateMaxTime);
                    // The font covers characters 0 up to the label's length, so only the label is
                    // styled, not the hours or time after it.
                    TextViewUtils.applyFontToTextView(context, context.getString(R.string.font_gothamrounded_medium), hours, 0, untilPrepaid.length());

                } else {

                    String until = null;
                    String dateMaxTime = null;
                    if (offer.getHoursBeforeEvent() != 0) {

                        if (hoursleft >= 0) {
                            until = "Quedan";
                            dateMaxTime = hoursleft + " horas";
                        } else {
                            until = context.getString(R.string.session_offer_expired_offer);
                            dateMaxTime = "";
                        }

                    } else {


                        until = context.getString(R.string.view_sessionofferadapter_until);
                        dateMaxTime = DateUtils.getDateString(DateUtils.parseDate(offer.getMaxTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "HH:mm") + "h.";// formateamos para que unicamente se muestre la hora en vez de la fecha completa

                    }


                    hours.setText(until + " " + dateMaxTime);
                    TextViewUtils.applyFontToTextView(context, context.getString(R.string.font_gothamrounded_medium), hours, 0, until.length());

                }
            } else {
                // OFERTA SIN VENCIMIENTO
                hours.setText(R.string.view_sessionofferadapter_nolimittime);
            }


            // "#.##" prints at most two decimals and drops trailing zeros, so 12.0 becomes 12 and
            // 9.5 stays 9.5.
            DecimalFormat df = new DecimalFormat("#.##");

            offerPrice.setText(String.format(Locale.GERMANY, "%s€", df.format(offer.getOfferPrice())));
            normalPrice.setText(String.format(Locale.GERMANY, "%s€", df.format(offer.getNormalPrice())));

            double discountValue = 0d;
            // A zero normal price would divide by zero, so the discount stays 0 and the badge and
            // struck price are hidden. Example: offer 8 and normal 10 give 100 * (0.8 - 1) = -20,
            // stored as 20 and shown as -20%.
            if (offer.getNormalPrice() != 0d) {
                discountValue = 100 * ((offer.getOfferPrice() / offer.getNormalPrice()) - 1);
            }
            // The rounded magnitude is written back to the offer on every bind; a price of 9.99
            // against 10 rounds to 0 and hides the badge.
            offer.setDiscount((int) Math.round(Math.abs(discountValue)));

            // Built from the text just set, so the strike-through covers the full price including
            // the euro sign.
            SpannableString spannableString = new SpannableString(normalPrice.getText());
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            normalPrice.setText(spannableString);

            if (offer.getDiscount() != 0) {
                normalPrice.setVisibility(View.VISIBLE);
                discountContainer.setVisibility(View.VISIBLE);
                discount.setText(String.format("-%d%%", offer.getDiscount()));
            } else {
                discountContainer.setVisibility(View.GONE);
                normalPrice.setVisibility(View.GONE);
            }

            int typeDrink = 0, typeBeer = 0, typeBottle = 0, typeDrinkPremium = 0,
                    typeBottlePremium = 0, typeShot = 0, typeGratis = 0, typeDiscount = 0, typeGirlsFree = 0, typeLadiesNight = 0;


            // Each counter keeps the amount of the last item of its type, so a repeated type
            // overwrites rather than adds; unknown types are ignored, and ENTRANCE items fill
            // typeGratis.
            for (Item item : offer.getItems()) {


                if (item.getType().equalsIgnoreCase("DRINK"))
                    typeDrink = item.getAmount();
                else if (item.getType().equalsIgnoreCase("BEER"))
                    typeBeer = item.getAmount();
                else if (item.getType().equalsIgnoreCase("BOTTLE"))
                    typeBottle = item.getAmount();
                else if (item.getType().equalsIgnoreCase("PREMIUM_DRINK"))
                    typeDrinkPremium = item.getAmount();
                else if (item.getType().equalsIgnoreCase("PREMIUM_BOTTLE"))
                    typeBottlePremium = item.getAmount();
                else if (item.getType().equalsIgnoreCase("SHOT"))
                    typeShot = item.getAmount();
                else if (item.getType().equalsIgnoreCase("DISCOUNT"))
                    typeDiscount = item.getAmount();
                else if (item.getType().equalsIgnoreCase("GIRLS_FREE"))
                    typeGirlsFree = item.getAmount();
                else if (item.getType().equalsIgnoreCase("LADIES_NIGHT"))
                    typeLadiesNight = item.getAmount();
                else if (item.getType().equalsIgnoreCase("ENTRANCE"))
                    typeGratis = item.getAmount();


            }


            // Icono de la oferta según su contenido
            if (offer.isPrePaid()) {
                // Prepaid offers take the first match in this order: one drink, several drinks,
                // one beer, several beers, bottle, premium drink, premium bottle, and otherwise
                // the no-drink icon. Shot, discount and entrance items get no prepaid icon.
                if (typeDrink == 1) {
                    //Pre-Pagado 1 Copa
                    offerIcon.setImageResource(R.drawable.icon_pre_copa_detallesesion);
                    // The same drawable id is stored on the offer, which onClick later hands to
                    // launchEnrollment or launchBuyTickets.
                    offer.setOfferResDrawable(R.drawable.icon_pre_copa_detallesesion);


                } else if (typeDrink > 1) {
                    //Pre-Pagado 2 Copas
                    offerIcon.setImageResource(R.drawable.icon_pre_2_copas_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_pre_2_copas_detallesesion);
                } else if (typeBeer == 1) {
                    //Pre-Pagado 1 Cerveza
                    offerIcon.setImageResource(R.drawable.icon_pre_cervaza_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_pre_cervaza_detallesesion);
                } else if (typeBeer > 1) {
                    //Pre-Pagado 2 Cervezas
                    offerIcon.setImageResource(R.drawable.icon_pre_2_cervezas_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_pre_2_cervezas_detallesesion);
                } else if (typeBottle > 0) {
                    //Pre-Pagado Botella
                    offerIcon.setImageResource(R.drawable.icon_pre_botella_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_pre_botella_detallesesion);
                } else if (typeDrinkPremium > 0) {
                    //Pre-Pagado Copa Premium
                    offerIcon.setImageResource(R.drawable.icon_pere_copa_p_m_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_pere_copa_p_m_detallesesion);

                } else if (typeBottlePremium > 0) {
                    //Pre-Pagado Botella Premium
                    offerIcon.setImageResource(R.drawable.icon_pre_botella_p_m_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_pre_botella_p_m_detallesesion);
                } else { //Sin Copa
                    //Prepago sin copa
                    offerIcon.setImageResource(R.drawable.icon_pre_sincopa_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_pre_sincopa_detallesesion);

                }
            } else {//POSPAGADO
                // Postpaid priority: drinks, beer, shots, discount, free-entry for women, then
                // entrance or nothing known.
                if (typeDrink == 1) {
                    //Pospagado 1 Copa
                    offerIcon.setImageResource(R.drawable.icon_concopa_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_concopa_detallesesion);

                } else if (typeDrink > 1) {
                    //Pospagado 2 copas
                    offerIcon.setImageResource(R.drawable.icon_2_copas_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_2_copas_detallesesion);
                } else if (typeBeer == 1) {
                    //Pospagado 1 cerveza
                    offerIcon.setImageResource(R.drawable.icon_cerveza_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_cerveza_detallesesion);
                } else if (typeBeer > 1) {
                    //Pospagado 2 cervezas
                    offerIcon.setImageResource(R.drawable.icon_2_cervezas_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_2_cervezas_detallesesion);
                } else if (typeShot > 0) {
                    //Chupito Pospago
                    offerIcon.setImageResource(R.drawable.icon_chupito_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_chupito_detallesesion);

                } else if (typeDiscount > 0) {
                    offerIcon.setImageResource(R.drawable.icon_descuento_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_descuento_detallesesion);

                } else if (typeGirlsFree > 0 || typeLadiesNight > 0) {
                    offerIcon.setImageResource(R.drawable.icon_chicagratis_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_chicagratis_detallesesion);

                } else if (typeGratis > 0 && (offer.getOfferPrice() > 0) && (offer.getOfferPrice() < offer.getNormalPrice())) {
                    // An ENTRANCE item whose offer price is above zero but below the normal price
                    // counts as a discount. For example, 5 against 10 shows the discount icon,
                    // while a price of 0 falls through to the free icon.
                    offerIcon.setImageResource(R.drawable.icon_descuento_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_descuento_detallesesion);

                } else {
                    // As in UIUtils.setOfferIcon, the free icon is the fallback.
                    offerIcon.setImageResource(R.drawable.icon_gratis_detallesesion);
                    offer.setOfferResDrawable(R.drawable.icon_gratis_detallesesion);

                }
            }


        }

        // La hora límite de la oferta se traslada al día de la sesión; si cae de madrugada (<= 8h) pasa al día siguiente
        private boolean onTime(String sessionDate) {
            Date session = DateUtils.parseDate(sessionDate, "yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date offerDate = DateUtils.parseDate(offer.getMaxTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS");

            Calendar eventCalendar = Calendar.getInstance(),
                    offerScheduleCalendar = Calendar.getInstance();

            // A missing or unreadable date leaves its calendar at the current time.
            if (session != null)
                eventCalendar.setTime(session);

            if (offerDate != null)
                offerScheduleCalendar.setTime(offerDate);

            // Only the session's year, month and day are copied, and maxTime keeps its time of
            // day. With maxTime 02:00 and a session on the 5th this gives the 5th at 02:00, which
            // the next step moves to the 6th when hourIsAfter holds.
            offerScheduleCalendar.set(eventCalendar.get(Calendar.YEAR), eventCalendar.get(Calendar.MONTH), eventCalendar.get(Calendar.DAY_OF_MONTH));

            if (DateUtils.hourIsAfter(session, offerDate) && offerScheduleCalendar.get(Calendar.HOUR_OF_DAY) <= 8)
                offerScheduleCalendar.add(Calendar.DATE, 1);

            // Reaching the deadline exactly still counts as on time; only a moment after it
            // returns false.
            Date now = new Date();
            return !now.after(offerScheduleCalendar.getTime());
        }

        @Override
        public void onClick(View v) {

            // Selection and the full rebind happen before the checks, so even a rejected tap
            // updates selectedId.
            setSelectedId(offer.getId());
            SessionOfferAdapter.this.notifyDataSetChanged();

                // Same session date as in setDataOnView; a null result fails the window check
                // below.
                Date eventDate = DateUtils.parseDate(args[2], "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                //  fecha  salida con el delay
                Calendar timeEvent = Calendar.getInstance();
                if (eventDate != null)
                    timeEvent.setTime(eventDate);
                timeEvent.add(Calendar.HOUR_OF_DAY, -offer.getHoursBeforeEvent());

                String selectedDateEvent = DateUtils.getDateString(eventDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                Calendar eventCalendar = Calendar.getInstance();
                if (eventDate != null)
                    eventCalendar.setTime(eventDate);

                Calendar offerRangeCalendar = Calendar.getInstance();
                offerRangeCalendar.setTime(new Date());
                // The window ends 14 days from today at the session's own time of day. With today
                // the 1st and a session on the 20th at 23:00, the window ends on the 15th at
                // 23:00, so the tap shows the unavailable toast unless specialEvent is set.
                offerRangeCalendar.add(Calendar.DATE, 14); // Preventa de T-14 dias

                offerRangeCalendar.set(Calendar.HOUR_OF_DAY, eventCalendar.get(Calendar.HOUR_OF_DAY));
                offerRangeCalendar.set(Calendar.MINUTE, eventCalendar.get(Calendar.MINUTE));
                offerRangeCalendar.set(Calendar.SECOND, eventCalendar.get(Calendar.SECOND));
                offerRangeCalendar.set(Calendar.MILLISECOND, eventCalendar.get(Calendar.MILLISECOND));

                // Chequeamos si no hay unidades disponibles
                if (offer.getRemainingUnits() != null && offer.getRemainingUnits() < 1) {
                    // A null remainingUnits means no stock limit, so only a known count below one
                    // blocks the tap, before any date check.
                    view.showToast(context.getString(R.string.no_units_available));
                } else if (eventDate != null && (specialEvent || eventCalendar.getTimeInMillis() <= offerRangeCalendar.getTimeInMillis())) {
                    // The checks run in order: stock, presale window, offer deadline, then login
                    // state.
                    if (onTime(selectedDateEvent)) {
                        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
                        // With a cached login response, postpaid offers go to enrollment and
                        // prepaid ones to ticket purchase; with none, the user is sent to login.
                        if (loginResponse != null && !offer.isPrePaid())
                            view.launchEnrollment(offer, args);
                        else if (loginResponse != null)
                            view.launchBuyTickets(offer, args);

                        else
                            view.launchLogin();
                    } else {
                        view.showToast(context.getString(R.string.adapter_session_offer_limit_time_exceeded));
                    }
                } else
                    view.showToast(context.getString(R.string.session_offer_unavailable_offer));

        }


    }

    /**
     * Only created for position 0, so it always reads offers[0].
     */
    class TYPE_HEADER_Holder extends GenericViewHolder {
        @Bind(R.id.row_session_offer_header_title)
        FontTextView title;

        Offer offer;

        public TYPE_HEADER_Holder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        public void setDataOnView(int position) {
            offer = offers.get(position);
            // Only ENROLLMENT, in any letter case, gives the list-entrance title; every other
            // type, PURCHASE included, gets the purchase title.
            if (offer.getType().equalsIgnoreCase(OFFER_TYPE_ENROLLMENT))
                title.setText(R.string.view_sessionofferadapter_listentrance);
            else title.setText(R.string.view_sessionofferadapter_purchaseentrance);
        }
    }
}
