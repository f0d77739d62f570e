/*
 * Shows the user's PassApp points on a read-only arc scaled to 100, and reveals a claim-drink
 * button once the points reach 100. The points come from the fragment arguments under
 * `ARG_PASSAPP_POINTS`. Claiming runs in this order: the button opens the club chooser for a
 * result, `onActivityResult` reads the chosen club, and `claimDrink` sends the club id and a
 * timestamp through the profile presenter. The presenter then calls `onDrinkClaimed`, which sets a
 * result code and closes the host activity.
 */
package com.privilor.passapp.ui.view.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.model.response.ClaimDrinkResponse;
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.ui.base.BaseFragment;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.TextViewUtils;
import com.privilor.passapp.util.Utils;
import com.triggertrap.seekarc.SeekArc;

import java.util.Date;

public class PassAppPointsFragment extends BaseFragment implements ProfileContract.PassAppPointsView {

    // Custom arguments
    public static final String ARG_PASSAPP_POINTS = "PassAppPointsFragment.ARG_PASSAPP_POINTS";

    /**
     * Obtained in `onCreateView` from the ProfilePresenter singleton, which also registers this
     * fragment as the view that receives the claim callback.
     */
    private ProfileContract.UserActionsListener mActionsListener;

    @Bind(R.id.fragment_passapp_points_seekarc)
    SeekArc pointsSeekArc;

    @Bind(R.id.activity_r_zeebe_matching_detail_seekarc_text)
    TextView seekArcTextView;

    @Bind(R.id.fragment_passapp_points_claim_drink_button)
    Button claimDrinkButton;

    /**
     * Set in `onCreate` and used in `setUpView` for colour lookups. `onCreate` runs before
     * `onCreateView`, so the value is available there.
     */
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getActivity();

        Utils.trackScreen("ProfilePointsPassapp");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful club-choice result with data is handled; a cancelled chooser or any
        // other request does nothing.
        if (requestCode == ClubChoiceActivity.REQUEST_CODE_CHOOSE_CLUB && resultCode == Activity.RESULT_OK && data != null) {
            Club club = data.getParcelableExtra(ClubChoiceActivity.EXTRA_SELECTED_ITEM);
            if (club != null){
                claimDrink(club.getId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_passapp_points, container, false);
        mActionsListener = ProfilePresenter.getInstance().setPassAppPointsView(this);
        completeView(rootView);
        setUpView();
        return rootView;
    }

    private void setUpView() {
        // A missing argument reads as 0, which shows "0/100" and keeps the claim button hidden.
        final int pointsObtained = getArguments().getInt(ARG_PASSAPP_POINTS);
        pointsSeekArc.setProgress(pointsObtained);

        // Consuming every touch event stops the user from dragging the arc, making it
        // display-only.
        pointsSeekArc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        final int max = 100;
        pointsSeekArc.setMax(max);

        // Below the maximum, the count is shown as "n/100" and only the digits before the slash
        // are coloured; for example, 40 gives "40/100" with characters 0–2 highlighted. At 100 or
        // more, only the number is shown, fully coloured, and the claim button appears; 120 shows
        // "120".
        if (pointsObtained < max) {
            seekArcTextView.setText(String.format("%d/%d", pointsObtained, max));
            TextViewUtils.applyColorToTextView(ContextCompat.getColor(context, R.color.reddishPink), seekArcTextView, 0, seekArcTextView.getText().toString().indexOf("/"));
        } else {
            seekArcTextView.setText(String.format("%d", pointsObtained));
            claimDrinkButton.setVisibility(View.VISIBLE);

            //Highlight text of that particular TextView
            TextViewUtils.applyColorToTextView(ContextCompat.getColor(context, R.color.reddishPink), seekArcTextView, 0, seekArcTextView.getText().length());
        }
    }

    @OnClick(R.id.fragment_passapp_points_claim_drink_button)
    void onClaimDrinkButtonClicked() {
        ClubChoiceActivity.startForResult(this);
    }

    private void claimDrink(String clubId) {
        // The pattern includes milliseconds and appends a literal Z.
        final String claimedAt = DateUtils.getDateString(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        final boolean isClubPrize = false;

        mActionsListener.claimDrink(clubId, claimedAt, isClubPrize);
    }

    @Override
    public void onDrinkClaimed(ClaimDrinkResponse claimDrinkResponse) {
        getActivity().setResult(ProfileActivity.RESULT_CODE_DRINK_CLAIMED);
        getActivity().finish();
    }

}
