/*
 * Shows a single club's details. onCreate inflates and binds the layout, sets up the toolbar,
 * registers with the shared ClubPresenter, and asks it for the club named by EXTRA_CLUB_ID. The
 * presenter answers through loadClubDetail, which stores the response in a field read by every
 * setUp helper and by the click handlers, then fills the photo pager, the map, the header, the
 * session list and the text sections. Choosing a session opens SessionDetailActivity for a result,
 * and enrollment or purchase results are passed back to this screen's caller before it closes. The
 * embedded map view follows the activity's pause, resume and destroy events.
 */
package com.privilor.passapp.ui.view.navigation.home.clubs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.privilor.passapp.R;
import com.privilor.passapp.model.response.GetClubDetailResponse;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.MusicStyle;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.navigation.home.sessions.PurchaseFinishedActivity;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionDetailActivity;
import com.privilor.passapp.util.DimensionUtils;
import com.privilor.passapp.util.TextViewUtils;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;
import com.pixplicity.fontview.FontTextView;
import com.viewpagerindicator.CirclePageIndicator;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class ClubDetailActivity extends BaseActivity implements ClubContract.View {

    /**************************************************************************************************
     *                                             EXTRAS
     **************************************************************************************************/

    public static final String EXTRA_CLUB_ID = "ClubDetailActivity.EXTRA_CLUB_ID";


    /**************************************************************************************************
     *                                          REQUEST CODES
     **************************************************************************************************/

    public static final int REQUEST_CODE_SHOW_DETAIL = 55;


    /**************************************************************************************************
     *                                           VIEWS
     **************************************************************************************************/

    @Bind(R.id.activity_club_detail_toolbar)
    Toolbar toolbar;

    @Bind(R.id.activity_club_detail_club_name)
    FontTextView clubName;

    @Bind(R.id.activity_club_detail_club_points)
    FontTextView clubPoints;

    @Bind(R.id.activity_club_detail_club_age)
    FontTextView clubAge;

    @Bind(R.id.activity_club_detail_club_music_style)
    FontTextView musicStyle;

    @Bind(R.id.activity_club_detail_club_web_page)
    FontTextView clubWebPage;

    @Bind(R.id.activity_club_detail_map_view)
    MapView mapView;

    @Bind(R.id.activity_club_detail_nested_scroll_view)
    NestedScrollView nestedScrollView;

    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @Bind(R.id.toolbar_title)
    FontTextView toolbarTitle;

    @Bind(R.id.activity_club_detail_session_recycler_view)
    RecyclerView sessionRecyclerView;

    @Bind(R.id.activity_session_detail_club_description)
    FontTextView clubDescriptionTextView;

    @Bind(R.id.activity_club_detail_etiquette_rules)
    FontTextView etiquetteRulesTextView;

    @Bind(R.id.activity_club_detail_club_public_type)
    FontTextView publicTypeTextView;

    /**
     * Becomes visible only when the description exactly fills its four-line limit; otherwise it is
     * hidden but keeps its space in the layout.
     */
    @Bind(R.id.activity_session_detail_club_description_arrow)
    ImageView descriptionArrow;

    @Bind(R.id.activity_club_detail_club_address_line_1)
    TextView addressLine1TextView;

    @Bind(R.id.activity_club_detail_club_address_line_2)
    TextView addressLine2TextView;

    @Bind(R.id.activity_club_detail_club_phone_number)
    TextView phoneNumberTextView;

    @Bind(R.id.activity_club_detail_pager)
    ViewPager clubDetailPager;

    @Bind(R.id.activity_club_detail_indicator)
    CirclePageIndicator clubDetailIndicator;

    /**
     * Made visible only when the response has no photos at all.
     */
    @Bind(R.id.activity_club_detail_placeholder)
    View clubDetailPlaceholder;
    /**************************************************************************************************
     *                                          INSTANCE
     **************************************************************************************************/

    /**
     * Starts the activity waiting for a result
     * @param activity Activity that call the start method.
     * @param clubDetailBundle Extra data to pass to the activity.
     */
    public static void startForResult(Activity activity, int requestCode, Bundle clubDetailBundle) {
        // The caller's bundle is copied into the intent as-is, so it must already contain
        // EXTRA_CLUB_ID.
        Intent clubDetailIntent = new Intent(activity, ClubDetailActivity.class);
        clubDetailIntent.putExtras(clubDetailBundle);
        activity.startActivityForResult(clubDetailIntent, requestCode);
    }

    /**
     * Starts the activity waiting for a result
     * @param fragment Fragment that call the start method.
     * @param clubDetailBundle Extra data to pass to the activity.
     */
    public static void startForResult(Fragment fragment, int requestCode, Bundle clubDetailBundle) {
        // Started through the fragment, so the result is delivered to that fragment's
        // onActivityResult rather than only to its host activity.
        Intent clubDetailIntent = new Intent(fragment.getActivity(), ClubDetailActivity.class);
        clubDetailIntent.putExtras(clubDetailBundle);
        fragment.startActivityForResult(clubDetailIntent, requestCode);
    }

    /**************************************************************************************************
     *                                          FIELDS
     **************************************************************************************************/

    /**
     * Club UserActionsListener object
     */
    ClubContract.UserActionsListener mActionsListener;

    /**
     * Id of the club
     */
    private String clubId;

    /**
     * Club detail response
     */
    private GetClubDetailResponse clubDetailResponse;


    /**************************************************************************************************
     *                                          ACTIVITY LIFECYCLE
     **************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_detail);
        // Must follow setContentView, because the bound views are looked up in the layout that
        // call has just inflated.
        ButterKnife.bind(this);

        // Configures the toolbar, so it has to run after binding has filled the toolbar fields.
        completeView();
        // The listener must be assigned before setUpView, because getClubDetail calls through
        // mActionsListener and would fail on a null reference.
        mActionsListener = ClubPresenter.getInstance().setView(this);
        setUpView();

        Utils.trackScreen("ClubDetail");
    }

    // The map view is handed the rest of its lifecycle here, so it pauses, resumes and is
    // destroyed with this screen.
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own pause handling, mirroring the resume order
        // above.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Session detail opened from this club; the enrollment and purchase results are passed
        // back to the caller
        if(requestCode == SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL
                && resultCode == PurchaseFinishedActivity.RESULT_CODE_ENROLLMENT_FINISHED) {

            // A matching result that carries no data is ignored, so this screen stays open and the
            // caller receives nothing.
            if(data != null) {
                setResult(resultCode, data);
                finish();
            }

        } else if(requestCode == SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL
                && resultCode == PurchaseFinishedActivity.RESULT_CODE_PURCHASE_FINISHED) {

            if(data != null) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_club_detail, menu);
        // Returning true makes the inflated share item visible in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue = true;
        switch (item.getItemId()) {

            case R.id.menu_activity_club_detail_share:
                onShareIconClick();
                break;
            // The up arrow behaves exactly like the system back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    /**************************************************************************************************
     *                                          VIEW IMPLEMENTATION
     **************************************************************************************************/

    @Override
    protected void completeView() {
        super.completeView();

        UIUtils.setStatusBarColor(this, R.color.darkest);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears the default action bar title so that only the custom toolbarTitle view shows
        // text; setUpHeader later replaces that text with the club name.
        getSupportActionBar().setTitle(null);

        // Shows the activity's label until the club detail arrives.
        toolbarTitle.setText(getTitle());
    }

    /**
     * Reads the club id from the extras and requests the club detail
     */
    private void setUpView() {

        Bundle clubDetailExtras = getIntent().getExtras();

        // Without extras no request is sent, and the screen stays unfilled.
        if (clubDetailExtras != null) {
            clubId = clubDetailExtras.getString(EXTRA_CLUB_ID);
            getClubDetail(clubId);
        }
    }

    private void getClubDetail(String clubId) {
        mActionsListener.getClubDetail(clubId);
    }

    /**************************************************************************************************
     *                                          INTERACTION METHODS
     **************************************************************************************************/

    @Override
    public void loadClubDetail(GetClubDetailResponse getClubDetailResponse) {
        // Stored first, because every setUp helper below, as well as the click and session
        // handlers, reads this field instead of the parameter.
        this.clubDetailResponse = getClubDetailResponse;

        setUpViewPager();
        initializeMap();
        setUpHeader();
        setUpSessionRecyclerView();
        clubDescriptionTextView.setText(getClubDetailResponse.getDescription());

        // A four-line limit with four laid-out lines means the text may be truncated, so the arrow
        // is offered; for example, a two-line description reports 2 and the arrow stays invisible.
        if(clubDescriptionTextView.getMaxLines() == 4 && clubDescriptionTextView.getLineCount() == 4) {
            descriptionArrow.setVisibility(View.VISIBLE);
        } else {
            descriptionArrow.setVisibility(View.INVISIBLE);
        }

        etiquetteRulesTextView.setText(getClubDetailResponse.getEtiquetteRules());

        // A null audience type leaves the view with whatever text the layout provides.
        if(getClubDetailResponse.getAllowedAudienceType() != null) {
            publicTypeTextView.setText(getString(R.string.activity_club_detail_audience_type,
                    getClubDetailResponse.getAllowedAudienceType()));
        }
    }

    @Override
    public void showSessionDetail(String eventId, String... imageURL) {
        Bundle sessionDetailExtras = new Bundle();
        sessionDetailExtras.putString(SessionDetailActivity.EXTRA_SESSION_ID, eventId);
        // Only the first image URL is forwarded; with no varargs, or a null array, the extra is
        // stored as null.
        sessionDetailExtras.putString(SessionDetailActivity.EXTRA_SESSION_IMAGE_URL, (imageURL != null && imageURL.length > 0) ? imageURL[0] : null);
        // Passes the ids of every event of this club, as collected by getDetailIds.
        sessionDetailExtras.putStringArrayList(SessionDetailActivity.EXTRA_DETAIL_IDS, getDetailIds());
        // onActivityResult checks for this request code to forward the results.
        SessionDetailActivity.startForResult(ClubDetailActivity.this, SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL, sessionDetailExtras);
    }

    private ArrayList<String> getDetailIds() {
        ArrayList<String> detailIds = new ArrayList<>();

        // Keeps the order of the response's event list, so index i in the result corresponds to
        // event i.
        for(Event event : clubDetailResponse.getEvents()) {
            detailIds.add(event.getId());
        }

        return detailIds;
    }

    private void setUpViewPager() {
        // The adapter is created even when the photo list is null; the checks below only decide
        // which decorations appear.
        clubDetailPager.setAdapter(new ClubImagePagerAdapter(this, clubDetailResponse.getPhotos()));
        if(clubDetailResponse.getPhotos()!=null) {
            // Setting the offscreen limit to the photo count keeps every page alive; for example,
            // 5 photos give a limit of 5, so swiping never rebuilds a page.
            clubDetailPager.setOffscreenPageLimit(clubDetailResponse.getPhotos().size());
        }
        clubDetailIndicator.setViewPager(clubDetailPager);
        // One photo hides the page dots and more than one shows them; a null or empty list instead
        // reveals the placeholder and leaves the indicator's visibility untouched.
        if (clubDetailResponse.getPhotos() != null && clubDetailResponse.getPhotos().size() == 1) {
            clubDetailIndicator.setVisibility(View.GONE);
        } else if (clubDetailResponse.getPhotos() != null && clubDetailResponse.getPhotos().size() > 1) {
            clubDetailIndicator.setVisibility(View.VISIBLE);
        } else {
            clubDetailPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    private void initializeMap() {

        try {
            // Initialising the maps library first lets CameraUpdateFactory and
            // BitmapDescriptorFactory be used in the callback below.
            MapsInitializer.initialize(this);
            // The map's lifecycle starts here, when the data arrives, rather than in onCreate, so
            // it receives no saved state and is resumed immediately.
            mapView.onCreate(null);
            mapView.onResume();

            // Without a location no map callback is requested, and the map stays at its default
            // view.
            if(clubDetailResponse.getLocation() != null) {
                final double lat = clubDetailResponse.getLocation().getLat();
                final double lng = clubDetailResponse.getLocation().getLng();

                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {

                        try {
                            // Centres the camera on the club at zoom level 15, animating from the
                            // current view.
                            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15.0f);
                            googleMap.animateCamera(cu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The marker is titled with the club name, and its info window is opened
                        // at once so the name shows without a tap.
                        Marker m = googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(lat, lng))
                                .title(clubDetailResponse.getName())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));

                        m.showInfoWindow();
                    }
                });
            }

        } catch (Exception e) {
            // Any failure during map setup is printed and swallowed, so the rest of loadClubDetail
            // still runs.
            e.printStackTrace();

        }
    }

    private void setUpHeader() {
        toolbarTitle.setText(clubDetailResponse.getName());
        clubName.setText(clubDetailResponse.getName());
        // Starts at 0 so that a missing or empty points list shows zero earned points.
        int points = 0;
        int freeDrinkPoints = clubDetailResponse.getFreeDrinkPoints();
        String pointsString;


        if(clubDetailResponse.getPhotos() != null && clubDetailResponse.getPhotos().size() > 0) {
            clubDetailResponse.getPhotos().get(0).getImageURL();
        }

        if(clubDetailResponse.getClubPoints() != null && !clubDetailResponse.getClubPoints().isEmpty()) {
            // Only the first entry of the points list is used.
            points = clubDetailResponse.getClubPoints().get(0).getPoints();
        }

        // For example, 3 earned points and a threshold of 10 produce "3/10".
        pointsString = String.format("%d/%d", points, freeDrinkPoints);


        // A zero threshold leaves the points view untouched, with no text and no icon.
        if(freeDrinkPoints != 0) {
            clubPoints.setText(pointsString);
            // The medium font covers only the characters before the slash, so in "3/10" just "3"
            // is restyled.
            TextViewUtils.applyFontToTextView(this, getString(R.string.font_gothamrounded_medium), clubPoints, 0, pointsString.indexOf("/"));
            clubPoints.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_copa_clubdetalle, 0, 0, 0);
        }
        // The minimum and maximum ages are joined with a dash, for example 18 and 30 give "18-30",
        // and the result is inserted into the age string resource.
        clubAge.setText(getString(R.string.view_clubdetail_age, clubDetailResponse.getMinimumAge()+"-"+clubDetailResponse.getMaximumAge()) );

        if(clubDetailResponse.getMusicStyles() != null && !clubDetailResponse.getMusicStyles().isEmpty()) {
            String musicStyles = "";
            int lastIndex = clubDetailResponse.getMusicStyles().size() - 1;

            // Names are joined with slashes, and the slash is skipped after the element at the
            // last index; for example, House and Techno give "House/Techno".
            for(MusicStyle ms : clubDetailResponse.getMusicStyles()) {
                musicStyles = musicStyles + ms.getName();

                if(clubDetailResponse.getMusicStyles().indexOf(ms) != lastIndex) {
                    //Not last position, add slash
                    musicStyles = musicStyles + "/";
                }
            }

            musicStyle.setText(musicStyles);

        }

        clubWebPage.setText(clubDetailResponse.getWebPage());

        // Wraps whatever text the view now holds and underlines all of it, so the web page looks
        // like a link; an empty page gives a zero-length span.
        SpannableString spanString = new SpannableString(clubWebPage.getText());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        clubWebPage.setText(spanString);

        phoneNumberTextView.setText(clubDetailResponse.getPhone());

        // String.format writes a null field as "null"; a missing additional part is left empty.
        // For example, address X, number 5 and additional B give "X, 5. B".
        String addressLine1String = String.format("%s, %s. %s", clubDetailResponse.getAddress(), clubDetailResponse.getAddressNumber(),
                StringUtils.defaultString(clubDetailResponse.getAddressAdditional()));

        // The second address line shows the population field unchanged.
        String addressLine2String = clubDetailResponse.getAddressPopulation();

        addressLine1TextView.setText(addressLine1String);
        addressLine2TextView.setText(addressLine2String);
    }

    private void setUpSessionRecyclerView() {

        LinearLayoutManager sessionsLayoutManager = new LinearLayoutManager(this);
        // Sessions scroll sideways in a single row.
        sessionsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sessionRecyclerView.setLayoutManager(sessionsLayoutManager);

        final ClubSessionAdapter clubSessionAdapter = new ClubSessionAdapter(this, this, clubDetailResponse.getEvents());
        sessionRecyclerView.setAdapter(clubSessionAdapter);
        // The height is fixed at 315 dp, converted to pixels for the current screen density.
        sessionRecyclerView.getLayoutParams().height = DimensionUtils.dpToPx(this, 315);
        // Nested scrolling is turned off so that vertical scrolling is left to the enclosing
        // NestedScrollView.
        sessionRecyclerView.setNestedScrollingEnabled(false);
    }

    /**************************************************************************************************
     *                                          ACTION BUTTONS
     **************************************************************************************************/

    @OnClick(R.id.activity_club_detail_club_web_page)
    public void onClubWebPageClicked() {
        String url = clubDetailResponse == null ? null : clubDetailResponse.getWebPage();

        // A click before the detail has arrived, or with a null or empty web page, does nothing.
        if (url == null || url.isEmpty()) {
            return;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        // The view intent is handed to whichever installed app handles the URI.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @OnClick(R.id.activity_session_detail_club_description_arrow)
    public void onDescriptionArrowClicked() {
        // A four-line limit means the description is collapsed, so it expands to an unlimited
        // number of lines and the arrow switches to the up icon; any other limit collapses it back
        // to four lines.
        if(clubDescriptionTextView.getMaxLines() == 4) {
            clubDescriptionTextView.setMaxLines(Integer.MAX_VALUE);
            descriptionArrow.setImageResource(R.drawable.arrows_up);
        } else {
            clubDescriptionTextView.setMaxLines(4);
            descriptionArrow.setImageResource(R.drawable.arrows_1);
        }
    }

    private void onShareIconClick() {
        // The share text uses the club name shown on screen, so before the detail arrives it uses
        // the layout's initial text.
        String shareBody = getString(R.string.activity_club_detail_share_text, clubName.getText().toString());
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody );
        sendIntent.setType("text/plain");
        // The chooser is shown with an empty title.
        startActivity(Intent.createChooser(sendIntent, ""));
    }
}
