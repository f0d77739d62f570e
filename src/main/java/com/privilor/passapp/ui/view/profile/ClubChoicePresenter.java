/*
 * Requests the clubs list for the current date and passes the clubs, or an error outcome, to the
 * attached club choice view. One shared instance holds one view, attached through setView before
 * getClubs is called. The callback reads that field when the reply comes. An error reply maps to a
 * toast or a logout in the same way as the ticket requests. A transport failure hides the loader
 * and may switch the view to its no-connection state.
 */
package com.privilor.passapp.ui.view.profile;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.GetClubsResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.util.Session;
import com.privilor.passapp.util.DateUtils;

import java.net.HttpURLConnection;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class ClubChoicePresenter implements ClubChoiceContract.UserActionsListener {

    /* Fields */
    private ClubChoiceContract.View view;
    /**
     * Created when the class loads, so every caller shares it along with the view set last.
     */
    private static ClubChoicePresenter instance = new ClubChoicePresenter();

    /* Constructors */
    private ClubChoicePresenter() {

    }

    /* Methods */
    public static ClubChoicePresenter getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier view and returns the shared instance for chaining.
     */
    public ClubChoicePresenter setView(ClubChoiceContract.View view) {
        this.view = view;
        return instance;
    }

    @Override
    public void getClubs() {
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        // Without a cached login or session the request still goes out, carrying an empty token.
        Session session = null;
        if (loginResponse != null) {
            session = loginResponse.getSession();
        }

        String accessToken = "";
        if (session != null) {
            accessToken = session.getId();
        }

        // Get the current date
        String date = DateUtils.getDateString(new Date(), "yyyy-MM-dd");

        Call<GetClubsResponse> call = PassappRestClient.getInstance().getApi().getClubsForPrize(
                false, 1, accessToken, date);

        call.enqueue(new PassappRestCallback<GetClubsResponse>() {
            @Override
            public void onResponse(Call<GetClubsResponse> call, Response<GetClubsResponse> response) {
                super.onResponse(call, response);

                if (response.isSuccessful()) {
                    GetClubsResponse getClubsResponse = response.body();
                    // The clubs go straight to the view, whose setClubs builds the list from them.
                    view.setClubs(getClubsResponse.getClubs());

                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    // A 422 shows the server's message; a 401, or a 404 with code MODEL_NOT_FOUND
                    // in any case, logs out; everything else shows the generic text, including an
                    // error body without an error object.
                    if (errorResponse.getError() != null
                            && errorResponse.getError().getStatus() == 422) {
                        view.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null
                            && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        view.processLogout();
                    } else if (errorResponse.getError() != null
                            && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
                            && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        view.processLogout();
                    } else {
                        view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetClubsResponse> call, Throwable t) {
                super.onFailure(call, t);
                view.hideLoader();

                String message;
                // Only a failure labelled NETWORK_ERROR, compared ignoring case, also swaps the
                // list for the no-connection view.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    view.showNoConnection();
                    message = view.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = view.getActivity().getString(R.string.connection_error_unexpected);
                }

                view.showToast(message);
            }
        });
    }
}
