/*
 * Robolectric tests of the profile reached from the drawer header, its edit form, and drink claims
 * paid with club points or app points, run against a backend started with a signed-in user in
 * setUp. Points come from paid purchases made through buy. Screens are chained by hand: requestOf
 * takes the intent a screen started for a result, start builds the target screen from it, and
 * returnTo passes the finished screen's result code and data back to its caller. openProfile and
 * openEdit keep main, profileRequest and editRequest in fields, so a test must open the profile
 * before the edit and hand results back in reverse order.
 */
package com.privilor.passapp.ui.view.profile;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.backend.BackendStandIn;
import com.privilor.passapp.connection.PassappApi;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.ClaimDrinkRequest;
import com.privilor.passapp.model.request.FacebookSignUpRequest;
import com.privilor.passapp.model.request.LoginRequest;
import com.privilor.passapp.model.request.RegisterSessionOfferPurchaseRequest;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.ClubPoint;
import com.privilor.passapp.model.util.User;
import com.privilor.passapp.ui.view.misc.CityChoiceActivity;
import com.privilor.passapp.ui.view.misc.ImageCropperActivity;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.home.general.HomeFragment;
import com.privilor.passapp.ui.view.navigation.tickets.TicketsFragment;
import com.privilor.passapp.util.MediaUtils;
import com.privilor.passapp.util.SecurityUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.privilor.passapp.AppTestSupport.click;
import static com.privilor.passapp.AppTestSupport.latestMessage;
import static com.privilor.passapp.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 21-24 from the drawer's header against the backend stand-in: the profile, its edit, and
 * drinks paid with PassApp or club points. Points come from paid purchases.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    // Nau 22's session: 15 buys 5 club points (10 pay a drink) and 25 PassApp points (100 do).
    private static final String TECHNO_NIGHT = "58a1c00000000000000000c1";
    private static final String TECHNO_NIGHT_OFFER = "58a1c00000000000000000d2";
    // Club Marítim's session: 100 buys 10 club points (15 pay a drink) and 50 PassApp points.
    private static final String LATINO = "58a1c00000000000000000c2";
    private static final String LATINO_OFFER = "58a1c00000000000000000d4";

    private BackendStandIn backend;
    private LoginResponse login;
    /**
     * Replaced on every openProfile call; this is the main screen that started the profile and
     * later receives its result.
     */
    private MainActivity main;
    /**
     * Intent MainActivity used to start the profile, needed to hand the profile's result back.
     */
    private Intent profileRequest;
    /**
     * Intent the profile used to start the edit form, set by openEdit.
     */
    private Intent editRequest;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        login = AppTestSupport.signIn();
    }

    private PassappApi api() {
        return PassappRestClient.getInstance().getApi();
    }

    /**
     * Buys amount units of one offer with paid mode on only for this call, so the points it earns
     * are credited; the finally block restores unpaid mode even when the assertion fails.
     */
    private void buy(String eventId, String offerId, int amount) throws Exception {
        RegisterSessionOfferPurchaseRequest request = new RegisterSessionOfferPurchaseRequest();
        request.setAmount(amount);
        backend.setPurchasesPaid(true);
        try {
            assertTrue(api().registerSessionOfferPurchase(eventId, offerId, false, login.getSession().getId(), request)
                    .execute().isSuccessful());
        } finally {
            backend.setPurchasesPaid(false);
        }
    }

    /**
     * Sets the text directly on the view, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The intent of the screen that caller most recently started for a result.
     */
    private static Intent requestOf(Activity caller) {
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnTo(Activity caller, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        // Passes the finished screen's result code and data intent, then idles the main looper so
        // the caller's result handling runs before the test checks it.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ProfileActivity openProfile() {
        main = start(MainActivity.class, null);
        // Clicking the drawer's first header view starts the profile for a result.
        click(((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0));
        profileRequest = requestOf(main);
        ProfileActivity profile = start(ProfileActivity.class, profileRequest);
        // Waits up to 5000 ms for the profile's pager to get an adapter.
        assertTrue(AppTestSupport.idleUntil(() -> profile.viewPager.getAdapter() != null, 5000));
        return profile;
    }

    private EditProfileActivity openEdit(ProfileActivity profile) {
        // The edit menu item starts the edit form for a result, and the intent is kept in
        // editRequest for returnTo.
        shadowOf(profile).clickMenuItem(R.id.menu_activity_profile_edit);
        editRequest = requestOf(profile);
        return start(EditProfileActivity.class, editRequest);
    }

    private Object mainScreen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.app_bar_main_nav_frame);
    }

    @Test
    public void profileShowsUserAndBothPointsTabs() throws Exception {
        // One unit at the first session earns 5 of the 10 club points and 25 of the 100 app
        // points, shown as 5/10 and 25/100.
        buy(TECHNO_NIGHT, TECHNO_NIGHT_OFFER, 1);
        ProfileActivity profile = openProfile();
        assertEquals("Ana Test", text(profile, R.id.activity_profile_name_text_view));
        assertEquals("Barcelona", text(profile, R.id.activity_profile_city_text_view));
        assertEquals(0, profile.viewPager.getCurrentItem());
        assertEquals("Nau 22", text(profile, R.id.row_points_club_name));
        assertEquals("5/10", text(profile, R.id.row_points_points));

        // The app-points tab switches the pager to page 1.
        click(profile.findViewById(R.id.activity_profile_passapp_points_tab));
        assertEquals(1, profile.viewPager.getCurrentItem());
        assertEquals("25/100", text(profile, R.id.activity_r_zeebe_matching_detail_seekarc_text));
    }

    @Test
    public void editProfileSavesEveryFieldAndMainShowsThem() throws Exception {
        ProfileActivity profile = openProfile();
        EditProfileActivity edit = openEdit(profile);
        // The birthday field starts filled with the stored birth date in day/month/year form.
        assertEquals("01/01/1990", text(edit, R.id.activity_edit_profile_birthday_edit_text));
        type(edit, R.id.activity_edit_profile_name_edit_text, "Berta");
        type(edit, R.id.activity_edit_profile_dni_edit_text, "12345678Z");
        type(edit, R.id.activity_edit_profile_password_edit_text, "newpass1");

        click(edit.findViewById(R.id.activity_edit_profile_birthday_edit_text));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May.
        picker.updateDate(1991, 4, 12);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        click(edit.findViewById(R.id.activity_edit_profile_city_edit_text));
        Intent cityRequest = requestOf(edit);
        CityChoiceActivity cities = start(CityChoiceActivity.class, cityRequest);
        RecyclerView cityList = cities.findViewById(R.id.activity_city_choice_recycler_view);
        // The city list loads asynchronously; the second of its two entries is picked, and the
        // save menu item finishes the chooser with that pick.
        assertTrue(AppTestSupport.idleUntil(() -> cityList.getChildCount() == 2, 5000));
        click(cityList.getChildAt(1));
        shadowOf(cities).clickMenuItem(R.id.menu_activity_city_choice_save_item);
        returnTo(edit, cityRequest, cities);

        // The picture: from the gallery through the cropper.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Storage permission is granted beforehand so the gallery choice goes straight to its
        // picker; item 1 of the picture dialog is the gallery.
        click(edit.findViewById(R.id.activity_edit_profile_user_pic_placeholder));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent galleryRequest = requestOf(edit);
        // The gallery answers with the URI of a temporary JPEG written by picture, and the form
        // then starts the cropper.
        shadowOf(edit).receiveResult(galleryRequest, Activity.RESULT_OK, new Intent().setData(picture(File.createTempFile("picture", ".jpg"))));
        Intent cropRequest = requestOf(edit);
        ImageCropperActivity cropper = start(ImageCropperActivity.class, cropRequest);
        click(cropper.findViewById(R.id.activity_image_cropper_ok_button));
        returnTo(edit, cropRequest, cropper);
        // The first save uploads the photo and finishes the form.
        saveOnceThePictureShows(edit);

        // Opened again before the profile is fetched anew, it shows the new city, and a save
        // keeps the uploaded photo.
        String photoId = PassappApplication.Session.getCache().getLoginResponse().getUser().getPhoto().getId();
        // Started without an intent, the new form fills itself from the cached login.
        EditProfileActivity again = start(EditProfileActivity.class, null);
        assertEquals("Madrid", text(again, R.id.activity_edit_profile_city_edit_text));
        saveOnceThePictureShows(again);
        assertEquals(photoId, PassappApplication.Session.getCache().getLoginResponse().getUser().getPhoto().getId());

        // The first form's result reaches the profile, which reloads and shows the edited city and
        // name.
        returnTo(profile, editRequest, edit);
        assertTrue(AppTestSupport.idleUntil(() -> "Madrid".equals(text(profile, R.id.activity_profile_city_text_view)), 5000));
        assertEquals("Berta Test", text(profile, R.id.activity_profile_name_text_view));

        profile.onBackPressed();
        // Backing out of the profile hands its result to main, whose drawer header then shows the
        // new name and city.
        returnTo(main, profileRequest, profile);
        assertEquals("Berta Test", text(main, R.id.nav_header_main_user_name));
        assertEquals("Madrid", text(main, R.id.nav_header_main_user_city));

        User user = PassappApplication.Session.getCache().getLoginResponse().getUser();
        assertEquals("12345678Z", user.getDni());
        assertNotNull(user.getPhoto());
        LoginRequest relogin = new LoginRequest();
        relogin.setEmail(user.getEmail());
        relogin.setPassword(SecurityUtils.SHA1("newpass1"));
        // Signing in with the new password checks on the server that both the password and the
        // picked birth date were saved.
        assertEquals("1991-05-12T00:00:00.000Z", api().login(false, relogin).execute().body().getUser().getBirthDate());
    }

    private static Uri picture(File file) throws Exception {
        // Writes a 300 by 300 ARGB bitmap to the file as a JPEG at quality 90 and returns the
        // file's URI.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void cameraPictureGoesToTheCropperOnceBothPermissionsAreGranted() throws Exception {
        EditProfileActivity edit = openEdit(openProfile());
        click(edit.findViewById(R.id.activity_edit_profile_user_pic_placeholder));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The camera path asks for one permission at a time: request 171 first, and only after it
        // is granted, request 250, then the camera intent. A grant result of 0 is
        // PERMISSION_GRANTED.
        assertEquals(171, shadowOf(edit).getLastRequestedPermission().requestCode);
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.onRequestPermissionsResult(171, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(250, shadowOf(edit).getLastRequestedPermission().requestCode);
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.onRequestPermissionsResult(250, new String[]{Manifest.permission.CAMERA}, new int[]{0});

        Intent camera = requestOf(edit);
        // The camera is given a content URI to write into.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The test writes the photo itself to the file behind MediaUtils.outputMediaFileUri, and
        // the camera result carries no data. The form must therefore fall back on that stored URI,
        // which the crop request passes on as IMAGE_URL.
        picture(new File(MediaUtils.outputMediaFileUri.getPath()));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropRequest = requestOf(edit);
        assertEquals(MediaUtils.outputMediaFileUri.toString(), cropRequest.getStringExtra(ImageCropperActivity.IMAGE_URL));
        ImageCropperActivity cropper = start(ImageCropperActivity.class, cropRequest);
        click(cropper.findViewById(R.id.activity_image_cropper_ok_button));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
    }

    @Test
    public void drinkWithPassAppPointsSwitchesMainToTickets() throws Exception {
        // Two units at the second session earn 50 app points each, reaching the 100 a drink costs.
        buy(LATINO, LATINO_OFFER, 1);
        buy(LATINO, LATINO_OFFER, 1);
        ProfileActivity profile = openProfile();
        click(profile.findViewById(R.id.activity_profile_passapp_points_tab));
        assertEquals("100", text(profile, R.id.activity_r_zeebe_matching_detail_seekarc_text));

        claimWithPassAppPoints(profile);
        // A successful claim finishes the profile, and its result then switches main to
        // TicketsFragment.
        assertTrue(AppTestSupport.idleUntil(profile::isFinishing, 5000));
        returnTo(main, profileRequest, profile);
        assertTrue(mainScreen() instanceof TicketsFragment);
        // The server shows that all 100 points were spent.
        assertEquals(0, api().getUserProfile(false, login.getSession().getId()).execute().body().getPassAppPoints());
    }

    /** The claim button, the first club of the night's list, and the ticket generated. */
    private static void claimWithPassAppPoints(ProfileActivity profile) {
        // Clicking claim starts the club choice, which loads its clubs before its generate button
        // appears.
        click(profile.findViewById(R.id.fragment_passapp_points_claim_drink_button));
        Intent choiceRequest = requestOf(profile);
        ClubChoiceActivity choice = start(ClubChoiceActivity.class, choiceRequest);
        View generate = choice.findViewById(R.id.activity_club_choice_generate_button);
        assertTrue(AppTestSupport.idleUntil(() -> generate.getVisibility() == View.VISIBLE, 5000));

        click(generate);
        // Each screen finishes with a result that is handed back in reverse order: the finished
        // screen to the choice, then the choice to the profile.
        Intent finishedRequest = requestOf(choice);
        ClubChoiceFinishedActivity finished = start(ClubChoiceFinishedActivity.class, finishedRequest);
        click(finished.findViewById(R.id.activity_club_choice_finished_generate_button));
        returnTo(choice, finishedRequest, finished);
        returnTo(profile, choiceRequest, choice);
    }

    @Test
    public void drinkWithClubPointsSwitchesMainToTickets() throws Exception {
        // Two units at the first session give 10 of the 10 club points a drink needs, which shows
        // the free-drink button.
        buy(TECHNO_NIGHT, TECHNO_NIGHT_OFFER, 2);
        ProfileActivity profile = openProfile();
        assertEquals("10/10", text(profile, R.id.row_points_points));

        click(profile.findViewById(R.id.row_points_free_drink));
        Intent promptRequest = requestOf(profile);
        // The prompt's generate button claims the drink; its result goes to the profile, which
        // then finishes.
        ClubPointsButtonClickedActivity prompt = start(ClubPointsButtonClickedActivity.class, promptRequest);
        click(prompt.findViewById(R.id.activity_club_points_button_clicked_generate_button));
        returnTo(profile, promptRequest, prompt);

        assertTrue(AppTestSupport.idleUntil(profile::isFinishing, 5000));
        returnTo(main, profileRequest, profile);
        assertTrue(mainScreen() instanceof TicketsFragment);
        RecyclerView tickets = main.findViewById(R.id.fragment_tickets_ticket_recycler_view);
        // The purchase and the drink.
        assertTrue(AppTestSupport.idleUntil(() -> tickets.getAdapter() != null && tickets.getAdapter().getItemCount() == 2, 5000));
    }

    @Test
    public void tooFewPointsOfferNoClaimAndTheServerRefusesSpentOnes() throws Exception {
        // One unit at the second session gives 10 of 15 club points and 50 of 100 app points, too
        // few for either claim, so both claim buttons are hidden.
        buy(LATINO, LATINO_OFFER, 1);
        ProfileActivity profile = openProfile();
        assertEquals("10/15", text(profile, R.id.row_points_points));
        assertEquals(View.GONE, profile.findViewById(R.id.row_points_free_drink).getVisibility());
        click(profile.findViewById(R.id.activity_profile_passapp_points_tab));
        assertEquals("50/100", text(profile, R.id.activity_r_zeebe_matching_detail_seekarc_text));
        assertEquals(View.GONE, profile.findViewById(R.id.fragment_passapp_points_claim_drink_button).getVisibility());

        // 100 points offer the claim, but they are spent elsewhere before the claim arrives.
        buy(LATINO, LATINO_OFFER, 1);
        profile = openProfile();
        click(profile.findViewById(R.id.activity_profile_passapp_points_tab));
        // The direct API claim spends the points before the UI claim runs, so the UI claim is
        // refused with a toast and the profile stays open.
        assertTrue(api().claimDrink(false, login.getSession().getId(), "58a1c00000000000000000b2", "2017-03-03T23:00:00.000Z",
                false, new ClaimDrinkRequest()).execute().isSuccessful());
        claimWithPassAppPoints(profile);
        assertTrue(AppTestSupport.idleUntil(() -> "No tienes puntos PassApp suficientes.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(profile.isFinishing());
    }

    /** Waits until the edit screen shows its picture, then saves and waits until it closes. */
    private static void saveOnceThePictureShows(EditProfileActivity edit) {
        View picture = edit.findViewById(R.id.activity_edit_profile_user_pic);
        // Picasso hands its results over in batches 200 ms apart on the looper's clock.
        assertTrue(AppTestSupport.idleUntil(() -> {
            // Each poll advances the main looper's clock by 200 ms before checking whether the
            // picture view is visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return picture.getVisibility() == View.VISIBLE;
        }, 5000));
        shadowOf(edit).clickMenuItem(R.id.menu_activity_edit_profile_save_items);
        assertTrue(AppTestSupport.idleUntil(edit::isFinishing, 5000));
    }

    /**
     * Builds a points row; with a null club the row gets no Club at all and only a point count.
     */
    private static ClubPoint clubPoint(String club, int freeDrinkPoints, int points) {
        ClubPoint row = new ClubPoint();
        row.setPoints(points);
        if (club != null) {
            row.setClub(new Club());
            row.getClub().setId(club);
            row.getClub().setName(club);
            row.getClub().setFreeDrinkPoints(freeDrinkPoints);
        }
        return row;
    }

    @Test
    public void aReusedPointsRowShowsOnlyItsOwnClubAndDrink() {
        List<String> claims = new ArrayList<>();
        // An anonymous ClubPointsFragment records the claimed club ids in claims through its
        // claimDrink override.
        ClubPointsAdapter adapter = new ClubPointsAdapter(RuntimeEnvironment.getApplication(), new ClubPointsFragment() {
            @Override
            public void claimDrink(String clubId) {
                claims.add(clubId);
            }
        }, new ArrayList<>(Arrays.asList(clubPoint("Nau 22", 10, 10), clubPoint("Club Marítim", 15, 10), clubPoint(null, 0, 3))));
        // One holder is reused across positions, as a recycled view would be.
        ClubPointsAdapter.ClubPointViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        // Row 0 has 10 points against the 10 needed, so the drink shows; row 1 has 10 against 15,
        // so it is hidden.
        assertEquals(View.VISIBLE, row.freeDrink.getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.freeDrink.getVisibility());

        // Binding a row that has a drink and then the club-less row must clear the name and leave
        // no click that records a claim.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 2);
        assertEquals("", row.clubName.getText().toString());
        row.freeDrink.performClick();
        assertTrue(claims.isEmpty());
    }

    @Test
    public void clubChoiceShowsTheGenericMessageOnA404WithoutCode() throws Exception {
        // A 404 whose error body has no code field must fall back to the generic unexpected-error
        // message.
        HttpServer server = AppTestSupport.pointAppAtServerAnswering(404, "{\"error\":{\"status\":404,\"message\":\"Not found\"}}");
        try {
            ClubChoiceActivity choice = start(ClubChoiceActivity.class, null);
            assertTrue(AppTestSupport.idleUntil(() -> choice.getString(R.string.connection_error_unexpected).equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            server.stop(0);
            // Points the app back at the backend by building the URL from its port.
            AppTestSupport.pointAppAt("http://127.0.0.1:" + backend.getPort() + "/api/");
        }
    }

    @Test
    public void aFacebookAccountWithoutGenderOpensTheEditForm() throws Exception {
        FacebookSignUpRequest request = new FacebookSignUpRequest();
        // The nanoTime suffix makes the token differ on each call.
        request.setFacebookToken("facebook." + System.nanoTime());
        request.setCityId("589de6b14b92ff606c97ab5d");
        // The sign-up answer is put in the session cache directly, so the form opens as that user.
        PassappApplication.Session.getCache().setLoginResponse(api().facebookRegister(false, request).execute().body());
        EditProfileActivity edit = start(EditProfileActivity.class, null);
        // The form hides the password container for this account, and with no gender stored no
        // radio button is checked, which RadioGroup reports as -1.
        assertEquals(View.GONE, edit.findViewById(R.id.activity_edit_profile_password_container).getVisibility());
        assertEquals(-1, ((RadioGroup) edit.findViewById(R.id.activity_edit_profile_gender_radio_group)).getCheckedRadioButtonId());
    }

    @Test
    public void editFormAsksForEveryFieldAndAValidEmail() {
        ProfileActivity profile = openProfile();
        EditProfileActivity edit = openEdit(profile);
        // An empty surname fails the completeness check, which shows its message before the email
        // is looked at.
        type(edit, R.id.activity_edit_profile_surname_edit_text, "");
        shadowOf(edit).clickMenuItem(R.id.menu_activity_edit_profile_save_items);
        assertEquals(edit.getString(R.string.view_profile_validation_incompletefields), latestMessage());

        type(edit, R.id.activity_edit_profile_surname_edit_text, "Test");
        // An address without an at sign is refused as invalid, and the form stays open.
        type(edit, R.id.activity_edit_profile_email_text_view, "ana.example.com");
        shadowOf(edit).clickMenuItem(R.id.menu_activity_edit_profile_save_items);
        assertEquals(edit.getString(R.string.view_profile_validation_invalidemail), latestMessage());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void leavingWithoutSavingOrClaimingKeepsMainAsItWas() {
        ProfileActivity profile = openProfile();
        EditProfileActivity edit = openEdit(profile);
        type(edit, R.id.activity_edit_profile_name_edit_text, "Berta");
        // The up button leaves the form without saving, so the typed name is discarded.
        shadowOf(edit).clickMenuItem(android.R.id.home);
        returnTo(profile, editRequest, edit);

        profile.onBackPressed();
        // With nothing saved or claimed the profile returns RESULT_CANCELED, and main keeps
        // HomeFragment and the original header name.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
        returnTo(main, profileRequest, profile);
        assertTrue(mainScreen() instanceof HomeFragment);
        assertEquals("Ana Test", text(main, R.id.nav_header_main_user_name));
    }
}
