/*
 * Shows a session's offers as two lists, enrollment and purchase, inside a sliding-up panel, using
 * only the extras of the launching Intent. startForResult copies the caller's Bundle into the
 * Intent. onCreate binds views, then setUpView fills and sizes both lists and defers panel sizing
 * until the first layout pass. After that pass, setUpSlidingPanel caps the panel height and lets
 * the scroll view scroll only while the panel is expanded. The close button returns
 * RESULT_CODE_CLOSE to the caller, and launchEnrollment and launchBuyTickets open the next screen
 * for a chosen offer.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.model.response.GetEventDetailResponse;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.widget.CustomLinearLayoutManager;
import com.privilor.passapp.util.DimensionUtils;
import com.sothree.slidinguppanel.LockableScrollView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class SessionTicketsActivity extends BaseActivity implements SessionContract.DetailView {

    /**
     * Keys setUpView reads from the extras. When any extras are present, both offer lists must be
     * present too, because isEmpty is called on them with no null check.
     */
    public static final String EXTRA_SESSION_ID = "SessionTicketsFragment.EXTRA_SESSION_ID";
    public static final String EXTRA_SESSION_NAME = "SessionTicketsFragment.EXTRA_SESSION_NAME";
    public static final String EXTRA_SESSION_DATE = "SessionTicketsFragment.EXTRA_SESSION_DATE";
    public static final String EXTRA_CLUB_NAME = "SessionTicketsFragment.EXTRA_CLUB_NAME";
    public static final String EXTRA_IS_SPECIAL_EVENT = "SessionTicketsFragment.EXTRA_IS_SPECIAL_EVENT";
    public static final String EXTRA_ENROLLMENT_OFFERS = "SessionTicketsFragment.EXTRA_ENROLLMENT_OFFERS";
    public static final String EXTRA_PURCHASE_OFFERS = "SessionTicketsFragment.EXTRA_PURCHASE_OFFERS";

    public static final String EXTRA_FREE_DRINK_POINTS = "SessionTicketsFragment.EXTRA_FREE_DRINK_POINTS";
    public static final String EXTRA_POINTS = "SessionTicketsFragment.EXTRA_POINTS";
    public static final String EXTRA_MUSIC_STYLE = "SessionTicketsFragment.EXTRA_MUSIC_STYLE";

    /**
     * Callers may pass this as requestCode to startForResult. RESULT_CODE_CLOSE is what they then
     * receive when the user presses close.
     */
    public static final int REQUEST_CODE_SHOW_TICKETS = 234;

    public static final int RESULT_CODE_CLOSE = 237;

    /**
     * These four fields are assigned by the ViewBinder's bind and set back to null by its unbind.
     */
    @Bind(R.id.activity_session_tickets_enrollment_recycler_view)
    RecyclerView enrollmentRecyclerView;

    @Bind(R.id.activity_session_tickets_purchase_recycler_view)
    RecyclerView purchaseRecyclerView;

    @Bind(R.id.activity_s_job_card_detail_sliding_up_panel_layout)
    SlidingUpPanelLayout slidingPanel;

    @Bind(R.id.activity_s_job_card_detail_lockable_scroll_view)
    LockableScrollView mScrollView;

    /**
     * The caller's onActivityResult receives requestCode along with whatever result this activity
     * sets before finishing.
     */
    public static void startForResult(
            Activity fromActivity,
            int requestCode,
            Bundle extras) {
        Intent intent = new Intent(fromActivity, SessionTicketsActivity.class);
        intent.putExtras(extras);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_tickets);
        // Binding has to follow setContentView, because the views are looked up in the layout it
        // inflates, and setUpView relies on the bound fields.
        ButterKnife.bind(this);
        completeView();
        setUpView();
    }

    private void setUpView() {
        // Measured heights are zero before the first layout pass, so panel sizing waits for it.
        // The listener removes itself so the sizing runs only once.
        ViewTreeObserver vto = slidingPanel.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setUpSlidingPanel();
                slidingPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        CustomLinearLayoutManager enrollmentLayoutManager = new CustomLinearLayoutManager(this);
        enrollmentLayoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        enrollmentRecyclerView.setLayoutManager(enrollmentLayoutManager);

        CustomLinearLayoutManager purchaseLayoutManager = new CustomLinearLayoutManager(this);
        purchaseLayoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        purchaseRecyclerView.setLayoutManager(purchaseLayoutManager);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String sessionId = extras.getString(EXTRA_SESSION_ID);
            String sessionName = extras.getString(EXTRA_SESSION_NAME);
            String sessionDate = extras.getString(EXTRA_SESSION_DATE);
            String clubName = extras.getString(EXTRA_CLUB_NAME);
            boolean isSpecialEvent = extras.getBoolean(EXTRA_IS_SPECIAL_EVENT);
            final ArrayList<Offer> enrollmentOffers = extras.getParcelableArrayList(EXTRA_ENROLLMENT_OFFERS);
            final ArrayList<Offer> purchaseOffers = extras.getParcelableArrayList(EXTRA_PURCHASE_OFFERS);

            if (!enrollmentOffers.isEmpty()) {
                SessionOfferAdapter enrollmentAdapter = new SessionOfferAdapter(this, this, enrollmentOffers, isSpecialEvent, sessionId, sessionName, sessionDate, clubName);
                enrollmentRecyclerView.setAdapter(enrollmentAdapter);
                // The list is given a fixed height: one 54dp row plus 76dp for each further offer.
                // For example, 3 offers give 2 × 76 + 54 = 206dp, and a single offer gives 54dp.
                enrollmentRecyclerView.getLayoutParams().height =
                        (enrollmentAdapter.getItemCount() - 1)
                        * DimensionUtils.dpToPx(SessionTicketsActivity.this, 76)
                        + DimensionUtils.dpToPx(SessionTicketsActivity.this, 54);
            }

            if (!purchaseOffers.isEmpty()) {
                SessionOfferAdapter purchaseAdapter = new SessionOfferAdapter(this, this, purchaseOffers, isSpecialEvent, sessionId, sessionName, sessionDate, clubName);
                purchaseRecyclerView.setAdapter(purchaseAdapter);
                // This uses the same height rule as the enrollment list: 4 offers give 3 × 76 + 54
                // = 282dp.
                purchaseRecyclerView.getLayoutParams().height =
                        (purchaseAdapter.getItemCount() - 1)
                        * DimensionUtils.dpToPx(SessionTicketsActivity.this, 76)
                        + DimensionUtils.dpToPx(SessionTicketsActivity.this, 54);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations suppresses the transition animation when the activity
        // leaves the foreground.
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.activity_session_tickets_close_container)
    public void onCloseClicked() {
        // The result must be set before finish so the caller's onActivityResult sees
        // RESULT_CODE_CLOSE.
        setResult(RESULT_CODE_CLOSE);
        finish();
    }

    private void setUpSlidingPanel() {
        // The panel height is the scroll view's height, capped at half the panel layout's height.
        // For a 1800px layout, a 600px scroll view gives 600, while a 1200px one is capped at 900.
        final int panelMaxHeight = slidingPanel.getMeasuredHeight() / 2;
        slidingPanel.setPanelHeight(Math.min(mScrollView.getMeasuredHeight(), panelMaxHeight));
        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelExpanded(View panel) {
                // The scroll view scrolls only while the panel is fully expanded. Collapsing the
                // panel locks it again.
                mScrollView.setScrollingEnabled(true);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                mScrollView.setScrollingEnabled(false);
            }

            @Override
            public void onPanelAnchored(View panel) {

            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });
        // This registers the scroll view as the panel's scrollable view, with 0 passed as the
        // second argument.
        slidingPanel.setScrollableView(mScrollView, 0);
        slidingPanel.setEnableDragViewTouchEvents(true);
    }

    @Override
    public void loadSessionDetail(GetEventDetailResponse eventDetailResponse) {

    }

    @Override
    public void launchEnrollment(Offer offer, String... data) {
        // The offer and the data strings are passed through unchanged, under the enrollment
        // screen's own request code.
        EnrollmentInputActivity.startForResult(this, EnrollmentInputActivity.REQUEST_CODE_ENROLL, offer, data);
    }

    @Override
    public void launchBuyTickets(Offer offer, String... data) {
        // The offer and the data strings are passed through unchanged, under the purchase screen's
        // own request code.
        BuyTicketsActivity.startForResult(this, BuyTicketsActivity.REQUEST_CODE_BUY, offer, data);
    }

    @Override
    public void launchLogin() {

    }
}
