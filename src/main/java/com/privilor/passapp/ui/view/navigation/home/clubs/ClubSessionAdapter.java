package com.privilor.passapp.ui.view.navigation.home.clubs;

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
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.model.util.Photo;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Adaptador de sesiones de un Club.
 */
public class ClubSessionAdapter extends RecyclerView.Adapter<ClubSessionAdapter.ClubSessionViewHolder> {

    Context context;
    ArrayList<Event> sessions;
    ClubContract.View view;
    private String selectedId;

    public ClubSessionAdapter(Context context, ClubContract.View view, ArrayList<Event> sessions) {
        this.context = context;
        this.sessions = sessions;
        this.view = view;
    }

    @Override
    public ClubSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_club_session, parent, false);
        ClubSessionViewHolder viewHolder = new ClubSessionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClubSessionViewHolder holder, int position) {
        holder.session = sessions.get(position);
        ArrayList<Photo> photos = holder.session.getPhotos();
        // Only the first photo is used. Without photos, the placeholder is drawn centred inside
        // instead of cropped, and any load still pending for the row is cancelled. A first photo
        // with no URL is still handed to Picasso, which then clears the image.
        if (photos != null && !photos.isEmpty()) {
            Photo photo = photos.get(0);
            Picasso.with(context).load(photo.getImageURL()).into(holder.clubImage);
            holder.clubImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            Picasso.with(context).cancelRequest(holder.clubImage);
            holder.clubImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sesiones_placeholder));
            holder.clubImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        Calendar calendar = Calendar.getInstance();
        // Start times are parsed with milliseconds and a literal Z suffix; the same pattern is
        // used again for the date line below.
        Date startDate = DateUtils.parseDate(holder.session.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        if (startDate != null) {
            calendar.setTime(startDate);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The trailing comma
            // separates the day name from the date shown beside it.
            holder.dayText.setText(String.format("%s,", DateUtils.getFullDayNameFromNumber(calendar.get(Calendar.DAY_OF_WEEK))));
        } else {
            // A session without a readable start shows no day, nor the one of the row's earlier session.
            holder.dayText.setText(null);
        }
        holder.dateText.setText(DateUtils.getDateString(DateUtils.parseDate(holder.session.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "dd/MM/yyyy"));
        makeOffersPreview(holder);
    }

    @Override
    public int getItemCount() {
        // A null session list is treated as empty.
        return sessions == null ? 0 : sessions.size();
    }

    /**
     * Fills the three offer slots. ENROLLMENT offers (any case) go to the list group and every other
     * type to the purchase group. If list offers outnumber purchase offers, list offers take the
     * first slots, and the third slot goes to the first purchase offer when there is one.
     * Otherwise at most one list offer is shown, and purchase offers fill the rest. Examples: 3
     * list and 1 purchase give list, list, purchase. 1 list and 2 purchase give list, purchase,
     * purchase. 0 list and 2 purchase give purchase, purchase, and the third slot is left
     * empty.
     */
    private void makeOffersPreview(ClubSessionViewHolder clubSessionViewHolder) {
        ArrayList<Offer> listOffers = new ArrayList<>();
        ArrayList<Offer> purchaseOffers = new ArrayList<>();

        if (clubSessionViewHolder.session.getOffers() != null) {
            for (Offer offer : clubSessionViewHolder.session.getOffers()) {
                if (offer.getType().equalsIgnoreCase("ENROLLMENT")) {
                    listOffers.add(offer);
                } else {
                    purchaseOffers.add(offer);
                }
            }
        }
        int listSize = listOffers.size();
        int purchaseSize = purchaseOffers.size();
        String inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        String outputFormat = "HH:mm'h'";
        // A recycled row still shows the offers of its previous session, so every slot starts empty.
        for (TextView slot : new TextView[]{clubSessionViewHolder.time0Text, clubSessionViewHolder.time1Text, clubSessionViewHolder.time2Text}) {
            slot.setText(null);
            slot.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Equal counts, including none at all, take the else branch. With no offers, every slot
        // stays empty.
        if (listSize > purchaseSize) {
            clubSessionViewHolder.time0Text.setText(DateUtils.getDateString(DateUtils.parseDate(listOffers.get(0).getMaxTime(), inputFormat), outputFormat));
            UIUtils.setOfferIconTop(listOffers.get(0), clubSessionViewHolder.time0Text);
            if (listSize > 1) {
                clubSessionViewHolder.time1Text.setText(DateUtils.getDateString(DateUtils.parseDate(listOffers.get(1).getMaxTime(), inputFormat), outputFormat));
                UIUtils.setOfferIconTop(listOffers.get(1), clubSessionViewHolder.time1Text);
            }
            if (purchaseSize > 0) {
                clubSessionViewHolder.time2Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(0).getMaxTime(), inputFormat), outputFormat));
                UIUtils.setOfferIconTop(purchaseOffers.get(0), clubSessionViewHolder.time2Text);
            } else if (listSize > 2) {
                clubSessionViewHolder.time2Text.setText(DateUtils.getDateString(DateUtils.parseDate(listOffers.get(2).getMaxTime(), inputFormat), outputFormat));
                UIUtils.setOfferIconTop(listOffers.get(2), clubSessionViewHolder.time2Text);
            }
        } else {
            // Here purchaseSize is at least listSize, so reading purchaseOffers.get(0) cannot run
            // past the end.
            if (listSize > 0) {
                clubSessionViewHolder.time0Text.setText(DateUtils.getDateString(DateUtils.parseDate(listOffers.get(0).getMaxTime(), inputFormat), outputFormat));
                UIUtils.setOfferIconTop(listOffers.get(0), clubSessionViewHolder.time0Text);
                clubSessionViewHolder.time1Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(0).getMaxTime(), inputFormat), outputFormat));
                UIUtils.setOfferIconTop(purchaseOffers.get(0), clubSessionViewHolder.time1Text);
                if (purchaseSize > 1) {
                    clubSessionViewHolder.time2Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(1).getMaxTime(), inputFormat), outputFormat));
                    UIUtils.setOfferIconTop(purchaseOffers.get(1), clubSessionViewHolder.time2Text);
                }
            } else {
                if (purchaseSize > 0) {
                    clubSessionViewHolder.time0Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(0).getMaxTime(), inputFormat), outputFormat));
                    UIUtils.setOfferIconTop(purchaseOffers.get(0), clubSessionViewHolder.time0Text);
                }
                if (purchaseSize > 1) {
                    clubSessionViewHolder.time1Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(1).getMaxTime(), inputFormat), outputFormat));
                    UIUtils.setOfferIconTop(purchaseOffers.get(1), clubSessionViewHolder.time1Text);
                }
                if (purchaseSize > 2) {
                    clubSessionViewHolder.time2Text.setText(DateUtils.getDateString(DateUtils.parseDate(purchaseOffers.get(2).getMaxTime(), inputFormat), outputFormat));
                    UIUtils.setOfferIconTop(purchaseOffers.get(2), clubSessionViewHolder.time2Text);
                }
            }
        }
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Row holder; the whole row is the click target.
     */
    protected class ClubSessionViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        @Bind(R.id.item_club_session_club_image) ImageView clubImage;
        @Bind(R.id.item_club_session_day) TextView dayText;
        @Bind(R.id.item_club_session_date) TextView dateText;
        @Bind(R.id.item_club_session_offer_1) TextView time0Text;
        @Bind(R.id.item_club_session_offer_2) TextView time1Text;
        @Bind(R.id.item_club_session_offer_3) TextView time2Text;
        Event session;

        public ClubSessionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Records the clicked session and redraws every row before opening its detail. The
            // first photo URL is passed, or null when the session has no photos.
            setSelectedId(session.getId());
            notifyDataSetChanged();
            String imageUrl = null;
            if (session.getPhotos() != null && !session.getPhotos().isEmpty()) {
                imageUrl = session.getPhotos().get(0).getImageURL();
            }
            view.showSessionDetail(session.getId(), imageUrl);
        }
    }
}
