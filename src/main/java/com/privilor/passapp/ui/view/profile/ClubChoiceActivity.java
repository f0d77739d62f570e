/*
 * Lets the user pick one club from a list the presenter loads, then confirm on a second screen
 * before the pick is returned. A fragment opens this screen for result. onCreate sets up the
 * toolbar and asks the shared presenter for clubs, which arrive through setClubs and fill a
 * single-choice list with the first club preselected. The generate button opens the confirmation
 * screen for result. Only when that screen comes back with its finished code and the generate flag
 * does chooseClub send the selected club back as RESULT_OK and close.
 */
package com.privilor.passapp.ui.view.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.model.item.ISingleChoiceItem;
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.ui.adapter.SingleChoiceListAdapter;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.misc.ISingleListView;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;

import java.util.ArrayList;

// Activity that loads a list of clubs. The user can choose one of the clubs. The selected club
// is returned as result when the club choice is finished
public class ClubChoiceActivity extends BaseActivity implements ClubChoiceContract.View, ISingleListView {

    /* Constants */
    public static final int REQUEST_CODE_CHOOSE_CLUB = 173;
    /**
     * Key under which the chosen Club is put in the result intent.
     */
    public static final String EXTRA_SELECTED_ITEM = "ClubChoiceActivity.EXTRA_SELECTED_ITEM";

    /* Fields */
    private ClubChoiceContract.UserActionsListener mActionsListener;
    private SingleChoiceListAdapter adapter;
    private Club selectedClub;
    private ArrayList<Club> clubs;

    /* UI Bindings */
    @Bind(R.id.activity_club_choice_main)
    View mainLayout;
    @Bind(R.id.activity_club_choice_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_club_choice_recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.activity_club_choice_empty_view)
    View emptyView;
    @Bind(R.id.activity_club_choice_no_connection_view)
    View noConnectionView;
    @Bind(R.id.activity_club_choice_generate_button)
    View generateButton;

    /* Constructors */
    public ClubChoiceActivity() {

    }


    /* Methods */
    public static void startForResult(Fragment fragment) {
        // Started from the fragment, so the result comes back to that fragment's onActivityResult
        // with request code 173.
        Intent intent = new Intent(fragment.getContext(), ClubChoiceActivity.class);
        fragment.startActivityForResult(intent, REQUEST_CODE_CHOOSE_CLUB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_choice);
        completeView();

        // setView attaches this activity to the shared presenter before the request, so the reply
        // reaches this screen.
        mActionsListener = ClubChoicePresenter.getInstance().setView(this);
        mActionsListener.getClubs();

        // Track
        Utils.trackScreen("ProfileFreeDrinkClubSelection");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts as back; no result is set on this path, so the
                // caller gets RESULT_CANCELED.
                onBackPressed();
                response = true;
                break;

            default:
                response = super.onOptionsItemSelected(item);
        }

        return response;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the confirmation screen's own request and result codes count. Backing out of it or
        // choosing to see sessions leaves a different result code, and this list stays open.
        if (requestCode == ClubChoiceFinishedActivity.REQUEST_CODE_CLUB_CHOICE_FINISHED
                && resultCode == ClubChoiceFinishedActivity.RESULT_CODE_CLUB_CHOICE_FINISHED) {
            if (data != null) {
                boolean generateTicket = data.getBooleanExtra(
                        ClubChoiceFinishedActivity.EXTRA_GENERATE_TICKET, false);
                // A missing flag reads as false, so only an explicit generate answer returns the
                // club.
                if (generateTicket) {
                    chooseClub();
                }
            }
        }
    }

    @Override
    protected void completeView() {
        super.completeView();

        // Translucent status bar
        UIUtils.setTranslucentStatusBar(this);
        // The status bar is made translucent just above, so padding keeps the layout from sitting
        // under it.
        UIUtils.setStatusBarPadding(this, mainLayout);

        // Set up action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
    }

    private void setUpView() {

        // Set up list
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // getData builds a fresh list, so the adapter does not share the list the presenter passed
        // in.
        adapter = new SingleChoiceListAdapter(this, this, getData());
        // The first club is preselected and stored at once, so generating works without a tap.
        // With no clubs the button is hidden and selectedClub keeps its previous value, null on a
        // first load.
        if (!getData().isEmpty()) {
            adapter.setSelectedId(getData().get(0).getId());
            setSelectedItem();
            generateButton.setVisibility(View.VISIBLE);
        } else {
            generateButton.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<ISingleChoiceItem> getData() {
        // A list of Club cannot be passed where a list of ISingleChoiceItem is expected, so the
        // clubs are copied into one. clubs must already be set, as setClubs does before it calls
        // setUpView.
        ArrayList<ISingleChoiceItem> data = new ArrayList<ISingleChoiceItem>();
        data.addAll(clubs);

        return data;
    }

    @Override
    public void setSelectedItem() {
        // The cast holds because every item handed to the adapter came from clubs.
        selectedClub = (Club) adapter.getSelectedItem();
    }

    private void chooseClub() {
        Intent intent = new Intent();
        // Club goes into the intent as an extra, so it must be Parcelable or Serializable for this
        // overload to accept it.
        intent.putExtra(EXTRA_SELECTED_ITEM, selectedClub);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClubSelected(Club club) {
    }

    /* View Contract Methods */
    @Override
    public void setClubs(ArrayList<Club> clubs) {
        this.clubs = clubs;
        setUpView();
    }

    @Override
    public void showNoConnection() {
        // Called by the presenter when a request fails for lack of network.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        noConnectionView.setVisibility(View.VISIBLE);
    }


    /* UI Actions and Callbacks */
    @OnClick(R.id.activity_club_choice_generate_button)
    public void onGenerateButtonClicked() {
        // The club is not returned yet; the confirmation screen decides, and its answer arrives in
        // onActivityResult.
        ClubChoiceFinishedActivity.startForResult(this, ClubChoiceFinishedActivity.REQUEST_CODE_CLUB_CHOICE_FINISHED);
    }

}
