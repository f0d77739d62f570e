/*
 * Lets the signed-in user edit their own profile and saves the result into the session cache.
 * onCreate binds the views, styles the toolbar, attaches the presenter and then fills every field
 * from the cached user. Taps on the picture, birthday and city open a chooser, a date picker or a
 * city list, and their answers come back through onActivityResult and onDateSet. Those answers are
 * kept in the fields' text and tags and in userPicUri. The save menu item sends these values to
 * the presenter's attemptEditProfile, and the presenter hands the saved profile back through
 * updateProfile, which updates the cache, sets the result and closes the screen.
 */
package com.privilor.passapp.ui.view.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.model.util.User;
import com.privilor.passapp.ui.base.BaseActivity;
import com.privilor.passapp.ui.view.misc.CityChoiceActivity;
import com.privilor.passapp.ui.view.misc.ImageCropperActivity;
import com.privilor.passapp.ui.view.signin.DatePickerCallback;
import com.privilor.passapp.ui.widget.DatePickerFragment;
import com.privilor.passapp.util.DateUtils;
import com.privilor.passapp.util.MediaUtils;
import com.privilor.passapp.util.PermissionsUtils;
import com.privilor.passapp.util.TextViewUtils;
import com.privilor.passapp.util.UIUtils;
import com.privilor.passapp.util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Represents the user's own profile
 */
public class EditProfileActivity extends BaseActivity implements DatePickerCallback, EditProfileContract.View {

    /**
     * Returned to the caller by updateProfile after a save, in place of RESULT_OK.
     */
    public static final int RESULT_CODE_EDIT_PROFILE = 18004;
    public static final int REQUEST_CODE_EDIT_PROFILE = 17236;

    /**
     * Presenter returned by EditProfilePresenter.getInstance().setView(this) in onCreate. The save
     * menu item only forwards to it.
     */
    EditProfileContract.UserActionsListener mActionsListener;


    @Bind(R.id.activity_edit_profile_toolbar)
    Toolbar toolbar;

    @Bind(R.id.activity_edit_profile_user_pic_placeholder)
    ImageView userPicPlaceholder;
    @Bind(R.id.activity_edit_profile_user_pic)
    CircleImageView userPic;
    @Bind(R.id.activity_edit_profile_name_icon)
    ImageView nameIcon;
    @Bind(R.id.activity_edit_profile_surname_icon)
    ImageView surnameIcon;
    @Bind(R.id.activity_edit_profile_email_icon)
    ImageView emailIcon;
    @Bind(R.id.activity_edit_profile_password_icon)
    ImageView passwordIcon;
    @Bind(R.id.activity_edit_profile_birthday_icon)
    ImageView birthdayIcon;
    @Bind(R.id.activity_edit_profile_dni_icon)
    ImageView dniIcon;
    @Bind(R.id.activity_edit_profile_city_icon)
    ImageView cityIcon;

    @Bind(R.id.activity_edit_profile_name_edit_text)
    EditText nameEditText;
    @Bind(R.id.activity_edit_profile_surname_edit_text)
    EditText surnameEditText;
    @Bind(R.id.activity_edit_profile_email_text_view)
    AutoCompleteTextView emailTextView;
    @Bind(R.id.activity_edit_profile_password_edit_text)
    EditText passwordEditText;
    @Bind(R.id.activity_edit_profile_birthday_edit_text)
    EditText birthdayEditText;
    @Bind(R.id.activity_edit_profile_dni_edit_text)
    EditText dniEditText;

    @Bind(R.id.activity_edit_profile_gender_radio_group)
    RadioGroup genderRadioGroup;
    @Bind(R.id.activity_edit_profile_gender_male_radio_button)
    RadioButton genderMaleRadioButton;
    @Bind(R.id.activity_edit_profile_gender_female_radio_button)
    RadioButton genderFemaleRadioButton;

    @Bind(R.id.activity_edit_profile_city_edit_text)
    EditText cityEditText;

    /**
     * Picture passed on save. It stays null until a cropped bitmap has loaded in setPicture.
     */
    private Uri userPicUri;

    /**
     * The city last chosen on this screen, cached with the saved profile.
     */
    private City city;

    @Bind(R.id.activity_edit_profile_password_container)
    View passwordContainer;

    /**
     * After a save the screen closes with RESULT_CODE_EDIT_PROFILE, which reaches the given
     * activity's onActivityResult under requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * ButterKnife.bind has to run right after setContentView, because completeView reads toolbar
     * and setUpView reads every bound field, and all of them are null before bind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        completeView();

        mActionsListener = EditProfilePresenter.getInstance().setView(this);
        setUpView();

        Utils.trackScreen("EditProfile");
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled camera, gallery, crop or city pick
     * leaves the screen unchanged. Camera and gallery results are not shown directly: both go
     * through ImageCropperActivity first, and only the crop result reaches setPicture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MediaUtils.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            Bundle extras = new Bundle();
            // The camera's picture is located through MediaUtils' static outputMediaFileUri rather
            // than through data.
            extras.putString(ImageCropperActivity.IMAGE_URL, MediaUtils.outputMediaFileUri.toString());
            ImageCropperActivity.startForResult(this, extras);
        } else if (requestCode == MediaUtils.REQUEST_CODE_GALLERY && resultCode == RESULT_OK) {
            final Uri selectedImageUri = data.getData();
            // The gallery returns a uri, and MediaUtils.getFilePath turns it into the path string
            // that the cropper is given.
            final String selectedImagePath = MediaUtils.getFilePath(this, selectedImageUri);

            Bundle extras = new Bundle();
            extras.putString(ImageCropperActivity.IMAGE_URL, selectedImagePath);
            ImageCropperActivity.startForResult(this, extras);
        } else if (requestCode == ImageCropperActivity.REQUEST_CODE_CROP && resultCode == RESULT_OK) {
            // The cropper leaves its output in static fields. setPicture compares its url with
            // croppedImageUrl to decide whether to take croppedImageUri.
            setPicture(ImageCropperActivity.croppedImageUrl);
        } else if (requestCode == CityChoiceActivity.REQUEST_CODE_CHOOSE_CITY && resultCode == RESULT_OK) {
            // When the extras bundle is missing, the update is skipped and the previous city stays
            // in place.
            final Bundle extras = data.getExtras();
            if (extras != null) {
                City city = extras.getParcelable(CityChoiceActivity.EXTRA_SELECTED_ITEM);
                setCity(city);
            }
        }
    }

    /**
     * Each request code resumes the action the permission was asked for, or shows a message. An
     * empty grantResults, as when the request is interrupted, counts as a denial. A granted
     * write-storage request continues to the camera, just like a granted camera request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionsUtils.REQUEST_CODE_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    MediaUtils.startCamera(this);
                else
                    showMessage(getString(R.string.view_permission_dialog_readaccess_camera));
                break;
            case PermissionsUtils.REQUEST_CODE_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    MediaUtils.openGallery(this);
                else
                    showMessage(getString(R.string.view_permission_dialog_readaccess_gallery));
                break;
            case PermissionsUtils.REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    MediaUtils.startCamera(this);
                else
                    showMessage(getString(R.string.view_permission_dialog_writeaccess_gallery));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_edit_profile, menu);
        return true;
    }

    /**
     * Home behaves like the back button and leaves without saving. The save item starts the edit.
     * Other items go to the superclass, whose answer is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.menu_activity_edit_profile_save_items:
                attemptEditProfile();
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }
        return handled;
    }

    /**
     * The action bar's own title is cleared and the activity title is put into the toolbar_title
     * view instead, so the title is not shown twice.
     */
    @Override
    protected void completeView() {
        super.completeView();

        UIUtils.setStatusBarColor(this, R.color.darkest);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);

        // Custom title
        final TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getTitle());
    }

    /**
     * Requires a cached login response. A null user leaves every field empty and neither gender
     * checked.
     */
    private void setUpView() {

        TextViewUtils.watchTextToChangeIcon(this, nameEditText, nameIcon,
                R.drawable.nombre, R.drawable.nombreon);

        TextViewUtils.watchTextToChangeIcon(this, surnameEditText, surnameIcon,
                R.drawable.nombre, R.drawable.nombreon);

        TextViewUtils.watchTextToChangeIcon(this, emailTextView, emailIcon,
                R.drawable.email, R.drawable.emailon);

        TextViewUtils.watchTextToChangeIcon(this, passwordEditText, passwordIcon,
                R.drawable.password, R.drawable.passwordon);

        TextViewUtils.watchTextToChangeIcon(this, birthdayEditText, birthdayIcon,
                R.drawable.calendar_off, R.drawable.calendaron);

        TextViewUtils.watchTextToChangeIcon(this, dniEditText, dniIcon,
                R.drawable.d_n_ioff, R.drawable.d_n_ion);

        TextViewUtils.watchTextToChangeIcon(this, cityEditText, cityIcon,
                R.drawable.city, R.drawable.cityon);

        emailTextView.setAdapter(TextViewUtils.getEmailAutoCompleteAdapter(this));


        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        User user = loginResponse.getUser();
        if (user != null) {
            nameEditText.setText(user.getFirstName());
            surnameEditText.setText(user.getLastName());
            emailTextView.setText(user.getEmail());

            // The text shows dd/MM/yyyy, but the tag holds the same date in
            // DateUtils.getDateString's default format, and the tag, not the text, is what
            // getInputValues sends. For example, 1990-05-17T00:00:00.000Z is displayed as
            // 17/05/1990.
            birthdayEditText.setText(DateUtils.getDateString(
                    DateUtils.parseDate(user.getBirthDate(),
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "dd/MM/yyyy"));
            birthdayEditText.setTag(DateUtils.getDateString(
                    DateUtils.parseDate(user.getBirthDate(),
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")));

            // The city tag holds the city's id, which getInputValues sends. Without a cached city,
            // both the text and the tag stay unset.
            if (user.getCity() != null) {
                cityEditText.setText(user.getCity().getName());
                cityEditText.setTag(user.getCity().getId());
            }
            if (user.getPhoto() != null) {
                setPicture(user.getPhoto().getImageURL());
            }
            dniEditText.setText(user.getDni());

            // Accounts with a non-empty Facebook token have the password row hidden, so the
            // password passed on save stays empty.
            if (user.getFacebookToken() != null && !user.getFacebookToken().isEmpty()) {
                passwordContainer.setVisibility(View.GONE);
            }

            // Any gender other than "male", compared ignoring case, checks the female button. An
            // account without one, as a Facebook sign-up, leaves both unchecked.
            if ("male".equalsIgnoreCase(user.getGender())) {
                genderMaleRadioButton.setChecked(true);
            } else if (user.getGender() != null) {
                genderFemaleRadioButton.setChecked(true);
            }
        }

    }

    /**
     * The order of the array is fixed: email, first name, surname, birthday tag, gender tag, city
     * tag. Reordering it changes which value the presenter receives in each position. Gender is
     * the tag of the checked button, or null when neither is checked. Birthday and city are null
     * until setUpView or a pick sets them.
     */
    private String[] getInputValues() {
        String gender = null;

        switch (genderRadioGroup.getCheckedRadioButtonId()) {
            case R.id.activity_edit_profile_gender_male_radio_button:
                gender = (String) genderMaleRadioButton.getTag();
                break;
            case R.id.activity_edit_profile_gender_female_radio_button:
                gender = (String) genderFemaleRadioButton.getTag();
                break;

            default:
        }

        final String[] userInputs = {
                emailTextView.getText().toString(),
                nameEditText.getText().toString(),
                surnameEditText.getText().toString(),
                (String) birthdayEditText.getTag(),
                gender,
                (String) cityEditText.getTag()
        };

        return userInputs;
    }

    /**
     * DNI and password are passed alongside the array rather than inside it. userPicUri is null
     * unless a cropped picture has loaded.
     */
    private void attemptEditProfile() {
        mActionsListener.attemptEditProfile(
                userPicUri,
                dniEditText.getText().toString(),
                passwordEditText.getText().toString(),
                getInputValues());
    }

    /**
     * The picked date comes back through onDateSet, the DatePickerCallback method this activity
     * implements.
     */
    @OnClick(R.id.activity_edit_profile_birthday_edit_text)
    void birthdayButtonOnClick() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * The chosen City returns in onActivityResult under
     * CityChoiceActivity.REQUEST_CODE_CHOOSE_CITY.
     */
    @OnClick(R.id.activity_edit_profile_city_edit_text)
    void cityButtonOnClick() {
        CityChoiceActivity.startForResult(this);
    }

    @OnClick(R.id.activity_edit_profile_user_pic)
    void userPicButtonOnClick() {
        MediaUtils.openImageSourceChooser(this);
    }

    /**
     * Loads url with Picasso into a Target that swaps the placeholder for the circular image once
     * the bitmap arrives. A failed load changes nothing, so the placeholder stays visible.
     */
    private void setPicture(final String url) {

        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                userPic.setImageBitmap(bitmap);
                // Taken from the cropper only when the cropped image is what loaded, so the
                // profile photo loaded in setUpView keeps userPicUri null and is kept on save.
                if (TextUtils.equals(url, ImageCropperActivity.croppedImageUrl))
                    userPicUri = ImageCropperActivity.croppedImageUri;
                userPicPlaceholder.setVisibility(View.GONE);
                userPic.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        // Picasso keeps only a weak reference to a Target, so the target is stored as the view's
        // tag to keep it alive until the load ends. A later call replaces the tag.
        userPic.setTag(target);

        Picasso.with(this)
                .load(url)
                .into(target);
    }

    /**
     * Keeps the City object for updateProfile and puts its id in the tag for getInputValues. city
     * must not be null.
     */
    private void setCity(City city) {
        this.city = city;
        cityEditText.setText(city.getName());
        cityEditText.setTag(city.getId());
    }

    /**
     * The picker's string is displayed as given, and its ISO 8601 form goes into the tag that
     * getInputValues sends.
     */
    @Override
    public void onDateSet(String date) {
        birthdayEditText.setText(date);
        birthdayEditText.setTag(DateUtils.getStringIso8601FromDate(date));
    }

    @OnClick(R.id.activity_edit_profile_user_pic_placeholder)
    public void onUserPicClicked() {
        MediaUtils.openImageSourceChooser(this);
    }

    /**
     * Copies the saved values from the response into the cached user and writes the login response
     * back to the cache, so setUpView shows them the next time the screen opens.
     */
    @Override
    public void updateProfile(EditUserProfileResponse editUserProfileResponse) {
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        User user = loginResponse.getUser();

        user.setFirstName(editUserProfileResponse.getFirstName());
        user.setLastName(editUserProfileResponse.getLastName());
        user.setEmail(editUserProfileResponse.getEmail());
        user.setBirthDate(editUserProfileResponse.getBirthDate());
        user.setDni(editUserProfileResponse.getDni());
        user.setGender(editUserProfileResponse.getGender());
        // The city chosen here also replaces the cached City object that setUpView reads.
        user.setCityId(editUserProfileResponse.getCityId());
        if (city != null)
            user.setCity(city);

        loginResponse.setUser(user);

        PassappApplication.Session.getCache().setLoginResponse(loginResponse);

        setResult(RESULT_CODE_EDIT_PROFILE);
        finish();
    }
}
