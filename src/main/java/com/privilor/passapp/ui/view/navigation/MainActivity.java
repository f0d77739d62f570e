/*
 * Hosts the app's navigation drawer: each handled drawer item loads a fragment into the main frame
 * and sets a custom toolbar title, and tickets and notifications first ask for a login when none
 * is cached. The drawer header mirrors the cached login session. Tapping the header picture starts
 * a chain (permission, camera or gallery, then cropper) that comes back through
 * onRequestPermissionsResult and onActivityResult. On creation the activity selects the first
 * item, then acts on a link URI or on the starting extras, and stores a current city if none is
 * saved yet. The header is rebuilt on every resume and after logout, profile changes and city
 * edits.
 */
package com.privilor.passapp.ui.view.navigation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.facebook.login.LoginManager;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.model.util.User;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.misc.ImageCropperActivity;
import com.privilor.passapp.ui.view.navigation.cities.CitiesFragment;
import com.privilor.passapp.ui.view.navigation.concerts.ConcertsFragment;
import com.privilor.passapp.ui.view.navigation.home.clubs.ClubDetailActivity;
import com.privilor.passapp.ui.view.navigation.home.general.HomeFragment;
import com.privilor.passapp.ui.view.navigation.home.sessions.SessionDetailActivity;
import com.privilor.passapp.ui.view.navigation.notifications.NotificationsFragment;
import com.privilor.passapp.ui.view.navigation.settings.SettingsFragment;
import com.privilor.passapp.ui.view.navigation.tickets.TicketsFragment;
import com.privilor.passapp.ui.view.profile.ProfileActivity;
import com.privilor.passapp.ui.view.signin.LoginActivity;
import com.privilor.passapp.util.MediaUtils;
import com.privilor.passapp.util.PermissionsUtils;
import com.privilor.passapp.util.SettingsConstants;
import com.privilor.passapp.util.TextViewUtils;
import com.privilor.passapp.util.UIUtils;
import com.squareup.picasso.Picasso;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Key for the drawer index to open. goToTickets and goToNotifications put it into the login
     * extras, and setUpView reads it from the starting intent's extras.
     */
    private static final String EXTRA_NAV_POSITION = "MainActivity.EXTRA_NAV_POSITION";

    /**
     * True for two seconds after a first back press made while the drawer is closed; a Handler
     * posted in handleOnBackPressed clears it.
     */
    private boolean doubleBackToExitPressedOnce;

    //region VIEWS WIRING

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.nav_view)
    NavigationView navigationView;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer;

    //endregion

    //region CONSTRUCTORS

    public static void startWithFlags(Context context, int flags) {
        // setFlags replaces every flag on the intent with the given set, so callers pass all the
        // flags they need.
        Intent starter = new Intent(context, MainActivity.class);
        starter.setFlags(flags);
        context.startActivity(starter);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    /**
     * Null extras just start the activity without them. Non-null extras can carry
     * EXTRA_NAV_POSITION or a session id, which setUpView acts on.
     */
    public static void start(Context context, Bundle extras) {
        Intent starter = new Intent(context, MainActivity.class);
        if (extras != null) {
            starter.putExtras(extras);
        }
        context.startActivity(starter);
    }

    //endregion

    //region ACTIVITY LIFECYCLE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // completeView must run before setUpView, because the drawer toggle built there wraps the
        // toolbar installed as the action bar here.
        completeView();
        setUpView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up a login or logout done in another activity, since the header is
        // otherwise rebuilt only by explicit calls.
        setUserInfo();
    }

    //endregion

    //region PRE INITIALIZATION

    @Override
    protected void completeView() {
        super.completeView();
        UIUtils.setStatusBarColor(this, R.color.darkest);
        UIUtils.setStatusBarPadding(this, navigationView);
        // This has to come first, because getSupportActionBar returns null until an action bar is
        // set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //endregion

    //region PUBLICS

    public void setUserInfo() {
        // Only header 0 is read, and its views are looked up again on every call instead of being
        // kept in fields.
        View header = navigationView.getHeaderView(0);
        final ImageView userPic = header.findViewById(R.id.nav_header_main_user_pic);
        final ImageView loginPic = header.findViewById(R.id.nav_header_main_login_pic);
        final TextView login = header.findViewById(R.id.nav_header_main_user_login);
        final TextView userName = header.findViewById(R.id.nav_header_main_user_name);
        final TextView userCity = header.findViewById(R.id.nav_header_main_user_city);

        // Get the session info
        final LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();

        User user = null;
        if (loginResponse != null) {
            user = loginResponse.getUser();
        }


        // With a user, the login prompt views are hidden and the profile views shown; without one
        // the visibility is reversed.
        if (user != null) {
            loginPic.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
            userPic.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
            userCity.setVisibility(View.VISIBLE);

            if (user.getPhoto() != null) {
                setPicture(user.getPhoto().getImageURL());
            } else {
                setPicture(null);
            }

            // Tapping the picture changes it: camera or gallery, then the cropper (all three
            // results come back to onActivityResult).
            userPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaUtils.openImageSourceChooser(MainActivity.this);
                }
            });

            userName.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
            // When the user has no city, the city view keeps whatever text it already had.
            if (user.getCity() != null) {
                userCity.setText(user.getCity().getName());
            }
        } else {
            loginPic.setVisibility(View.VISIBLE);
            login.setVisibility(View.VISIBLE);
            userPic.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            userCity.setVisibility(View.GONE);
        }

        // The listener captures the loginResponse read above, so it reflects the session as of
        // this call; each later call replaces it with a new listener.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginResponse != null) {
                    // The request code is matched in onActivityResult. RESULT_OK refreshes the
                    // header, and RESULT_CODE_DRINK_CLAIMED switches to drawer item 1.
                    ProfileActivity.startForResult(MainActivity.this, ProfileActivity.REQUEST_CODE_SHOW_PROFILE);
                } else {
                    LoginActivity.start(MainActivity.this);
                }
            }
        });
    }

    public void selectItemAtPosition(int itemIndex) {
        // setCheckedItem only highlights the item, so onNavigationItemSelected is called directly
        // to load its fragment. The index must be lower than the menu's item count.
        navigationView.setCheckedItem(navigationView.getMenu().getItem(itemIndex).getItemId());
        onNavigationItemSelected(navigationView.getMenu().getItem(itemIndex));
    }

    public void onCityEdited() {
        // The order matters: reload item 0, refresh the header, and only then put the newly stored
        // city into the title.
        selectItemAtPosition(0);
        setUserInfo();
        setCityAsTitle();
    }

    public void onEnrollmentFinished() {
        selectItemAtPosition(1);
    }

    public void onDrinkClaimed() {
        selectItemAtPosition(1);
    }

    //endregion

    //region OVERRIDES

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the double-press exit logic runs only when the drawer
        // is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            handleOnBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera's result uses the URI stored in MediaUtils.outputMediaFileUri, not the
        // returned intent. The gallery's reads the URI from the intent and turns it into a file
        // path. Both go to the cropper, and its result sets the header picture from
        // ImageCropperActivity.croppedImageUrl.
        if (requestCode == MediaUtils.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            Bundle extras = new Bundle();
            extras.putString(ImageCropperActivity.IMAGE_URL, MediaUtils.outputMediaFileUri.toString());
            ImageCropperActivity.startForResult(this, extras);
        } else if (requestCode == MediaUtils.REQUEST_CODE_GALLERY && resultCode == RESULT_OK) {

            // getFilePath turns the returned content URI into a path, which the cropper receives
            // as IMAGE_URL.
            Uri selectedImageUri = data.getData();
            String selectedImagePath = MediaUtils.getFilePath(this, selectedImageUri);

            Bundle extras = new Bundle();
            extras.putString(ImageCropperActivity.IMAGE_URL, selectedImagePath);
            ImageCropperActivity.startForResult(this, extras);
        } else if (requestCode == ImageCropperActivity.REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            // The cropper hands back its result through a static field, not through the returned
            // intent.
            setPicture(ImageCropperActivity.croppedImageUrl);
        } else if (requestCode == ProfileActivity.REQUEST_CODE_SHOW_PROFILE && resultCode == RESULT_OK) {
            setUserInfo();
        } else if (requestCode == ProfileActivity.REQUEST_CODE_SHOW_PROFILE
                && resultCode == ProfileActivity.RESULT_CODE_DRINK_CLAIMED) {
            // The same profile request code with the drink-claimed result moves the drawer to item
            // 1 instead of only refreshing the header.
            onDrinkClaimed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission request resumes the action it was asked for: read access opens the
        // gallery, and write access starts the camera. An empty grantResults array, as when the
        // request is interrupted, counts as a denial, and any denial only shows a message and ends
        // the chain.
        switch (requestCode) {
            case PermissionsUtils.REQUEST_CODE_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MediaUtils.openGallery(this);
                } else {
                    showMessage(getString(R.string.view_permission_dialog_readaccess_gallery));
                }
                break;
            case PermissionsUtils.REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MediaUtils.startCamera(this);
                } else {
                    showMessage(getString(R.string.view_permission_dialog_writeaccess_gallery));
                }
                break;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Clearing the action bar's own title keeps it from showing next to the custom
        // toolbar_title view.
        getSupportActionBar().setTitle(null);
        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        // Every setTitle call sets this listener again; tapping the title jumps to drawer item 3.
        titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItemAtPosition(3);
            }
        });
        titleTextView.setText(title);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle view item clicks here.
        int id = item.getItemId();

        // Ids not matched here load nothing, but they still close the drawer and count as handled.
        if (id == R.id.nav_home) {
            goHome();
        } else if (id == R.id.nav_tickets) {
            goToTickets();
        } else if (id == R.id.nav_concerts) {
            goToConcerts();
        } else if (id == R.id.nav_cities) {
            goToCities();
        } else if (id == R.id.nav_notifications) {
            goToNotifications();
        } else if (id == R.id.nav_settings) {
            goToSettings();
        }

        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as selected, even when tickets or notifications only
        // showed the login dialog.
        return true;
    }

    @Override
    public void processLogout() {
        // Logout from Facebook
        LoginManager.getInstance().logOut();

        // Clearing the cached login and the stored city before the two calls below makes the
        // header show the login prompt and leaves goHome without a city title.
        PassappApplication.Session.getCache().setLoginResponse(null);
        PassappApplication.Settings.getPreferences(this).putObject(SettingsConstants.KEY_CURRENT_CITY, null);

        selectItemAtPosition(0);
        setUserInfo();
    }

    //endregion

    //region PRIVATES

    // Leaves the app only when back is pressed twice within two seconds
    private void handleOnBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // moveTaskToBack(true) sends the whole task to the background instead of finishing the
            // activity.
            moveTaskToBack(true);
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.view_navigation_backbutton_presstoleave, Toast.LENGTH_SHORT).show();
            // Example: presses at 0 s and 1.5 s leave the app, while presses at 0 s and 2.5 s only
            // show the toast again on the second press.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000L);
        }
    }

    private void goHome() {
        // Starts from the activity's own title, which setCityAsTitle then replaces when a current
        // city is stored.
        setTitle(getTitle());
        setCityAsTitle();
        loadFragment(this, new HomeFragment(), R.id.app_bar_main_nav_frame);
    }

    private void setCityAsTitle() {
        String title = null;
        // The current city comes from preferences; with no stored city, or a city with a null
        // name, the title stays unchanged.
        City city = PassappApplication.Settings.getPreferences(this).getObject(SettingsConstants.KEY_CURRENT_CITY, City.class);
        if (city != null) {
            title = city.getName();
        }
        if (title != null) {
            setTitle(title);
        }
    }

    private void goToTickets() {

        final LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();

        // Without a cached login, a dialog offers to log in. Accepting starts LoginActivity with
        // position 1 under EXTRA_NAV_POSITION, the key setUpView reads on start. Declining keeps
        // the fragment already shown.
        if (loginResponse == null)
        {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.activity_main_login_title))
                    .setMessage(getString(R.string.activity_main_login_text))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle extras = new Bundle();
                            extras.putInt(EXTRA_NAV_POSITION, 1);
                            LoginActivity.start(MainActivity.this, extras);
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else {
            setTitle(getString(R.string.view_maindrawer_title_tickets));
            loadFragment(this, new TicketsFragment(), R.id.app_bar_main_nav_frame);
        }
    }

    private void goToConcerts() {
        setTitle(getString(R.string.view_maindrawer_title_concerts));
        loadFragment(this, new ConcertsFragment(), R.id.app_bar_main_nav_frame);
    }

    private void goToCities() {
        setTitle(getString(R.string.view_maindrawer_title_cities));
        loadFragment(this, new CitiesFragment(), R.id.app_bar_main_nav_frame);
    }

    private void goToNotifications() {

        final LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();

        // Same login gate as tickets, carrying position 4 instead.
        if (loginResponse == null)
        {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.activity_main_login_title))
                    .setMessage(getString(R.string.activity_main_login_text))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle extras = new Bundle();
                            extras.putInt(EXTRA_NAV_POSITION, 4);
                            LoginActivity.start(MainActivity.this, extras);
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else {
            setTitle(getString(R.string.view_maindrawer_title_notifications));
            loadFragment(this, new NotificationsFragment(), R.id.app_bar_main_nav_frame);
        }
    }

    private void goToSettings() {
        setTitle(getString(R.string.view_maindrawer_title_settings));
        loadFragment(this, new SettingsFragment(), R.id.app_bar_main_nav_frame);
    }

    private void setUpView() {
        TextViewUtils.overrideNavigationViewFonts(this, navigationView, getString(R.string.font_gothamrounded_book));

        // The toggle ties the toolbar's home button to the drawer; syncState draws the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        setUserInfo();
        // Selecting item 0 first makes sure a fragment is shown; any later selection from extras
        // replaces it.
        selectItemAtPosition(0);

        // From Link ?
        Intent starterIntent = this.getIntent();
        Bundle extras = starterIntent.getExtras();

        final Uri uri = getIntent().getData();

        Bundle bundle = new Bundle();

        // A link URI wins over extras. "session" is tested before "club" anywhere in the whole URI
        // string, and the last path segment becomes the id; for a URI ending in /club/42,
        // EXTRA_CLUB_ID is "42".
        if (uri != null)
        {
            String uriPath = uri.toString();

            if(uriPath.contains("session"))
            {
                bundle.putString(SessionDetailActivity.EXTRA_SESSION_ID, uri.getLastPathSegment());
                SessionDetailActivity.startForResult(this, SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL, bundle);
            }
            else if (uriPath.contains("club"))
            {
                bundle.putString(ClubDetailActivity.EXTRA_CLUB_ID, uri.getLastPathSegment());
                ClubDetailActivity.startForResult(this, ClubDetailActivity.REQUEST_CODE_SHOW_DETAIL, bundle);
            }
        }
        else if (extras != null)
        {
            // getInt returns 0 when the key is missing, so extras that carry only a session id
            // select item 0 again.
            int navPos = extras.getInt(EXTRA_NAV_POSITION);
            selectItemAtPosition(navPos);

            String sessionId = extras.getString(SessionDetailActivity.EXTRA_SESSION_ID);
            if (sessionId != null) {
                bundle.putString(SessionDetailActivity.EXTRA_SESSION_ID, extras.getString(SessionDetailActivity.EXTRA_SESSION_ID));
                // A session opened from extras sets EXTRA_COLLAPSE, which the link path never
                // does.
                bundle.putBoolean(SessionDetailActivity.EXTRA_COLLAPSE, true);
                SessionDetailActivity.startForResult(this, SessionDetailActivity.REQUEST_CODE_SHOW_DETAIL, bundle);
            }
        }

        // Default location
        if (PassappApplication.Session.getCache().getLoginResponse() == null && PassappApplication.Settings.getPreferences(this).getObject(SettingsConstants.KEY_CURRENT_CITY, City.class) == null) {
            // With neither a cached login nor a stored city, a fixed default city is saved as the
            // current city.
            City city = new City();
            city.setId("589de6b14b92ff606c97ab5d");
            city.setName("Barcelona");
            city.setActive(true);
            PassappApplication.Settings.getPreferences(this).putObject(SettingsConstants.KEY_CURRENT_CITY, city);

            setCityAsTitle();

        }
        else if (PassappApplication.Settings.getPreferences(this).getObject(SettingsConstants.KEY_CURRENT_CITY, City.class) == null)
        {
            // This branch is reached only when no city is stored and the first test failed, which
            // means a cached login exists; the user's own city becomes the current city.
            City city = PassappApplication.Session.getCache().getLoginResponse().getUser().getCity();
            PassappApplication.Settings.getPreferences(this).putObject(SettingsConstants.KEY_CURRENT_CITY, city);

            setCityAsTitle();
        }
    }

    private void setPicture(final String picturePath)
    {
        View header = navigationView.getHeaderView(0);
        final ImageView userPic = header.findViewById(R.id.nav_header_main_user_pic);

        // Picasso loads the image asynchronously into the header picture; a null path or a failed
        // load shows the placeholder drawable.
        Picasso.with(this)
                .load(picturePath)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(userPic);
    }

    //endregion
}
