/*
 * Drives SignUpActivity through three cases. The full sign-up starts from the login screen's link
 * and covers birthday, city, a gallery picture with cropping, the terms page and save. The second
 * case fails the picture upload yet still opens MainActivity with the new account cached. The
 * third walks the order of validation messages, ending in a server refusal for a taken email.
 * Child screens run as separate activities, and their results are handed back with receiveResult,
 * in the order the activity starts them.
 */
package com.privilor.passapp.ui.view.signin;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privilor.passapp.AppTestSupport;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.ui.view.misc.CityChoiceActivity;
import com.privilor.passapp.ui.view.misc.ImageCropperActivity;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.settings.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import static com.privilor.passapp.AppTestSupport.click;
import static com.privilor.passapp.AppTestSupport.text;
import static com.privilor.passapp.AppTestSupport.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    /**
     * Fills every text field and picks female, leaving birthday, city, picture and terms
     * untouched. The email is a parameter, so callers can aim at a new, malformed or taken
     * address.
     */
    private static SignUpActivity fill(SignUpActivity signUp, String email) {
        ((EditText) signUp.findViewById(R.id.activity_sign_up_name_edit_text)).setText("Lola");
        ((EditText) signUp.findViewById(R.id.activity_sign_up_surname_edit_text)).setText("Ruiz");
        ((EditText) signUp.findViewById(R.id.activity_sign_up_email_text_view)).setText(email);
        ((EditText) signUp.findViewById(R.id.activity_sign_up_password_edit_text)).setText("secret2");
        click(signUp.findViewById(R.id.activity_sign_up_gender_female_radio_button));
        return signUp;
    }

    /**
     * Sign-up is submitted from the options menu item.
     */
    private static void save(SignUpActivity signUp) {
        shadowOf(signUp).clickMenuItem(R.id.menu_activity_sign_up_save_item);
    }

    /** What the gallery hands back: a picture on the device. */
    private static Intent galleryPick() throws Exception {
        // Writes a real 400x300 JPEG so the returned file URI points at an image the cropper can
        // decode.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void signUpWithBirthdayCityPictureAndTermsOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.activity_login_sign_up_text_view));
        // The sign-up screen is built from the intent the link started. The nanoTime in the email
        // makes each run register a fresh address.
        SignUpActivity signUp = fill(Robolectric.buildActivity(SignUpActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get(), "lola." + System.nanoTime() + "@example.com");
        ShadowActivity shadow = shadowOf(signUp);

        click(signUp.findViewById(R.id.activity_sign_up_birthday_edit_text));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May and the field must show 17/05/1990.
        picker.updateDate(1990, 4, 17);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("17/05/1990", text(signUp, R.id.activity_sign_up_birthday_edit_text));

        click(signUp.findViewById(R.id.activity_sign_up_city_edit_text));
        ShadowActivity.IntentForResult city = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(city.intent, Activity.RESULT_OK, Screens.chooseCity(city, "Madrid"));
        assertEquals("Madrid", text(signUp, R.id.activity_sign_up_city_edit_text));

        // Storage read is granted before the tap, which the gallery path below relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The holder opens a list dialog, and position 1 is the entry that launches ACTION_PICK,
        // as the next assertion checks.
        click(signUp.findViewById(R.id.activity_sign_up_user_pic_holder_container));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Returning the gallery file makes the activity start the cropper for a result.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, galleryPick());
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The cropper runs on the intent it was started with, and its own result code and intent
        // are passed back unchanged.
        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, crop.intent).setup().get();
        click(cropper.findViewById(R.id.activity_image_cropper_ok_button));
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        View picture = signUp.findViewById(R.id.activity_sign_up_user_pic_container);
        // Picasso hands its results on in batches, 200 ms apart on the looper clock.
        assertTrue(AppTestSupport.idleUntil(() -> {
            // Each poll moves the looper clock 250 ms, past one batch interval, until the picture
            // container shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return picture.getVisibility() == View.VISIBLE;
        }, 5000));

        // The terms text holds a clickable span. Clicking the first span must open WebviewActivity
        // for a result with the terms URL.
        TextView terms = signUp.findViewById(R.id.activity_sign_up_terms_text_view);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Intent webview = shadow.getNextStartedActivityForResult().intent;
        assertEquals(WebviewActivity.class.getName(), webview.getComponent().getClassName());
        assertEquals(signUp.getString(R.string.fragment_setting_terms_url), webview.getStringExtra("WebviewActivity.EXTRA_WEBVIEW_URL"));
        // Saving also needs this checkbox ticked, as the validation test shows.
        click(signUp.findViewById(R.id.activity_sign_up_terms_check_box));

        // Drops intents queued by earlier steps, so the next one read is the one save starts.
        shadow.clearNextStartedActivities();
        save(signUp);
        assertTrue(AppTestSupport.idleUntil(() -> shadow.peekNextStartedActivity() != null, 5000));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The uploaded picture is the user's, and the backend serves it.
        String photoUrl = PassappApplication.Session.getCache().getLoginResponse().getUser().getPhoto().getImageURL();
        // Reading one byte shows the URL serves content; read returns -1 on an empty body, which
        // fails.
        try (InputStream in = new URL(photoUrl).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void aRefusedPictureStillStartsTheNewAccountsSession() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        String email = "lola." + System.nanoTime() + "@example.com";
        // The listener is called directly, bypassing the form, with an empty temp file as the
        // picture and the birthday in the listener's own timestamp form. The last argument is
        // passed as an opaque city id.
        signUp.mActionsListener.attemptSignUp(true, Uri.fromFile(File.createTempFile("empty", ".jpg")),
                email, "secret2", "Lola", "Ruiz", "1990-05-17T00:00:00.000", "female", "58a8502b92e1bf009a931d65");
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null, 5000));
        // The expected toast reports the picture failure, yet MainActivity opens and the new email
        // is cached.
        assertEquals("No se ha recibido la foto.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, PassappApplication.Session.getCache().getLoginResponse().getUser().getEmail());
    }

    @Test
    public void validationMessagesAndTakenEmail() throws Exception {
        // An existing account's email is borrowed for the taken-email case, then the cache is
        // cleared so the screen is signed out.
        String taken = AppTestSupport.signIn().getUser().getEmail();
        PassappApplication.Session.getCache().setLoginResponse(null);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();

        // With nothing filled, the incomplete-fields message comes first.
        save(signUp);
        assertEquals(signUp.getString(R.string.view_signup_validation_incompletefields), latestMessage());

        // onDateSet takes the display form. With every field and the city set, only the malformed
        // email is still wrong.
        fill(signUp, "lola-at-example.com").onDateSet("01/02/1991");
        City barcelona = new City();
        barcelona.setId("58a8502b92e1bf009a931d65");
        barcelona.setName("Barcelona");
        // Delivers the city as CityChoiceActivity's result would, without running that screen.
        signUp.onActivityResult(CityChoiceActivity.REQUEST_CODE_CHOOSE_CITY, Activity.RESULT_OK,
                new Intent().putExtra(CityChoiceActivity.EXTRA_SELECTED_ITEM, barcelona));
        save(signUp);
        assertEquals(signUp.getString(R.string.view_signup_validation_invalidemail), latestMessage());

        // A valid but taken email passes the email check. Terms are still unticked, so the terms
        // message comes next and is checked without waiting.
        fill(signUp, taken);
        save(signUp);
        assertEquals(signUp.getString(R.string.view_signup_validation_unacceptedterms), latestMessage());

        // With terms ticked, the form passes and the server refuses the duplicate email with a
        // toast, and no activity starts.
        click(signUp.findViewById(R.id.activity_sign_up_terms_check_box));
        save(signUp);
        assertTrue(AppTestSupport.idleUntil(() -> "Ya hay una cuenta con este e-mail.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }
}
