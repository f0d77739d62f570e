/*
 * Runs the ticket screens' server calls: the paged enrollment list, and for one ticket its detail
 * and unenrolling from its event. One shared instance holds one list view and one detail view.
 * Screens attach themselves with setView or setDetailView before calling an action, and each
 * callback reads the field when the answer arrives, so whichever view was set last receives it.
 * Every action takes the session id from the cached login, shows the loader and enqueues a
 * Retrofit call. On the reply it hides the loader and either hands the body to the view or turns
 * the error into a toast or a logout.
 */
package com.privilor.passapp.ui.view.navigation.tickets;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.GetEnrollmentsResponse;
import com.privilor.passapp.model.response.GetTicketDetailResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.response.UnenrollFromEventResponse;
import com.privilor.passapp.model.util.Session;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public class TicketsPresenter implements TicketsContract.UserActionsListener {

    /* Fields */
    private TicketsContract.View view;
    /**
     * Kept apart from view so a list and a detail screen can be attached at the same time; only
     * the detail and unenroll actions report through it.
     */
    private TicketsContract.DetailView detailView;
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same two view fields.
     */
    private static TicketsPresenter instance = new TicketsPresenter();

    /* Constructors */
    private TicketsPresenter() {

    }

    /* Methods */
    public static TicketsPresenter getInstance() {
        return instance;
    }

    /**
     * Returns the shared instance rather than a new one, so a screen can attach itself and keep
     * the presenter in one statement; attaching replaces any list view set before.
     */
    public TicketsPresenter setView(TicketsContract.View view) {
        this.view = view;
        return instance;
    }

    public TicketsPresenter setDetailView(TicketsContract.DetailView view) {
        this.detailView = view;
        return instance;
    }

    @Override
    public void getEnrollments() {
        // Page 0 is the first page; the overload below adds one before sending.
        getEnrollments(0);
    }

    @Override
    public void getEnrollments(int currentPage) {
        // Needs a cached login response with a session, since both are dereferenced straight away.
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = loginResponse.getSession();

        view.showLoader();

        // The server counts pages from 1 while callers count from 0, so currentPage 2 requests
        // page 3.
        Call<GetEnrollmentsResponse> call = PassappRestClient.getInstance().getApi()
                .getEnrollments(false, session.getId(), currentPage + 1);
        call.enqueue(new PassappRestCallback<GetEnrollmentsResponse>() {
            @Override
            public void onResponse(Call<GetEnrollmentsResponse> call, Response<GetEnrollmentsResponse> response) {
                super.onResponse(call, response);
                // The loader is hidden before the activity check, so it goes away even when the
                // answer is then dropped.
                view.hideLoader();
                // A list replaced meanwhile has no activity left to show the answer in.
                if (view.getActivity() == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    GetEnrollmentsResponse getEnrollmentsResponse = response.body();
                    view.loadTickets(
                            getEnrollmentsResponse.getPagination(),
                            getEnrollmentsResponse.getEnrollments());

                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    // A 422 shows the server's own user message. A 401, or a 404 whose code is
                    // MODEL_NOT_FOUND in any letter case, logs the user out. Anything else shows
                    // the generic unexpected-error text, including an error body without an error
                    // object or a 404 with another code.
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
            public void onFailure(Call<GetEnrollmentsResponse> call, Throwable t) {
                super.onFailure(call, t);
                view.hideLoader();
                if (view.getActivity() == null) {
                    return;
                }

                String message;
                // parseThrowable turns the failure into a label. Only NETWORK_ERROR, compared
                // ignoring case, also switches the list to its no-connection state; every other
                // failure just shows the generic text.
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

    @Override
    public void getTicketDetail(String id) {
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = loginResponse.getSession();

        // Detail and unenroll report through detailView only, so a detail screen must have been
        // attached with setDetailView first.
        detailView.showLoader();

        Call<GetTicketDetailResponse> call = PassappRestClient.getInstance().getApi()
                .getTicketDetail(id, false, session.getId(), 1);
        call.enqueue(new PassappRestCallback<GetTicketDetailResponse>() {
            @Override
            public void onResponse(Call<GetTicketDetailResponse> call, Response<GetTicketDetailResponse> response) {
                super.onResponse(call, response);
                // There is no activity check here, so detailView must still have its activity when
                // the answer arrives, because the error and failure branches read strings from it.
                detailView.hideLoader();

                if (response.isSuccessful()) {
                    GetTicketDetailResponse getTicketDetailResponse = response.body();
                    detailView.setUpDetail(getTicketDetailResponse);

                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    // The mapping is the same as for the list, through the detail view, which is
                    // open whether or not the list is (it is also opened from notifications).
                    if (errorResponse.getError() != null
                            && errorResponse.getError().getStatus() == 422) {
                        detailView.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null
                            && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        detailView.processLogout();
                    } else if (errorResponse.getError() != null
                            && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
                            && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        detailView.processLogout();
                    } else {
                        detailView.showToast(detailView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTicketDetailResponse> call, Throwable t) {
                super.onFailure(call, t);
                detailView.hideLoader();

                String message;
                // Unlike the list, a network failure here only changes the toast text; no
                // no-connection view is shown.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    message = detailView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = detailView.getActivity().getString(R.string.connection_error_unexpected);
                }

                detailView.showToast(message);
            }
        });

    }

    @Override
    public void unenrollFromEvent(String eventId) {
        LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
        Session session = loginResponse.getSession();

        // Uses the detail screen's loader, so loading the detail and unenrolling show the same
        // indicator.
        detailView.showLoader();

        Call<UnenrollFromEventResponse> call = PassappRestClient.getInstance().getApi()
                .unenrollFromEvent(eventId, false, session.getId());
        call.enqueue(new PassappRestCallback<UnenrollFromEventResponse>() {
            @Override
            public void onResponse(Call<UnenrollFromEventResponse> call, Response<UnenrollFromEventResponse> response) {
                super.onResponse(call, response);
                detailView.hideLoader();

                if (response.isSuccessful()) {
                    // The reply body is not read; a successful status alone triggers the view's
                    // finished callback.
                    detailView.onUnenrollFromEventFinished();

                } else {
                    ErrorResponse errorResponse = ErrorUtils.parseError(response);
                    // Every case goes through the detail view, as for the detail.
                    if (errorResponse.getError() != null
                            && errorResponse.getError().getStatus() == 422) {
                        detailView.showToast(errorResponse.getError().getUserMessage());
                    } else if (errorResponse.getError() != null
                            && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        detailView.processLogout();
                    } else if (errorResponse.getError() != null
                            && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
                            && "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
                        detailView.processLogout();
                    } else {
                        detailView.showToast(detailView.getActivity().getString(R.string.connection_error_unexpected));
                    }
                }
            }

            @Override
            public void onFailure(Call<UnenrollFromEventResponse> call, Throwable t) {
                super.onFailure(call, t);
                detailView.hideLoader();

                String message;
                // Same as the detail failure: a network error gets the not-connected text, and any
                // other failure gets the unexpected one.
                if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
                    message = detailView.getActivity().getString(R.string.connection_error_not_connected);
                } else {
                    message = detailView.getActivity().getString(R.string.connection_error_unexpected);
                }

                detailView.showToast(message);
            }
        });

    }

}
