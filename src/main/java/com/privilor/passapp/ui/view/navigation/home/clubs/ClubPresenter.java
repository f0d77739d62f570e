/*
 * Loads one club's detail through a single shared presenter and sends the outcome to whichever
 * view was set last. getClubDetail uses the cached login response to choose between the logged-in
 * and anonymous endpoints, shows a loader and enqueues the call. When the call completes, it hides
 * the loader and either passes the body to the view or turns the error into a toast or a logout.
 * setView must run before getClubDetail, because both the call and its callbacks read the view
 * field, and the callbacks read it only when they run.
 */
package com.privilor.passapp.ui.view.navigation.home.clubs;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.GetClubDetailResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Session;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter para obtener el detalle de un club.
 */
public class ClubPresenter implements ClubContract.UserActionsListener {
    /**
     * Created eagerly; every caller of getInstance shares this object, and with it the view field.
     */
    private static ClubPresenter instance = new ClubPresenter();
    /**
     * Null until the first setView, so getClubDetail throws a NullPointerException at showLoader
     * before then.
     */
    private ClubContract.View view;

    private ClubPresenter() {
    }

    public static ClubPresenter getInstance() {
        return instance;
    }

    /**
     * Returns the shared instance so callers can chain setView(...).getClubDetail(...); the view
     * kept is the one from the most recent call, for all callers.
     */
    public ClubPresenter setView(ClubContract.View view) {
        this.view = view;
        return instance;
    }

    @Override
    public void getClubDetail(String clubId) {
        // The session id becomes the access token. A login response without a session still
        // selects the authenticated endpoint, with the token left at its initial value.
        LoginResponse response = PassappApplication.Session.getCache().getLoginResponse();
        Session session = null;
        if (response != null) {
            session = response.getSession();
        }
        String accessToken = "";
        if (session != null) {
            accessToken = session.getId();
        }
        view.showLoader();
        Call<GetClubDetailResponse> call;
        // The endpoint depends only on whether a login response is cached, not on whether it holds
        // a session.
        if (response == null) {
            call = PassappRestClient.getInstance().getApi().getClubDetailNotLoggedIn(clubId,
                    false);
        } else {
            call = PassappRestClient.getInstance().getApi().getClubDetail(clubId, false,
                    accessToken);
        }
        call.enqueue(new PassappRestCallback<GetClubDetailResponse>() {
            @Override
            public void onResponse(Call<GetClubDetailResponse> call, Response<GetClubDetailResponse> response) {
                super.onResponse(call, response);
                // The loader is hidden before any branching, so success and every error path both
                // clear it.
                ClubPresenter.this.view.hideLoader();
                if (response.isSuccessful()) {
                    GetClubDetailResponse detailResponse = response.body();
                    ClubPresenter.this.view.loadClubDetail(detailResponse);
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    // Status 422 shows the server's own user message. 401, and 404 whose code
                    // matches MODEL_NOT_FOUND in any case, both log the user out. Anything else,
                    // including an error with no error object, shows the generic unexpected-error
                    // text.
                    if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        ClubPresenter.this.view.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        ClubPresenter.this.view.processLogout();
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        ClubPresenter.this.view.processLogout();
                    } else {
                        ClubPresenter.this.view.showToast((ClubPresenter.this.view.getActivity().getString(R.string.connection_error_unexpected)));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetClubDetailResponse> call, Throwable t) {
                super.onFailure(call, t);
                ClubPresenter.this.view.hideLoader();
                String message;
                // The parsed result is compared ignoring case; only NETWORK_ERROR gives the
                // not-connected message, and every other failure gives the generic one.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    message = ClubPresenter.this.view.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = ClubPresenter.this.view.getActivity().getString(R.string.connection_error_unexpected);
                }
                ClubPresenter.this.view.showToast(message);
            }
        });
    }
}
