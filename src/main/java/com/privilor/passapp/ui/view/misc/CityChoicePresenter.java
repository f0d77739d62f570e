/*
 * Single shared presenter that runs city requests through the app's REST client and reports the
 * results to whichever view was set last. getCities loads the city list and passes it to
 * setCities. editUserCity sends the chosen city id as a search preference, authorised with the
 * cached session id, and passes the city the server returns to onCityEdited. Both calls show a
 * loader first, and every callback hides it before handling the outcome. Status 422 shows the
 * server's user message, 401 or a 404 with code MODEL_NOT_FOUND logs out, and anything else shows
 * a generic error toast.
 */
package com.privilor.passapp.ui.view.misc;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.SetSearchPreferencesRequest;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.GetCitiesResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.response.SetSearchPreferencesResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.model.util.Session;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class CityChoicePresenter implements CityChoiceContract.UserActionsListener {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to obtain this
     * object.
     */
    private static CityChoicePresenter instance = new CityChoicePresenter();

    /**
     * View that receives all callbacks. It must be set before getCities or editUserCity, which use
     * it at once. Callbacks read this field when they run, so a response that arrives after
     * another setView goes to the newer view.
     */
    private CityChoiceContract.View view;

    private CityChoicePresenter() {
    }

    public static CityChoicePresenter getInstance() {
        return instance;
    }

    /**
     * Returns the same singleton so a caller can bind a view and use the presenter in one
     * expression, as CityChoiceActivity does.
     */
    public CityChoicePresenter setView(CityChoiceContract.View view) {
        this.view = view;
        return instance;
    }

    @Override
    public void getCities() {
        view.showLoader();

        Call<GetCitiesResponse> getCitiesResponseCall =
                PassappRestClient.getInstance().getApi().getCities(false,
                        "",
                        1,
                        null);

        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch the view directly.
        getCitiesResponseCall.enqueue(new PassappRestCallback<GetCitiesResponse>() {

            @Override
            public void onResponse(Call<GetCitiesResponse> call, Response<GetCitiesResponse> response) {
                super.onResponse(call, response);

                // The loader is hidden before any branching, so it disappears whether the response
                // succeeded or failed.
                view.hideLoader();

                // isSuccessful covers any 2xx status. The city list from the body is handed over
                // unfiltered, and the view decides which cities are active.
                if (response.isSuccessful()) {
                    GetCitiesResponse getCitiesResponse = response.body();

                    view.setCities(getCitiesResponse.getCities());
                } else {
                    // The error body is parsed into ErrorResponse, and each branch checks getError
                    // for null first, so a body without an error object falls through to the
                    // generic message. Example: a 404 with code model_not_found matches the logout
                    // branch because the comparison ignores case, while a 404 with any other code
                    // gets the generic toast.
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    if (errorResponse.getError() != null &&
                            errorResponse.getError().getStatus() == 422) {
                        view.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null &&
                            errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        view.processLogout();
                    } else if (errorResponse.getError() != null &&
                            errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND &&
                            "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        view.processLogout();
                    } else {
                        view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetCitiesResponse> call, Throwable t) {
                super.onFailure(call, t);

                view.hideLoader();

                String errorMessage;
                // Only a throwable classified as NETWORK_ERROR, compared without regard to case,
                // gets the not-connected message; any other failure gets the generic one.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    errorMessage = view.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    errorMessage = view.getActivity().getString(R.string.connection_error_unexpected);
                }
                view.showToast(errorMessage);
            }
        });
    }

    @Override
    public void editUserCity(final City city) {

        // Falls back to an empty token when there is no cached login response or it has no
        // session; the request is still sent in that case.
        String accessToken = "";

        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();

        Session session = null;
        if (loginResponse != null) {
            session = loginResponse.getSession();
        }

        if (session != null) {
            accessToken = session.getId();
        }

        // Only the city id is set in the request body.
        SetSearchPreferencesRequest setSearchPreferencesRequest = new SetSearchPreferencesRequest();
        setSearchPreferencesRequest.setCityId(city.getId());

        view.showLoader();

        Call<SetSearchPreferencesResponse> setSearchPreferencesResponseCall =
                PassappRestClient.getInstance().getApi().setSearchPreferences(false,
                        accessToken,
                        setSearchPreferencesRequest);

        setSearchPreferencesResponseCall.enqueue(new PassappRestCallback<SetSearchPreferencesResponse>() {

            @Override
            public void onResponse(Call<SetSearchPreferencesResponse> call, Response<SetSearchPreferencesResponse> response) {
                super.onResponse(call, response);

                view.hideLoader();

                if (response.isSuccessful()) {
                    SetSearchPreferencesResponse setSearchPreferencesResponse = response.body();

                    // The view stores the city from the response body, not the city passed to this
                    // method.
                    view.onCityEdited(setSearchPreferencesResponse.getCity());
                } else {
                    // The error statuses are mapped exactly as in getCities.
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    if (errorResponse.getError() != null &&
                            errorResponse.getError().getStatus() == 422) {
                        view.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null &&
                            errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        view.processLogout();
                    } else if (errorResponse.getError() != null &&
                            errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND &&
                            "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        view.processLogout();
                    } else {
                        view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<SetSearchPreferencesResponse> call, Throwable t) {
                super.onFailure(call, t);

                view.hideLoader();

                String errorMessage;
                // The failure message is chosen the same way as in getCities.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    errorMessage = view.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    errorMessage = view.getActivity().getString(R.string.connection_error_unexpected);
                }
                view.showToast(errorMessage);
            }
        });
    }
}
