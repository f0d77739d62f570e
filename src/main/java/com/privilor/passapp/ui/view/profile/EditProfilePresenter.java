/*
 * Checks the edited profile fields and builds a profile-update request carrying the cached session
 * token, then sends it asynchronously. When the update succeeds and a photo URI was given, it
 * uploads the photo next and tells the view to refresh only after that upload succeeds; without a
 * URI it refreshes at once. A single shared instance holds the current view, and `setView` must be
 * called before `attemptEditProfile`, because validation messages, the loader and every network
 * callback go through that field. Both network calls map failures the same way: a toast with a
 * message, or a logout.
 */
package com.privilor.passapp.ui.view.profile;

import android.net.Uri;
import android.text.TextUtils;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.EditUserProfileRequest;
import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.response.UploadPhotoResponse;
import com.privilor.passapp.model.util.Photo;
import com.privilor.passapp.model.util.Session;
import com.privilor.passapp.util.SecurityUtils;
import com.privilor.passapp.util.ValidationUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class EditProfilePresenter implements EditProfileContract.UserActionsListener {

    /**
     * Created eagerly and shared. Callbacks read `view` when they fire, so a response that arrives
     * after a later `setView` is delivered to the newest view.
     */
    private static EditProfilePresenter instance = new EditProfilePresenter();
    private EditProfileContract.View view;

    private EditProfilePresenter() {
    }

    public static EditProfilePresenter getInstance() {
        return instance;
    }

    /**
     * Returns the singleton so callers can register the view and get the listener in one
     * expression.
     */
    public EditProfilePresenter setView(EditProfileContract.View view) {
        this.view = view;
        return instance;
    }

    private boolean verify(String... inputValues) {
        boolean valid = false;
        for (int count = 0; count < inputValues.length; count++) {
            if (TextUtils.isEmpty(inputValues[count])) {
                view.showMessage(view.getActivity().getString(R.string.view_profile_validation_incompletefields));
                return valid;
            }

            // Email validation
            if (count == 0){
                if (!ValidationUtils.EMAIL_PATTERN.matcher(inputValues[count]).matches()) {
                    view.showMessage(view.getActivity().getString(R.string.view_profile_validation_invalidemail));
                    return valid;
                }
            }
        }
        valid = true;
        return valid;
    }

    @Override
    public void attemptEditProfile(final Uri uri, String dni, String password, final String... inputValues) {
        // `inputValues` must hold, in order, email, first name, last name, birth date, gender and
        // city id, since indices 0–5 are read below. Fewer than six values throws
        // `ArrayIndexOutOfBoundsException` after validation passes. `dni` and `password` are not
        // validated.
        boolean valid = verify(inputValues);

        if (valid) {
            // The token comes from the cached login session. If there is no login response or no
            // session, the request goes out with an empty token.
            LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
            Session session = null;

            if (loginResponse != null)
                session = loginResponse.getSession();

            String accessToken = "";

            if (session != null)
                accessToken = session.getId();

            final EditUserProfileRequest editUserProfileRequest = new EditUserProfileRequest();
            // Only the email and the two names are trimmed; the other fields are sent exactly as
            // entered.
            editUserProfileRequest.setEmail(inputValues[0].trim());
            editUserProfileRequest.setFirstName(inputValues[1].trim());
            editUserProfileRequest.setLastName(inputValues[2].trim());
            editUserProfileRequest.setBirthDate(inputValues[3]);
            editUserProfileRequest.setGender(inputValues[4]);
            editUserProfileRequest.setCityId(inputValues[5]);
            editUserProfileRequest.setDni(dni);

            // Password hashing
            if (password != null && !password.isEmpty()) {
                try {
                    String hashedPassword = SecurityUtils.SHA1(password);
                    editUserProfileRequest.setPassword(hashedPassword);
                } catch (NoSuchAlgorithmException e) {
                    view.showToast(e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    view.showToast(e.getMessage());
                }
            }

            // Every outcome of the callback below hides this loader again.
            view.showLoader();

            Call<EditUserProfileResponse> call = PassappRestClient.getInstance().getApi()
                    .editUserProfile(false, accessToken, editUserProfileRequest);

            // An effectively final copy is needed so the anonymous callback can pass the token on
            // to the photo upload.
            final String finalAccessToken = accessToken;

            call.enqueue(new PassappRestCallback<EditUserProfileResponse>() {
                @Override
                public void onResponse(Call<EditUserProfileResponse> call, Response<EditUserProfileResponse> response) {
                    // The base callback runs first, before this presenter's handling of the
                    // response.
                    super.onResponse(call, response);
                    view.hideLoader();

                    if (response.isSuccessful()) {
                        EditUserProfileResponse editUserProfileResponse = response.body();

                        // With a photo, `updateProfile` is deferred to the upload callback, and
                        // the edit response is passed along so the view still receives it. If the
                        // upload then fails, the view gets only the upload error.
                        if (uri != null) {

                            attemptPhotoUploading(uri, finalAccessToken, editUserProfileResponse);

                        } else {
                            view.updateProfile(editUserProfileResponse);
                        }

                    } else {
                        // Status 422 shows the server's user message. 401, or 404 with code
                        // MODEL_NOT_FOUND (compared ignoring case), logs the user out. Anything
                        // else, including a body with no error object, shows the generic
                        // unexpected-error text.
                        ErrorResponse error = ErrorUtils.parseError(response);

                        if (error.getError() != null && error.getError().getStatus() == 422) {
                            view.showToast(error.getError().getUserMessage());
                        } else if (error.getError() != null && error.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            view.processLogout();
                        } else if (error.getError() != null && error.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(error.getError().getCode())) {
                            view.processLogout();
                        } else {
                            view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                        }
                    }
                }

                @Override
                public void onFailure(Call<EditUserProfileResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    view.hideLoader();
                    String error;
                    // A parsed throwable of NETWORK_ERROR (compared ignoring case) picks the
                    // not-connected message; every other failure gets the generic one.
                    if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                        error = view.getActivity().getString(R.string.connection_error_not_connected);
                    } else {
                        error = view.getActivity().getString(R.string.connection_error_unexpected);
                    }
                    view.showToast(error);
                }
            });
        }
    }

    /**
     * Called only after a successful profile edit. It sends the image file as the request body and
     * keeps the edit response so it can hand it to the view on success.
     */
    private void attemptPhotoUploading(Uri uri, String accessToken, final EditUserProfileResponse editUserProfileResponse) {
        // The URI's path is used directly as a filesystem path, so the URI must name a local file.
        File file = new File(uri.getPath());

        // The resolver can return null for a URI whose type it cannot determine; the wildcard
        // image type is used then.
        String contentType = view.getActivity().getContentResolver().getType(uri);

        if (contentType == null) {
            contentType = "image/*";
        }
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse(contentType),
                        file);

        // Shown again because the edit callback hid the loader just before calling this method.
        view.showLoader();

        Call<UploadPhotoResponse> call = PassappRestClient.getInstance().getApi().uploadPhoto(false, accessToken, requestFile);

        call.enqueue(new PassappRestCallback<UploadPhotoResponse>() {
            @Override
            public void onResponse(Call<UploadPhotoResponse> call, Response<UploadPhotoResponse> response) {
                super.onResponse(call, response);
                view.hideLoader();

                if (response.isSuccessful()) {
                    UploadPhotoResponse uploadPhotoResponse = response.body();
                    // On success, a new Photo built from the upload response's id, end-user id and
                    // URL is set on the cached user and written back to the session cache. This
                    // step is skipped when no cached user exists, but the view is still refreshed.
                    LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
                    if (loginResponse != null && loginResponse.getUser() != null) {
                        Photo photo = new Photo();
                        photo.setId(uploadPhotoResponse.getId());
                        photo.setEndUserId(uploadPhotoResponse.getEndUserId());
                        photo.setImageURL(uploadPhotoResponse.getImageURL());
                        loginResponse.getUser().setPhoto(photo);
                        PassappApplication.Session.getCache().setLoginResponse(loginResponse);
                    }
                    view.updateProfile(editUserProfileResponse);
                } else {
                    // Uses the same status mapping as the profile-edit call: a user message for
                    // 422, logout for 401 or 404 MODEL_NOT_FOUND, and a generic toast otherwise.
                    ErrorResponse error = ErrorUtils.parseError(response);

                    if(error.getError() != null && error.getError().getStatus() == 422) {
                        view.showToast(error.getError().getUserMessage());
                    } else if(error.getError() != null && error.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED){
                        view.processLogout();
                    } else if ( error.getError() != null && error.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(error.getError().getCode())){
                        view.processLogout();
                    } else {
                        view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadPhotoResponse> call, Throwable t) {
                // The network-versus-unexpected message choice matches the edit call's failure
                // handling.
                super.onFailure(call, t);
                view.hideLoader();
                String error;
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    error = view.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    error = view.getActivity().getString(R.string.connection_error_unexpected);
                }
                view.showToast(error);
            }
        });
    }
}
