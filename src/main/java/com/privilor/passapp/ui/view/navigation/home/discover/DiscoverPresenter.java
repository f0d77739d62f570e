/*
 * Loads a collection's detail for a view through one shared presenter instance. The caller first
 * attaches its view with setView; getCollectionDetail then picks the logged-in or anonymous
 * endpoint from the cached login response and enqueues the request. The asynchronous callback
 * hides the loader and either hands the parsed body to the view or turns the error into a toast, a
 * logout or a no-connection state. Because the view is a single field, the callback reports to
 * whichever view was set last when it fires.
 */
package com.privilor.passapp.ui.view.navigation.home.discover;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.GetCollectionDetailResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Session;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class DiscoverPresenter implements CollectionContract.UserActionsListener {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DiscoverPresenter instance = new DiscoverPresenter();
    private CollectionContract.View view;

    private DiscoverPresenter() {
    }

    public static DiscoverPresenter getInstance() {
        return instance;
    }

    /**
     * Must run before getCollectionDetail, which uses view without a null check; returning the
     * instance lets both calls be chained.
     */
    public DiscoverPresenter setView(CollectionContract.View view) {
        this.view = view;
        return instance;
    }

    @Override
    public void getCollectionDetail(String collectionId) {
        // Login state is decided by the cached login response alone, so a response without a
        // session still takes the logged-in endpoint.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = null;
        if (loginResponse != null) {
            session = loginResponse.getSession();
        }
        String accessToken = "";
        if (session != null) {
            accessToken = session.getId();
        }
        // The loader is shown before the request is enqueued, and both callback paths hide it
        // before doing anything else.
        view.showLoader();
        Call<GetCollectionDetailResponse> call;
        if (loginResponse == null) {
            // Not logged in
            call = PassappRestClient.getInstance().getApi().getCollectionDetailNotLoggedIn(collectionId, false);
        } else {
            // logged in
            call = PassappRestClient.getInstance().getApi().getCollectionDetail(collectionId, false, accessToken);
        }
        call.enqueue(new PassappRestCallback<GetCollectionDetailResponse>() {
            @Override
            public void onResponse(Call<GetCollectionDetailResponse> call, Response<GetCollectionDetailResponse> response) {
                super.onResponse(call, response);
                view.hideLoader();
                if (response.isSuccessful()) {
                    GetCollectionDetailResponse getCollectionDetailResponse = response.body();
                    view.loadCollectionDetail(getCollectionDetailResponse);
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    // Status 422 shows the server's own user message. A 401, or a 404 whose code
                    // is MODEL_NOT_FOUND, ends the session through processLogout. Any other error,
                    // including a parsed body with no error object, gets the generic
                    // unexpected-error toast.
                    if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) { // Validation error
                        view.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        view.processLogout();
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND &&
                            "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        view.processLogout();
                    } else {
                        view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetCollectionDetailResponse> call, Throwable t) {
                super.onFailure(call, t);
                view.hideLoader();
                String error;
                // Only a throwable classified as NETWORK_ERROR switches the view to its
                // no-connection state; a toast follows in both branches.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    view.showNoConnection();
                    error = view.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    error = view.getActivity().getString(R.string.connection_error_unexpected);
                }
                view.showToast(error);
            }
        });
    }
}
