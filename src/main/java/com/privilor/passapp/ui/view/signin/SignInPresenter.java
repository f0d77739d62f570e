/*
 * Runs the sign-in screen's logic as one shared presenter that checks the typed email and
 * password, sends the login, and reports every outcome to whichever view was last attached.
 * Facebook sign-in is a two-step flow. onSuccess keeps the Facebook token and tries a Facebook
 * login. Any unsuccessful answer asks the view for a city, and attemptFacebookSignUp then
 * registers with the kept token and that city. sendRegistrationIdToBackend and
 * setSearchPreferences take the session token from the cached login response. Every network
 * callback reads the view field, so setView must be called before any action. The three REST error
 * handlers share the same status-to-action mapping.
 */
package com.privilor.passapp.ui.view.signin;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.FacebookLoginRequest;
import com.privilor.passapp.model.request.FacebookSignUpRequest;
import com.privilor.passapp.model.request.InstallationsRequest;
import com.privilor.passapp.model.request.LoginRequest;
import com.privilor.passapp.model.request.SetSearchPreferencesRequest;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.InstallationsResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.response.SetSearchPreferencesResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.model.util.Session;
import com.privilor.passapp.model.util.User;
import com.privilor.passapp.util.SecurityUtils;
import com.privilor.passapp.util.SettingsConstants;
import com.privilor.passapp.util.ValidationUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Response;

public class SignInPresenter implements SignInContract.UserActionsListener {

    /**
     * Created eagerly. Every caller of getInstance shares this object, and with it the current
     * view and the kept Facebook token.
     */
    private static SignInPresenter instance = new SignInPresenter();
    /**
     * Replaced by each setView call. Callbacks read this field when they fire, not when the call
     * was made, so a reply that arrives after a new setView reaches the newest view.
     */
    private SignInContract.View view;

    /**
     * Set by onSuccess and read by attemptFacebookSignUp, so a sign-up only carries a token after
     * a Facebook login has succeeded.
     */
    private String facebookToken;


    private SignInPresenter() {}

    public static SignInPresenter getInstance() {
        return instance;
    }

    /**
     * Returns the shared instance so attaching a view and starting an action can be chained, as in
     * getInstance().setView(v).attemptSignIn(email, pass).
     */
    public SignInPresenter setView(SignInContract.View view) {
        this.view = view;
        return instance;
    }

    private boolean verify(String... inputValues){
        boolean valid = false;
        for (int count=0 ; count < inputValues.length; count++) {
            if (TextUtils.isEmpty(inputValues[count])) {
                view.showMessage(view.getActivity().getString(R.string.view_signin_validation_incompletefields));
                return valid;
            } else if (count == 0 && !ValidationUtils.EMAIL_PATTERN.matcher(inputValues[count]).matches()) {
                view.showMessage(view.getActivity().getString(R.string.view_signin_validation_invalidemail));
                return valid;
            }
        }
        valid = true;
        return valid;
    }

    @Override
    public void attemptSignIn(String... inputValues) {
        if(verify(inputValues)){
            LoginRequest request = new LoginRequest();
            // Index 0 is the email and index 1 the password, both trimmed here. Surrounding spaces
            // therefore change neither the sent email nor the password digest.
            request.setEmail(inputValues[0].trim());
            try {
                // The server receives the SHA1 digest produced by SecurityUtils, not the typed
                // password.
                request.setPassword(SecurityUtils.SHA1(inputValues[1].trim()));
            } catch (NoSuchAlgorithmException e) {
                view.showToast(e.getMessage());
            } catch (UnsupportedEncodingException e) {
                view.showToast(e.getMessage());
            }

            // The loader is shown before the call is queued, and both callbacks hide it first,
            // whatever the outcome.
            view.showLoader();
            Call<LoginResponse> call = PassappRestClient.getInstance().getApi().login(false, request);
            call.enqueue(new PassappRestCallback<LoginResponse>() {

                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    super.onResponse(call, response);
                    view.hideLoader();
                    if(response.isSuccessful()){
                        LoginResponse loginResponse = response.body();
                        view.startSession(loginResponse);
                    }else{
                        // When the error body parses, the message depends on the status. 401 gives
                        // the fixed invalid user or password text. 422 gives the server's
                        // user-facing message. Any other status gives the server's plain message.
                        // With no parsed error, the generic unexpected-error text is shown.
                        ErrorResponse errorResponse = ErrorUtils.parseError(response);
                        if(errorResponse.getError()!=null){
                            String error = errorResponse.getError().getMessage();
                            if(errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED){
                                error = view.getActivity().getString(R.string.activity_login_invalid_user_or_password);
                            }else if(errorResponse.getError().getStatus() == 422){
                                error = errorResponse.getError().getUserMessage();
                            }
                            view.showToast(error);
                        }else{
                            view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    view.hideLoader();
                    String error;
                    // parseThrowable classifies the failure. Only the label NETWORK_ERROR,
                    // compared without case, selects the not-connected text. Everything else is
                    // reported as unexpected.
                    if(ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")){
                        error = view.getActivity().getString(R.string.connection_error_not_connected);
                    }else{
                        error = view.getActivity().getString(R.string.connection_error_unexpected);
                    }
                    view.showToast(error);
                }

            });
        }

    }

    /**
     * Reached only from onSuccess with the token just kept. A successful reply starts the session
     * directly.
     */
    private void attemptFacebookSignIn(String accessToken){
        FacebookLoginRequest request = new FacebookLoginRequest();
        request.setFacebookToken(accessToken);
        view.showLoader();
        Call<LoginResponse> call = PassappRestClient.getInstance().getApi().facebookLogin(false,request);
        call.enqueue(new PassappRestCallback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                super.onResponse(call, response);
                view.hideLoader();
                // Every unsuccessful reply, whatever its status, is taken to mean the account does
                // not exist yet. The view is asked for a city, and its choice is expected back
                // through attemptFacebookSignUp.
                if(response.isSuccessful()){
                    LoginResponse loginResponse = response.body();
                    view.startSession(loginResponse);
                }else{
                    //Se realiza registro con facebook, se solicita especificar ciudad
                    view.requestUserCitySelectionForFacebookSignUp();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                super.onFailure(call, t);
                view.hideLoader();
                String error;
                if(ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")){
                    error = view.getActivity().getString(R.string.connection_error_not_connected);
                }else{
                    error = view.getActivity().getString(R.string.connection_error_unexpected);
                }
                view.showToast(error);
            }

        });
    }

    @Override
    public void attemptFacebookSignUp(City city){
        // A null city ends the call silently, with no request, loader or message.
        if(city!=null){
            FacebookSignUpRequest request = new FacebookSignUpRequest();
            request.setFacebookToken(facebookToken);
            request.setCityId(city.getId());
            view.showLoader();
            Call<LoginResponse> call = PassappRestClient.getInstance().getApi().facebookRegister(false,request);
            call.enqueue(new PassappRestCallback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    super.onResponse(call, response);
                    view.hideLoader();
                    if(response.isSuccessful()){
                        LoginResponse loginResponse = response.body();
                        // Both the city object and its id are written onto the returned user, so
                        // the session carries the city picked in the UI whatever the server sent.
                        // This step is skipped if the body or its user is absent.
                        if(loginResponse!=null && loginResponse.getUser()!=null){
                            // Se setea la ciudad elegida en la UI
                            loginResponse.getUser().setCity(city);
                            loginResponse.getUser().setCityId(city.getId());
                        }
                        view.startSession(loginResponse);
                    }else{
                        ErrorResponse errorResponse = ErrorUtils.parseError(response);
                        // Shared mapping: 422 shows the server's user message. 401 logs out. 404
                        // with code MODEL_NOT_FOUND, compared without case, logs out. Anything
                        // else, including a missing error, shows the generic text. Every branch
                        // checks getError for null first.
                        if(errorResponse.getError()!=null && errorResponse.getError().getStatus() == 422){
                            view.showToast(errorResponse.getError().getUserMessage());
                        }else if(errorResponse.getError()!=null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED){
                            view.processLogout();
                        }else if(errorResponse.getError()!=null && (errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode()))){
                            view.processLogout();
                        }else{
                            view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    view.hideLoader();
                    String error;
                    if(ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")){
                        error = view.getActivity().getString(R.string.connection_error_not_connected);
                    }else{
                        error = view.getActivity().getString(R.string.connection_error_unexpected);
                    }
                    view.showToast(error);
                }

            });
        }
    }

    @Override
    public void sendRegistrationIdToBackend(String regId){
        // Uses the cached login. Nothing is sent when no login response is cached.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        if(loginResponse!=null) {
            Session session = loginResponse.getSession();
            User user = loginResponse.getUser();

            // Stays empty when the login has no session, and the request is still sent with it.
            String accessToken = "";
            if (session != null) {
                accessToken = session.getId();
            }

            InstallationsRequest request = new InstallationsRequest();
            // App id and device type are fixed. Only the device token and user id vary per call.
            request.setAppId("passapp");
            request.setDeviceToken(regId);
            request.setDeviceType("android");
            request.setUserId(user.getId());

            Call<InstallationsResponse> call = PassappRestClient.getInstance().getApi().installations(accessToken, request);
            call.enqueue(new PassappRestCallback<InstallationsResponse>() {

                @Override
                public void onResponse(Call<InstallationsResponse> call, Response<InstallationsResponse> response) {
                    super.onResponse(call, response);
                    // The parsed body is not used, and no loader was shown, so success needs no
                    // further work.
                    if (response.isSuccessful()) {
                        InstallationsResponse installationsResponse = response.body();
                    } else {
                        ErrorResponse errorResponse = ErrorUtils.parseError(response);
                        if(errorResponse.getError()!=null && errorResponse.getError().getStatus() == 422){
                            view.showToast(errorResponse.getError().getUserMessage());
                        }else if(errorResponse.getError()!=null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED){
                            view.processLogout();
                        }else if(errorResponse.getError()!=null && (errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode()))){
                            view.processLogout();
                        }else{
                            view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                        }
                    }
                }

                @Override
                public void onFailure(Call<InstallationsResponse> call, Throwable t) {
                    super.onFailure(call, t);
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

    @Override
    public void setSearchPreferences(){
        // Unlike the installation call, this request is sent even with no cached login, using an
        // empty token and possibly no city.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();

        User user = null;
        if(loginResponse!=null) {
            user = loginResponse.getUser();
        }
        City city;
        String cityId = null;
        // The saved current-city preference takes precedence over the user's own city. With a
        // saved city its id is sent. Without one, the user's city id is sent. If neither exists, a
        // null city id is sent.
        city = PassappApplication.Settings.getPreferences(view.getActivity()).getObject(SettingsConstants.KEY_CURRENT_CITY, City.class);
        if(city!=null){
            cityId = city.getId();
        }else if(user!=null && user.getCity()!=null) {
            cityId = user.getCity().getId();
        }

        Session session = null;
        if(loginResponse!=null) {
            session = loginResponse.getSession();
        }
        String accessToken = "";
        if(session!=null){
            accessToken = session.getId();
        }

        SetSearchPreferencesRequest request = new SetSearchPreferencesRequest();
        request.setCityId(cityId);

        Call<SetSearchPreferencesResponse> call = PassappRestClient.getInstance().getApi().setSearchPreferences(false, accessToken, request);
        call.enqueue(new PassappRestCallback<SetSearchPreferencesResponse>() {
            @Override
            public void onResponse(Call<SetSearchPreferencesResponse> call, Response<SetSearchPreferencesResponse> response) {
                super.onResponse(call, response);
                // A successful reply needs no handling. Failures use the same mapping as the
                // sign-up and installation calls.
                if(!response.isSuccessful()){
                    ErrorResponse  errorResponse = ErrorUtils.parseError(response);
                    if(errorResponse.getError()!=null && errorResponse.getError().getStatus() == 422){
                        view.showToast(errorResponse.getError().getUserMessage());
                    }else if(errorResponse.getError()!=null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED){
                        view.processLogout();
                    }else if(errorResponse.getError()!=null && (errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode()))){
                        view.processLogout();
                    }else{
                        view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<SetSearchPreferencesResponse> call, Throwable t) {
                super.onFailure(call, t);
                String error;
                if(ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")){
                    error = view.getActivity().getString(R.string.connection_error_not_connected);
                }else{
                    error = view.getActivity().getString(R.string.connection_error_unexpected);
                }
                view.showToast(error);
            }

        });
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The token is kept before the login attempt, so a later sign-up after city selection can
        // resend it.
        facebookToken = loginResult.getAccessToken().getToken();
        attemptFacebookSignIn(facebookToken);
    }

    @Override
    public void onCancel() {
        // Cancelling the Facebook dialog only writes a log entry. No message reaches the view.
        Log.i("","");
    }

    @Override
    public void onError(FacebookException error) {
        // A Facebook error is likewise only logged, without informing the view.
        Log.i("","");
    }
}
