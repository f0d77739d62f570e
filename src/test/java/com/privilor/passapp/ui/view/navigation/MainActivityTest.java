/*
 * Robolectric tests of the main screen. They cover the drawer header for signed-in and logged-out
 * users, each drawer item swapping the fragment in the nav frame and the toolbar title, and login
 * prompts whose extras carry the requested screen through LoginActivity back to main. They also
 * cover the two-press back exit, the city saved on first run, and changing the header picture
 * through the gallery and the cropper. Screens that load data are awaited by polling until the
 * loading dialog fragment disappears. Every test starts from the shared backend with the login
 * cache cleared, so only tests that call signIn run as a signed-in user.
 */
package com.privilor.passapp.ui.view.navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.ui.view.misc.ImageCropperActivity;
import com.privilor.passapp.ui.view.navigation.cities.CitiesFragment;
import com.privilor.passapp.ui.view.navigation.concerts.ConcertsFragment;
import com.privilor.passapp.ui.view.navigation.home.general.HomeFragment;
import com.privilor.passapp.ui.view.navigation.notifications.NotificationsFragment;
import com.privilor.passapp.ui.view.navigation.settings.SettingsFragment;
import com.privilor.passapp.ui.view.navigation.tickets.TicketsFragment;
import com.privilor.passapp.ui.view.profile.ProfileActivity;
import com.privilor.passapp.ui.view.signin.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
        // Granting location, storage and camera up front keeps permission requests out of the
        // started-activity queue that the tests read with getNextStartedActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static MainActivity start(Intent intent) {
        // A null intent makes Robolectric build main with its default intent, which is a plain
        // start with no link or extras.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Fragment shown(MainActivity main) {
        // Whichever fragment currently sits in the nav frame container, or null if none does.
        return main.getSupportFragmentManager().findFragmentById(R.id.app_bar_main_nav_frame);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static String headerText(MainActivity main, int id) {
        // Reads from the drawer's first header view, where the user's name, city, login text and
        // picture live.
        return ((TextView) main.navigationView.getHeaderView(0).findViewById(id)).getText().toString();
    }

    /** Taps a drawer item and waits until its screen has its answer (the loader is gone). */
    private static void tapItem(MainActivity main, int id) {
        // Calls the drawer's item handler just as a tap would, without opening the drawer.
        main.navigationView.getMenu().performIdentifierAction(id, 0);
        settle(main);
    }

    private static MainActivity settle(MainActivity main) {
        // Returns at once if the loading dialog fragment was never added; it fails the test if the
        // dialog is still there after 5000 ms. Returning main lets calls chain, as in
        // start-then-settle.
        assertTrue(AppTestSupport.idleUntil(
                () -> main.getSupportFragmentManager().findFragmentByTag("InformationAlertDialogFragment") == null, 5000));
        return main;
    }

    @Test
    public void drawerShowsUserAndLoadsEachItem() throws Exception {
        // The registered user is Ana Test, and signIn sends the city id that the header is
        // expected to show as Barcelona.
        AppTestSupport.signIn();
        MainActivity main = start(null);
        assertEquals("Ana Test", headerText(main, R.id.nav_header_main_user_name));
        assertEquals("Barcelona", headerText(main, R.id.nav_header_main_user_city));
        main.navigationView.getHeaderView(0).performClick();
        // While signed in, tapping the header opens the profile, and it must be the first activity
        // main started.
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("Barcelona", title(main));
        // These three arrays are read by the same index, so they must keep the same length and
        // order: item, expected fragment, expected title.
        int[] items = {R.id.nav_tickets, R.id.nav_concerts, R.id.nav_notifications, R.id.nav_settings};
        Class<?>[] screens = {TicketsFragment.class, ConcertsFragment.class, NotificationsFragment.class, SettingsFragment.class};
        int[] titles = {R.string.view_maindrawer_title_tickets, R.string.view_maindrawer_title_concerts,
                R.string.view_maindrawer_title_notifications, R.string.view_maindrawer_title_settings};
        for (int i = 0; i < items.length; i++) {
            tapItem(main, items[i]);
            assertTrue(screens[i].isInstance(shown(main)));
            assertEquals(main.getString(titles[i]), title(main));
        }
        // Tapping the toolbar title opens the city list; idling the looper lets the fragment
        // transaction run before the check.
        main.findViewById(R.id.toolbar_title).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof CitiesFragment);
        // Going back to home swaps the city name in again as the title, in place of the last
        // item's title.
        tapItem(main, R.id.nav_home);
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("Barcelona", title(main));
    }

    @Test
    public void loggedOutTicketsAndNotificationsAskToLogInAndComeBackThere() throws Exception {
        // No signIn here, so main starts with the login cache cleared by setUp.
        MainActivity main = start(null);
        assertEquals(main.getString(R.string.nav_header_main_login_text), headerText(main, R.id.nav_header_main_user_login));
        View header = main.navigationView.getHeaderView(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.nav_header_main_user_login).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.nav_header_main_user_name).getVisibility());
        header.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Bundle[] handedOn = new Bundle[2];
        int[] items = {R.id.nav_tickets, R.id.nav_notifications};
        for (int i = 0; i < items.length; i++) {
            tapItem(main, items[i]);
            // For a logged-out user these items only raise a prompt, and home stays in the frame,
            // so the item never switched screens.
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertTrue(shown(main) instanceof HomeFragment);
            // Accepting the prompt opens login; its extras are kept so the test can replay them as
            // sign-in would.
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent login = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            handedOn[i] = login.getExtras();
        }

        // Sign-in opens main with the extras it was given: the screen that asked for it.
        AppTestSupport.signIn();
        // Starting main with each set of extras, now signed in, must land on the screen that asked
        // for login: tickets for the first, notifications for the second.
        assertTrue(shown(settle(start(new Intent().putExtras(handedOn[0])))) instanceof TicketsFragment);
        assertTrue(shown(settle(start(new Intent().putExtras(handedOn[1])))) instanceof NotificationsFragment);
    }

    @Test
    public void backClosesTheDrawerThenNeedsASecondPressWithinTwoSeconds() throws Exception {
        MainActivity main = start(null);
        // Opening without animation makes the drawer open at once; closing by back does animate,
        // so the loop advances the clock up to ten times by 100 ms and lets computeScroll move the
        // slide on.
        main.drawer.openDrawer(GravityCompat.START, false);
        assertTrue(main.drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        for (int i = 0; i < 10 && main.drawer.isDrawerOpen(GravityCompat.START); i++) { // the closing slide
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            main.drawer.computeScroll();
        }
        assertFalse(main.drawer.isDrawerOpen(GravityCompat.START));
        // A back press that closes the drawer is used up by that and shows no exit prompt.
        assertEquals(0, ShadowToast.shownToastCount());

        // The first press shows the prompt and the second, given at once, leaves, so the count
        // stays 1. After the clock moves 2100 ms, past the two-second window, a press counts as a
        // first one again and prompts, making 2.
        main.onBackPressed();
        assertEquals(main.getString(R.string.view_navigation_backbutton_presstoleave), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertEquals("the second press leaves without a new prompt", 1, ShadowToast.shownToastCount());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void firstRunSavesTheDefaultCityOrTheUsersCity() throws Exception {
        // Logged out with nothing saved, main shows the default city and stores it under this key
        // with the expected id.
        MainActivity main = start(null);
        assertEquals("Barcelona", title(main));
        City saved = PassappApplication.Settings.getPreferences(main).getObject("SettingsConstants.KEY_CURRENT_CITY", City.class);
        assertEquals("589de6b14b92ff606c97ab5d", saved.getId());

        // Clearing the saved city makes the next start fall back to the user's city rather than
        // the earlier default.
        PassappApplication.Settings.getPreferences(main).putObject("SettingsConstants.KEY_CURRENT_CITY", null);
        LoginResponse login = AppTestSupport.signIn();
        City madrid = new City();
        madrid.setId("589de6b14b92ff606c97ab5e");
        madrid.setName("Madrid");
        // The cached login is changed to a Madrid user and stored again; the fresh main must take
        // the title from it.
        login.getUser().setCity(madrid);
        PassappApplication.Session.getCache().setLoginResponse(login);
        assertEquals("Madrid", title(start(null)));
    }

    @Test
    public void headerPictureChangesThroughGalleryAndCropper() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(true); // the cropper's file holds no real JPEG here
        AppTestSupport.signIn();
        MainActivity main = start(null);
        ImageView picture = main.navigationView.getHeaderView(0).findViewById(R.id.nav_header_main_user_pic);
        // Tapping the picture opens a chooser, and list item 1 must be the gallery, since it
        // starts an ACTION_PICK intent.
        picture.performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser.getListView()).performItemClick(1);
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // A real 400 by 300 JPEG is written so the returned Uri points at an existing file; main
        // must pass that file's path to the cropper.
        File image = File.createTempFile("picked", ".jpg");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", image);
        // Delivers the gallery's answer to main with the request code of the intent main started.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(image.getPath(), crop.getStringExtra(ImageCropperActivity.IMAGE_URL));

        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, crop).setup().get();
        cropper.findViewById(R.id.activity_image_cropper_ok_button).performClick();
        // The cropper's own result code and data are handed back to main unchanged.
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The header counts as updated once Picasso has set its drawable on the picture; each poll
        // also advances the clock 250 ms so Picasso's batched results are delivered.
        assertTrue(AppTestSupport.idleUntil(() -> {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); // Picasso hands results on 200 ms apart
            return picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        }, 5000));
    }
}
