/*
 * Carries the notification screen's server calls: fetching one page of notifications and marking
 * one as read. Each call is sent with the cached session id, or an empty string, as its access
 * token. Both are enqueued and answer the view from their callbacks, mapping server errors the
 * same way: a 422 shows the server's own message, a 401 or a 404 with code MODEL_NOT_FOUND logs
 * the user out, and anything else shows a generic error. Only the page fetch drives the loader and
 * the no-connection view; marking as read reports failures by toast alone.
 */
package com.privilor.passapp.ui.view.navigation.notifications;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.MarkNotificationAsReadRequest;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.GetNotificationsResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.response.MarkNotificationAsReadResponse;
import com.privilor.passapp.model.util.Session;
import com.privilor.passapp.ui.base.BasePresenter;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationsPresenter extends BasePresenter implements NotificationsContract.UserActionsListener{

    // region Members

    NotificationsContract.View mView;

    // endregion Members.

    // region Lifecycle
    // ---------------------------------------------------------------------------------------------

    public NotificationsPresenter(NotificationsContract.View view) {
        // Stored for the callbacks of both requests; the fragment passes itself.
        mView = view;
    }

    // endregion Lifecycle.

    // region Interface (NotificationsContract.UserActionsListener)
    // ---------------------------------------------------------------------------------------------

    @Override
    public void getNotifications(int page) {
        // Token.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        // With no cached login or session the token is an empty string and the request is still
        // sent.
        Session session = loginResponse != null ? loginResponse.getSession() : null;
        String accessToken = session != null ? session.getId() : "";

        // Shown before enqueuing and hidden first in both callbacks, so every answer clears it,
        // which on the fragment also clears its loading flag.
        mView.showLoader();
        // The view passes the number of pages it already shows, so page + 1 asks for the next one:
        // 0 asks for page 1.
        Call<GetNotificationsResponse> call = PassappRestClient.getInstance().getApi().getNotifications(false, accessToken, page + 1);
        call.enqueue(new PassappRestCallback<GetNotificationsResponse>() {
            @Override
            public void onResponse(Call<GetNotificationsResponse> call, Response<GetNotificationsResponse> response) {
                super.onResponse(call, response);

                mView.hideLoader();

                if (response.isSuccessful()) {
                    GetNotificationsResponse getNotificationsResponse = response.body();
                    // The body's pagination tells the view which page this is, letting it drop an
                    // answer that no longer fits.
                    mView.notificationsRetrieved(getNotificationsResponse.getPagination(), getNotificationsResponse.getNotifications());
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    // Checks run in order and each needs a parsed error object; a response without
                    // one falls through to the generic message, as does a 404 with any other code.
                    if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        mView.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        mView.processLogout();
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
                            && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        mView.processLogout();
                    }else{
                        mView.showToast(mView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetNotificationsResponse> call, Throwable t) {
                super.onFailure(call, t);
                // Hidden before any error is shown, matching onResponse.
                mView.hideLoader();

                String error = "";
                // Only NETWORK_ERROR shows the no-connection view and the not-connected message;
                // every other failure gets the generic one.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    mView.showNoConnection();
                    error = mView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    error = mView.getActivity().getString(R.string.connection_error_unexpected);
                }

                mView.showToast(error);
            }
        });
    }

    @Override
    public void markNotificationAsRead(String notificationID) {
        // Token.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = loginResponse != null ? loginResponse.getSession() : null;
        // Same token lookup as getNotifications: an empty string when no session is cached.
        String accessToken = session != null ? session.getId() : "";

        // Nothing is set on the request body here; the notification is named by its id in the
        // call.
        MarkNotificationAsReadRequest request = new MarkNotificationAsReadRequest();

        Call<MarkNotificationAsReadResponse> call = PassappRestClient.getInstance().getApi().markNotificationAsRead(notificationID, accessToken, request);
        // No loader is shown for this call, so the tap that triggered it goes straight on to the
        // detail screen.
        call.enqueue(new PassappRestCallback<MarkNotificationAsReadResponse>() {
            @Override
            public void onResponse(Call<MarkNotificationAsReadResponse> call, Response<MarkNotificationAsReadResponse> response) {
                super.onResponse(call, response);

                if (response.isSuccessful()) {
                    MarkNotificationAsReadResponse markNotificationAsReadResponse = response.body();
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    // Errors map exactly as for the page fetch.
                    if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        mView.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        mView.processLogout();
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
                            && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        mView.processLogout();
                    }else{
                        mView.showToast(mView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<MarkNotificationAsReadResponse> call, Throwable t) {
                super.onFailure(call, t);

                String error = "";
                // Unlike the page fetch, a network failure here only shows a toast and leaves the
                // no-connection view as it is.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    error = mView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    error = mView.getActivity().getString(R.string.connection_error_unexpected);
                }

                mView.showToast(error);
            }
        });
    }

    // endregion Interface (NotificationsContract.UserActionsListener).

}
