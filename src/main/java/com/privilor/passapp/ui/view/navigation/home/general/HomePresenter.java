/*
 * Presents the home screens. It gathers login, location, preference and city data, sends paged
 * listing requests and search-preference reads and writes through the REST client, and hands the
 * results to registered views. One eagerly created shared instance holds a field per view, filled
 * by chainable setters. Each request method uses its view both while building the call and again
 * when the asynchronous callback runs, so that view's setter must be called first. Every callback
 * maps a failed response the same way: 422 shows the server's user message, 401 or a 404 coded
 * MODEL_NOT_FOUND logs out, and anything else shows a generic error.
 */
package com.privilor.passapp.ui.view.navigation.home.general;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.SetSearchPreferencesRequest;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.GetClubsResponse;
import com.privilor.passapp.model.response.GetCollectionsResponse;
import com.privilor.passapp.model.response.GetEventsResponse;
import com.privilor.passapp.model.response.GetMusicStylesResponse;
import com.privilor.passapp.model.response.GetSearchPreferencesResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.response.SetSearchPreferencesResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.model.util.Session;
import com.privilor.passapp.model.util.User;
import com.privilor.passapp.ui.base.BaseViewContract;
import com.privilor.passapp.util.SettingsConstants;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the home user actions by turning each one into one enqueued REST call; no method
 * blocks or returns data, and results reach the user only through view callbacks.
 */
public class HomePresenter implements HomeContract.UserActionsListener {

    /**
     * Created when the class loads. With the private constructor below, this is the only instance,
     * so every screen that registers a view shares the same five fields.
     */
    private static HomePresenter instance = new HomePresenter();
    
    /**
     * Each view field stays null until its setter runs, and the methods read these fields without
     * null checks. Callbacks read the field when the reply arrives, not when the call was made, so
     * a view registered in between receives the result.
     */
    private HomeContract.GeneralView generalView;
    private HomeContract.SessionsView sessionsView;
    private HomeContract.ClubsView clubsView;
    private HomeContract.DiscoverView discoverView;
    private HomeContract.SearchPreferencesView searchPreferencesView;
    
    /**
     * Private so that callers must go through getInstance and share the single presenter.
     */
    private HomePresenter() {
    }
    
    public static HomePresenter getInstance() {
        return instance;
    }
    
    /**
     * Returns the shared instance so registration and a request can be chained, e.g.
     * getInstance().setGeneralView(v).setSearchPreferences(10, ids). A second call replaces the
     * earlier view.
     */
    public HomePresenter setGeneralView(HomeContract.GeneralView generalView) {
        this.generalView = generalView;
        
        return instance;
    }
    
    /**
     * Must be called before getSessionsForDates and before the three-argument
     * setSearchPreferences, which also reads the current city through this view's activity.
     */
    public HomePresenter setSessionsView(HomeContract.SessionsView sessionsView) {
        this.sessionsView = sessionsView;
        
        return instance;
    }
    
    /**
     * Needed before getClubs, whose request building and callbacks both use this field.
     */
    public HomePresenter setClubsView(HomeContract.ClubsView clubsView) {
        this.clubsView = clubsView;
        
        return instance;
    }

    /**
     * Needed before getCollections, which reports pages and errors to this view.
     */
    public HomePresenter setDiscoverView(HomeContract.DiscoverView discoverView) {
        this.discoverView = discoverView;

        return instance;
    }

    /**
     * Needed before getMusicStyles, verify and the three-argument setSearchPreferences, all of
     * which show loaders or messages here.
     */
    public HomePresenter setSearchPreferencesView(HomeContract.SearchPreferencesView searchPreferencesView) {
        this.searchPreferencesView = searchPreferencesView;

        return instance;
    }

    /**
     * Stops at the first null or empty argument, shows the incomplete-fields message on
     * searchPreferencesView and returns false. For example, verify("a", "", null) shows one
     * message and returns false at the second argument. With no arguments the loop does not run
     * and the result is true.
     */
    private boolean verify(final String... input) {
        for (int i = 0; i < input.length; i++) {
            if (TextUtils.isEmpty(input[i])) {
                this.searchPreferencesView.showMessage(this.searchPreferencesView.getActivity().getString(R.string.view_signup_validation_incompletefields));

                return false;
            }
        }
        
        return true;
    }
    
    /**
     * The page argument is zero-based and is sent as page + 1, so page 0 requests server page 1.
     * Dates go to the server as one JSON string, and the reply is handed to
     * sessionsView.loadSessions together with its pagination.
     */
    @Override
    public void getSessionsForDates(int page, ArrayList<String> datesList) {
        // Get access token
        String accessToken = "";
        // The token stays empty when there is no cached login response or no session, and an empty
        // token selects the logged-out endpoint further down.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = null;
        
        if (loginResponse != null) {
            session = loginResponse.getSession();
        }
        
        if (session != null) {
            accessToken = session.getId();
        }
        
        // Dates as JSON
        Gson gson = new Gson();
        // Gson turns the list into a JSON array text, e.g. a list of "a" and "b" becomes
        // ["a","b"], which travels as a single request value.
        String datesListJson = gson.toJson(datesList);
        
        // User coordinates
        PassappApplication.Settings settings = PassappApplication.Settings.getPreferences(this.sessionsView.getActivity());
        Double latitude = settings.getObject(SettingsConstants.KEY_USER_LATITUDE, Double.class);
        Double longitude = settings.getObject(SettingsConstants.KEY_USER_LONGITUDE, Double.class);
        String coordinates = null;
        
        if (latitude != null && longitude != null) {
            // Locale.ENGLISH keeps a dot as the decimal separator on every device locale. Six
            // decimals pad or round each value, e.g. 40.4168 and -3.7038 give
            // "40.416800,-3.703800".
            coordinates = String.format(Locale.ENGLISH,"%.6f,%.6f", latitude, longitude);
        }
        
        // Search preferences text
        String searchPrefsText;
        String searchPrefs = null;
        
        // The key is chosen by whether a login response exists, not by whether the token is
        // non-empty, so signed-in and anonymous preference texts are stored apart.
        if(loginResponse != null) {
            searchPrefsText = PassappApplication.Settings.getPreferences(this.sessionsView.getActivity()).getString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT);
        } else {
            searchPrefsText = PassappApplication.Settings.getPreferences(this.sessionsView.getActivity()).getString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT_LOGGED_OUT);
        }

        // An empty stored text becomes null, so it is sent the same way as no text at all.
        if (searchPrefsText != null && !searchPrefsText.isEmpty()) {
            searchPrefs = searchPrefsText;
        }
        
        // City
        City currentCity = PassappApplication.Settings.getPreferences(this.sessionsView.getActivity()).getObject(SettingsConstants.KEY_CURRENT_CITY, City.class);
        // Only the logged-out request carries the city id; the logged-in request leaves it out.
        String cityId = null;
        
        if(currentCity != null) {
            cityId = currentCity.getId();
        }

        // Call request
        Call<GetEventsResponse> call;
        
        // The null check covers a session whose id is null; both null and empty send the request
        // to the anonymous endpoint.
        if(accessToken != null && !accessToken.isEmpty()) {
            call = PassappRestClient.getInstance().getApi().getEvents(false, page + 1, accessToken, datesListJson, coordinates, searchPrefs);
        } else {
            call = PassappRestClient.getInstance().getApi().getEventsNotLoggedIn(false, page + 1, datesListJson, coordinates, searchPrefs, cityId);
        }

        call.enqueue(new PassappRestCallback<GetEventsResponse>() {
            @Override
            public void onResponse(Call<GetEventsResponse> call, Response<GetEventsResponse> response) {
                // Lets the base callback do its own handling before the view-specific handling
                // below.
                super.onResponse(call, response);

                if (response.isSuccessful()) {
                    GetEventsResponse eventsResponse = response.body();
                    // A successful reply is assumed to have a body; its pagination and event list
                    // go to the view unchanged.
                    sessionsView.loadSessions(eventsResponse.getPagination(), eventsResponse.getEvents());
                } else {
                    // The error body is parsed, and the checks below read its status and code.
                    // When getError() is null, every branch falls through to the generic message.
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    // 422 means the server supplied text meant for the user, so that text is shown
                    // instead of a generic one.
                    if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        sessionsView.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        sessionsView.processLogout();
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        sessionsView.processLogout();
                    } else {
                        sessionsView.showToast(sessionsView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetEventsResponse> call, Throwable throwable) {
                super.onFailure(call, throwable);

                String message;
                
                // The parsed throwable is compared with NETWORK_ERROR ignoring case. A network
                // failure also switches the view to its no-connection state before the toast.
                if(ErrorUtils.parseThrowable(throwable).equalsIgnoreCase("NETWORK_ERROR")) {
                    sessionsView.showNoConnection();
                    message = sessionsView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = sessionsView.getActivity().getString(R.string.connection_error_unexpected);
                }
                
                sessionsView.showToast(message);
            }
        });
    }

    /**
     * Same input gathering and paging as the sessions request, reporting to clubsView.
     */
    @Override
    public void getClubs(int page) {
        // Get access token
        String accessToken = "";
        // The token is built as in the sessions request: empty whenever no session is cached.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = null;
        
        if (loginResponse != null) {
            session = loginResponse.getSession();
        }

        if(session != null) {
            accessToken = session.getId();
        }
        
        // User coordinates
        PassappApplication.Settings settings = PassappApplication.Settings.getPreferences(this.clubsView.getActivity());
        Double latitude = settings.getObject(SettingsConstants.KEY_USER_LATITUDE, Double.class);
        Double longitude = settings.getObject(SettingsConstants.KEY_USER_LONGITUDE, Double.class);
        String coordinates = null;

        if(latitude != null && longitude != null) {
            coordinates = String.format(Locale.ENGLISH,"%.6f,%.6f", latitude, longitude);
        }

        // Search preferences text
        String searchPrefsText;
        String searchPrefs = null;

        if(loginResponse != null) {
            searchPrefsText = PassappApplication.Settings.getPreferences(this.clubsView.getActivity()).getString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT);
        } else {
            searchPrefsText = PassappApplication.Settings.getPreferences(this.clubsView.getActivity()).getString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT_LOGGED_OUT);
        }

        if (searchPrefsText != null && !searchPrefsText.isEmpty()) {
            searchPrefs = searchPrefsText;
        }
        
        // City
        City currentCity = PassappApplication.Settings.getPreferences(this.clubsView.getActivity()).getObject(SettingsConstants.KEY_CURRENT_CITY, City.class);
        String cityId = null;

        if(currentCity != null) {
            cityId = currentCity.getId();
        }

        // Call request
        Call<GetClubsResponse> call;
        
        if(accessToken != null && !accessToken.isEmpty()) {
            // Unlike the sessions request, no dates are sent; the logged-out variant again adds
            // the city id as its last argument.
            call = PassappRestClient.getInstance().getApi().getClubs(false, page + 1, accessToken, coordinates, searchPrefs);
        } else {
            call = PassappRestClient.getInstance().getApi().getClubsNotLoggedIn(false, page + 1, coordinates, searchPrefs, cityId);
        }

        call.enqueue(new PassappRestCallback<GetClubsResponse>() {
            @Override
            public void onResponse(Call<GetClubsResponse> call, Response<GetClubsResponse> response) {
                super.onResponse(call, response);

                if(response.isSuccessful()) {
                    GetClubsResponse clubsResponse = response.body();
                    // The clubs page and its pagination go straight to the view; paging state is
                    // kept by the view, not here.
                    clubsView.loadClubs(clubsResponse.getPagination(), clubsResponse.getClubs());
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    if(errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        clubsView.showToast(errorResponse.getError().getUserMessage());
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        clubsView.processLogout();
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        clubsView.processLogout();
                    } else {
                        clubsView.showToast(clubsView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetClubsResponse> call, Throwable throwable) {
                super.onFailure(call, throwable);

                // On a transport failure the loader is hidden first, then the no-connection state
                // and the message follow.
                clubsView.hideLoader();

                String message;
                
                if(ErrorUtils.parseThrowable(throwable).equalsIgnoreCase("NETWORK_ERROR")) {
                    clubsView.showNoConnection();
                    message = clubsView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = clubsView.getActivity().getString(R.string.connection_error_unexpected);
                }
                
                clubsView.showToast(message);
            }
        });
    }

    /**
     * Same input gathering and paging as the clubs request, reporting to discoverView.
     */
    @Override
    public void getCollections(int page) {
        // Get access token
        String accessToken = "";
        // Same token lookup: a missing login response or session leaves the token empty, which
        // routes to the logged-out collections endpoint.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = null;

        if(loginResponse != null) {
            session = loginResponse.getSession();
        }

        if(session != null) {
            accessToken = session.getId();
        }

        // User coordinates
        PassappApplication.Settings settings = PassappApplication.Settings.getPreferences(this.discoverView.getActivity());
        Double latitude = settings.getObject(SettingsConstants.KEY_USER_LATITUDE, Double.class);
        Double longitude = settings.getObject(SettingsConstants.KEY_USER_LONGITUDE, Double.class);
        String coordinates = null;

        if(latitude != null && longitude != null) {
            coordinates = String.format(Locale.ENGLISH,"%.6f,%.6f", latitude, longitude);
        }

        // Search preferences text
        String searchPrefsText;
        String searchPrefs = null;

        if(loginResponse != null) {
            searchPrefsText = PassappApplication.Settings.getPreferences(this.discoverView.getActivity()).getString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT);
        } else {
            searchPrefsText = PassappApplication.Settings.getPreferences(this.discoverView.getActivity()).getString(SettingsConstants.KEY_USER_SEARCH_PREFERENCES_TEXT_LOGGED_OUT);
        }

        if (searchPrefsText != null && !searchPrefsText.isEmpty()) {
            searchPrefs = searchPrefsText;
        }
        
        // City
        City currentCity = PassappApplication.Settings.getPreferences(this.discoverView.getActivity()).getObject(SettingsConstants.KEY_CURRENT_CITY, City.class);
        String cityId = null;

        if(currentCity != null) {
            cityId = currentCity.getId();
        }

        // Call request
        Call<GetCollectionsResponse> call;

        if(accessToken != null && !accessToken.isEmpty()) {
            // The arguments are, in order: the boolean flag, the one-based page, the token, the
            // coordinates and the preference text. The logged-out call swaps the token for a
            // trailing city id.
            call = PassappRestClient.getInstance().getApi().getCollections(
                    false,
                    page + 1,
                    accessToken,
                    coordinates,
                    searchPrefs);
        } else {
            call = PassappRestClient.getInstance().getApi().getCollectionsNotLoggedIn(
                    false,
                    page + 1,
                    coordinates,
                    searchPrefs,
                    cityId);
        }

        call.enqueue(new PassappRestCallback<GetCollectionsResponse>() {
            @Override
            public void onResponse(Call<GetCollectionsResponse> call, Response<GetCollectionsResponse> response) {
                super.onResponse(call, response);

                if (response.isSuccessful()) {
                    GetCollectionsResponse collectionsResponse = response.body();
                    // Both the collections and their pagination come from the same body, so a
                    // successful reply without a body would fail at this line.
                    discoverView.loadCollections(collectionsResponse.getPagination(), collectionsResponse.getCollections());
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        discoverView.showToast(errorResponse.getError().getUserMessage());
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        discoverView.processLogout();
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        discoverView.processLogout();
                    } else {
                        discoverView.showToast(discoverView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetCollectionsResponse> call, Throwable throwable) {
                super.onFailure(call, throwable);

                // Hiding the loader here keeps a failed page load from leaving the discover screen
                // spinning.
                discoverView.hideLoader();

                String message;
                
                if(ErrorUtils.parseThrowable(throwable).equalsIgnoreCase("NETWORK_ERROR")) {
                    discoverView.showNoConnection();
                    message = discoverView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = discoverView.getActivity().getString(R.string.connection_error_unexpected);
                }
                
                discoverView.showToast(message);
            }
        });
    }

    /**
     * Fetches the music style list for the search-preference screen. The token is sent even when
     * it is empty, because this request has no logged-out variant, and the last API argument is
     * always null.
     */
    @Override
    public void getMusicStyles() {
        // Get access token
        String accessToken = "";
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = null;

        if(loginResponse != null) {
            session = loginResponse.getSession();
        }

        if(session != null) {
            accessToken = session.getId();
        }

        // Call request
        Call<GetMusicStylesResponse> call = PassappRestClient.getInstance().getApi().getMusicStyles(false, accessToken, null);

        call.enqueue(new PassappRestCallback<GetMusicStylesResponse>() {
            @Override
            public void onResponse(Call<GetMusicStylesResponse> call, Response<GetMusicStylesResponse> response) {
                super.onResponse(call, response);

                // Runs before the success check, so the loader is hidden for error replies as well
                // as successful ones.
                searchPreferencesView.hideLoader();

                if(response.isSuccessful()) {
                    GetMusicStylesResponse musicStylesResponse = response.body();
                    // Passes the whole response object, so the view picks out the styles itself.
                    searchPreferencesView.loadMusicStyles(musicStylesResponse);
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    if(errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        searchPreferencesView.showToast(errorResponse.getError().getUserMessage());
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        searchPreferencesView.processLogout();
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        searchPreferencesView.processLogout();
                    } else {
                        searchPreferencesView.showToast(searchPreferencesView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetMusicStylesResponse> call, Throwable throwable) {
                super.onFailure(call, throwable);

                searchPreferencesView.hideLoader();

                String message;

                // Unlike the listing requests, a network failure here only changes the message
                // text and does not call a no-connection state on the view.
                if(ErrorUtils.parseThrowable(throwable).equalsIgnoreCase("NETWORK_ERROR")) {
                    message = searchPreferencesView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = searchPreferencesView.getActivity().getString(R.string.connection_error_unexpected);
                }

                searchPreferencesView.showToast(message);
            }
        });
    }

    /**
     * Takes its view as a parameter instead of a field, so the same request can serve the
     * preference screen or the general screen. On success it dispatches by type:
     * SearchPreferencesView is checked first and gets false as its second argument, GeneralView
     * comes next, and a view of neither type receives nothing. Errors go to the passed view
     * through the base contract.
     */
    @Override
    public void getSearchPreferences(final BaseViewContract view) {
        // Get access token
        String accessToken = "";
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = null;

        if(loginResponse != null) {
            session = loginResponse.getSession();
        }

        if(session != null) {
            accessToken = session.getId();
        }

        // Call request
        Call<GetSearchPreferencesResponse> call = PassappRestClient.getInstance().getApi().getSearchPreferences(false, accessToken);

        call.enqueue(new PassappRestCallback<GetSearchPreferencesResponse>() {
            @Override
            public void onResponse(Call<GetSearchPreferencesResponse> call, Response<GetSearchPreferencesResponse> response) {
                super.onResponse(call, response);

                if (response.isSuccessful()) {
                    GetSearchPreferencesResponse getSearchPreferencesResponse = response.body();

                    // A view implementing both interfaces matches the first branch only.
                    if(view instanceof HomeContract.SearchPreferencesView) {
                        ((HomeContract.SearchPreferencesView) view).loadSearchPreferences(getSearchPreferencesResponse, false);
                    } else if(view instanceof HomeContract.GeneralView) {
                        ((HomeContract.GeneralView) view).loadSearchPreferences(getSearchPreferencesResponse);
                    }
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        // Error handling uses the base contract, so it works for any view passed
                        // in, including one that got no success callback.
                        view.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        view.processLogout();
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        view.processLogout();
                    } else {
                        view.showToast(view.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetSearchPreferencesResponse> call, Throwable throwable) {
                super.onFailure(call, throwable);

                String message;

                if(ErrorUtils.parseThrowable(throwable).equalsIgnoreCase("NETWORK_ERROR")) {
                    // The failure message depends only on whether the parsed throwable is
                    // NETWORK_ERROR; no loader is hidden here.
                    message = view.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = view.getActivity().getString(R.string.connection_error_unexpected);
                }

                view.showToast(message);
            }
        });
    }

    /**
     * Saves the distance and style ids along with a city id, and reports to searchPreferencesView.
     * The city is read through sessionsView's activity, so both views must be registered before
     * the call.
     */
    @Override
    public void setSearchPreferences(int maxDistance, ArrayList<String> musicStylesIds, final boolean manually) {
        // Get access token and user information
        String accessToken = "";
        // The user is read only for the fallback city below.
        User user = null;
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = null;

        if(loginResponse != null) {
            user = loginResponse.getUser();
        }
        
        // City
        String cityId = null;
        City currentCity = PassappApplication.Settings.getPreferences(this.sessionsView.getActivity()).getObject(SettingsConstants.KEY_CURRENT_CITY, City.class);
        
        // The saved current city wins over the profile city. With no saved city and a user whose
        // city is set, the profile city's id is used; with neither, the request carries a null
        // city id.
        if(currentCity != null) {
            cityId = currentCity.getId();
        } else if(user != null && user.getCity() != null) {
            cityId = user.getCity().getId();
        }

        if(loginResponse != null) {
            session = loginResponse.getSession();
        }

        // The token is taken after the city is resolved; an empty token is still sent as is.
        if(session != null) {
            accessToken = session.getId();
        }

        // Create request
        SetSearchPreferencesRequest request = new SetSearchPreferencesRequest();
        request.setMaxDistance(maxDistance);
        request.setMusicStylesIds(musicStylesIds);
        request.setCityId(cityId);

        // Shown before the call is enqueued. Both callback paths hide it again, so a reply or a
        // failure each closes the loader exactly once.
        searchPreferencesView.showLoader();

        // Call request
        Call<SetSearchPreferencesResponse> call = PassappRestClient.getInstance().getApi().setSearchPreferences(false, accessToken, request);

        call.enqueue(new PassappRestCallback<SetSearchPreferencesResponse>() {
            @Override
            public void onResponse(Call<SetSearchPreferencesResponse> call, Response<SetSearchPreferencesResponse> response) {
                super.onResponse(call, response);

                searchPreferencesView.hideLoader();

                if (response.isSuccessful()) {
                    // Success carries no data to load; the view is only told that saving finished.
                    searchPreferencesView.finishSearchPrefsSetting();
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    if(errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        searchPreferencesView.showToast(errorResponse.getError().getUserMessage());
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        searchPreferencesView.processLogout();
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        searchPreferencesView.processLogout();
                    } else {
                        searchPreferencesView.showToast(searchPreferencesView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<SetSearchPreferencesResponse> call, Throwable throwable) {
                super.onFailure(call, throwable);

                // Hidden before the message so the toast is not shown behind a loader.
                searchPreferencesView.hideLoader();

                String message;
                
                if(ErrorUtils.parseThrowable(throwable).equalsIgnoreCase("NETWORK_ERROR")) {
                    message = searchPreferencesView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = searchPreferencesView.getActivity().getString(R.string.connection_error_unexpected);
                }
                
                searchPreferencesView.showToast(message);
            }
        });
    }

    /**
     * Same request as the three-argument overload, but every read and report goes through
     * generalView, so only that view needs to be registered.
     */
    @Override
    public void setSearchPreferences(int maxDistance, ArrayList<String> musicStylesIds) {
        // Get access token and user information
        String accessToken = "";
        User user = null;
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = null;

        if(loginResponse != null) {
            user = loginResponse.getUser();
        }

        // City
        String cityId = null;
        // Here the city is read through the general view's activity instead of the sessions
        // view's.
        City currentCity = PassappApplication.Settings.getPreferences(this.generalView.getActivity()).getObject(SettingsConstants.KEY_CURRENT_CITY, City.class);

        if(currentCity != null) {
            cityId = currentCity.getId();
        } else if(user != null && user.getCity() != null) {
            cityId = user.getCity().getId();
        }

        if(loginResponse != null) {
            session = loginResponse.getSession();
        }

        if(session != null) {
            accessToken = session.getId();
        }

        // Create request
        SetSearchPreferencesRequest request = new SetSearchPreferencesRequest();
        request.setMaxDistance(maxDistance);
        request.setMusicStylesIds(musicStylesIds);
        request.setCityId(cityId);

        // Loader visibility is tied to generalView here; both callback paths below hide it.
        generalView.showLoader();

        // Call request
        Call<SetSearchPreferencesResponse> call = PassappRestClient.getInstance().getApi().setSearchPreferences(false, accessToken, request);

        call.enqueue(new PassappRestCallback<SetSearchPreferencesResponse>() {
            @Override
            public void onResponse(Call<SetSearchPreferencesResponse> call, Response<SetSearchPreferencesResponse> response) {
                super.onResponse(call, response);

                generalView.hideLoader();

                if (response.isSuccessful()) {
                    // Signals completion to the general screen; no response body is read.
                    generalView.finishSearchPrefsSetting();
                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);

                    if(errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
                        generalView.showToast(errorResponse.getError().getUserMessage());
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        generalView.processLogout();
                    } else if(errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        generalView.processLogout();
                    } else {
                        generalView.showToast(generalView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<SetSearchPreferencesResponse> call, Throwable throwable) {
                super.onFailure(call, throwable);

                // Hidden first on a transport failure so the screen is usable when the message
                // appears.
                generalView.hideLoader();

                String message;

                // Network errors get the not-connected text; every other throwable gets the
                // generic unexpected-error text.
                if(ErrorUtils.parseThrowable(throwable).equalsIgnoreCase("NETWORK_ERROR")) {
                    message = generalView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = generalView.getActivity().getString(R.string.connection_error_unexpected);
                }

                generalView.showToast(message);
            }
        });
    }
}
