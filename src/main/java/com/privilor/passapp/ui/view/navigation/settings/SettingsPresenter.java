/*
 * Drives the settings screens' server calls (logging out, deleting the account, fetching the
 * profile and saving a masked card number), each sent asynchronously through the shared REST
 * client with the cached session id as the token. One shared instance holds two view references,
 * registered through setView and setPaymentDetailsView, and each callback reports back through
 * them: the loader is shown before the request and hidden first in both callbacks, then a result
 * or an error message follows. Non-success responses share one mapping: status 422 shows the
 * server's message, 401 or a 404 coded MODEL_NOT_FOUND asks the view to log out, and anything else
 * shows a generic error.
 */
package com.privilor.passapp.ui.view.navigation.settings;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.EditUserProfileRequest;
import com.privilor.passapp.model.request.LogoutRequest;
import com.privilor.passapp.model.response.DeleteUserAccountResponse;
import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.response.LogoutResponse;
import com.privilor.passapp.model.util.Session;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class SettingsPresenter implements SettingsContract.UserActionsListener {

    /**
     * Created eagerly when the class loads; with the private constructor it stays the only
     * instance, so every screen shares the two view fields below.
     */
    private static SettingsPresenter instance = new SettingsPresenter();

    /**
     * Used by logout, account deletion and profile loading, so setView must be called before any
     * of them. The callbacks read this field when they run, so they report to whichever view is
     * registered at that moment.
     */
    private SettingsContract.View mView;
    /**
     * Used only by saveCard and its callbacks, so it must be set through setPaymentDetailsView
     * before a card is saved.
     */
    private SettingsContract.PaymentDetailsView paymentDetailsView;

    private SettingsPresenter() {
    }

    public static SettingsPresenter getInstance() {
        return instance;
    }

    /**
     * Returns the shared instance so registration can be chained with a call, for example
     * getInstance().setView(v).getUserProfile().
     */
    public SettingsPresenter setView(SettingsContract.View view) {
        this.mView = view;
        return instance;
    }

    public SettingsPresenter setPaymentDetailsView(SettingsContract.PaymentDetailsView view) {
        this.paymentDetailsView = view;
        return instance;
    }

    @Override
    public void logOutPressed() {
        // Requires a cached login with a session, whose id is sent as the token.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = loginResponse.getSession();

        // The loader is shown before enqueueing so it covers the request's whole duration; each
        // callback hides it before doing anything else.
        mView.showLoader();
        Call<LogoutResponse> call = PassappRestClient.getInstance().getApi().logout(false, session.getId(), new LogoutRequest());
        call.enqueue(new PassappRestCallback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                super.onResponse(call, response);
                mView.hideLoader();
                // Success here and failure below both end in logOutSuccessful, so the view
                // finishes logging out locally whether or not the server accepted the request.
                mView.logOutSuccessful();
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                super.onFailure(call, t);
                mView.hideLoader();
                mView.logOutSuccessful();
            }
        });
    }

    @Override
    public void deleteAccount() {
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = loginResponse.getSession();

        mView.showLoader();
        Call<DeleteUserAccountResponse> call = PassappRestClient.getInstance().getApi().deleteUserAccount(false, session.getId());
        call.enqueue(new PassappRestCallback<DeleteUserAccountResponse>() {
            @Override
            public void onResponse(Call<DeleteUserAccountResponse> call, Response<DeleteUserAccountResponse> response) {
                super.onResponse(call, response);
                mView.hideLoader();

                // Only a 2xx status counts as a completed deletion; every other status goes
                // through the error mapping below.
                if (response.isSuccessful()) {
                    mView.accountDeletionSuccessful();
                } else {
                    // If the parsed error body has no error part, none of the checks below match
                    // and the generic message is shown.
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    // Checked in order: 422 shows the server's own message, 401 logs out, and 404
                    // logs out only when the code equals MODEL_NOT_FOUND ignoring case. For
                    // example, a 404 with code "model_not_found" logs out, while a 404 with any
                    // other code falls through to the generic message.
                    if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        mView.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        mView.processLogout();
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        mView.processLogout();
                    } else {
                        mView.showToast(mView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteUserAccountResponse> call, Throwable t) {
                super.onFailure(call, t);
                mView.hideLoader();
                String error;

                // Transport failures are reduced to a code string; only NETWORK_ERROR, in any
                // case, gets the not-connected text, and every other failure gets the
                // unexpected-error text.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    error = mView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    error = mView.getActivity().getString(R.string.connection_error_unexpected);
                }
                mView.showToast(error);
            }
        });
    }

    @Override
    public void getUserProfile() {
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        // Without a cached login, nothing happens at all: no loader, no request and no callback to
        // the view.
        if (loginResponse != null) {
            Session session = loginResponse.getSession();
            mView.showLoader();
            Call<GetUserProfileResponse> call = PassappRestClient.getInstance().getApi().getUserProfile(false, session.getId());
            call.enqueue(new PassappRestCallback<GetUserProfileResponse>() {
                @Override
                public void onResponse(Call<GetUserProfileResponse> call, Response<GetUserProfileResponse> response) {
                    super.onResponse(call, response);
                    mView.hideLoader();

                    if (response.isSuccessful()) {
                        GetUserProfileResponse getUserProfileResponse = response.body();
                        // The response body is handed to the view unchanged.
                        mView.onUserProfileFetched(getUserProfileResponse);
                    } else {
                        ErrorResponse errorResponse = ErrorUtils.parseError(response);
                        if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                            mView.showToast(errorResponse.getError().getUserMessage());
                        } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            mView.processLogout();
                        } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                            mView.processLogout();
                        } else {
                            // Reached for any other status, or when the error body carries no
                            // error part.
                            mView.showToast(mView.getActivity().getString(R.string.connection_error_unexpected));
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetUserProfileResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    mView.hideLoader();
                    String error;

                    if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                        error = mView.getActivity().getString(R.string.connection_error_not_connected);
                    } else {
                        error = mView.getActivity().getString(R.string.connection_error_unexpected);
                    }
                    mView.showToast(error);
                }
            });
        }
    }

    @Override
    public void saveCard(String maskedNumber) {
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        // A missing login or session does not stop the request; it is still sent, with an empty
        // token, and the server's answer goes through the usual error mapping.
        Session session = null;
        if (loginResponse != null)
            session = loginResponse.getSession();

        String accessToken = "";
        if (session != null)
            accessToken = session.getId();

        EditUserProfileRequest request = new EditUserProfileRequest();
        // Only the card number is set, so the edit carries just the masked number passed in.
        request.setCardNumber(maskedNumber);

        // Loader, result and errors for this call all go to the payment details view, not to the
        // main settings view.
        paymentDetailsView.showLoader();
        Call<EditUserProfileResponse> call = PassappRestClient.getInstance().getApi().editUserProfile(false, accessToken, request);
        call.enqueue(new PassappRestCallback<EditUserProfileResponse>() {
            @Override
            public void onResponse(Call<EditUserProfileResponse> call, Response<EditUserProfileResponse> response) {
                super.onResponse(call, response);
                paymentDetailsView.hideLoader();

                if (response.isSuccessful()) {
                    EditUserProfileResponse editUserProfileResponse = response.body();
                    // The edited profile from the body is passed to the view as its confirmation.
                    paymentDetailsView.onCardSaved(editUserProfileResponse);
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        paymentDetailsView.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        paymentDetailsView.processLogout();
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        paymentDetailsView.processLogout();
                    } else {
                        paymentDetailsView.showToast(paymentDetailsView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<EditUserProfileResponse> call, Throwable t) {
                super.onFailure(call, t);
                paymentDetailsView.hideLoader();
                String error;

                // Same failure handling as the other calls, with the message shown on the payment
                // details view.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    error = paymentDetailsView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    error = paymentDetailsView.getActivity().getString(R.string.connection_error_unexpected);
                }
                paymentDetailsView.showToast(error);
            }
        });
    }
}
