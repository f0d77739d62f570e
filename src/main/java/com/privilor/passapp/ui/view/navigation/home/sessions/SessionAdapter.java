/*
 * Feeds a RecyclerView with one row per Event, taken from the list given at construction.
 * onCreateViewHolder inflates the row layout and the holder binds its views. onBindViewHolder then
 * fills the photo, name, club, points and music text for the event at that position, and
 * makeOffersPreview fills three time slots from the event's offers. Rows are recycled, so each
 * field one event sets is reset when the next event lacks that data. A click records the event's
 * id as selectedId, asks for a full rebind, and hands the id and first photo URL to the
 * DetailBaseViewContract.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privilor.passapp.R;
import com.privilor.passapp.model.util.ClubPoint;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.MusicStyle;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.model.util.Photo;
import com.privilor.passapp.ui.base.DetailBaseViewContract;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.TextViewUtils;
import com.privilor.passapp.util.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    /**
     * Used for Picasso, drawables and string lookups during binding. Inflation uses the parent's
     * context instead.
     */
    Context context;
    /**
     * Stored as passed in, not copied; getItemCount and onBindViewHolder read it directly, so
     * changes to the caller's list show after a notify call.
     */
    ArrayList<Event> sessions;
    DetailBaseViewContract view;
    /**
     * Set on each row click through setSelectedId; the shown onBindViewHolder does not read it.
     */
    private String selectedId;
    /**
     * When true, every bound row hides its distance text; the three-argument constructor leaves it
     * at its default of false.
     */
    boolean isCollectionSession;

    public SessionAdapter(Context context, DetailBaseViewContract view, ArrayList<Event> sessionsList, boolean isCollectionSession) {
        this.context = context;
        this.sessions = sessionsList;
        this.view = view;
        this.isCollectionSession = isCollectionSession;
    }

    /**
     * Behaves as the four-argument constructor with isCollectionSession left false.
     */
    public SessionAdapter(Context context, DetailBaseViewContract view, ArrayList<Event> sessionsList) {
        this.context = context;
        this.sessions = sessionsList;
        this.view = view;
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_session, parent, false);
        SessionViewHolder holder = new SessionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {

        // Kept on the holder so makeOffersPreview and the click handler both work on the event
        // shown in this row.
        holder.session = sessions.get(position);

        ArrayList<Photo> photos = holder.session.getPhotos();

        // The scale type is set on both branches because a recycled ImageView keeps the last one:
        // the placeholder uses CENTER_INSIDE and real photos use CENTER_CROP.
        if (photos == null || photos.isEmpty()) {

            // A load still pending for the row's earlier event would replace the placeholder.
            Picasso.with(context).cancelRequest(holder.backgroundPic);
            holder.backgroundPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sesiones_placeholder));

            holder.backgroundPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {

            // Only the first photo is used. The click handler passes the URL of this same photo to
            // the detail screen. A photo with no URL is still handed to Picasso, which then
            // cancels the row's pending load and clears its image.
            Photo photo = photos.get(0); // get main photo
            Picasso.with(context)
                    .load(photo.getImageURL())
                    .into(holder.backgroundPic);
            holder.backgroundPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        holder.sessionNameText.setText(holder.session.getName());

        // Without a club, none of the club, distance, points or music fields are filled, even
        // though the music styles come from the event itself.
        if (holder.session.getClub() != null) {

            holder.clubNameText.setText(holder.session.getClub().getName());

            // Two decimals in the default locale: a distance of 1.5 gives "1.50km", or "1,50km"
            // where the locale uses a decimal comma.
            holder.distanceText.setText(String.format("%.2fkm", holder.session.getClub().getDistance()));

            int freeDrinkPoints = holder.session.getClub().getFreeDrinkPoints();
            ArrayList<ClubPoint> clubPoints = holder.session.getClub().getClubPoints();
            // Points come from the first ClubPoint only; a null or empty list shows them as 0.
            int points = 0;

            if (clubPoints != null && !clubPoints.isEmpty()) {
                points = clubPoints.get(0).getPoints();
            }

            // A club with freeDrinkPoints of 0 shows no counter; otherwise, for example, 3 points
            // out of 10 gives "3/10".
            if (freeDrinkPoints != 0) {
                String pointsString = String.format("%d/%d", points, freeDrinkPoints);

                holder.sessionPointsText.setText(pointsString);

                // The range passed runs from 0 to the slash index, which covers only the earned
                // points: for "3/10" that is characters 0 to 1, the "3".
                TextViewUtils.applyFontToTextView(context, context.getString(R.string.font_gothamrounded_medium), holder.sessionPointsText, 0, pointsString.indexOf("/"));

                // The icon is set and cleared together with the text, so a recycled row without
                // points shows no icon.
                holder.sessionPointsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.copa, 0, 0, 0);
            } else {
                holder.sessionPointsText.setText(null);
                holder.sessionPointsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Names are joined by "/" with none after the last one, so styles House and Techno
            // give "House/Techno".
            if (holder.session.getMusicStyles() != null && !holder.session.getMusicStyles().isEmpty()) {

                String musicStyles = "";
                for (MusicStyle ms : holder.session.getMusicStyles()) {
                    musicStyles += ms.getName();
                    if (holder.session.getMusicStyles().indexOf(ms) != holder.session.getMusicStyles().size() - 1)
                        musicStyles += "/";
                }

                holder.musicStyleText.setText(musicStyles);
            } else {
                holder.musicStyleText.setText(null);
            }
        } else {
            // A recycled row must not keep the club, points and music of its earlier event.
            holder.clubNameText.setText(null);
            holder.distanceText.setText(null);
            holder.sessionPointsText.setText(null);
            holder.sessionPointsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.musicStyleText.setText(null);
        }

        // The same fixed string on every row, whatever the event.
        holder.limitText.setText(R.string.adapter_session_offer_limit_text);

        // Must run after holder.session is set, since it reads the offers and start date from it.
        makeOffersPreview(holder);

        // INVISIBLE keeps the view's space in the layout, so the other row contents do not shift.
        if (isCollectionSession) {
            holder.distanceText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    /**
     * Fills time0Text, time1Text and time2Text from the session's offers, split into non-prepaid
     * (listOffers) and prepaid (purchaseOffers). Each slot shows either the hours left before the
     * offer's cutoff or the offer's max time, plus an icon from UIUtils.setOfferIcon. All slots
     * are cleared first. Any chosen offer with a null max time ends the method, leaving its slot
     * and every later slot empty.
     */
    private void makeOffersPreview(SessionViewHolder holder){

        // preview icons
        holder.time0Text.setText(null);
        holder.time0Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        holder.time1Text.setText(null);
        holder.time1Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        holder.time2Text.setText(null);
        holder.time2Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // A session without offers, or without a readable start to count from, shows three empty
        // slots.
        if (holder.session.getOffers() == null
                || DateUtils.parseDate(holder.session.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") == null) return;

        // Within each list, offers keep the order they have in the session's offer list.
        ArrayList<Offer> listOffers = new ArrayList<>();
        ArrayList<Offer> purchaseOffers = new ArrayList<>();

        for (Offer offer : holder.session.getOffers()) {
            if (!offer.isPrePaid()) listOffers.add(offer);
            else purchaseOffers.add(offer);
        }

        // Slots by count. With more non-prepaid than prepaid offers: list[0], list[1], then
        // purchase[0], or list[2] if there is no prepaid offer. Otherwise, with any non-prepaid
        // offer: list[0], purchase[0], purchase[1]. With none: purchase[0], purchase[1],
        // purchase[2]. For example, 3 non-prepaid and 1 prepaid fill the slots with list[0],
        // list[1], purchase[0].
        int listSize = listOffers.size();
        int purchaseSize = purchaseOffers.size();

        final String inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        final String outputFormat = "HH:mm'h'";
        int hoursLeft;
        // Read once, so all three slots count against the same moment.
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        Calendar calendar = Calendar.getInstance();

        if (listSize > purchaseSize) {
            if (listOffers.get(0).getMaxTime() != null) {

                // The cutoff is the session start moved back by hoursBeforeEvent hours: a 23:00
                // start with 3 gives 20:00. The same steps repeat below for each slot, using that
                // slot's offer.
                calendar.setTime(DateUtils.parseDate(holder.session.getStartDate(), inputFormat));
                calendar.add(Calendar.HOUR_OF_DAY, -(listOffers.get(0).getHoursBeforeEvent()));
                // With hoursBeforeEvent of 0, the computed cutoff goes unused and the slot shows
                // the offer's own max time, formatted like "22:30h".
                if (listOffers.get(0).getHoursBeforeEvent() != 0) {
                    hoursLeft = DateUtils.hoursDifference(calendar.getTime(), nowCalendar.getTime());
                    // A negative difference between cutoff and now shows the expired text;
                    // otherwise the hour count goes into the hours-left string.
                    if (hoursLeft < 0) holder.time0Text.setText(R.string.offer_expired_offer);
                    else
                        holder.time0Text.setText(context.getString(R.string.offer_hours_left, String.valueOf(hoursLeft)));
                } else {
                    holder.time0Text.setText(DateUtils.getDateString(DateUtils.parseDate(listOffers.get(0).getMaxTime(), inputFormat), outputFormat));
                }
                // The icon is set whether the text came from the hours left or from the max time.
                UIUtils.setOfferIcon(listOffers.get(0), holder.time0Text);

                // With only one non-prepaid offer, slot 1 stays empty, but slot 2 is still filled
                // below.
                if (listSize > 1) {
                    if (listOffers.get(1).getMaxTime() != null) {

                        calendar.setTime(DateUtils.parseDate(holder.session.getStartDate(), inputFormat));
                        calendar.add(Calendar.HOUR_OF_DAY, -(listOffers.get(1).getHoursBeforeEvent()));
                        if (listOffers.get(1).getHoursBeforeEvent() != 0) {
                            hoursLeft = DateUtils.hoursDifference(calendar.getTime(), nowCalendar.getTime());
                            if (hoursLeft < 0)
                                holder.time1Text.setText(R.string.offer_expired_offer);
                            else
                                holder.time1Text.setText(context.getString(R.string.offer_hours_left, String.valueOf(hoursLeft)));
                        } else {
                            holder.time1Text.setText(DateUtils.getDateString(DateUtils.parseDate(listOffers.get(1).getMaxTime(), inputFormat), outputFormat));
                        }
                        UIUtils.setOfferIcon(listOffers.get(1), holder.time1Text);
                    } else return;
                }

                // A prepaid offer takes slot 2 ahead of a third non-prepaid one.
                if (purchaseSize > 0) {
                    if (purchaseOffers.get(0).getMaxTime() != null) {

                        calendar.setTime(DateUtils.parseDate(holder.session.getStartDate(), inputFormat));
                        calendar.add(Calendar.HOUR_OF_DAY, -(purchaseOffers.get(0).getHoursBeforeEvent()));
                        if (purchaseOffers.get(0).getHoursBeforeEvent() != 0) {
                            hoursLeft = DateUtils.hoursDifference(calendar.getTime(), nowCalendar.getTime());
                            if (hoursLeft < 0)
                                holder.time2Text.setText(R.string.offer_expired_offer);
                            else
                                holder.time2Text.setText(context.getString(R.string.offer_hours_left, String.valueOf(hoursLeft)));
                        } else {
                            holder.time2Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(0).getMaxTime(), inputFormat), outputFormat));
                        }
                        UIUtils.setOfferIcon(purchaseOffers.get(0), holder.time2Text);
                    } else return;
                } else {
                    if (listSize > 2) {
                        if (listOffers.get(2).getMaxTime() != null) {

                            calendar.setTime(DateUtils.parseDate(holder.session.getStartDate(), inputFormat));
                            calendar.add(Calendar.HOUR_OF_DAY, -(listOffers.get(2).getHoursBeforeEvent()));
                            if (listOffers.get(2).getHoursBeforeEvent() != 0) {
                                hoursLeft = DateUtils.hoursDifference(calendar.getTime(), nowCalendar.getTime());
                                if (hoursLeft < 0)
                                    holder.time2Text.setText(R.string.offer_expired_offer);
                                else
                                    holder.time2Text.setText(context.getString(R.string.offer_hours_left, String.valueOf(hoursLeft)));
                            } else {
                                holder.time2Text.setText(DateUtils.getDateString(DateUtils.parseDate(listOffers.get(2).getMaxTime(), inputFormat), outputFormat));
                            }
                            UIUtils.setOfferIcon(listOffers.get(2), holder.time2Text);
                        } else return;
                    }
                }
            } else return;
        } else {
            // On this path purchaseSize is at least listSize, so when listSize is above 0 there is
            // at least one prepaid offer, and purchaseOffers.get(0) below is in range.
            if (listSize > 0) {
                if (listOffers.get(0).getMaxTime() != null) {

                    calendar.setTime(DateUtils.parseDate(holder.session.getStartDate(), inputFormat));
                    calendar.add(Calendar.HOUR_OF_DAY, -(listOffers.get(0).getHoursBeforeEvent()));
                    if (listOffers.get(0).getHoursBeforeEvent() != 0) {
                        hoursLeft = DateUtils.hoursDifference(calendar.getTime(), nowCalendar.getTime());
                        if (hoursLeft < 0)
                            holder.time0Text.setText(R.string.offer_expired_offer);
                        else
                            holder.time0Text.setText(context.getString(R.string.offer_hours_left, String.valueOf(hoursLeft)));
                    } else {
                        holder.time0Text.setText(DateUtils.getDateString(DateUtils.parseDate(listOffers.get(0).getMaxTime(), inputFormat), outputFormat));
                    }
                    UIUtils.setOfferIcon(listOffers.get(0), holder.time0Text);

                    if (purchaseOffers.get(0).getMaxTime() != null) {

                        calendar.setTime(DateUtils.parseDate(holder.session.getStartDate(), inputFormat));
                        calendar.add(Calendar.HOUR_OF_DAY, -(purchaseOffers.get(0).getHoursBeforeEvent()));
                        if (purchaseOffers.get(0).getHoursBeforeEvent() != 0) {
                            hoursLeft = DateUtils.hoursDifference(calendar.getTime(), nowCalendar.getTime());
                            if (hoursLeft < 0)
                                holder.time1Text.setText(R.string.offer_expired_offer);
                            else
                                holder.time1Text.setText(context.getString(R.string.offer_hours_left, String.valueOf(hoursLeft)));
                        } else {
                            holder.time1Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(0).getMaxTime(), inputFormat), outputFormat));
                        }
                        UIUtils.setOfferIcon(purchaseOffers.get(0), holder.time1Text);

                        // Slot 2 takes the second prepaid offer, so on this path no non-prepaid
                        // offer after the first is shown.
                        if (purchaseSize > 1) {
                            if (purchaseOffers.get(1).getMaxTime() != null) {

                                calendar.setTime(DateUtils.parseDate(holder.session.getStartDate(), inputFormat));
                                calendar.add(Calendar.HOUR_OF_DAY, -(purchaseOffers.get(1).getHoursBeforeEvent()));
                                if (purchaseOffers.get(1).getHoursBeforeEvent() != 0) {
                                    hoursLeft = DateUtils.hoursDifference(calendar.getTime(), nowCalendar.getTime());
                                    if (hoursLeft < 0)
                                        holder.time2Text.setText(R.string.offer_expired_offer);
                                    else
                                        holder.time2Text.setText(context.getString(R.string.offer_hours_left, String.valueOf(hoursLeft)));
                                } else {
                                    holder.time2Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(1).getMaxTime(), inputFormat), outputFormat));
                                }
                                UIUtils.setOfferIcon(purchaseOffers.get(1), holder.time2Text);
                            } else return;
                        }
                    } else return;
                } else return;
            } else {
                // With no non-prepaid offers, up to three prepaid ones fill the slots in order.
                // When purchaseSize is also 0, all three checks fail and the slots stay cleared.
                if (purchaseSize > 0) {
                    if (purchaseOffers.get(0).getMaxTime() != null) {

                        calendar.setTime(DateUtils.parseDate(holder.session.getStartDate(), inputFormat));
                        calendar.add(Calendar.HOUR_OF_DAY, -(purchaseOffers.get(0).getHoursBeforeEvent()));
                        if (purchaseOffers.get(0).getHoursBeforeEvent() != 0) {
                            hoursLeft = DateUtils.hoursDifference(calendar.getTime(), nowCalendar.getTime());
                            if (hoursLeft < 0)
                                holder.time0Text.setText(R.string.offer_expired_offer);
                            else
                                holder.time0Text.setText(context.getString(R.string.offer_hours_left, String.valueOf(hoursLeft)));
                        } else {
                            holder.time0Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(0).getMaxTime(), inputFormat), outputFormat));
                        }
                        UIUtils.setOfferIcon(purchaseOffers.get(0), holder.time0Text);
                    } else return;
                }

                if (purchaseSize > 1) {
                    if (purchaseOffers.get(1).getMaxTime() != null) {

                        calendar.setTime(DateUtils.parseDate(holder.session.getStartDate(), inputFormat));
                        calendar.add(Calendar.HOUR_OF_DAY, -(purchaseOffers.get(1).getHoursBeforeEvent()));
                        if (purchaseOffers.get(1).getHoursBeforeEvent() != 0) {
                            hoursLeft = DateUtils.hoursDifference(calendar.getTime(), nowCalendar.getTime());
                            if (hoursLeft < 0)
                                holder.time1Text.setText(R.string.offer_expired_offer);
                            else
                                holder.time1Text.setText(context.getString(R.string.offer_hours_left, String.valueOf(hoursLeft)));
                        } else {
                            holder.time1Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(1).getMaxTime(), inputFormat), outputFormat));
                        }
                        UIUtils.setOfferIcon(purchaseOffers.get(1), holder.time1Text);
                    } else return;
                }

                if (purchaseSize > 2) {
                    if (purchaseOffers.get(2).getMaxTime() != null) {

                        calendar.setTime(DateUtils.parseDate(holder.session.getStartDate(), inputFormat));
                        calendar.add(Calendar.HOUR_OF_DAY, -(purchaseOffers.get(2).getHoursBeforeEvent()));
                        if (purchaseOffers.get(2).getHoursBeforeEvent() != 0) {
                            hoursLeft = DateUtils.hoursDifference(calendar.getTime(), nowCalendar.getTime());
                            if (hoursLeft < 0)
                                holder.time2Text.setText(R.string.offer_expired_offer);
                            else
                                holder.time2Text.setText(context.getString(R.string.offer_hours_left, String.valueOf(hoursLeft)));
                        } else {
                            holder.time2Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(2).getMaxTime(), inputFormat), outputFormat));
                        }
                        UIUtils.setOfferIcon(purchaseOffers.get(2), holder.time2Text);
                    } else return;
                }
            }
        }
    }

    /**
     * Holds one row's views, bound in the constructor, and the Event last bound to it. As an inner
     * class, its click handler can reach the adapter's selectedId, notifyDataSetChanged and view.
     */
    protected class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.row_session_distance_text)
        TextView distanceText;

        @Bind(R.id.row_session_background_pic)
        ImageView backgroundPic;

        @Bind(R.id.row_session_session_name)
        TextView sessionNameText;

        @Bind(R.id.row_session_music_style)
        TextView musicStyleText;

        @Bind(R.id.row_session_limit_text_view)
        TextView limitText;

        @Bind(R.id.row_session_points)
        TextView sessionPointsText;

        @Bind(R.id.row_session_club_name)
        TextView clubNameText;

        @Bind(R.id.row_session_time_0_text_view)
        TextView time0Text;

        @Bind(R.id.row_session_time_1_text_view)
        TextView time1Text;

        @Bind(R.id.row_session_time_2_text_view)
        TextView time2Text;

        /**
         * Null until the first onBindViewHolder call for this holder, then replaced on each
         * rebind.
         */
        Event session;

        public SessionViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);

            // The whole row is the click target.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Reads the session field, so a click acts on the event bound most recently to this
            // row.
            setSelectedId(session.getId());

            // Rebinds every row after the selection changes.
            notifyDataSetChanged();

            // Null when the event has no photos, the same case in which the row shows the
            // placeholder.
            String imageUrl = null;
            if (session.getPhotos() != null && !session.getPhotos().isEmpty()) {
                imageUrl = session.getPhotos().get(0).getImageURL();
            }
            view.showDetail(session.getId(), imageUrl);
        }
    }

    /**
     * Returns the id from the last click or setSelectedId call, or null before either has
     * happened.
     */
    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
