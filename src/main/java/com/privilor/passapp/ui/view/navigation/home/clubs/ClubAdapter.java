/*
 * Binds a list of clubs into row_club rows for a RecyclerView. Each row shows the club's first
 * photo or a placeholder, its name, its points toward a free drink, its first music style, and
 * whether it is open today. onBindViewHolder stores the club on the holder, and the holder's click
 * listener uses that club to record its id as selected, refresh every row, and call showDetail on
 * the HomeContract.ClubsView passed to the constructor. Every branch sets or clears each row
 * field, because recycled holders keep whatever the previous club put there.
 */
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
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.ClubPoint;
import com.privilor.passapp.model.util.MusicStyle;
import com.privilor.passapp.model.util.Photo;
import com.privilor.passapp.ui.view.navigation.home.general.HomeContract;
import com.privilor.passapp.util.TextViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClubAdapter extends RecyclerView.Adapter<ClubAdapter.ClubViewHolder> {

    Context context;
    /**
     * Read by getItemCount and indexed by position in onBindViewHolder; the constructor stores the
     * caller's list itself rather than a copy.
     */
    ArrayList<Club> clubs;
    HomeContract.ClubsView view;
    /**
     * Changed only through setSelectedId, which a row click also calls.
     */
    private String selectedId;

    public ClubAdapter(Context context, HomeContract.ClubsView view, ArrayList<Club> clubs) {
        this.context = context;
        this.clubs = clubs;
        this.view = view;

    }

    @Override
    public ClubAdapter.ClubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_club, parent, false);
        ClubViewHolder clubViewHolder = new ClubViewHolder(view);
        return clubViewHolder;
    }

    @Override
    public void onBindViewHolder(ClubAdapter.ClubViewHolder holder, int position) {

        holder.club = clubs.get(position);

        ArrayList<Photo> photos = holder.club.getPhotos();
        String imageUrl = null;
        // Only the first photo is used; if its URL is null, imageUrl stays null and is still
        // passed to Picasso.
        if (photos != null && photos.size() > 0) {
            Photo photo = photos.get(0);
            if (photo.getImageURL() != null) {
                imageUrl = photo.getImageURL();
            }

            Picasso.with(context).load(imageUrl).into(holder.backgroundPic);
            holder.backgroundPic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } else {
            // A load still pending for the club this row showed before would replace the placeholder.
            Picasso.with(context).cancelRequest(holder.backgroundPic);
            holder.backgroundPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clubs_placeholder));
            holder.backgroundPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        holder.clubNameText.setText(holder.club.getName());

        //Points
        int freeDrinkPoints = holder.club.getFreeDrinkPoints();
        ArrayList<ClubPoint> clubPoints = holder.club.getClubPoints();
        // points defaults to 0 when the club has no ClubPoint entries; only the first entry
        // counts.
        int points = 0;
        if (clubPoints != null && !clubPoints.isEmpty()) {
            points = clubPoints.get(0).getPoints();
        }
        // Example: 3 points of 10 gives "3/10", and the font is applied from 0 to the slash index
        // 1, so only "3" changes. With freeDrinkPoints 0, the text and icon are cleared instead.
        if (freeDrinkPoints != 0) {
            String pointsString = String.format("%d/%d", points, freeDrinkPoints);
            holder.clubPointsText.setText(pointsString);
            TextViewUtils.applyFontToTextView(context,
                    context.getString(R.string.font_gothamrounded_medium),
                    holder.clubPointsText,
                    0,
                    pointsString.indexOf("/"));

            holder.clubPointsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_copa_white, 0, 0, 0);
        } else {
            holder.clubPointsText.setText(null);
            holder.clubPointsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        //Music style
        ArrayList<MusicStyle> musicStyles = holder.club.getMusicStyles();
        if (musicStyles != null && !musicStyles.isEmpty()) {
            MusicStyle ms = musicStyles.get(0);
            holder.musicStyleText.setText(ms.getName());
        } else {
            // Cleared because the row may be recycled from a club with a music style.
            holder.musicStyleText.setText(null);
        }

        //Is open
        if (holder.club.isOpen()) {
            holder.clubIsOpenText.setText(R.string.view_home_clubs_opentoday);
            holder.clubIsOpenText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_abiertohoy, 0, 0);
        } else {
            holder.clubIsOpenText.setText(R.string.view_home_clubs_closedtoday);
            holder.clubIsOpenText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_cerradohoy, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return clubs.size();
    }


    /**
     * Non-static so that a click can reach the adapter's setSelectedId, notifyDataSetChanged and
     * ClubsView.
     */
    protected class ClubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.row_club_background_pic)
        ImageView backgroundPic;
        @Bind(R.id.row_club_club_name)
        TextView clubNameText;
        @Bind(R.id.row_club_points)
        TextView clubPointsText;
        @Bind(R.id.row_club_music_style)
        TextView musicStyleText;
        @Bind(R.id.row_club_is_open_text)
        TextView clubIsOpenText;

        /**
         * Assigned in onBindViewHolder and read by onClick, so a click reports the club currently
         * shown in this row.
         */
        Club club;

        public ClubViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id is stored before notifyDataSetChanged rebinds the rows, and only then is the
            // detail requested for the same club.
            setSelectedId(club.getId());
            notifyDataSetChanged();

            view.showDetail(club.getId());
        }
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
