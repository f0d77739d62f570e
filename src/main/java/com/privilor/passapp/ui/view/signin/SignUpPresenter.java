/*
 * Drives the sign-up screen: it checks the form values, sends a registration request, and on
 * success either starts the session at once or first uploads the chosen picture, using the new
 * session's id as the access token. Every outcome is reported through the SignUpContract.View
 * given to the constructor, which also supplies the Activity used for strings and the content
 * resolver. Error responses from the three calls are sorted in a similar way: status 422 shows the
 * server's user message, while 401, or a 404 whose code is MODEL_NOT_FOUND, logs the user out.
 * Other failures show a generic or a no-connection toast. sendRegistrationIdToBackend reads the
 * cached login response and registers a device token for that user.
 */
package com.privilor.passapp.ui.view.signin;

import android.net.Uri;
import android.text.TextUtils;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.InstallationsRequest;
import com.privilor.passapp.model.request.SignUpRequest;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.InstallationsResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.response.UploadPhotoResponse;
import com.privilor.passapp.model.util.Photo;
import com.privilor.passapp.model.util.Session;
import com.privilor.passapp.model.util.User;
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

public class SignUpPresenter implements SignUpContract.UserActionsListener {

    /**
     * Set once in the constructor and used by every callback below, including those that run after
     * a request returns.
     */
    private SignUpContract.View view;

    public SignUpPresenter(SignUpContract.View view) {
        this.view = view;
    }

    private boolean verify(String... inputValues) {
        boolean proceed = false;

        for (int i = 0; i < inputValues.length; i++) {
            if(TextUtils.isEmpty(inputValues[i])) {
                view.showMessage(view.getActivity().getString(R.string.view_signup_validation_incompletefields));
                return proceed;
            }

            // The first value is the e-mail address
            if(i == 0) {
                if(!ValidationUtils.EMAIL_PATTERN.matcher(inputValues[i]).matches()) {
                    view.showMessage(view.getActivity().getString(R.string.view_signup_validation_invalidemail));
                    return proceed;
                }
            }
        }

        proceed = true;

        return proceed;
    }

    /**
     * Uploads the picture with the session id from loginResponse as the token, which is an empty
     * string when the response or its session is null. The loader is hidden in both callbacks.
     * Apart from the two logout branches and a successful upload whose loginResponse has no user,
     * every outcome ends in startSession with the sign-up response.
     */
    private void attemptPhotoUploading(Uri uri, LoginResponse loginResponse) {
        // Only the path part of the uri locates the file; the content resolver is asked just for
        // the MIME type.
        File photoFile = new File(uri.getPath());
        String contentType = view.getActivity().getContentResolver().getType(uri);
        // When the resolver knows no type, the image wildcard is used so the upload still declares
        // an image type.
        if(contentType == null) {
            contentType = "image/*";
        }

        RequestBody photoBody = RequestBody.create(MediaType.parse(contentType), photoFile);

        Session session = null;
        if(loginResponse != null) {
            session = loginResponse.getSession();
        }

        String accessToken = "";
        if(session != null) {
            accessToken = session.getId();
        }

        // enqueue runs the request asynchronously, so this method returns before either callback
        // runs.
        Call<UploadPhotoResponse> call = PassappRestClient.getInstance().getApi().uploadPhoto(false, accessToken, photoBody);
        call.enqueue(new PassappRestCallback<UploadPhotoResponse>() {
            @Override
            public void onResponse(Call<UploadPhotoResponse> call, Response<UploadPhotoResponse> response) {
                super.onResponse(call, response);
                view.hideLoader();
                if (response.isSuccessful()) {
                    UploadPhotoResponse uploadPhotoResponse = response.body();

                    // The returned photo is copied onto the user, and the whole response is stored
                    // in the session cache before the session starts, so the cached user carries
                    // the picture.
                    if(loginResponse != null && loginResponse.getUser() != null) {
                        Photo photo = new Photo();
                        photo.setId(uploadPhotoResponse.getId());
                        photo.setEndUserId(uploadPhotoResponse.getEndUserId());
                        photo.setImageURL(uploadPhotoResponse.getImageURL());

                        loginResponse.getUser().setPhoto(photo);
                        PassappApplication.Session.getCache().setLoginResponse(loginResponse);
                        view.startSession(loginResponse);
                    }
                } else {
                    // ErrorUtils turns the error body into an ErrorResponse whose getError() may
                    // be null, which every branch checks before it reads the status.
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    // The account exists already, so a refused picture still starts its session.
                    if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        view.showToast(errorResponse.getError().getUserMessage());
                        view.startSession(loginResponse);
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        view.processLogout();
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        view.processLogout();
                    } else {
                        view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                        view.startSession(loginResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadPhotoResponse> call, Throwable t) {
                super.onFailure(call, t);
                view.hideLoader();

                String message = "";
                // parseThrowable yields a code string, and only NETWORK_ERROR, in any case,
                // selects the not-connected message; the session then starts anyway.
                String code = ErrorUtils.parseThrowable(t);
                if(code.equalsIgnoreCase("NETWORK_ERROR")) {
                    message = view.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = view.getActivity().getString(R.string.connection_error_unexpected);
                }
                view.showToast(message);
                view.startSession(loginResponse);
            }
        });
    }

    /**
     * Used when no picture was chosen: hides the loader and starts the session with the
     * registration response directly.
     */
    private void proceedSigningUp(LoginResponse loginResponse) {
        view.hideLoader();
        view.startSession(loginResponse);
    }

    @Override
    public void attemptSignUp(boolean acceptedTerms, final Uri uri, String... inputValues) {
        if(verify(inputValues)) {
            if(!acceptedTerms) {
                view.showMessage(view.getActivity().getString(R.string.view_signup_validation_unacceptedterms));
                return;
            }

            SignUpRequest signUpRequest = new SignUpRequest();
            // E-mail, password and both names are trimmed; birth date, gender and city id are sent
            // as given.
            signUpRequest.setEmail(inputValues[0].trim());
            String password = "";
            try {
                // The request carries the SHA1 digest from SecurityUtils rather than the typed
                // text. If hashing throws, the exception message is shown and setPassword is
                // skipped.
                password = SecurityUtils.SHA1(inputValues[1].trim());
                signUpRequest.setPassword(password);
            } catch (NoSuchAlgorithmException e) {
                view.showToast(e.getMessage());
            } catch (UnsupportedEncodingException e) {
                view.showToast(e.getMessage());
            }
            signUpRequest.setFirstName(inputValues[2].trim());
            signUpRequest.setLastName(inputValues[3].trim());
            signUpRequest.setBirthDate(inputValues[4]);
            signUpRequest.setGender(inputValues[5]);
            signUpRequest.setCityId(inputValues[6]);

            // Both register callbacks hide this loader first; the upload callbacks hide it again
            // later.
            view.showLoader();

            Call<LoginResponse> loginResponseCall = PassappRestClient.getInstance().getApi().register(false, signUpRequest);
            loginResponseCall.enqueue(new PassappRestCallback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    super.onResponse(call, response);
                    view.hideLoader();
                    if (response.isSuccessful()) {
                        LoginResponse signUpResponse = response.body();

                        // A null uri means no picture was picked; otherwise the upload runs first
                        // and reuses signUpResponse for its token and its user.
                        if(uri == null) {
                            proceedSigningUp(signUpResponse);
                        } else {
                            attemptPhotoUploading(uri, signUpResponse);
                        }
                    } else {
                        ErrorResponse errorResponse = ErrorUtils.parseError(response);

                        // The same sorting as for the upload, except that a 422 only shows the
                        // server's message and stays on this screen, and an error with any other
                        // status shows its own message.
                        if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                            view.showToast(errorResponse.getError().getUserMessage());
                        } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            view.processLogout();
                        } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                            view.processLogout();
                        } else if(errorResponse.getError() != null) {
                            view.showToast(errorResponse.getError().getMessage());
                        } else {
                            view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    view.hideLoader();

                    String message = "";
                    String code = ErrorUtils.parseThrowable(t);
                    if(code.equalsIgnoreCase("NETWORK_ERROR")) {
                        message = view.getActivity().getString(R.string.connection_error_not_connected);
                    } else {
                        message = view.getActivity().getString(R.string.connection_error_unexpected);
                    }
                    view.showToast(message);
                }
            });
        }
    }

    @Override
    public void sendRegistrationIdToBackend(String regId) {

        // Registers regId as an Android device token for the cached user. When nothing is cached,
        // no request is sent; the token is the cached session id, or empty when the session is
        // null.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();

        if(loginResponse != null) {
            Session session = loginResponse.getSession();
            User user = loginResponse.getUser();

            String accessToken = "";
            if(session != null) {
                accessToken = session.getId();
            }

            InstallationsRequest request = new InstallationsRequest();
            request.setAppId("passapp");
            request.setDeviceToken(regId);
            request.setDeviceType("android");
            request.setUserId(user.getId());

            final Call<InstallationsResponse> call = PassappRestClient.getInstance().getApi().installations(accessToken, request);
            // This call neither shows nor hides a loader, and only error outcomes reach the view.
            call.enqueue(new PassappRestCallback<InstallationsResponse>() {
                @Override
                public void onResponse(Call<InstallationsResponse> call, Response<InstallationsResponse> response) {
                    super.onResponse(call, response);
                    if(response.isSuccessful()) {
                        InstallationsResponse installationsResponse = response.body();
                    } else {
                        ErrorResponse errorResponse = ErrorUtils.parseError(response);

                        if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                            view.showToast(errorResponse.getError().getUserMessage());
                        } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            view.processLogout();
                        } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                            view.processLogout();
                        } else {
                            view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                        }
                    }
                }

                @Override
                public void onFailure(Call<InstallationsResponse> call, Throwable t) {
                    super.onFailure(call, t);

                    String message = "";
                    String code = ErrorUtils.parseThrowable(t);
                    if(code.equalsIgnoreCase("NETWORK_ERROR")) {
                        message = view.getActivity().getString(R.string.connection_error_not_connected);
                    } else {
                        message = view.getActivity().getString(R.string.connection_error_unexpected);
                    }
                    view.showToast(message);
                }
            });
        }
    }
}
