package com.privilor.passapp.ui.view.navigation.home.sessions;

import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.model.response.GetEventDetailResponse;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.ui.base.BaseViewContract;

import io.card.payment.CreditCard;

import java.util.ArrayList;

/**
 * Groups the view roles of the session screens with one action listener that serves them all.
 */
public interface SessionContract {

    interface DetailView extends BaseViewContract {

        void loadSessionDetail(GetEventDetailResponse eventDetailResponse);

        void launchLogin();

        /**
         * currency is varargs, so callers may pass none and an implementation then gets an empty
         * array.
         */
        void launchBuyTickets(Offer offer, String... currency);

        void launchEnrollment(Offer offer, String... currency);
    }

    interface EnrollmentView extends BaseViewContract {

        void onEnrollInEventFinished();
    }

    interface TicketsView extends BaseViewContract {

        void onDniUpdated(EditUserProfileResponse editUserProfileResponse);

        void onCardSaved(EditUserProfileResponse editUserProfileResponse);

        void onUserProfileFetched(GetUserProfileResponse userProfileResponse);

        void setClientToken(String clientToken);

        void finalizePayment();

        void braintreeSetUp();
    }

    interface UserActionsListener {

        void getSessionDetail(String eventId);

        void enrollInEvent(String eventId, String currency, int quantity);

        void getBraintreeClientToken();

        void setUserDni(String dni);

        void saveCard(String nonce);

        void getUserProfile();

        /**
         * championshipIds travels with every payment path, alongside the description, quantity and
         * event.
         */
        void postNonceToServer(String paymentMethodNonce, String description, int quantity, String eventId, ArrayList<String> championshipIds);

        void payWithCustomerId(String stripeCustomerId, String name, int amount, String eventId, String offerId, ArrayList<String> companionsNames);

        /**
         * scanResult is a card.io CreditCard from a card scan.
         */
        void tokenizeCardAndPay(CreditCard scanResult, String currency, int quantity, String eventId, String description, ArrayList<String> championshipIds);

        void registerSessionOfferPurchase(int promoterId, String paymentMethod, String eventId, String description, ArrayList<String> championshipIds, boolean saveCard);
    }
}
