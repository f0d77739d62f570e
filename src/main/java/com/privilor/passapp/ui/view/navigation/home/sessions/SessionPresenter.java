/*
 * Drives the event-session screens: it loads a session's detail, enrolls the user in an offer,
 * pays for an offer with a Stripe card token, a saved customer id or a PayPal nonce, fetches the
 * payment client token and the user profile, and edits the profile's DNI or saved card. One shared
 * presenter holds three view references, and each request reports to exactly one of them: detail
 * loading to the detail view, enrollment to the enrollment view, everything else to the tickets
 * view, so the matching setter must run before the method that uses that view. Each REST request
 * shows that view's loader, enqueues an asynchronous call (most send the cached login's session id
 * as access token), hides the loader when it returns, then hands the body to the view or turns the
 * error into a toast or a logout. Card payment adds one asynchronous step before the REST call,
 * creating a Stripe token first.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import com.privilor.passapp.R;
import com.privilor.passapp.app.PassappApplication;
import com.privilor.passapp.connection.ErrorUtils;
import com.privilor.passapp.connection.PassappRestCallback;
import com.privilor.passapp.connection.PassappRestClient;
import com.privilor.passapp.model.request.EditUserProfileRequest;
import com.privilor.passapp.model.request.EnrollInEventRequest;
import com.privilor.passapp.model.request.RegisterSessionOfferPurchaseRequest;
import com.privilor.passapp.model.response.ClientTokenResponse;
import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.model.response.EnrollInEventResponse;
import com.privilor.passapp.model.response.ErrorResponse;
import com.privilor.passapp.model.response.GetEventDetailResponse;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.response.RegisterSessionOfferPurchaseResponse;
import com.privilor.passapp.model.util.Session;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.exception.AuthenticationException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import io.card.payment.CreditCard;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class SessionPresenter implements SessionContract.UserActionsListener {

	/**
	 * Each view field is replaced independently by its setter, and the callbacks below read the
	 * field when the response arrives rather than when the request was sent, so a view set in
	 * between receives the result.
	 */
	private SessionContract.DetailView detailView;
	private SessionContract.TicketsView ticketsView;
	private SessionContract.EnrollmentView enrollmentView;
	/**
	 * Created eagerly when the class loads; every caller shares this one instance and therefore
	 * the same three view references.
	 */
	private static SessionPresenter instance = new SessionPresenter();

	/**
	 * Private so getInstance is the only way to reach the presenter.
	 */
	private SessionPresenter() {
	}

	public static SessionPresenter getInstance() {
		return instance;
	}

	/**
	 * Returns the shared instance so calls can be chained, for example
	 * getInstance().setDetailView(v).getSessionDetail(id); the argument is stored as given, with
	 * no null check.
	 */
	public SessionPresenter setDetailView(SessionContract.DetailView detailView) {
		this.detailView = detailView;
		return instance;
	}

	public SessionPresenter setTicketsView(SessionContract.TicketsView ticketsView) {
		this.ticketsView = ticketsView;
		return instance;
	}

	public SessionPresenter setEnrollmentView(SessionContract.EnrollmentView enrollmentView) {
		this.enrollmentView = enrollmentView;
		return instance;
	}

	/**
	 * Shows event detail to both guests and logged-in users: the endpoint is picked by whether a
	 * cached login exists.
	 */
	@Override
	public void getSessionDetail(String eventId) {

		// Each step falls back instead of dereferencing null: no login gives a null session, and a
		// null session gives an empty token, so the method runs for guests too.
		LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
		Session session = (loginResponse != null) ? loginResponse.getSession() : null;
		String accessToken = (session != null) ? session.getId() : "";

		// The loader is shown before the call is built; every branch of both callbacks hides it
		// again.
		detailView.showLoader();

		Call<GetEventDetailResponse> call = null;

		// With no cached login the guest endpoint is used and the token is not sent at all; a
		// login whose session is null still takes the logged-in endpoint, with an empty token.
		if (loginResponse == null) {
			call = PassappRestClient.getInstance().getApi().getEventDetailNotLoggedIn(eventId, false);
		} else {
			call = PassappRestClient.getInstance().getApi().getEventDetail(eventId, false, accessToken);
		}
		call.enqueue(new PassappRestCallback<GetEventDetailResponse>() {
			@Override
			public void onResponse(Call<GetEventDetailResponse> call, Response<GetEventDetailResponse> response) {
				super.onResponse(call, response);
				// Hidden before the success check so the loader goes away on every HTTP outcome,
				// successful or not.
				detailView.hideLoader();
				if (response.isSuccessful()) {
					GetEventDetailResponse getEventDetailResponse = response.body();
					detailView.loadSessionDetail(getEventDetailResponse);
				} else {
					// Error mapping shared by every request in this class: the parsed error's
					// status and code choose between the server's own message, a logout and a
					// generic message.
					ErrorResponse errorResponse = ErrorUtils.parseError(response);
					// 422 carries a message meant for the user, so it is shown as is instead of
					// the generic text.
					if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
						detailView.showToast(errorResponse.getError().getUserMessage());
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						// 401 means the access token was rejected, so the view is told to log out.
						detailView.processLogout();
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
							&& "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
						// A 404 only logs out when the code equals MODEL_NOT_FOUND ignoring case;
						// a 404 with any other code falls through to the generic message.
						detailView.processLogout();
					} else {
						// Also reached when the parsed response has no error object, since every
						// branch above first checks getError() for null.
						detailView.showToast(detailView.getActivity().getString(R.string.connection_error_unexpected));
					}
				}
			}

			@Override
			public void onFailure(Call<GetEventDetailResponse> call, Throwable t) {
				// Transport failures, with no HTTP response, end here; the loader is hidden just
				// as in onResponse.
				super.onFailure(call, t);
				detailView.hideLoader();
				String error;
				// Only the NETWORK_ERROR category, matched ignoring case, gets the not-connected
				// text; any other throwable gets the generic one.
				if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
					error = detailView.getActivity().getString(R.string.connection_error_not_connected);
				} else {
					error = detailView.getActivity().getString(R.string.connection_error_unexpected);
				}
				detailView.showToast(error);
			}
		});
	}

	/**
	 * First step of card payment: turns the scanned card into a Stripe token, then registers the
	 * purchase with that token, reporting to the tickets view throughout.
	 */
	@Override
	public void tokenizeCardAndPay(CreditCard creditCard, String holderName, final int amount,
			String eventId, final String offerId, final ArrayList<String> companionsNames) {
		// Number, expiry month, expiry year and CVV come straight from the card.io scan result;
		// the holder name is set separately because the scan does not supply it here.
		Card card = new Card(creditCard.cardNumber, creditCard.expiryMonth, creditCard.expiryYear, creditCard.cvv);
		card.setName(holderName);
		Stripe stripe = null;
		// The Stripe client is built on each call; its constructor can throw
		// AuthenticationException for a rejected publishable key.
		try {
			stripe = new Stripe("YOUR_STRIPE_PUBLISHABLE_KEY");
		} catch (AuthenticationException e) {
			// The exception's localized message goes to the tickets view as a message.
			ticketsView.showMessage(e.getLocalizedMessage());
		}
		// Shown before tokenizing and hidden in both callbacks, so the loader covers the round
		// trip to Stripe.
		ticketsView.showLoader();
		stripe.createToken(
				card,
				new TokenCallback() {

					// The loader is hidden here and shown again at once by
					// registerSessionOfferPurchase, which runs its own REST call with the token id
					// and the flag false, so the id is sent as a token, not as a customer id.
					public void onSuccess(Token token) {
						ticketsView.hideLoader();
						registerSessionOfferPurchase(amount, eventId, offerId, token.getId(), companionsNames, false);
					}

					// Tokenizing failed, so no purchase request is sent; the error text is shown
					// as is.
					public void onError(Exception error) {
						ticketsView.hideLoader();
						ticketsView.showMessage(error.getLocalizedMessage());
					}
				}
		);
	}

	/**
	 * Skips tokenizing: a stored Stripe customer id goes straight to registration with the flag
	 * true, so it fills the customer field instead of the token field.
	 */
	@Override
	public void payWithCustomerId(String stripeCustomerId, String name, int amount, String eventId, String offerId,
			ArrayList<String> companionsNames) {
		registerSessionOfferPurchase(amount, eventId, offerId, stripeCustomerId, companionsNames, true);
	}

	/**
	 * Registers a paid offer for an event, paid by card through Stripe; both the card-token path
	 * and the customer-id path end here.
	 */
	@Override
	public void registerSessionOfferPurchase(int amount, String eventId, String offerId,
			String stripeTokenOrCustomerId,
			ArrayList<String> companionsNames, boolean payWithCustomerId) {

		// Needs a cached login with a session: neither value is null-checked here, unlike
		// getSessionDetail, which falls back for guests.
		LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
		Session session = loginResponse.getSession();

		RegisterSessionOfferPurchaseRequest request = new RegisterSessionOfferPurchaseRequest();
		request.setIsPayPal(false);
		request.setAmount(amount);
		// The flag decides which single field carries the id: true fills the customer field, false
		// the token field, and the other field is left unset.
		if (payWithCustomerId) {
			request.setStripeCustomer(stripeTokenOrCustomerId);
		} else {
			request.setStripeToken(stripeTokenOrCustomerId);
		}
		// The companion count is derived from the list, so a list of two names sends companions 2
		// and an empty list sends 0; the list itself must not be null.
		request.setCompanions(companionsNames.size());
		request.setCompanionsNames(companionsNames);

		// The loader goes up before the call and comes down in both callbacks below.
		ticketsView.showLoader();
		// The event and offer ids go in the path arguments and the session id is the access token;
		// amount, payment id and companions travel in the request body.
		Call<RegisterSessionOfferPurchaseResponse> call = PassappRestClient.getInstance().getApi().registerSessionOfferPurchase(
				eventId,
				offerId,
				false,
				session.getId(),
				request);
		call.enqueue(new PassappRestCallback<RegisterSessionOfferPurchaseResponse>() {
			@Override
			public void onResponse(Call<RegisterSessionOfferPurchaseResponse> call,
					Response<RegisterSessionOfferPurchaseResponse> response) {
				super.onResponse(call, response);
				ticketsView.hideLoader();
				if (response.isSuccessful()) {
					// Any successful status completes the payment; the response body is not read.
					ticketsView.finalizePayment();
				} else {
					// Same error mapping as the detail request, routed to the tickets view.
					ErrorResponse errorResponse = ErrorUtils.parseError(response);
					if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
						ticketsView.showToast(errorResponse.getError().getUserMessage());
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						ticketsView.processLogout();
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
							&& "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
						ticketsView.processLogout();
					} else {
						ticketsView.showToast(ticketsView.getActivity().getString(R.string.connection_error_unexpected));
					}
				}
			}

			@Override
			public void onFailure(Call<RegisterSessionOfferPurchaseResponse> call, Throwable t) {
				super.onFailure(call, t);
				ticketsView.hideLoader();
				String error;
				// Same failure categories as the detail request: a network error versus anything
				// else.
				if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
					error = ticketsView.getActivity().getString(R.string.connection_error_not_connected);
				} else {
					error = ticketsView.getActivity().getString(R.string.connection_error_unexpected);
				}
				ticketsView.showToast(error);
			}
		});
	}

	/**
	 * Enrolls the current user in an event offer without any payment step, reporting to the
	 * enrollment view.
	 */
	@Override
	public void enrollInEvent(String eventId, String offerId, int companions) {

		LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
		Session session = (loginResponse != null) ? loginResponse.getSession() : null;
		// Falls back to an empty token when nothing is logged in, so the request is still sent and
		// the server's answer decides what the view sees.
		String accessToken = (session != null) ? session.getId() : "";

		enrollmentView.showLoader();

		// The offer id and the companion count go as separate arguments, and the body is a freshly
		// built EnrollInEventRequest with no fields set.
		Call<EnrollInEventResponse> call =
				PassappRestClient.getInstance().getApi().enrollInEvent(eventId, false, accessToken, offerId, companions, new EnrollInEventRequest());
		call.enqueue(new PassappRestCallback<EnrollInEventResponse>() {
			@Override
			public void onResponse(Call<EnrollInEventResponse> call, Response<EnrollInEventResponse> response) {
				super.onResponse(call, response);
				enrollmentView.hideLoader();
				if (response.isSuccessful()) {
					// Success carries no data to the view, only the notice that enrollment
					// finished.
					enrollmentView.onEnrollInEventFinished();
				} else {
					ErrorResponse errorResponse = ErrorUtils.parseError(response);
					if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
						enrollmentView.showToast(errorResponse.getError().getUserMessage());
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						enrollmentView.processLogout();
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
							&& "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
						enrollmentView.processLogout();
					} else {
						enrollmentView.showToast(enrollmentView.getActivity().getString(R.string.connection_error_unexpected));
					}
				}
			}

			@Override
			public void onFailure(Call<EnrollInEventResponse> call, Throwable t) {
				super.onFailure(call, t);
				enrollmentView.hideLoader();
				String error;
				if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
					error = enrollmentView.getActivity().getString(R.string.connection_error_not_connected);
				} else {
					error = enrollmentView.getActivity().getString(R.string.connection_error_unexpected);
				}
				enrollmentView.showToast(error);
			}
		});

	}

	/**
	 * PayPal path of the purchase: sends the Braintree payment nonce to the same registration
	 * endpoint used for Stripe payments.
	 */
	@Override
	public void postNonceToServer(String sessionId, String offerId, int amount, String paymentMethodNonce, ArrayList<String> companionsNames) {

		// Requires a cached login with a session, as the Stripe registration does; neither is
		// null-checked.
		LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
		Session session = loginResponse.getSession();

		RegisterSessionOfferPurchaseRequest request = new RegisterSessionOfferPurchaseRequest();
		request.setAmount(amount);
		// The PayPal flag is true and the nonce is set, while neither Stripe field is filled,
		// which tells this request apart from the card paths.
		request.setIsPayPal(true);
		request.setPaymentMethodNonce(paymentMethodNonce);
		// Companion count again comes from the list size, so two names give 2.
		request.setCompanions(companionsNames.size());
		request.setCompanionsNames(companionsNames);

		ticketsView.showLoader();
		// The sessionId parameter fills the same first argument that registerSessionOfferPurchase
		// fills with eventId.
		Call<RegisterSessionOfferPurchaseResponse> call = PassappRestClient.getInstance().getApi().registerSessionOfferPurchase(
				sessionId,
				offerId,
				false,
				session.getId(),
				request);
		call.enqueue(new PassappRestCallback<RegisterSessionOfferPurchaseResponse>() {
			@Override
			public void onResponse(Call<RegisterSessionOfferPurchaseResponse> call,
					Response<RegisterSessionOfferPurchaseResponse> response) {
				super.onResponse(call, response);
				ticketsView.hideLoader();
				if (response.isSuccessful()) {
					// Ends in the same finalizePayment call as the Stripe paths, so the view
					// cannot tell which method paid.
					ticketsView.finalizePayment();
				} else {
					ErrorResponse errorResponse = ErrorUtils.parseError(response);
					if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
						ticketsView.showToast(errorResponse.getError().getUserMessage());
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						ticketsView.processLogout();
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
							&& "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
						ticketsView.processLogout();
					} else {
						ticketsView.showToast(ticketsView.getActivity().getString(R.string.connection_error_unexpected));
					}
				}
			}

			@Override
			public void onFailure(Call<RegisterSessionOfferPurchaseResponse> call, Throwable t) {
				super.onFailure(call, t);
				ticketsView.hideLoader();
				String error;
				if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
					error = ticketsView.getActivity().getString(R.string.connection_error_not_connected);
				} else {
					error = ticketsView.getActivity().getString(R.string.connection_error_unexpected);
				}
				ticketsView.showToast(error);
			}
		});

	}

	/**
	 * Saves the user's DNI through the profile edit endpoint, which saveCard also uses with a
	 * different field.
	 */
	@Override
	public void setUserDni(String dni) {
		LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
		Session session = (loginResponse != null) ? loginResponse.getSession() : null;
		// Empty token when no one is logged in; the request is still sent.
		String accessToken = (session != null) ? session.getId() : "";

		// Only the DNI is set on the request; the other profile fields of the request stay unset.
		EditUserProfileRequest request = new EditUserProfileRequest();
		request.setDni(dni);

		ticketsView.showLoader();

		Call<EditUserProfileResponse> call =
				PassappRestClient.getInstance().getApi().editUserProfile(
						false,
						accessToken,
						request);
		call.enqueue(new PassappRestCallback<EditUserProfileResponse>() {
			@Override
			public void onResponse(Call<EditUserProfileResponse> call, Response<EditUserProfileResponse> response) {
				super.onResponse(call, response);
				ticketsView.hideLoader();
				if (response.isSuccessful()) {
					EditUserProfileResponse editUserProfileResponse = response.body();
					// The whole edit response goes back to the view, not just the DNI.
					ticketsView.onDniUpdated(editUserProfileResponse);
				} else {
					ErrorResponse errorResponse = ErrorUtils.parseError(response);
					if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
						ticketsView.showToast(errorResponse.getError().getUserMessage());
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						ticketsView.processLogout();
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
							&& "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
						ticketsView.processLogout();
					} else {
						ticketsView.showToast(ticketsView.getActivity().getString(R.string.connection_error_unexpected));
					}
				}
			}

			@Override
			public void onFailure(Call<EditUserProfileResponse> call, Throwable t) {
				super.onFailure(call, t);
				ticketsView.hideLoader();
				String error;
				if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
					error = ticketsView.getActivity().getString(R.string.connection_error_not_connected);
				} else {
					error = ticketsView.getActivity().getString(R.string.connection_error_unexpected);
				}
				ticketsView.showToast(error);
			}
		});
	}

	/**
	 * Asks the server for the Braintree client token needed before a PayPal payment; unlike the
	 * other calls it sends no access token.
	 */
	@Override
	public void getBraintreeClientToken() {
		ticketsView.showLoader();
		PassappRestClient.getInstance().getApi().getBraintreeClientToken().enqueue(new PassappRestCallback<ClientTokenResponse>() {
			@Override
			public void onResponse(Call<ClientTokenResponse> call, Response<ClientTokenResponse> response) {
				super.onResponse(call, response);
				ticketsView.hideLoader();
				if (response.isSuccessful()) {
					ClientTokenResponse clientTokenResponse = response.body();
					// The token is handed to the view before braintreeSetUp is called, so the
					// setup step runs with the token already in place.
					ticketsView.setClientToken(clientTokenResponse.getClientToken());
					ticketsView.braintreeSetUp();
				} else {
					ErrorResponse errorResponse = ErrorUtils.parseError(response);
					if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
						ticketsView.showToast(errorResponse.getError().getUserMessage());
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						ticketsView.processLogout();
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
							&& "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
						ticketsView.processLogout();
					} else {
						ticketsView.showToast(ticketsView.getActivity().getString(R.string.connection_error_unexpected));
					}
				}
			}

			@Override
			public void onFailure(Call<ClientTokenResponse> call, Throwable t) {
				super.onFailure(call, t);
				ticketsView.hideLoader();
				String error;
				if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
					error = ticketsView.getActivity().getString(R.string.connection_error_not_connected);
				} else {
					error = ticketsView.getActivity().getString(R.string.connection_error_unexpected);
				}
				ticketsView.showToast(error);
			}
		});
	}

	/**
	 * Loads the logged-in user's profile for the tickets view; the login and its session must be
	 * cached, since neither is null-checked.
	 */
	@Override
	public void getUserProfile() {
		LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
		Session session = loginResponse.getSession();

		ticketsView.showLoader();
		// The session id is passed as the access token for the profile request.
		Call<GetUserProfileResponse> call = PassappRestClient.getInstance().getApi().getUserProfile(false, session.getId());
		call.enqueue(new PassappRestCallback<GetUserProfileResponse>() {
			@Override
			public void onResponse(Call<GetUserProfileResponse> call, Response<GetUserProfileResponse> response) {
				super.onResponse(call, response);
				ticketsView.hideLoader();
				if (response.isSuccessful()) {
					GetUserProfileResponse getUserProfileResponse = response.body();
					// The full profile response is passed on; which fields the view reads is up to
					// the view.
					ticketsView.onUserProfileFetched(getUserProfileResponse);
				} else {
					ErrorResponse errorResponse = ErrorUtils.parseError(response);
					if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
						ticketsView.showToast(errorResponse.getError().getUserMessage());
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						ticketsView.processLogout();
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
							&& "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
						ticketsView.processLogout();
					} else {
						ticketsView.showToast(ticketsView.getActivity().getString(R.string.connection_error_unexpected));
					}
				}
			}

			@Override
			public void onFailure(Call<GetUserProfileResponse> call, Throwable t) {
				super.onFailure(call, t);
				ticketsView.hideLoader();
				String error;
				if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
					error = ticketsView.getActivity().getString(R.string.connection_error_not_connected);
				} else {
					error = ticketsView.getActivity().getString(R.string.connection_error_unexpected);
				}
				ticketsView.showToast(error);
			}
		});

	}

	/**
	 * Stores a card number on the user's profile through the same edit endpoint as setUserDni,
	 * reporting to the tickets view.
	 */
	@Override
	public void saveCard(String maskedNumber) {
		LoginResponse loginResponse = PassappApplication.Session.getCache().getLoginResponse();
		Session session = (loginResponse != null) ? loginResponse.getSession() : null;
		// Empty token when nothing is logged in, as in setUserDni.
		String accessToken = (session != null) ? session.getId() : "";

		EditUserProfileRequest request = new EditUserProfileRequest();
		// Only the card number field is set, with the value exactly as the caller passed it.
		request.setCardNumber(maskedNumber);

		ticketsView.showLoader();

		Call<EditUserProfileResponse> call =
				PassappRestClient.getInstance().getApi().editUserProfile(
						false,
						accessToken,
						request);
		call.enqueue(new PassappRestCallback<EditUserProfileResponse>() {
			@Override
			public void onResponse(Call<EditUserProfileResponse> call, Response<EditUserProfileResponse> response) {
				super.onResponse(call, response);
				ticketsView.hideLoader();
				if (response.isSuccessful()) {
					EditUserProfileResponse editUserProfileResponse = response.body();
					// Success hands the edit response to onCardSaved; errors take the same mapping
					// as every other request here.
					ticketsView.onCardSaved(editUserProfileResponse);
				} else {
					ErrorResponse errorResponse = ErrorUtils.parseError(response);
					if (errorResponse.getError() != null && errorResponse.getError().getStatus() == 422) {
						ticketsView.showToast(errorResponse.getError().getUserMessage());
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						ticketsView.processLogout();
					} else if (errorResponse.getError() != null && errorResponse.getError().getStatus() == HttpURLConnection.HTTP_NOT_FOUND
							&& "MODEL_NOT_FOUND".equalsIgnoreCase(errorResponse.getError().getCode())) {
						ticketsView.processLogout();
					} else {
						ticketsView.showToast(ticketsView.getActivity().getString(R.string.connection_error_unexpected));
					}
				}
			}

			@Override
			public void onFailure(Call<EditUserProfileResponse> call, Throwable t) {
				super.onFailure(call, t);
				ticketsView.hideLoader();
				String error;
				// Same two failure messages as the other requests: not connected for a network
				// error, unexpected otherwise.
				if (ErrorUtils.parseThrowable(t).equalsIgnoreCase("NETWORK_ERROR")) {
					error = ticketsView.getActivity().getString(R.string.connection_error_not_connected);
				} else {
					error = ticketsView.getActivity().getString(R.string.connection_error_unexpected);
				}
				ticketsView.showToast(error);
			}
		});
	}
}
