/*
 * Shows each ClubPoint in a RecyclerView row as "points/threshold" for its club, with a free-drink
 * view that appears once the threshold is reached. Tapping that view passes the club id to
 * ClubPointsView.claimDrink, which starts the claim flow in the fragment. Each holder is filled by
 * ButterKnife in its constructor. onBindViewHolder resets every view it touches, so a recycled
 * holder carries nothing over from its previous row.
 */
package com.privilor.passapp.ui.view.profile;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privilor.passapp.R;
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.ClubPoint;
import com.privilor.passapp.util.TextViewUtils;

import java.util.ArrayList;

public class ClubPointsAdapter extends RecyclerView.Adapter<ClubPointsAdapter.ClubPointViewHolder>{

    /**
     * The caller's list is held by reference, so changes the caller makes to it later show up in
     * the adapter.
     */
    ArrayList<ClubPoint> points;
    Context context;
    private String selectedId;
    /**
     * Receives the club id when a row's free-drink view is tapped.
     */
    ProfileContract.ClubPointsView clubPointsView;

    public ClubPointsAdapter(Context context, ProfileContract.ClubPointsView clubPointsView, ArrayList<ClubPoint> points){
        this.context = context;
        this.points = points;
        this.clubPointsView = clubPointsView;
    }

    @Override
    public ClubPointsAdapter.ClubPointViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself, and attaching it
        // here would add it to the parent twice.
        View finalView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_points, viewGroup, false);
        ClubPointViewHolder holder = new ClubPointViewHolder(finalView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClubPointsAdapter.ClubPointViewHolder clubPointViewHolder, int position) {

        // The holder keeps the bound entry. A row with no club keeps 0 as its drink threshold and
        // has the club name and click listener of the holder's earlier row cleared.
        clubPointViewHolder.points = points.get(position);
        int clubPoints = clubPointViewHolder.points.getPoints();
        int freeDrinkPoints = 0;
        final Club club = clubPointViewHolder.points.getClub();
        if(club != null){
            freeDrinkPoints = club.getFreeDrinkPoints();
            clubPointViewHolder.clubName.setText(club.getName());
            // The listener captures this row's club, so a recycled holder gets a new listener that
            // points at its new club.
            clubPointViewHolder.freeDrink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clubPointsView.claimDrink(club.getId());
                }
            });
        }
        else{
            clubPointViewHolder.clubName.setText(null);
            clubPointViewHolder.freeDrink.setOnClickListener(null);
        }

        // With 7 points and a club threshold of 10 this gives "7/10". With no club it gives "7/0".
        String pointsString = String.format("%d/%d", clubPoints, freeDrinkPoints);

        clubPointViewHolder.pointsText.setText(pointsString);
        // Below the threshold, the part from the slash to the end ("/10") is greyed and the
        // free-drink view hidden. At or above it, the free-drink view is shown. With no club the
        // threshold is 0, so any non-negative count shows it.
        if(clubPoints < freeDrinkPoints){
            // For "7/10", indexOf("/") is 1 and length is 4, so the span covers "/10" and the
            // count stays in its normal colour.
            TextViewUtils.applyColorToTextView(ContextCompat.getColor(context, R.color.warmGrey),
                    clubPointViewHolder.pointsText, pointsString.indexOf("/"),
                    pointsString.length());
            clubPointViewHolder.freeDrink.setVisibility(View.GONE);
        }
        else{
            clubPointViewHolder.freeDrink.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the held list, so the list must not be null.
        return points.size();
    }
    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
    /**
     * Its fields are assigned by the generated ViewBinder when ButterKnife.bind runs in the
     * constructor.
     */
    protected class ClubPointViewHolder extends RecyclerView.ViewHolder {
        ClubPoint points;
        @Bind(R.id.row_points_club_name)
        TextView clubName;
        @Bind(R.id.row_points_free_drink)
        TextView freeDrink;
        @Bind(R.id.row_points_points)
        TextView pointsText;

        public ClubPointViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
