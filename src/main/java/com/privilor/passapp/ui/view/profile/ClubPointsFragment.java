/*
 * Lists the user's points per club, with totals for claimed and pending drinks, and runs the flow
 * for claiming a free drink. onCreateView registers this view with the ProfilePresenter singleton
 * and fills the screen from the fragment arguments. When a row's free-drink view is tapped,
 * claimDrink(String) stores the club id and opens ClubPointsButtonClickedActivity. If that
 * activity returns with EXTRA_GENERATE_TICKET, the private claimDrink() sends the stored id and a
 * timestamp to the presenter. onDrinkClaimed then reports RESULT_CODE_DRINK_CLAIMED to the host
 * activity and closes it. clubId is saved in the instance state because the fragment can be
 * recreated while the confirmation screen is open.
 */
package com.privilor.passapp.ui.view.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.privilor.passapp.R;
import com.privilor.passapp.model.response.ClaimDrinkResponse;
import com.privilor.passapp.model.util.ClubPoint;
import com.privilor.passapp.ui.base.BaseFragment;
import com.privilor.passapp.ui.widget.CustomLinearLayoutManager;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.DimensionUtils;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;
import java.util.Date;

public class ClubPointsFragment extends BaseFragment implements ProfileContract.ClubPointsView {
    public static final String ARG_CLUB_POINTS = "ClubPointsFragment.ARG_CLUB_POINTS";
    public static final String ARG_CLAIMED_DRINKS = "ClubPointsFragment.ARG_CLAIMED_DRINKS";
    public static final String ARG_PENDING_DRINKS = "ClubPointsFragment.ARG_PENDING_DRINKS";

    Context context;

    /**
     * Holds the club whose claim is awaiting confirmation, between the row tap and the
     * confirmation result.
     */
    private String clubId;
    @Bind(R.id.fragment_club_points_recycler_view)
    RecyclerView clubPointsRecyclerView;
    @Bind(R.id.fragment_club_points_claimed_drinks)
    TextView claimedDrinksTextView;
    @Bind(R.id.fragment_club_points_pending_drinks)
    TextView pendingDrinksTextView;

    private ProfileContract.UserActionsListener mActionsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getActivity();
        Utils.trackScreen("ProfilePointsClub");
        // A claim prompt still open when the fragment was recreated keeps its club.
        if (savedInstanceState != null)
            clubId = savedInstanceState.getString("ClubPointsFragment.clubId");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_club_points, container, false);
        // The listener returned here is the one the private claimDrink() uses, so a claim can only
        // be sent after the view has been created.
        mActionsListener = ProfilePresenter.getInstance().setClubPointsView(this);
        completeView(rootView);
        setUpView();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ClubPointsFragment.clubId", clubId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ClubPointsButtonClickedActivity.REQUEST_CODE_CLUB_POINTS_BUTTON_CLICKED_FINISHED) {
            if (resultCode == ClubPointsButtonClickedActivity.RESULT_CODE_CLUB_POINTS_BUTTON_CLICKED_FINISHED) {
                // data is not null here, because that result code is set only together with the
                // Intent built in finishWithExtra.
                boolean generateTicket = data.getBooleanExtra(ClubPointsButtonClickedActivity.EXTRA_GENERATE_TICKET, false);
                if (generateTicket) {
                    claimDrink();
                }
            }
        }
    }

    private void setUpView(){
        Bundle args = getArguments();
        // A missing count reads as 0. The arguments bundle itself must not be null.
        int claimedDrinks = args.getInt(ARG_CLAIMED_DRINKS);
        int pendingDrinks = args.getInt(ARG_PENDING_DRINKS);
        claimedDrinksTextView.setText(context.getString(R.string.view_clubpoints_claimeddrinks, claimedDrinks));
        pendingDrinksTextView.setText(context.getString(R.string.view_clubpoints_pendingdrinks, pendingDrinks));
        ArrayList<ClubPoint> clubPoints = args.getParcelableArrayList(ARG_CLUB_POINTS);
        if(clubPoints == null)
            clubPoints = new ArrayList<>();

        CustomLinearLayoutManager clubPointsLayoutManager = new CustomLinearLayoutManager(getContext());
        clubPointsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        clubPointsRecyclerView.setLayoutManager(clubPointsLayoutManager);
        // The list is not scrolled on its own. Its height is set to fit every row, so the
        // surrounding layout scrolls it as a whole.
        clubPointsRecyclerView.setNestedScrollingEnabled(false);

        ClubPointsAdapter clubPointsAdapter = new ClubPointsAdapter(getContext(), this, clubPoints);
        clubPointsRecyclerView.setAdapter(clubPointsAdapter);
        // Each row is given 52.5dp. For example, if dpToPx returns 105 px, four rows give 420 px,
        // and an empty list gives a height of 0.
        clubPointsRecyclerView.getLayoutParams().height = clubPointsAdapter.getItemCount() * (DimensionUtils.dpToPx(getContext(), 52.5f));
    }

    @Override
    public void claimDrink(String clubId){
        ClubPointsButtonClickedActivity.startForResult(this, ClubPointsButtonClickedActivity.REQUEST_CODE_CLUB_POINTS_BUTTON_CLICKED_FINISHED);
        // Setting clubId after the launch is enough, since the result arrives only after this
        // method has returned.
        this.clubId = clubId;
    }


    private void claimDrink(){
        // The pattern appends a literal 'Z', and the time itself comes from DateUtils.
        String date = DateUtils.getDateString(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        mActionsListener.claimDrink(clubId, date, true);
    }

    @Override
    public void onDrinkClaimed(ClaimDrinkResponse claimDrinkResponse) {
        // The host activity gets this code back as its own result, then finishes.
        getActivity().setResult(ProfileActivity.RESULT_CODE_DRINK_CLAIMED);
        getActivity().finish();
    }
}
