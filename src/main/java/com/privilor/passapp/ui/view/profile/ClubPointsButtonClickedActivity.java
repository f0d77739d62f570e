/*
 * A dialog-style screen that asks whether to claim a free drink, reporting the choice back to the
 * fragment that started it. The generate button returns
 * RESULT_CODE_CLUB_POINTS_BUTTON_CLICKED_FINISHED with EXTRA_GENERATE_TICKET set to true. Tapping
 * outside the container, pressing back or choosing see sessions finishes without a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.privilor.passapp.ui.view.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.ui.base.BaseActivity;

public class ClubPointsButtonClickedActivity extends BaseActivity {

	public static final int REQUEST_CODE_CLUB_POINTS_BUTTON_CLICKED_FINISHED = 36;
	public static final int RESULT_CODE_CLUB_POINTS_BUTTON_CLICKED_FINISHED = 356;

	public static final String EXTRA_GENERATE_TICKET = "ClubPointsButtonClickedActivity.EXTRA_GENERATE_TICKET";

	@Bind(R.id.activity_club_points_button_clicked_description_text)
	TextView descriptionTextView;

	/**
	 * Started through the fragment so the result is delivered to that fragment's onActivityResult
	 * rather than to its host activity.
	 */
	public static void startForResult(Fragment fragment, int requestCode) {
		Intent i = new Intent(fragment.getActivity(), ClubPointsButtonClickedActivity.class);
		fragment.startActivityForResult(i, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_points_button_clicked);
		ButterKnife.bind(this);
	}

	@OnClick(R.id.activity_club_points_button_clicked_main_layout)
	public void onMainLayoutClicked() {
		// Tapping the area around the container behaves like pressing back.
		onBackPressed();
	}

	@OnClick(R.id.activity_club_points_button_clicked_main_container)
	public void onMainContainerClicked() {
		//noop
	}

	@OnClick(R.id.activity_club_points_button_clicked_generate_button)
	public void onGenerateButtonClicked() { finishWithExtra(EXTRA_GENERATE_TICKET); }

	@OnClick(R.id.activity_club_points_button_clicked_see_sessions_button)
	public void onSeeSessionsClicked() {
		finish();
	}

	/**
	 * The caller checks both the result code and this boolean before it claims the drink.
	 */
	private void finishWithExtra(String extra) {
		Intent data = new Intent();
		data.putExtra(extra, true);
		setResult(RESULT_CODE_CLUB_POINTS_BUTTON_CLICKED_FINISHED, data);
		finish();
	}
}
