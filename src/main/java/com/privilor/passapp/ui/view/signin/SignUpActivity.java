/*
 * Runs the sign-up screen, gathering name, surname, email, password, birthday, gender, city, terms
 * acceptance and an optional picture, and hands them to a SignUpPresenter when the save menu item
 * is tapped. startSession, part of SignUpContract.View, caches the login response and opens the
 * main screen. The picture passes through permission results, camera or gallery, a crop step and a
 * Picasso load. The city comes from a list screen and the birthday from a date picker, and both
 * keep their submitted values in view tags while their text shows the readable form. Scrolling
 * fades in the toolbar colour over a parallax header.
 */
package com.privilor.passapp.ui.view.signin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.misc.CityChoiceActivity;
import com.privilor.passapp.ui.view.misc.ImageCropperActivity;
import com.privilor.passapp.ui.view.navigation.MainActivity;
import com.privilor.passapp.ui.view.navigation.settings.WebviewActivity;
import com.privilor.passapp.ui.widget.DatePickerFragment;
import com.privilor.passapp.util.CustomClickableSpan;
import com.privilor.passapp.util.CustomTypefaceSpan;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.MediaUtils;
import com.privilor.passapp.util.PermissionsUtils;
import com.privilor.passapp.util.SettingsConstants;
import com.privilor.passapp.util.TextViewUtils;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * DatePickerCallback delivers the chosen birthday, and ObservableScrollViewCallbacks drives the
 * toolbar fade and header parallax.
 */
public class SignUpActivity extends BaseActivity implements SignUpContract.View,
        DatePickerCallback, ObservableScrollViewCallbacks {

    /**
     * Created in onCreate with this activity as its view. It is null before then, so attemptSignUp
     * and startSession must not run earlier.
     */
    SignUpContract.UserActionsListener mActionsListener;

    @Bind(R.id.activity_sign_up_main)
    View mainLayout;

    @Bind(R.id.activity_sign_up_toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_sign_up_observable_scroll_view)
    ObservableScrollView observableScrollView;
    @Bind(R.id.activity_sign_up_header)
    View header;
    @Bind(R.id.activity_sign_up_user_pic_container)
    View picContainer;
    @Bind(R.id.activity_sign_up_user_pic_holder_container)
    View picHolderContainer;
    @Bind(R.id.activity_sign_up_user_pic)
    CircleImageView userPic;
    @Bind(R.id.activity_sign_up_blurred_pic)
    ImageView blurredPic;

    @Bind(R.id.activity_sign_up_name_icon)
    ImageView nameIcon;
    @Bind(R.id.activity_sign_up_surname_icon)
    ImageView surnameIcon;
    @Bind(R.id.activity_sign_up_email_icon)
    ImageView emailIcon;
    @Bind(R.id.activity_sign_up_password_icon)
    ImageView passwordIcon;
    @Bind(R.id.activity_sign_up_birthday_icon)
    ImageView birthdayIcon;
    @Bind(R.id.activity_sign_up_city_icon)
    ImageView cityIcon;

    @Bind(R.id.activity_sign_up_name_edit_text)
    EditText nameEditText;
    @Bind(R.id.activity_sign_up_surname_edit_text)
    EditText surnameEditText;
    @Bind(R.id.activity_sign_up_email_text_view)
    AutoCompleteTextView emailTextView;
    @Bind(R.id.activity_sign_up_password_edit_text)
    EditText passwordEditText;
    @Bind(R.id.activity_sign_up_birthday_edit_text)
    EditText birthdayEditText;
    @Bind(R.id.activity_sign_up_gender_radio_group)
    RadioGroup genderRadioGroup;
    @Bind(R.id.activity_sign_up_gender_male_radio_button)
    RadioButton genderMaleRadioButton;
    @Bind(R.id.activity_sign_up_gender_female_radio_button)
    RadioButton genderFemaleRadioButton;
    @Bind(R.id.activity_sign_up_city_edit_text)
    EditText cityEditText;

    @Bind(R.id.activity_sign_up_terms_check_box)
    CheckBox termsCheckBox;
    @Bind(R.id.activity_sign_up_terms_text_view)
    TextView termsTextView;

    /**
     * Header height in pixels, read in setUpView before the scroll callbacks are registered,
     * because onScrollChanged divides by it.
     */
    private int mParallaxImageHeight;

    /**
     * Null until a cropped picture finishes loading, so a sign-up without a picture passes null to
     * the presenter. A failed load leaves the previous value.
     */
    private Uri userPicUri;


    public static void start(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come first, because completeView and setUpView both use views from
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        completeView();

        mActionsListener = new SignUpPresenter(this);

        setUpView();

        Utils.trackScreen("Register");
    }


    /**
     * Picture flow is pick (camera or gallery), then crop, whose result loads the picture. The city
     * choice returns a city. Any other code, or any result that is not RESULT_OK, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == MediaUtils.REQUEST_CODE_CAMERA && resultCode == RESULT_OK){
            Bundle bundle = new Bundle();
            // The camera's result does not read the result intent. It crops the file URI already
            // held in MediaUtils.outputMediaFileUri.
            bundle.putString(ImageCropperActivity.IMAGE_URL, MediaUtils.outputMediaFileUri.toString());
            ImageCropperActivity.startForResult(this, bundle);

        }else if(requestCode == MediaUtils.REQUEST_CODE_GALLERY && resultCode == RESULT_OK){
            // The gallery's result resolves the returned content URI to a file path, because the
            // cropper takes a path string.
            Uri selectedImageUri = data.getData();
            String selectedImagePath = MediaUtils.getFilePath(this, selectedImageUri);
            Bundle bundle = new Bundle();
            bundle.putString(ImageCropperActivity.IMAGE_URL, selectedImagePath);
            ImageCropperActivity.startForResult(this, bundle);

        }else if (requestCode == ImageCropperActivity.REQUEST_CODE_CROP && resultCode == RESULT_OK){
            // croppedImageUrl and croppedImageUri are static values on the cropper. The URL is
            // loaded here, and the URI is copied into userPicUri only once that load succeeds.
            setPicture(ImageCropperActivity.croppedImageUrl);

        }else if(requestCode == CityChoiceActivity.REQUEST_CODE_CHOOSE_CITY && resultCode == RESULT_OK){
            Bundle bundle = data.getExtras();
            if(bundle != null){
                // setCity dereferences the City, so the extra must hold one whenever the bundle
                // exists.
                City city = bundle.getParcelable(CityChoiceActivity.EXTRA_SELECTED_ITEM);
                setCity(city);
            }
        }
    }


    /**
     * An empty grantResults array, as from a cancelled request, counts as a denial. Read access
     * opens the gallery; write access and the camera both open the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtils.REQUEST_CODE_READ_EXTERNAL_STORAGE:
                // Each case looks only at the first entry of grantResults.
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
            case PermissionsUtils.REQUEST_CODE_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MediaUtils.startCamera(this);
                } else {
                    showMessage(getString(R.string.view_permission_dialog_readaccess_camera));
                }
                break;
        }
    }


    @Override
    protected void completeView() {
        super.completeView();

        //Status Bar Translucent
        UIUtils.setTranslucentStatusBar(this);
        // mainLayout gets padding from UIUtils so its content is offset for the translucent status
        // bar set just above.
        UIUtils.setStatusBarPadding(this, mainLayout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is cleared and the activity title goes into the toolbar's own
        // toolbar_title view instead.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);

        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getTitle());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_sign_up, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button, shown with the close icon from completeView, acts like back. The save
        // item hands the form to the presenter.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_activity_sign_up_save_item:
                attemptSignUp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Returns the form as a positional array: email, password, name, surname, birthday tag, gender
     * tag, city tag. Gender is null when neither radio button is checked. The birthday and city
     * entries stay null until onDateSet and setCity set their tags, and text typed into those two
     * fields is never read.
     */
    private String[] getInputValues(){
        String gender = null;
        switch (genderRadioGroup.getCheckedRadioButtonId()) {
            case R.id.activity_sign_up_gender_male_radio_button:
                gender = (String) genderMaleRadioButton.getTag();
                break;
            case R.id.activity_sign_up_gender_female_radio_button:
                gender = (String) genderFemaleRadioButton.getTag();
                break;
        }
        String[] inputValues = {emailTextView.getText().toString(),
                passwordEditText.getText().toString(),
                nameEditText.getText().toString(),
                surnameEditText.getText().toString(),
                (String) birthdayEditText.getTag(),
                gender,
                (String) cityEditText.getTag()};
        return inputValues;
    }


    private void attemptSignUp(){
        // The terms checkbox state and userPicUri travel beside the string array, not inside it.
        mActionsListener.attemptSignUp(termsCheckBox.isChecked(), userPicUri, getInputValues());
    }


    private void setUpView() {
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        observableScrollView.setScrollViewCallbacks(this);

        // Each field is passed to TextViewUtils with its icon and two drawables: the plain one
        // first and its "on" variant second.
        TextViewUtils.watchTextToChangeIcon(this, nameEditText, nameIcon, R.drawable.nombre, R.drawable.nombreon);
        TextViewUtils.watchTextToChangeIcon(this, surnameEditText, surnameIcon, R.drawable.nombre, R.drawable.nombreon);
        TextViewUtils.watchTextToChangeIcon(this, emailTextView, emailIcon, R.drawable.email, R.drawable.emailon);
        TextViewUtils.watchTextToChangeIcon(this, passwordEditText, passwordIcon, R.drawable.password, R.drawable.passwordon);
        TextViewUtils.watchTextToChangeIcon(this, birthdayEditText, birthdayIcon, R.drawable.calendar, R.drawable.calendaron);
        TextViewUtils.watchTextToChangeIcon(this, cityEditText, cityIcon, R.drawable.city, R.drawable.cityon);

        //Terms and Policy click
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        emailTextView.setAdapter(TextViewUtils.getEmailAutoCompleteAdapter(this));

        // The sentence is formatted with the terms and policy strings, and each is then located
        // with indexOf so it can be styled and linked. Each must occur in the formatted text,
        // because an index of -1 makes setSpan throw. For example, with wholeText "Accept the
        // Terms and the Policy" and termsText "Terms", firstIndex is 11 and lastIndex 16, with the
        // end exclusive.
        final String termsText = getString(R.string.view_signup_textview_terms);
        final String policyText = getString(R.string.view_signup_textview_policy);
        String wholeText = getString(R.string.view_signup_textview_wholeterms, termsText, policyText);
        int firstIndex = wholeText.indexOf(termsText);
        int lastIndex = firstIndex+termsText.length();

        Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_gothamrounded_medium));
        SpannableString spanned = new SpannableString(wholeText);
        spanned.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.dark)),
                firstIndex,
                lastIndex,
                0);
        spanned.setSpan(
                new CustomTypefaceSpan(font),
                firstIndex,
                lastIndex,
                0);
        // Taps reach this span only because termsTextView uses LinkMovementMethod. It opens
        // WebviewActivity with the terms URL and the link text as title. Request code 916 has no
        // branch in onActivityResult, so that screen's result is ignored.
        CustomClickableSpan termsClickableSpan = new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                String title = termsText;
                String url = getString(R.string.fragment_setting_terms_url);
                Bundle bundle = new Bundle();
                bundle.putString("WebviewActivity.EXTRA_WEBVIEW_URL", url);
                bundle.putString("WebviewActivity.EXTRA_WEBVIEW_TITLE", title);
                WebviewActivity.startForResult(SignUpActivity.this, 916, bundle);
            }
        };
        spanned.setSpan(
                termsClickableSpan,
                firstIndex,
                lastIndex,
                0);

        // The index variables are reused for the policy range, which gets the same colour, font
        // and click handling with the policy URL.
        firstIndex = wholeText.indexOf(policyText);
        lastIndex = firstIndex+policyText.length();
        spanned.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.dark)),
                firstIndex,
                lastIndex,
                0);
        spanned.setSpan(
                new CustomTypefaceSpan(font),
                firstIndex,
                lastIndex,
                0);
        CustomClickableSpan policyClickableSpan = new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                String title = policyText;
                String url = getString(R.string.fragment_setting_policy_url);
                Bundle bundle = new Bundle();
                bundle.putString("WebviewActivity.EXTRA_WEBVIEW_URL", url);
                bundle.putString("WebviewActivity.EXTRA_WEBVIEW_TITLE", title);
                WebviewActivity.startForResult(SignUpActivity.this, 916, bundle);
            }
        };
        spanned.setSpan(
                policyClickableSpan,
                firstIndex,
                lastIndex,
                0);
        termsTextView.setText(spanned);
    }


    @OnClick(R.id.activity_sign_up_birthday_edit_text)
    void birthdayButtonOnClick(){
        // The chosen date comes back through onDateSet, which this activity implements as its
        // DatePickerCallback.
        final DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }


    @OnClick(R.id.activity_sign_up_city_edit_text)
    void cityButtonOnClick(){
        // The selected City returns through onActivityResult and is applied by setCity.
        CityChoiceActivity.startForResult(this);
    }


    @OnClick(R.id.activity_sign_up_user_pic)
    void userPicButtonOnClick(){
        // The chooser's camera or gallery result re-enters onActivityResult through the MediaUtils
        // request codes and goes on to the cropper.
        MediaUtils.openImageSourceChooser(this);
    }


    @OnClick(R.id.activity_sign_up_user_pic_holder_container)
    void userPicHolderButtonOnClick(){
        MediaUtils.openImageSourceChooser(this);
    }


    /**
     * Loads the cropped image into a custom Picasso target. On success the picture, its blurred
     * background and the container swap are all applied together, so the placeholder disappears
     * only once a bitmap exists. Failure and preparation do nothing, leaving the placeholder and
     * userPicUri as they were.
     */
    private void setPicture(String imageUrl){
        Target loadtarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap is scaled by MediaUtils and then blurred with 50 as the blur
                // argument, and the result becomes the background behind the round picture.
                BitmapDrawable blurBackground = new BitmapDrawable(getResources(),
                        MediaUtils.fastblur(
                                MediaUtils.createScaledBitmap(bitmap),
                                50));
                blurredPic.setImageDrawable(blurBackground);
                userPic.setImageBitmap(bitmap);
                picHolderContainer.setVisibility(View.GONE);
                picContainer.setVisibility(View.VISIBLE);

                // userPicUri comes from the cropper's static URI at load time, not from imageUrl.
                userPicUri = ImageCropperActivity.croppedImageUri;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // Keep a strong reference so the target is not garbage collected before loading ends
        userPic.setTag(loadtarget);

        Picasso.with(this).load(imageUrl).into(loadtarget);
    }


    private void setCity(City city){
        // The text shows the city name while the tag holds its id, which is what getInputValues
        // submits.
        cityEditText.setText(city.getName());
        cityEditText.setTag(city.getId());
    }


    @Override
    public void onDateSet(String date) {
        // Null or empty dates are ignored, which keeps any earlier choice. Otherwise the text
        // shows the date as given, and the tag holds the DateUtils conversion that getInputValues
        // submits.
        if(date != null && !date.isEmpty()){
            birthdayEditText.setText(date);
            birthdayEditText.setTag(DateUtils.getStringIso8601FromDate(date));
        }
    }


    @Override
    public void startSession(LoginResponse loginResponse) {
        // The login response is cached first, before the stored registration id is sent and
        // MainActivity starts. When no id is stored, the backend call is skipped and the main
        // screen still opens.
        PassappApplication.Session.getCache().setLoginResponse(loginResponse);

        String regId = PassappApplication.Settings.getPreferences(this)
                .getString(SettingsConstants.KEY_REG_ID);
        if (regId != null)
            mActionsListener.sendRegistrationIdToBackend(regId);

        MainActivity.start(this);
    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // alpha grows linearly over the header height and is capped at 1: with a 300 px header,
        // scrollY 150 gives 0.5 and scrollY 600 gives 1. The header moves at half the scroll
        // distance by integer division, so scrollY 151 shifts it 75 px, which produces the
        // parallax.
        int baseColor = ContextCompat.getColor(this, R.color.purple);
        float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        ViewHelper.setTranslationY(header, scrollY / 2);
    }


    @Override
    public void onDownMotionEvent() {

    }


    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

}
