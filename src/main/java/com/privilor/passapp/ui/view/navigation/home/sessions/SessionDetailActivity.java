/*
 * Shows the detail of one session and lets the user page through neighbouring sessions, buy
 * tickets or enroll. onCreate binds the views, sets up the toolbar and registers this screen with
 * the SessionPresenter singleton to get an actions listener. setUpView then reads the intent
 * extras and asks that listener for the session detail. loadSessionDetail stores the returned
 * GetEventDetailResponse and fills the map, both offer lists, the hours, the club block, the
 * header and the points footer from it. The left and right buttons move currentDetailPosition
 * through detailIds and request that detail again. Ticket and enrollment flows run as child
 * activities; onActivityResult chains them to PurchaseFinishedActivity and passes a finished
 * result back to the caller.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.privilor.passapp.R;
import com.privilor.passapp.model.response.GetEventDetailResponse;
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.MusicStyle;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.signin.LoginActivity;
import com.privilor.passapp.ui.widget.CustomLinearLayoutManager;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.DimensionUtils;
import com.privilor.passapp.util.TextViewUtils;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;
import com.pixplicity.fontview.FontTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class SessionDetailActivity extends BaseActivity implements SessionContract.DetailView
{

    public static final int REQUEST_CODE_SHOW_DETAIL = 837;
    /**
     * Extra keys read in setUpView. EXTRA_SESSION_ID picks the session to load, and
     * EXTRA_SESSION_IMAGE_URL gives a header image to show before the detail arrives.
     * EXTRA_DETAIL_IDS is the ordered list of session ids used for left and right paging, and
     * EXTRA_COLLAPSE asks for the toolbar to be collapsed after the first layout.
     */
    public static final String EXTRA_SESSION_ID = "SessionDetailActivity.EXTRA_SESSION_ID";
    public static final String EXTRA_SESSION_IMAGE_URL = "SessionDetailActivity.EXTRA_SESSION_IMAGE_URL";
    public static final String EXTRA_DETAIL_IDS = "SessionDetailActivity.EXTRA_DETAIL_IDS";
    public static final String EXTRA_COLLAPSE = "SessionDetailActivity.EXTRA_COLLAPSE";
    /**
     * Type values given to the blank Offer that initializeLists inserts at index 0 of each
     * non-empty list as that list's header row.
     */
    private static final String OFFER_TYPE_PURCHASE = "PURCHASE";
    private static final String OFFER_TYPE_ENROLLMENT = "ENROLLMENT";

    @Bind(R.id.mainLayout)
    View mainLayout;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.activity_session_detail_nested_scroll_view)
    NestedScrollView nestedScrollView;
    @Bind(R.id.activity_session_detail_toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.ctlLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.activity_session_detail_map_view)
    MapView mapView;
    @Bind(R.id.activity_session_detail_enrollment_recycler_view)
    RecyclerView enrollmentRecyclerView;
    @Bind(R.id.activity_session_detail_purchase_recycler_view)
    RecyclerView purchaseRecyclerView;
    @Bind(R.id.activity_session_detail_session_points)
    FontTextView sessionPoints;
    @Bind(R.id.activity_session_detail_footer_text_line_1)
    FontTextView footerTextLine1;
    @Bind(R.id.activity_session_detail_footer_text_line_2)
    FontTextView footerTextLine2;
    @Bind(R.id.activity_session_detail_club_icon)
    CircleImageView clubIcon;
    @Bind(R.id.activity_session_detail_club_name)
    FontTextView clubNameTextView;
    @Bind(R.id.activity_session_detail_club_address_line_1)
    FontTextView addressLine1;
    @Bind(R.id.activity_session_detail_club_address_line_2)
    FontTextView addressLine2;
    @Bind(R.id.activity_session_detail_club_web)
    FontTextView clubWeb;
    @Bind(R.id.activity_session_detail_session_music)
    FontTextView sessionMusic;
    @Bind(R.id.activity_session_detail_session_hours)
    FontTextView sessionHours;
    @Bind(R.id.toolbar_session_title)
    FontTextView toolbarSessionTitle;
    @Bind(R.id.toolbar_music_style)
    FontTextView toolbarMusicStyle;
    @Bind(R.id.toolbar_session_date)
    FontTextView toolbarSessionDate;
    @Bind(R.id.toolbar_session_points)
    FontTextView toolbarSessionDetails;
    @Bind(R.id.imgToolbar)
    ImageView imgToolbar;
    @Bind(R.id.btnFab)
    FloatingActionButton fab;
    @Bind(R.id.activity_session_detail_footer)
    View footer;
    @Bind(R.id.activity_session_detail_no_offers_text)
    View noOffersText;
    @Bind(R.id.activity_session_detail_club_info_container)
    View clubInfoContainer;
    @Bind(R.id.activity_session_detail_footer_container)
    LinearLayout footerContainer;
    @Bind(R.id.activity_session_detail_left_button)
    View leftButton;
    @Bind(R.id.activity_session_detail_right_button)
    View rightButton;
    @Bind(R.id.activity_session_detail_enrolled_tag)
    View enrolledTag;
    @Bind(R.id.activity_session_detail_session_description)
    FontTextView sessionDesciptionTextView;
    @Bind(R.id.activity_session_detail_session_description_container)
    View sessionDescriptionContainer;
    @Bind(R.id.activity_session_detail_dress_code)
    TextView dressCode;

    private boolean fabClicked;
    /**
     * True when any enrollment offer of the loaded session reports isEnrolled. It is reset to
     * false at the start of each loadSessionDetail, and launchEnrollment checks it to show a
     * dialog instead of the form.
     */
    private boolean isEnrolled;
    /**
     * The id from the launch extras. Paging loads other ids through getSessionDetail's parameter
     * without changing this field, and this field is what launchLogin and PurchaseFinishedActivity
     * receive.
     */
    private String sessionId;
    /**
     * Set from each loaded response in initializeLists and read by onShareIconClick.
     */
    private String sessionName;
    private String sessionImageUrl;
    private ArrayList<String> detailIds;
    /**
     * Index of the shown session in detailIds. indexOf gives -1 when the launch id is not in the
     * list, and the value stays 0 when no list was passed.
     */
    private int currentDetailPosition;

    /**
     * Rebuilt on every load from the response's offers, before any maxTime filtering. Prepaid
     * offers go to purchaseOffers and all others to enrollmentOffers.
     */
    private ArrayList<Offer> enrollmentOffers;
    private ArrayList<Offer> purchaseOffers;

    /**
     * Latest detail response. loadSessionDetail assigns it before calling the setup methods, since
     * initializeMap, initializeLists, getMusicStyles, setUpHeader and setUpFooter read this field
     * rather than a parameter.
     */
    private GetEventDetailResponse eventDetailResponse;

    /**
     * Obtained from SessionPresenter in onCreate. Every detail request, for the first load or for
     * paging, goes through it.
     */
    SessionContract.UserActionsListener mActionsListener;

    /**
     * The arguments bundle is copied into the intent as its extras, so it should carry the EXTRA_
     * keys above. The result comes back to the calling activity's onActivityResult with
     * requestCode.
     */
    public static void startForResult(Activity activity, int requestCode, Bundle arguments)
    {
        Intent intent = new Intent(activity, SessionDetailActivity.class);
        intent.putExtras(arguments);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the activity overload, but the fragment starts the activity, so the result is
     * delivered to the fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, int requestCode, Bundle arguments)
    {
        Intent intent = new Intent(fragment.getActivity(), SessionDetailActivity.class);
        intent.putExtras(arguments);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The order matters. ButterKnife.bind must run before completeView, which uses toolbar and
     * toolbarSessionTitle. mActionsListener must be set before setUpView, which requests the
     * session detail through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_detail);
        ButterKnife.bind(this);
        completeView();

        mActionsListener = SessionPresenter.getInstance().setDetailView(this);

        setUpView();
        Utils.trackScreen("SessionDetail");
    }

    // The map view is handed the rest of its lifecycle here, so it pauses, resumes and is
    // destroyed with this screen.
    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause()
    {
        // The map is paused before the activity's own pause and destroyed before its own destroy,
        // the reverse of the order in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * A buy or an enrollment that completes opens PurchaseFinishedActivity with the returned
     * session name and quantity plus sessionId. When that screen reports it has finished, its
     * result code and data are passed up with setResult and this screen closes, so the caller sees
     * the same result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // REQUEST_CODE_SHOW_TICKETS is not started in this class. Any result other than
        // RESULT_CODE_CLOSE closes this screen with no exit animation.
        if (requestCode == SessionTicketsActivity.REQUEST_CODE_SHOW_TICKETS &&
                resultCode != SessionTicketsActivity.RESULT_CODE_CLOSE)
        {
            finish();
            overridePendingTransition(0, 0);
        } else if (requestCode == BuyTicketsActivity.REQUEST_CODE_BUY &&
                resultCode == BuyTicketsActivity.RESULT_CODE_BUY)
        {
            if (data != null)
            {
                Bundle extras = data.getExtras();
                String sessionName = extras.getString(BuyTicketsActivity.EXTRA_SESSION_NAME);
                int quantity = extras.getInt(BuyTicketsActivity.EXTRA_QUANTITY);

                // REQUEST_CODE_PURCHASE_FINISHED is the ticket path. Its RESULT_CODE_PURCHASE_FINISHED
                // is forwarded to the caller below.
                PurchaseFinishedActivity.startForResult(SessionDetailActivity.this, PurchaseFinishedActivity.REQUEST_CODE_PURCHASE_FINISHED, sessionName, quantity,
                        sessionId);
            }
        } else if (requestCode == EnrollmentInputActivity.REQUEST_CODE_ENROLL &&
                resultCode == EnrollmentInputActivity.RESULT_CODE_ENROLL)
        {
            // With RESULT_CODE_ENROLL, EnrollmentInputActivity must return an intent that has
            // extras, since data and its extras are read here directly.
            Bundle extras = data.getExtras();
            String sessionName = extras.getString(EnrollmentInputActivity.EXTRA_SESSION_NAME);
            int quantity = extras.getInt(EnrollmentInputActivity.EXTRA_QUANTITY);

            // REQUEST_CODE_ENROLLMENT_FINISHED is the enrollment path. Its
            // RESULT_CODE_ENROLLMENT_FINISHED is forwarded to the caller below.
            PurchaseFinishedActivity.startForResult(SessionDetailActivity.this, PurchaseFinishedActivity.REQUEST_CODE_ENROLLMENT_FINISHED, sessionName, quantity,
                    sessionId);
        } else if (requestCode == PurchaseFinishedActivity.REQUEST_CODE_ENROLLMENT_FINISHED &&
                resultCode == PurchaseFinishedActivity.RESULT_CODE_ENROLLMENT_FINISHED)
        {
            setResult(resultCode, data);
            finish();
        } else if (requestCode == PurchaseFinishedActivity.REQUEST_CODE_PURCHASE_FINISHED &&
                resultCode == PurchaseFinishedActivity.RESULT_CODE_PURCHASE_FINISHED)
        {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_session_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // handled starts true for the two items handled here. Any other item falls through to the
        // superclass, and its answer is returned.
        boolean handled = true;
        switch (item.getItemId())
        {
            // The up arrow enabled in completeView acts like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_activity_session_detail_share:
                onShareIconClick();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Called from onCreate after binding. The action bar title is cleared so only the custom
     * toolbarSessionTitle shows text; it first gets the activity title, and setUpHeader replaces
     * that with the session name.
     */
    @Override
    protected void completeView()
    {
        super.completeView();

        UIUtils.setStatusBarColor(this, R.color.darkest);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        toolbarSessionTitle.setText(getTitle());
    }

    private void setUpView()
    {
        // Setting up mainLayout to automatically collapse the toolbar when the view is created.
        // This is only done on certain cases, depending on where we came from.
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        // Runs on the first global layout, when the views have sizes, so onFabClicked can collapse
        // the app bar and scroll. The listener removes itself so later layouts do not collapse the
        // bar again, and getBoolean returns false when EXTRA_COLLAPSE is absent.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (getIntent().getExtras().getBoolean(EXTRA_COLLAPSE))
                {
                    onFabClicked();
                }

                mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // verticalOffset is 0 when the app bar is fully expanded and becomes more negative as it
        // collapses, so height plus offset is the visible height.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                // The compact title, music, points and date lines appear once the visible height
                // drops below twice the collapsing layout's minimum height. Example: with height
                // 600 px and minimum 112 px, the threshold is 224 px. At offset -400 the visible
                // height is 200, so the lines show; at -300 it is 300, so they are hidden.
                if (collapsingToolbarLayout.getHeight() + verticalOffset <
                        2 * ViewCompat.getMinimumHeight(collapsingToolbarLayout))
                {
                    toolbarSessionTitle.setVisibility(View.VISIBLE);
                    toolbarMusicStyle.setVisibility(View.VISIBLE);
                    toolbarSessionDetails.setVisibility(View.VISIBLE);
                    toolbarSessionDate.setVisibility(View.VISIBLE);
                } else
                {
                    toolbarSessionTitle.setVisibility(View.GONE);
                    toolbarMusicStyle.setVisibility(View.GONE);
                    toolbarSessionDetails.setVisibility(View.GONE);
                    toolbarSessionDate.setVisibility(View.GONE);
                }
            }
        });

        // Retrieve the session detail.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            sessionId = extras.getString(EXTRA_SESSION_ID);
            sessionImageUrl = extras.getString(EXTRA_SESSION_IMAGE_URL);
            // The extras image is only shown until the detail loads; setUpHeader then replaces it
            // with the response's first photo or the placeholder. CENTER_CROP fills the header
            // with the photo, while the placeholder uses CENTER_INSIDE so it fits whole.
            if (sessionImageUrl != null)
            {
                Picasso.with(this).load(sessionImageUrl).into(imgToolbar);
                imgToolbar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else
            {
                imgToolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sesiones_placeholder));
                imgToolbar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            detailIds = extras.getStringArrayList(EXTRA_DETAIL_IDS);
            if (sessionId != null && detailIds != null)
            {
                currentDetailPosition = detailIds.indexOf(sessionId);
            }
            // The detail is requested with whatever id the extras held, even null.
            getSessionDetail(sessionId);
        }
    }

    /**
     * There is no bounds check here. onLeftButtonClicked and onRightButtonClicked clamp the
     * position before calling this, and detailIds must be non-null.
     */
    private void loadDetailInPosition(int position)
    {
        getSessionDetail(detailIds.get(position));
    }

    private void getSessionDetail(String sessionId)
    {
        mActionsListener.getSessionDetail(sessionId);
    }

    /**
     * Runs for the first load and for every page change. It resets the enrolled marker before
     * initializeLists works it out again and sets the paging buttons from currentDetailPosition.
     * It then stores the response and refreshes every section.
     */
    @Override
    public void loadSessionDetail(GetEventDetailResponse eventDetailResponse)
    {
        enrolledTag.setVisibility(View.GONE);
        isEnrolled = false;

        // Left is hidden at the first position or when there is no list. A position of -1, from an
        // id missing in the list, still shows it, and pressing it then clamps to 0.
        if (detailIds == null || currentDetailPosition == 0)
        {
            leftButton.setVisibility(View.GONE);
        } else
        {
            leftButton.setVisibility(View.VISIBLE);
        }

        // Right is hidden at the last index. With 5 ids it shows for positions 0 to 3 and is
        // hidden at 4.
        if (detailIds == null || currentDetailPosition == detailIds.size() - 1)
        {
            rightButton.setVisibility(View.GONE);
        } else
        {
            rightButton.setVisibility(View.VISIBLE);
        }

        this.eventDetailResponse = eventDetailResponse;
        initializeMap();
        initializeLists();
        setUpDates(eventDetailResponse);
        setUpClubInfo(eventDetailResponse.getClub());
        setUpHeader();
        setUpFooter();
    }

    @Override
    public void launchBuyTickets(Offer offer, String... params)
    {
        // Opens the ticket purchase with REQUEST_CODE_BUY; onActivityResult turns a successful
        // result into the purchase-finished screen.
        BuyTicketsActivity.startForResult(this, BuyTicketsActivity.REQUEST_CODE_BUY, offer, params);
    }

    @Override
    public void launchEnrollment(Offer offer, String... params)
    {
        // An enrolled user gets an information dialog instead of the enrollment form. The positive
        // button has no listener, so it only dismisses the dialog.
        if (isEnrolled)
        {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.activity_session_detail_already_enrolled_title))
                    .setMessage(getString(R.string.activity_session_detail_already_enrolled_text))
                    .setPositiveButton(getString(R.string.activity_session_detail_already_enrolled_positive_text),
                            null)
                    .show();
        } else
        {
            EnrollmentInputActivity.startForResult(SessionDetailActivity.this,
                    EnrollmentInputActivity.REQUEST_CODE_ENROLL, offer, params);
        }
    }

    @Override
    public void launchLogin()
    {
        // Only the session id from the launch extras is handed to the login screen, and no result
        // is expected back here.
        Bundle extras = new Bundle();
        extras.putString(SessionDetailActivity.EXTRA_SESSION_ID, sessionId);
        LoginActivity.start(this, extras);
    }

    /**
     * Runs on every load, so each call repeats onCreate and onResume on the map view, without
     * saved state. Any exception is printed and swallowed, so a map failure does not stop the rest
     * of loadSessionDetail. Without a club or a club location, no camera move or marker is set.
     */
    private void initializeMap()
    {
        try
        {
            MapsInitializer.initialize(this);
            mapView.onCreate(null);
            mapView.onResume();
            if (eventDetailResponse.getClub() != null && eventDetailResponse.getClub().getLocation() != null)
            {
                // lat, lng and the club name are copied into final locals because the map callback
                // runs later, once the map is ready.
                final double lat = eventDetailResponse.getClub().getLocation().getLat();
                final double lng = eventDetailResponse.getClub().getLocation().getLng();

                final String clubName = eventDetailResponse.getClub().getName();
                mapView.getMapAsync(new OnMapReadyCallback()
                {
                    @Override
                    public void onMapReady(GoogleMap googleMap)
                    {
                        // The camera move has its own try, so a failure there still lets the
                        // marker be placed. Zoom level 15 centres the map on the club.
                        try
                        {
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15f);
                            googleMap.animateCamera(cameraUpdate);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The club of the session paged from is not kept on the map.
                        googleMap.clear();
                        // showInfoWindow opens the marker's title, the club name, without a tap.
                        Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(clubName).icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));
                        marker.showInfoWindow();
                    }
                });
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both offer lists from eventDetailResponse on every load.
     */
    private void initializeLists()
    {
        // Each list gets its own layout manager and has nested scrolling turned off, so it scrolls
        // with the surrounding NestedScrollView. Its height is set by hand further down.
        CustomLinearLayoutManager enrollmentLayoutManager = new CustomLinearLayoutManager(this);
        enrollmentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        enrollmentRecyclerView.setLayoutManager(enrollmentLayoutManager);
        enrollmentRecyclerView.setNestedScrollingEnabled(false);
        CustomLinearLayoutManager purchaseLayoutManager = new CustomLinearLayoutManager(this);
        purchaseLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        purchaseRecyclerView.setLayoutManager(purchaseLayoutManager);
        purchaseRecyclerView.setNestedScrollingEnabled(false);

        enrollmentOffers = new ArrayList<>();
        purchaseOffers = new ArrayList<>();

        if (eventDetailResponse.getOffers() != null && !eventDetailResponse.getOffers().isEmpty())
        {
            for (Offer offer : eventDetailResponse.getOffers())
            {
                if (offer.isPrePaid())
                {
                    purchaseOffers.add(offer);
                } else
                {
                    enrollmentOffers.add(offer);
                }
            }
        }

        // Only enrollment offers are checked. The first one marked enrolled sets isEnrolled and
        // shows the enrolled tag, and the loop stops there.
        for (Offer offer : enrollmentOffers)
        {
            if (offer.isEnrolled())
            {
                isEnrolled = true;
                enrolledTag.setVisibility(View.VISIBLE);
                break;
            }
        }

        // This local sessionId is the loaded response's id, which differs from the field after
        // paging, and it is what the adapters receive.
        final String sessionId = eventDetailResponse.getId();
        final String sessionDate;
        final String clubName;
        sessionName = eventDetailResponse.getName();
        sessionDate = eventDetailResponse.getStartDate();
        clubName = eventDetailResponse.getClub() != null ? eventDetailResponse.getClub().getName() : null;

        Date date = DateUtils.parseDate(sessionDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Calendar c = Calendar.getInstance();
        // A missing or unreadable start leaves the date empty.
        if (date != null)
        {
            c.setTime(date);
        }
        // Starts before 08:00 count toward the previous day. Example: a start at 02:30 on day 15
        // of a month shows day 14, while a start at 22:00 on day 15 shows day 15.
        if (c.get(Calendar.HOUR_OF_DAY) < 8)
        {
            c.add(Calendar.DATE, -1);
        }
        toolbarSessionDate.setText(date != null ? DateUtils.getDateString(c.getTime(), "dd.MM.yyyy") : null);

        // Only offers with a non-blank maxTime are listed. If any remain, a header Offer of type
        // ENROLLMENT goes to index 0 and the list is shown; otherwise the list view is hidden.
        ArrayList<Offer> enrollmentListOffers = Lists.newArrayList(Collections2.filter(enrollmentOffers,
                new MaxTimePredicate()));
        if (!enrollmentListOffers.isEmpty())
        {
            final Offer enrollmentHeader = new Offer();
            enrollmentHeader.setType(OFFER_TYPE_ENROLLMENT);
            enrollmentListOffers.add(0, enrollmentHeader);
            enrollmentRecyclerView.setVisibility(View.VISIBLE);
        } else
        {
            enrollmentRecyclerView.setVisibility(View.GONE);
        }
        // The adapter receives this activity twice, the filtered list with its header, the
        // special-event flag, and the session's id, name, raw start date, club name and end date.
        final SessionOfferAdapter enrollmentAdapter = new SessionOfferAdapter(this, this, enrollmentListOffers,
                eventDetailResponse.isSpecialEvent(), sessionId, sessionName, sessionDate, clubName,
                eventDetailResponse.getEndDate());
        enrollmentRecyclerView.setAdapter(enrollmentAdapter);

        // Set dynamic height for enrollmentRecyclerView.
        if (enrollmentAdapter.getItemCount() > 0)
        {
            // The first item, the header, takes 54 dp and each further item 76 dp, converted to
            // pixels. Example: a header plus 2 offers gives 3 items, so 2 × 76 + 54 = 206 dp.
            enrollmentRecyclerView.getLayoutParams().height = (enrollmentAdapter.getItemCount() - 1) *
                    DimensionUtils.dpToPx(this, 76f) + DimensionUtils.dpToPx(this, 54f);
        }

        enrollmentAdapter.notifyDataSetChanged();

        ArrayList<Offer> purchaseListOffers = Lists.newArrayList(Collections2.filter(purchaseOffers,
                new MaxTimePredicate()));

        if (!purchaseListOffers.isEmpty())
        {
            Offer purchaseHeader = new Offer();
            purchaseHeader.setType(OFFER_TYPE_PURCHASE);
            purchaseListOffers.add(0, purchaseHeader);
            purchaseRecyclerView.setVisibility(View.VISIBLE);
        } else
        {
            purchaseRecyclerView.setVisibility(View.GONE);
        }
        SessionOfferAdapter purchaseAdapter = new SessionOfferAdapter(this, this, purchaseListOffers,
                eventDetailResponse.isSpecialEvent(), sessionId, sessionName, sessionDate, clubName,
                eventDetailResponse.getEndDate());
        purchaseRecyclerView.setAdapter(purchaseAdapter);

        // Set dynamic height for purchaseRecyclerView.
        if (purchaseAdapter.getItemCount() > 0)
        {
            purchaseRecyclerView.getLayoutParams().height = (purchaseAdapter.getItemCount() - 1) *
                    DimensionUtils.dpToPx(this, 76f) + DimensionUtils.dpToPx(this, 54f);
        }

        purchaseAdapter.notifyDataSetChanged();

        // There are no offers to show at all, so we show a message.
        if (enrollmentOffers.isEmpty() && purchaseOffers.isEmpty())
        {
            // The test uses the unfiltered lists. When offers exist but none has a maxTime, both
            // lists are hidden and this message stays hidden too.
            noOffersText.setVisibility(View.VISIBLE);
        } else
        {
            noOffersText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the start and end times as HH:mm. A date that cannot be parsed leaves its part blank
     * in the hours text.
     */
    private void setUpDates(GetEventDetailResponse eventDetailResponse)
    {
        Date startHour = DateUtils.parseDate(eventDetailResponse.getStartDate(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date endHour = DateUtils.parseDate(eventDetailResponse.getEndDate(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        String startHourString = "";
        String endHourString = "";

        if (startHour != null)
        {
            startHourString = DateUtils.getDateString(startHour, "HH:mm");
        }

        if (endHour != null)
        {
            endHourString = DateUtils.getDateString(endHour, "HH:mm");
        }

        String musicStyles = getMusicStyles();
        // getMusicStyles returns null when there is no style list and an empty string for an empty
        // list; both hide the music line.
        if (StringUtils.isBlank(musicStyles))
        {
            sessionMusic.setVisibility(View.GONE);
        } else
        {
            sessionMusic.setVisibility(View.VISIBLE);
            sessionMusic.setText(getString(R.string.activity_session_detail_session_music, musicStyles));
            // The medium font is applied from index 0 to the index of the first colon in the
            // formatted text.
            TextViewUtils.applyFontToTextView(SessionDetailActivity.this,
                    getString(R.string.font_gothamrounded_medium), sessionMusic, 0,
                    sessionMusic.getText().toString().indexOf(":"));
        }
        sessionHours.setText(getString(R.string.activity_session_detail_session_time, startHourString,
                endHourString));
        TextViewUtils.applyFontToTextView(SessionDetailActivity.this,
                getString(R.string.font_gothamrounded_medium), sessionHours, 0,
                sessionHours.getText().toString().indexOf(":"));
    }

    /**
     * Fills the club block, or clears it when the club is null. The first address line is only
     * built when both street and number exist, and a missing extra part becomes empty: street X
     * and number 7 give "X, 7. ".
     */
    private void setUpClubInfo(Club club)
    {
        String clubName = null;
        if (club != null)
        {
            dressCode.setText(club.getEtiquetteRules());
            clubName = club.getName();
            String addressLine1String = "";
            if (club.getAddress() != null && club.getAddressNumber() != null)
            {
                addressLine1String = String.format("%s, %s. %s", club.getAddress(), club.getAddressNumber(),
                        StringUtils.defaultString(club.getAddressAdditional()));
            }
            String addressLine2String = club.getAddressPopulation();
            addressLine1.setText(addressLine1String);
            addressLine2.setText(addressLine2String);
            clubWeb.setText(club.getWebPage());
        } else
        {
            // Paging to a session without a club must not keep the earlier club's details.
            dressCode.setText(null);
            addressLine1.setText(null);
            addressLine2.setText(null);
            clubWeb.setText(null);
        }
        // The club name is shown in upper case. Without a club the view is cleared with null.
        if (clubName != null)
        {
            clubName = clubName.toUpperCase();
        }
        clubNameTextView.setText(clubName);

        String logoUrl = null;
        // The icon prefers the club logo, then the first club photo. With no URL, Picasso shows
        // club_logo_placeholder, which is also used when loading fails.
        if (club != null && club.getLogo() != null)
        {
            logoUrl = club.getLogo().getImageURL();
        } else if (club != null && club.getPhotos() != null && !club.getPhotos().isEmpty())
        {
            logoUrl = club.getPhotos().get(0).getImageURL();
        }
        Picasso.with(this).load(logoUrl).placeholder(R.drawable.club_logo_placeholder).error(R.drawable
                .club_logo_placeholder).into(clubIcon);
    }

    /**
     * Joins style names with '/': names House and Techno give "House/Techno". Returns null when
     * the response has no style list and an empty string for an empty list.
     */
    private String getMusicStyles()
    {
        String s = null;
        if (eventDetailResponse.getMusicStyles() != null)
        {
            s = "";
            for (MusicStyle ms : eventDetailResponse.getMusicStyles())
            {
                s += ms.getName();
                if (eventDetailResponse.getMusicStyles().indexOf(ms) !=
                        eventDetailResponse.getMusicStyles().size() - 1)
                {
                    s += "/";
                }
            }
        }
        return s;
    }

    /**
     * Fills the collapsed toolbar lines, the description and the header image from the response.
     */
    private void setUpHeader()
    {

        toolbarSessionTitle.setText(eventDetailResponse.getName());
        if (eventDetailResponse.getDescription() != null)
        {
            sessionDescriptionContainer.setVisibility(View.VISIBLE);
            sessionDesciptionTextView.setText(eventDetailResponse.getDescription());
        } else
        {
            sessionDescriptionContainer.setVisibility(View.GONE);
        }
        toolbarMusicStyle.setText(getMusicStyles());
        int myPoints = 0;
        // points is the club's free-drink target and myPoints the first club-points entry, 0 when
        // absent. They are shown as myPoints/points.
        int points = eventDetailResponse.getClub() != null ? eventDetailResponse.getClub().getFreeDrinkPoints() : 0;
        // Get image url. It is OK if it is null.
        if (eventDetailResponse.getPhotos() != null && !eventDetailResponse.getPhotos().isEmpty()
                && eventDetailResponse.getPhotos().get(0) != null)
        {
            sessionImageUrl = eventDetailResponse.getPhotos().get(0).getImageURL();
        } else
        {
            sessionImageUrl = null;
        }

        // The response's photo replaces any image from the launch extras. Without a photo the
        // placeholder is shown, even if an extras image was loaded earlier.
        if (sessionImageUrl != null)
        {
            Picasso.with(this).load(sessionImageUrl).into(imgToolbar);
            imgToolbar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else
        {
            imgToolbar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sesiones_placeholder));
            imgToolbar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        if (eventDetailResponse.getClub() != null && eventDetailResponse.getClub().getClubPoints() != null &&
                !eventDetailResponse.getClub().getClubPoints().isEmpty())
        {
            myPoints = eventDetailResponse.getClub().getClubPoints().get(0).getPoints();
        }

        String pointsString = String.format("%d/%d", myPoints, points);

        // A club without a free-drink target hides the footer and clears the toolbar points text
        // and its icon. Otherwise 3 of 10 points gives "3/10", and the medium font covers "3", the
        // part before the slash.
        if (points == 0)
        {
            footer.setVisibility(View.GONE);
            toolbarSessionDetails.setText(null);
            toolbarSessionDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        } else
        {
            footer.setVisibility(View.VISIBLE);
            toolbarSessionDetails.setText(pointsString);
            toolbarSessionDetails.setCompoundDrawablesWithIntrinsicBounds(R.drawable.copa_2, 0, 0, 0);
            TextViewUtils.applyFontToTextView(SessionDetailActivity.this,
                    getString(R.string.font_gothamrounded_medium), toolbarSessionDetails, 0,
                    pointsString.indexOf("/"));
        }

    }

    /**
     * Writes the same myPoints/points ratio as setUpHeader into the footer and builds its two text
     * lines. The footer itself is shown or hidden in setUpHeader.
     */
    private void setUpFooter()
    {
        int myPoints = 0;
        int points = eventDetailResponse.getClub() != null ? eventDetailResponse.getClub().getFreeDrinkPoints() : 0;

        if (eventDetailResponse.getClub() != null && eventDetailResponse.getClub().getClubPoints() != null &&
                !eventDetailResponse.getClub().getClubPoints().isEmpty())
        {
            myPoints = eventDetailResponse.getClub().getClubPoints().get(0).getPoints();
        }

        String pointsString = String.format("%d/%d", myPoints, points);
        sessionPoints.setText(pointsString);

        TextViewUtils.applyFontToTextView(SessionDetailActivity.this,
                getString(R.string.font_gothamrounded_medium), sessionPoints, 0,
                pointsString.indexOf("/"));

        String clubName = null;

        if (eventDetailResponse.getClub() != null)
        {
            clubName = eventDetailResponse.getClub().getName();
        }
        if (clubName != null)
        {
            clubName = clubName.toUpperCase();
        }

        footerTextLine1.setText(getString(R.string.view_sessiondetail_clubgivesyou, clubName));
        // The free-drinks text is formatted with 1 and the club's point target.
        footerTextLine2.setText(getString(R.string.view_sessiondetail_freedrinkstext, 1, points));

    }

    /**
     * Also called from the first-layout listener in setUpView when EXTRA_COLLAPSE is true. It
     * collapses the app bar and scrolls to the first offer list that has items.
     */
    @OnClick(R.id.btnFab)
    public void onFabClicked()
    {
        fabClicked = true;

        final CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();

        if (behavior != null)
        {
            // A positive fling velocity of 10000 passed to the app bar's behavior collapses the
            // bar. A null behavior skips the collapse, but the scroll below still runs.
            behavior.onNestedFling(coordinatorLayout, appBarLayout, null, 0, 10000, false);
        }

        // The enrollment list wins when it has items, otherwise the purchase list. If both are
        // empty, nothing scrolls.
        if (enrollmentRecyclerView.getAdapter() != null &&
                enrollmentRecyclerView.getAdapter().getItemCount() > 0)
        {
            nestedScrollView.scrollTo(0, enrollmentRecyclerView.getTop());
        } else if (purchaseRecyclerView.getAdapter() != null &&
                purchaseRecyclerView.getAdapter().getItemCount() > 0)
        {
            nestedScrollView.scrollTo(0, purchaseRecyclerView.getTop());
        }
    }

    @OnClick(R.id.activity_session_detail_footer)
    public void onFooterClicked()
    {
    }

    @OnClick(R.id.activity_session_detail_left_button)
    public void onLeftButtonClicked()
    {
        // Clamped at 0. From position 3 this loads index 2; from -1, an id not in the list, it
        // goes to -2, is clamped to 0 and loads the first id.
        currentDetailPosition--;
        currentDetailPosition = Math.max(0, currentDetailPosition);
        loadDetailInPosition(currentDetailPosition);
    }

    @OnClick(R.id.activity_session_detail_right_button)
    public void onRightButtonClicked()
    {
        // Clamped at the last index, so with 5 ids position 4 stays 4. detailIds is non-null here
        // because the button is hidden when there is no list.
        currentDetailPosition++;
        currentDetailPosition = Math.min(detailIds.size() - 1, currentDetailPosition);
        loadDetailInPosition(currentDetailPosition);
    }

    private void onShareIconClick()
    {
        // The share text uses sessionName and the date and club name as currently displayed, so it
        // describes the session that was loaded last.
        String shareText = getString(R.string.activity_session_detail_share_text, sessionName,
                toolbarSessionDate.getText().toString(), clubNameTextView.getText().toString());

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        // createChooser lets the user pick the app to share with; its title is empty.
        startActivity(Intent.createChooser(sendIntent, ""));
    }

    /**
     * Keeps an offer only when its maxTime is non-blank. Both offer lists are filtered with it.
     */
    private class MaxTimePredicate implements Predicate<Offer>
    {
        @Override
        public boolean apply(Offer input)
        {
            return StringUtils.isNotBlank(input.getMaxTime());
        }
    }
}
