/*
 * Shows the signed-in user's profile: a header with name, city, a round photo and a blurred copy
 * of that photo as background, above two point tabs that drive a two-page pager. onCreate lays out
 * and configures the views, attaches itself to the shared ProfilePresenter, fills the header from
 * the cached login response, then asks the presenter for the profile. The presenter answers
 * through setUserProfile, which updates the cached user's city, redraws the header and builds the
 * pager with its starting tab. Returning from the edit screen with its edit result refetches the
 * profile and sets this activity's result to OK.
 */
package com.privilor.passapp.ui.view.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.User;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.misc.ImageCropperActivity;
import com.privilor.passapp.ui.widget.CustomViewPager;
import com.privilor.passapp.util.MediaUtils;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends BaseActivity implements ProfileContract.View {

    /**
     * Intent extra read in setUpPager; the values PRIZE_PASSAPP or PURCHASE_POINTS, in any letter
     * case, open the second tab, and any other value or no extras open the first.
     */
    public static final String EXTRA_PRIZE = "ProfileActivity.EXTRA_PRIZE";
    public static final int REQUEST_CODE_SHOW_PROFILE = 33619;
    public static final int RESULT_CODE_DRINK_CLAIMED = 33843;

    @Bind(R.id.activity_profile_main)
    View mainLayout;
    @Bind(R.id.activity_profile_toolbar)
    Toolbar toolbar;

    @Bind(R.id.activity_profile_header)
    View header;
    @Bind(R.id.activity_profile_user_pic)
    CircleImageView userPic;
    @Bind(R.id.activity_profile_name_text_view)
    TextView nameTextView;
    @Bind(R.id.activity_profile_city_text_view)
    TextView cityTextView;

    @Bind(R.id.activity_profile_club_points_tab)
    View clubPointsTab;
    @Bind(R.id.activity_profile_passapp_points_tab)
    View passAppPointsTab;
    @Bind(R.id.activity_profile_view_pager)
    public CustomViewPager viewPager;

    ProfileContract.UserActionsListener mActionsListener;
    /**
     * Null until the presenter first calls setUserProfile; showTab reads it whenever the pager
     * asks for a page.
     */
    private GetUserProfileResponse getUserProfileResponse;
    private Uri userPicUri;

    public static void startForResult(Activity activity, int requestCode) {
        Intent i = new Intent(activity, ProfileActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * The args become intent extras, which is where setUpPager looks for EXTRA_PRIZE.
     */
    public static void startForResult(Activity activity, int requestCode, Bundle args) {
        Intent i = new Intent(activity, ProfileActivity.class);
        i.putExtras(args);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Starting from the fragment sends the result back to that fragment's onActivityResult rather
     * than only to its host activity.
     */
    public static void startForResult(Fragment fragment, int requestCode, Bundle args) {
        Intent i = new Intent(fragment.getContext(), ProfileActivity.class);
        i.putExtras(args);
        fragment.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Runs after setContentView because it works on views of that layout.
        completeView();
        // The view must be attached before getUserProfile, which calls showLoader and later
        // setUserProfile on whatever view the shared presenter last received.
        mActionsListener = ProfilePresenter.getInstance().setView(this);

        setUpView();
        mActionsListener.getUserProfile();
        Utils.trackScreen("Profile");
    }

    @Override
    protected void completeView() {
        super.completeView();

        UIUtils.setTranslucentStatusBar(this);
        UIUtils.setStatusBarPadding(this, mainLayout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bar's own title is cleared so the activity title appears only once, in the toolbar's
        // custom title view.
        getSupportActionBar().setTitle(null);
        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_activity_profile_edit:
                // The same request code is checked in onActivityResult and used in
                // onUserPicClicked.
                EditProfileActivity.startForResult(this, EditProfileActivity.REQUEST_CODE_EDIT_PROFILE);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's RESULT_CODE_EDIT_PROFILE triggers a refetch, and main then gets
        // RESULT_OK to refresh its header. Any other result leaves the shown profile as it is.
        if (requestCode == EditProfileActivity.REQUEST_CODE_EDIT_PROFILE
                && resultCode == EditProfileActivity.RESULT_CODE_EDIT_PROFILE) {
            mActionsListener.getUserProfile();
            setResult(RESULT_OK);
        }
    }

    /**
     * Called twice in a normal run: from onCreate with cached data, then from setUserProfile after
     * the city is refreshed. The city text is only set when a city exists, so an earlier value
     * stays otherwise, and a missing photo passes a null URL on to setPicture.
     */
    private void setUpView() {
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        User user = loginResponse.getUser();
        if (user != null) {
            nameTextView.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
            if (user.getCity() != null) {
                cityTextView.setText(user.getCity().getName());
            }
            String imageURL = null;
            if (user.getPhoto() != null) {
                imageURL = user.getPhoto().getImageURL();
            }
            setPicture(imageURL);
        }
    }

    private void setPicture(String imageURL) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Bitmap blur = null;
                try {
                    blur = MediaUtils.fastblur(MediaUtils.createScaledBitmap(bitmap), 70);
                } catch (OutOfMemoryError e) {
                    // Retry with the smallest blur radius
                    blur = MediaUtils.fastblur(MediaUtils.createScaledBitmap(bitmap), 1);
                } finally {
                    // The finally block applies the result after either the radius-70 blur or the
                    // radius-1 retry, putting the blurred scaled copy on the header and the
                    // original bitmap in the round view.
                    BitmapDrawable blurDrawable = new BitmapDrawable(getResources(), blur);
                    header.setBackground(blurDrawable);
                    userPic.setImageBitmap(bitmap);
                    userPicUri = ImageCropperActivity.croppedImageUri;
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                userPic.setImageDrawable(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                userPic.setImageDrawable(placeHolderDrawable);
            }
        };
        // Picasso keeps only a weak reference to a Target, so storing it as the view's tag keeps
        // it alive until the image arrives.
        userPic.setTag(target);
        // The error and placeholder images are the same drawable, so a pending load and a failed
        // load look alike.
        Picasso.with(this).load(imageURL).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).into(target);
    }

    /**
     * Moves to page 0, marks this tab as selected and clears the other tab's background;
     * setUpPager also calls it to pick the starting tab.
     */
    @OnClick(R.id.activity_profile_club_points_tab)
    public void onClubPointsTabClicked() {
        viewPager.setCurrentItem(0);
        clubPointsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.puntos_selected));
        passAppPointsTab.setBackground(null);
    }

    @OnClick(R.id.activity_profile_passapp_points_tab)
    public void onPassAppPointsTabClicked() {
        viewPager.setCurrentItem(1);
        passAppPointsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.puntos_selected));
        clubPointsTab.setBackground(null);
    }

    /**
     * Builds a new fragment for each page through showTab; with a fixed count of two, positions 0
     * and 1 are the only ones requested.
     */
    private class ProfilePagerAdapter extends FragmentStatePagerAdapter {

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return showTab(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Index 1 builds the PassApp tab; any other index builds the club tab. This needs
     * getUserProfileResponse to be set, and it is, because the adapter is only created after
     * setUserProfile. The argument keys are the ones the fragments read.
     */
    private Fragment showTab(int index) {
        Bundle args = new Bundle();
        Fragment fragment;
        switch (index) {
            case 1:
                fragment = new PassAppPointsFragment();
                args.putInt(PassAppPointsFragment.ARG_PASSAPP_POINTS, getUserProfileResponse.getPassAppPoints());
                break;
            default:
                // Any index other than 1 lands here, so position 0 gets the claimed and pending
                // drink counts plus the per-club list.
                fragment = new ClubPointsFragment();
                args.putInt(ClubPointsFragment.ARG_CLAIMED_DRINKS, getUserProfileResponse.getClaimedDrinks());
                args.putInt(ClubPointsFragment.ARG_PENDING_DRINKS, getUserProfileResponse.getPendingDrinks());
                args.putParcelableArrayList(ClubPointsFragment.ARG_CLUB_POINTS, getUserProfileResponse.getClubPoints());
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserProfile(GetUserProfileResponse getUserProfileResponse) {
        this.getUserProfileResponse = getUserProfileResponse;

        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        User user = null;
        if (loginResponse != null) {
            user = loginResponse.getUser();
        }
        if (user != null) {
            // The city is copied even when null, but cityId only changes when a city is present,
            // so a null city leaves the old id in place.
            user.setCity(getUserProfileResponse.getCity());
            if (getUserProfileResponse.getCity() != null) {
                user.setCityId(getUserProfileResponse.getCity().getId());
            }
        }
        PassappApplication.Session.getCache().setLoginResponse(loginResponse);

        // setUpView must follow the cache update so the header shows the new city, and setUpPager
        // must follow the field assignment because its pages read getUserProfileResponse.
        setUpView();
        setUpPager();
    }

    private void setUpPager() {
        // A new adapter is set on each call, so a refetch after editing rebuilds both pages from
        // the latest response.
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    passAppPointsTab.setBackground(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.puntos_selected));
                    clubPointsTab.setBackground(null);
                } else {
                    clubPointsTab.setBackground(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.puntos_selected));
                    passAppPointsTab.setBackground(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Example: an EXTRA_PRIZE of purchase_points opens page 1, while a null extra or any other
        // string opens page 0. Calling the click handlers sets both the page and the highlight.
        if (getIntent().getExtras() != null && ("PRIZE_PASSAPP".equalsIgnoreCase(getIntent().getExtras().getString(EXTRA_PRIZE)) || "PURCHASE_POINTS".equalsIgnoreCase(getIntent().getExtras().getString(EXTRA_PRIZE)))) {
            onPassAppPointsTabClicked();
        } else {
            onClubPointsTabClicked();
        }
    }

    @OnClick(R.id.activity_profile_user_pic)
    void onUserPicClicked() {
        EditProfileActivity.startForResult(this, EditProfileActivity.REQUEST_CODE_EDIT_PROFILE);
    }
}
