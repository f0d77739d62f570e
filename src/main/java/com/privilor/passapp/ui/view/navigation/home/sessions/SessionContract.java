/*
 * Declares the contracts between the session screens and the object that serves them. DetailView,
 * EnrollmentView and TicketsView are callbacks a screen implements, each extending
 * BaseViewContract. UserActionsListener lists the requests a screen makes. Requests such as
 * getSessionDetail, setUserDni and saveCard line up with callbacks that take the matching response
 * types.
 */
package com.privilor.passapp.ui.view.navigation.home.sessions;

import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.model.response.GetEventDetailResponse;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.ui.base.BaseViewContract;

import io.card.payment.CreditCard;

import java.util.ArrayList;

public interface SessionContract {

    interface DetailView extends BaseViewContract {

        /**
         * Receives the whole GetEventDetailResponse rather than separate fields.
         */
        void loadSessionDetail(GetEventDetailResponse eventDetailResponse);

        void launchLogin();

        /**
         * params is varargs, so callers may pass none and an implementation then gets an empty
         * array.
         */
        void launchBuyTickets(Offer offer, String... params);

        /**
         * Same shape as launchBuyTickets: an offer plus optional string arguments.
         */
        void launchEnrollment(Offer offer, String... params);
    }

    interface EnrollmentView extends BaseViewContract {

        void onEnrollInEventFinished();
    }

    interface TicketsView extends BaseViewContract {

        /**
         * onDniUpdated and onCardSaved both take an EditUserProfileResponse, so both profile edits
         * report through the same response type.
         */
        void onDniUpdated(EditUserProfileResponse editUserProfileResponse);

        void onCardSaved(EditUserProfileResponse editUserProfileResponse);

        void onUserProfileFetched(GetUserProfileResponse userProfileResponse);

        void setClientToken(String clientToken);

        void finalizePayment();

        void braintreeSetUp();
    }

    interface UserActionsListener {

        void getSessionDetail(String eventId);

        /**
         * companions is a plain count here, while the payment methods below take a list of
         * companion names.
         */
        void enrollInEvent(String eventId, String offerId, int companions);

        void getBraintreeClientToken();

        void setUserDni(String dni);

        void saveCard(String maskedNumber);

        void getUserProfile();

        /**
         * companionsNames travels with every payment path, alongside the offer, amount and
         * session.
         */
        void postNonceToServer(String sessionId, String offerId, int amount, String paymentMethodNonce, ArrayList<String> companionsNames);

        void payWithCustomerId(String stripeCustomerId, String name, int amount, String eventId, String offerId, ArrayList<String> companionsNames);

        /**
         * creditCard is a card.io CreditCard, scanned or typed into CreditCardInputActivity.
         */
        void tokenizeCardAndPay(CreditCard creditCard, String holderName, int amount, String eventId, String offerId, ArrayList<String> companionsNames);

        /**
         * Shares amount, eventId, offerId and companionsNames with payWithCustomerId and
         * tokenizeCardAndPay. The final flag tells which kind of value stripeTokenOrCustomerId
         * holds.
         */
        void registerSessionOfferPurchase(int amount, String eventId, String offerId, String stripeTokenOrCustomerId, ArrayList<String> companionsNames, boolean payWithCustomerId);
    }
}
