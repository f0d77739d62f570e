/*
 * Shows a confirmation over the club list and reports the user's choice through its activity
 * result. Generating finishes with result code 356 and the generate flag set. Seeing sessions, the
 * back key or a tap outside the inner container finish with no result set, which the club list
 * treats as staying open.
 */
package com.privilor.passapp.ui.view.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.ui.base.BaseActivity;

// Activity shown after choosing a club. The user can generate the ticket or go back to the sessions
public class ClubChoiceFinishedActivity extends BaseActivity {

    /* Constants */
    public static final int REQUEST_CODE_CLUB_CHOICE_FINISHED = 36;
    /**
     * The caller checks this exact code, not RESULT_OK, before reading the flag.
     */
    public static final int RESULT_CODE_CLUB_CHOICE_FINISHED = 356;
    public static final String EXTRA_GENERATE_TICKET = "ClubChoiceFinishedActivity.EXTRA_GENERATE_TICKET";

    /* UI Bindings */
    @Bind(R.id.activity_club_choice_finished_description_text)
    TextView descriptionTextView;

    /* Constructor */
    public ClubChoiceFinishedActivity() {

    }

    /* Methods */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ClubChoiceFinishedActivity.class);
        // The caller chooses the request code and must pass REQUEST_CODE_CLUB_CHOICE_FINISHED for
        // ClubChoiceActivity to act on the reply.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_choice_finished);
        ButterKnife.bind(this);
        setUpView();
    }

    private void setUpView() {
        String description = descriptionTextView.getText().toString();
    }

    @OnClick(R.id.activity_club_choice_finished_main_layout)
    public void onMainLayoutClicked() {
        // A tap on the outer layout, outside the inner container, closes the screen like the back
        // key.
        onBackPressed();
    }

    @OnClick(R.id.activity_club_choice_finished_main_container)
    public void onMainContainerClicked() {
        // Prevent main container to be clicked. The onMainLayoutClicked listener will not be
        // called then
    }

    @OnClick(R.id.activity_club_choice_finished_generate_button)
    public void onGenerateButtonClicked() {
        finishWithExtra(EXTRA_GENERATE_TICKET);
    }

    @OnClick(R.id.activity_club_choice_finished_see_sessions_button)
    public void onSeeSessionsClicked() {
        finish();
    }

    private void finishWithExtra(String extra) {
        Intent intent = new Intent();
        // The extra's name is stored with the value true; ClubChoiceActivity reads only
        // EXTRA_GENERATE_TICKET and treats a missing flag as false.
        intent.putExtra(extra, true);
        setResult(RESULT_CODE_CLUB_CHOICE_FINISHED, intent);
        finish();
    }
}
