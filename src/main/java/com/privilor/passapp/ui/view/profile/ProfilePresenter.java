/*
 * Fetches the user profile and claims drinks through the REST client, using the session id from
 * the cached login response. Views are attached by setters and kept in fields, where the latest
 * call wins, and each setter returns the singleton for chaining. Both requests show the loader on
 * the profile view, hide it in every callback and hand a successful body to a view. Server errors
 * map to a toast or a logout, and transport failures map to a not-connected or unexpected-error
 * toast. claimDrink sends its result to the club or passapp points view chosen by isClubPrize.
 */
package com.privilor.passapp.ui.view.profile;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.ClaimDrinkRequest;
import com.privilor.passapp.model.response.ClaimDrinkResponse;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Session;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class ProfilePresenter implements ProfileContract.UserActionsListener {

    private ProfileContract.View view;
    private ProfileContract.ClubPointsView clubPointsView;
    private ProfileContract.PassAppPointsView passAppPointsView;

    /**
     * Created eagerly and shared; the attached views stay in its fields until a setter replaces
     * them.
     */
    private static ProfilePresenter instance = new ProfilePresenter();

    private ProfilePresenter() {
    }

    public static ProfilePresenter getInstance() {
        return instance;
    }

    /**
     * Returns the singleton so the caller can keep it as its UserActionsListener in one step.
     */
    public ProfilePresenter setView(ProfileContract.View view) {
        this.view = view;
        return instance;
    }

    public ProfilePresenter setClubPointsView(ProfileContract.ClubPointsView clubPointsView) {
        this.clubPointsView = clubPointsView;
        return instance;
    }

    public ProfilePresenter setPassAppPointsView(ProfileContract.PassAppPointsView passAppPointsView) {
        this.passAppPointsView = passAppPointsView;
        return instance;
    }

    @Override
    public void getUserProfile() {
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = loginResponse.getSession();

        view.showLoader();
        Call<GetUserProfileResponse> call = PassappRestClient.getInstance().getApi().getUserProfile(false, session.getId());
        call.enqueue(new PassappRestCallback<GetUserProfileResponse>() {
            @Override
            public void onResponse(Call<GetUserProfileResponse> call, Response<GetUserProfileResponse> response) {
                super.onResponse(call, response);
                view.hideLoader();
                if (response.isSuccessful()) {
                    GetUserProfileResponse responseBody = response.body();
                    view.setUserProfile(responseBody);
                } else {
                    // Checks run in order: status 422 shows the server's user message; 401 logs
                    // out; 404 logs out only with code MODEL_NOT_FOUND in any letter case. A
                    // missing error object or anything else, such as 404 with another code or 500,
                    // shows the generic message.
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
            public void onFailure(Call<GetUserProfileResponse> call, Throwable t) {
                super.onFailure(call, t);
                view.hideLoader();
                String error;
                // parseThrowable yields a label; NETWORK_ERROR in any letter case picks the
                // not-connected text, and any other label picks the unexpected-error text.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    error = view.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    error = view.getActivity().getString(R.string.connection_error_unexpected);
                }
                view.showToast(error);
            }
        });
    }

    @Override
    public void claimDrink(String clubId, final String date, final boolean isClubPrize) {
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = loginResponse.getSession();

        view.showLoader();
        ClaimDrinkRequest body = new ClaimDrinkRequest();
        Call<ClaimDrinkResponse> call = PassappRestClient.getInstance().getApi().claimDrink(false, session.getId(), clubId, date, isClubPrize, body);
        call.enqueue(new PassappRestCallback<ClaimDrinkResponse>() {
            @Override
            public void onResponse(Call<ClaimDrinkResponse> call, Response<ClaimDrinkResponse> response) {
                super.onResponse(call, response);
                view.hideLoader();
                if (response.isSuccessful()) {
                    ClaimDrinkResponse responseBody = response.body();
                    // Example: isClubPrize true sends the result to clubPointsView and false sends
                    // it to passAppPointsView; the chosen view must have been set through its
                    // setter beforehand.
                    if (isClubPrize) {
                        clubPointsView.onDrinkClaimed(responseBody);
                    } else {
                        passAppPointsView.onDrinkClaimed(responseBody);
                    }
                } else {
                    // Same error mapping as in getUserProfile, again shown through the profile
                    // view.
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
            public void onFailure(Call<ClaimDrinkResponse> call, Throwable t) {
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
