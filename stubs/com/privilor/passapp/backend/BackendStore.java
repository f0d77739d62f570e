/*
 * Stand-in for the data and rules of the app's own REST backend, not the real server: the in-memory
 * store behind BackendStandIn. The catalogue comes from stubs/backend-data.json; users, sessions,
 * search preferences, enrollments, notifications, points and photos live only while it runs.
 */
package com.privilor.passapp.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privilor.passapp.model.request.EditUserProfileRequest;
import com.privilor.passapp.model.request.FacebookLoginRequest;
import com.privilor.passapp.model.request.FacebookSignUpRequest;
import com.privilor.passapp.model.request.InstallationsRequest;
import com.privilor.passapp.model.request.LoginRequest;
import com.privilor.passapp.model.request.RegisterSessionOfferPurchaseRequest;
import com.privilor.passapp.model.request.SetSearchPreferencesRequest;
import com.privilor.passapp.model.request.SignUpRequest;
import com.privilor.passapp.model.response.ClaimDrinkResponse;
import com.privilor.passapp.model.response.ClientTokenResponse;
import com.privilor.passapp.model.response.DeleteUserAccountResponse;
import com.privilor.passapp.model.response.EditUserProfileResponse;
import com.privilor.passapp.model.response.EnrollInEventResponse;
import com.privilor.passapp.model.response.GetCitiesResponse;
import com.privilor.passapp.model.response.GetClubDetailResponse;
import com.privilor.passapp.model.response.GetClubsResponse;
import com.privilor.passapp.model.response.GetCollectionDetailResponse;
import com.privilor.passapp.model.response.GetCollectionsResponse;
import com.privilor.passapp.model.response.GetEnrollmentsResponse;
import com.privilor.passapp.model.response.GetEventDetailResponse;
import com.privilor.passapp.model.response.GetEventsResponse;
import com.privilor.passapp.model.response.GetMusicStylesResponse;
import com.privilor.passapp.model.response.GetNotificationsResponse;
import com.privilor.passapp.model.response.GetSearchPreferencesResponse;
import com.privilor.passapp.model.response.GetTicketDetailResponse;
import com.privilor.passapp.model.response.GetUserProfileResponse;
import com.privilor.passapp.model.response.InstallationsResponse;
import com.privilor.passapp.model.response.LoginResponse;
import com.privilor.passapp.model.response.LogoutResponse;
import com.privilor.passapp.model.response.MarkNotificationAsReadResponse;
import com.privilor.passapp.model.response.RegisterSessionOfferPurchaseResponse;
import com.privilor.passapp.model.response.SetSearchPreferencesResponse;
import com.privilor.passapp.model.response.UnenrollFromEventResponse;
import com.privilor.passapp.model.response.UploadPhotoResponse;
import com.privilor.passapp.model.util.City;
import com.privilor.passapp.model.util.Club;
import com.privilor.passapp.model.util.ClubPoint;
import com.privilor.passapp.model.util.Collection;
import com.privilor.passapp.model.util.Enrollment;
import com.privilor.passapp.model.util.Event;
import com.privilor.passapp.model.util.MusicStyle;
import com.privilor.passapp.model.util.Notification;
import com.privilor.passapp.model.util.NotificationEvent;
import com.privilor.passapp.model.util.Offer;
import com.privilor.passapp.model.util.Pagination;
import com.privilor.passapp.model.util.Photo;
import com.privilor.passapp.model.util.PointsRule;
import com.privilor.passapp.model.util.Purchase;
import com.privilor.passapp.model.util.Session;
import com.privilor.passapp.model.util.Ticket;
import com.privilor.passapp.model.util.User;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Each call finds the caller's account through the sessions map, which maps an access token to a
 * user id. It then builds its answer from the catalogue's JSON trees and adds per-user state:
 * places taken per offer in unitsTaken (shared by all accounts), enrolled flags, club points and
 * distances. Enrolling, buying and claiming a drink each add an EnrollmentRecord to the Account;
 * enrolling and buying also add notifications. Unenrolling or deleting the account gives the
 * record's places back to unitsTaken. Catalogue dates are moved once, when the store is built,
 * while what counts as past, open or tonight is judged against the clock at each call. Failures
 * leave as ApiError with a status, a code and an optional userMessage.
 */
class BackendStore {

    /**
     * The app's timestamp format. It reads the Z as a literal and the time in the device's zone,
     * so times here are local wall-clock times (LocalDateTime), written with that literal Z.
     */
    static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * Items per page; tests may lower it (BackendStandIn.setPageSize) to see more than one page.
     */
    static volatile int pageSize = 10;

    /**
     * PassApp points a drink costs: PassAppPointsFragment offers the claim from 100 points.
     */
    static final int PASSAPP_DRINK_POINTS = 100;

    static final String TYPE_NORMAL = "NORMAL";
    static final String TYPE_PURCHASE = "PURCHASE";
    static final String TYPE_PRIZE = "PRIZE";

    /**
     * An answer with an error status; BackendStandIn sends it as an ErrorResponse.
     */
    static class ApiError extends RuntimeException {
        final int status;
        final String code;
        final String userMessage;

        ApiError(int status, String code, String message, String userMessage) {
            super(message);
            this.status = status;
            this.code = code;
            this.userMessage = userMessage;
        }
    }

    /**
     * The shape of backend-data.json. Clubs, events and collections stay JSON trees: every answer
     * reads fresh model objects from them, so per-user fields never leak from one answer to the
     * next.
     */
    private static class Catalogue {
        String baseDate;
        ArrayList<City> cities;
        ArrayList<MusicStyle> musicStyles;
        ArrayList<JsonObject> clubs;
        ArrayList<JsonObject> events;
        ArrayList<JsonObject> collections;
        ArrayList<PointsRule> pointsRules;
    }

    private static class SearchPreferences {
        int maxDistance = Integer.MAX_VALUE;
        ArrayList<String> musicStylesIds = new ArrayList<>();
        String cityId;
    }

    private static class EnrollmentRecord {
        String id;
        String type;
        String eventId;
        String offerId;
        int units;
        String validUntil;
        ArrayList<Ticket> tickets;
    }

    private static class NotificationRecord {
        Notification notification;
        String enrollmentId;
    }

    private static class Account {
        User user;
        String password;
        String cardNumber;
        String stripeCustomerId;
        int passAppPoints;
        Map<String, Integer> clubPoints = new LinkedHashMap<>();
        SearchPreferences preferences = new SearchPreferences();
        List<EnrollmentRecord> enrollments = new ArrayList<>();
        List<NotificationRecord> notifications = new ArrayList<>();
        InstallationsRequest installation;
    }

    private final Gson gson = new Gson();

    private final Map<String, City> cities = new LinkedHashMap<>();
    private final Map<String, MusicStyle> musicStyles = new LinkedHashMap<>();
    private final Map<String, JsonObject> clubs = new LinkedHashMap<>();
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> collections = new LinkedHashMap<>();
    private final List<PointsRule> pointsRules;
    private final Map<String, Integer> unitsTaken = new LinkedHashMap<>();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, byte[]> photos = new LinkedHashMap<>();
    private final Map<String, String> photoTypes = new LinkedHashMap<>();

    /**
     * Logged-out calls send an empty access token and nothing else that tells callers apart, so
     * they share these preferences.
     */
    private final SearchPreferences loggedOutPreferences = new SearchPreferences();

    private volatile boolean purchasesPaid;

    /**
     * Event and offer dates in the file are relative to its baseDate: they all move by the days
     * from baseDate to the app's night, so the first session falls on tonight at any hour.
     */
    BackendStore(Path dataFile) throws IOException {
        Catalogue catalogue = gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Catalogue.class);
        long shift = ChronoUnit.DAYS.between(LocalDate.parse(catalogue.baseDate), nightOf(LocalDateTime.now()));

        for (City city : catalogue.cities) {
            cities.put(city.getId(), city);
        }
        for (MusicStyle musicStyle : catalogue.musicStyles) {
            musicStyles.put(musicStyle.getId(), musicStyle);
        }
        for (JsonObject club : catalogue.clubs) {
            club.add("musicStyles", gson.toJsonTree(stylesOf(club)));
            clubs.put(str(club, "id"), club);
        }
        for (JsonObject event : catalogue.events) {
            shiftDate(event, "startDate", shift);
            shiftDate(event, "endDate", shift);
            for (JsonElement offer : event.getAsJsonArray("offers")) {
                shiftDate(offer.getAsJsonObject(), "maxTime", shift);
            }
            event.add("musicStyles", gson.toJsonTree(stylesOf(event)));
            events.put(str(event, "id"), event);
        }
        for (JsonObject collection : catalogue.collections) {
            collections.put(str(collection, "id"), collection);
        }
        pointsRules = catalogue.pointsRules;
    }

    void setPurchasesPaid(boolean paid) {
        purchasesPaid = paid;
    }

    // region Users

    LoginResponse login(LoginRequest request) {
        Account account = accountByEmail(request.getEmail());
        if (account == null || account.password == null || !account.password.equalsIgnoreCase(request.getPassword())) {
            throw new ApiError(401, "LOGIN_FAILED", "login failed", "E-mail o contraseña incorrectos.");
        }
        return openSession(account);
    }

    /**
     * The Facebook token is taken as the user's key; nothing asks Facebook about it.
     */
    LoginResponse facebookLogin(FacebookLoginRequest request) {
        Account account = accountByFacebookToken(request.getFacebookToken());
        if (account == null) {
            throw notFound("user");
        }
        return openSession(account);
    }

    LoginResponse facebookRegister(FacebookSignUpRequest request) {
        if (StringUtils.isBlank(request.getFacebookToken())) {
            throw unprocessable("FACEBOOK_TOKEN_REQUIRED", "Falta la cuenta de Facebook.");
        }
        if (accountByFacebookToken(request.getFacebookToken()) != null) {
            throw unprocessable("ALREADY_REGISTERED", "Esta cuenta de Facebook ya está registrada.");
        }
        User user = new User();
        user.setFacebookToken(request.getFacebookToken());
        setCity(user, requireCity(request.getCityId()));
        return openSession(addAccount(user, null));
    }

    /**
     * The password arrives as SHA-1 hex and is kept as such.
     */
    LoginResponse register(SignUpRequest request) {
        if (StringUtils.isBlank(request.getEmail()) || StringUtils.isBlank(request.getPassword())) {
            throw unprocessable("FIELDS_REQUIRED", "Faltan el e-mail o la contraseña.");
        }
        if (accountByEmail(request.getEmail()) != null) {
            throw unprocessable("EMAIL_TAKEN", "Ya hay una cuenta con este e-mail.");
        }
        User user = new User();
        user.setEmail(request.getEmail());
        user.setFirstName(request.getFirstName());
        user.setLastName(request.getLastName());
        user.setBirthDate(birthDate(request.getBirthDate()));
        user.setGender(request.getGender());
        setCity(user, requireCity(request.getCityId()));
        return openSession(addAccount(user, request.getPassword()));
    }

    LogoutResponse logout(String accessToken) {
        requireAccount(accessToken);
        sessions.remove(accessToken);
        return new LogoutResponse();
    }

    GetUserProfileResponse getUserProfile(String accessToken) {
        Account account = requireAccount(accessToken);
        GetUserProfileResponse response = new GetUserProfileResponse();
        response.setCity(account.user.getCity());
        response.setCardNumber(account.cardNumber);
        response.setStripeCustomerId(account.stripeCustomerId);
        response.setPassAppPoints(account.passAppPoints);
        int claimed = 0;
        int pending = 0;
        for (EnrollmentRecord record : account.enrollments) {
            if (TYPE_PRIZE.equals(record.type)) {
                claimed++;
                if (!isPast(record.validUntil)) {
                    pending++;
                }
            }
        }
        response.setClaimedDrinks(claimed);
        response.setPendingDrinks(pending);
        ArrayList<ClubPoint> clubPoints = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : account.clubPoints.entrySet()) {
            ClubPoint clubPoint = new ClubPoint();
            clubPoint.setPoints(entry.getValue());
            clubPoint.setClub(gson.fromJson(clubs.get(entry.getKey()), Club.class));
            clubPoints.add(clubPoint);
        }
        response.setClubPoints(clubPoints);
        return response;
    }

    /**
     * Changes only the fields the request carries. An empty card number removes the saved card.
     * Saving a card stands in for registering the user with the payment provider: the user gets a
     * customer id, which BuyTicketsActivity then pays with.
     */
    EditUserProfileResponse editUserProfile(String accessToken, EditUserProfileRequest request) {
        Account account = requireAccount(accessToken);
        User user = account.user;
        if (request.getEmail() != null) {
            Account other = accountByEmail(request.getEmail());
            if (other != null && other != account) {
                throw unprocessable("EMAIL_TAKEN", "Ya hay una cuenta con este e-mail.");
            }
            user.setEmail(request.getEmail());
        }
        if (request.getPassword() != null) {
            account.password = request.getPassword();
        }
        if (request.getFirstName() != null) {
            user.setFirstName(request.getFirstName());
        }
        if (request.getLastName() != null) {
            user.setLastName(request.getLastName());
        }
        if (request.getBirthDate() != null) {
            user.setBirthDate(birthDate(request.getBirthDate()));
        }
        if (request.getGender() != null) {
            user.setGender(request.getGender());
        }
        if (request.getCityId() != null) {
            setCity(user, requireCity(request.getCityId()));
        }
        if (request.getDni() != null) {
            user.setDni(request.getDni());
        }
        if (request.getCardNumber() != null) {
            if (StringUtils.isBlank(request.getCardNumber())) {
                account.cardNumber = null;
                account.stripeCustomerId = null;
            } else {
                account.cardNumber = request.getCardNumber();
                if (account.stripeCustomerId == null) {
                    account.stripeCustomerId = "cus_" + newId();
                }
            }
        }

        EditUserProfileResponse response = new EditUserProfileResponse();
        response.setEmail(user.getEmail());
        response.setFirstName(user.getFirstName());
        response.setLastName(user.getLastName());
        response.setBirthDate(user.getBirthDate());
        response.setGender(user.getGender());
        response.setCityId(user.getCityId());
        response.setDni(user.getDni());
        response.setCardNumber(account.cardNumber);
        return response;
    }

    DeleteUserAccountResponse deleteUserAccount(String accessToken) {
        Account account = requireAccount(accessToken);
        for (EnrollmentRecord record : account.enrollments) {
            releaseUnits(record);
        }
        sessions.values().removeAll(Collections.singleton(account.user.getId()));
        if (account.user.getPhoto() != null) {
            photos.remove(account.user.getPhoto().getId());
        }
        accounts.remove(account.user.getId());
        return new DeleteUserAccountResponse();
    }

    /**
     * Keeps the picture; imageURL is where BackendStandIn serves it.
     */
    UploadPhotoResponse uploadPhoto(String accessToken, byte[] data, String contentType, String baseUrl) {
        Account account = requireAccount(accessToken);
        if (data == null || data.length == 0) {
            throw unprocessable("PHOTO_REQUIRED", "No se ha recibido la foto.");
        }
        if (account.user.getPhoto() != null) {
            photos.remove(account.user.getPhoto().getId());
        }
        String id = newId();
        photos.put(id, data);
        photoTypes.put(id, contentType);
        Photo photo = new Photo();
        photo.setId(id);
        photo.setEndUserId(account.user.getId());
        photo.setImageURL(baseUrl + "/photos/" + id + ".jpg");
        account.user.setPhoto(photo);

        UploadPhotoResponse response = new UploadPhotoResponse();
        response.setId(photo.getId());
        response.setEndUserId(photo.getEndUserId());
        response.setImageURL(photo.getImageURL());
        return response;
    }

    byte[] photo(String id) {
        return photos.get(id);
    }

    String photoType(String id) {
        return photoTypes.get(id);
    }

    GetSearchPreferencesResponse getSearchPreferences(String accessToken) {
        SearchPreferences preferences = preferencesFor(accountFor(accessToken));
        GetSearchPreferencesResponse response = new GetSearchPreferencesResponse();
        response.setMaxDistance(preferences.maxDistance);
        response.setMusicStylesIds(new ArrayList<>(preferences.musicStylesIds));
        ArrayList<MusicStyle> styles = new ArrayList<>();
        for (String id : preferences.musicStylesIds) {
            if (musicStyles.containsKey(id)) {
                styles.add(musicStyles.get(id));
            }
        }
        response.setMusicStyles(styles);
        return response;
    }

    /**
     * maxDistance Integer.MAX_VALUE means no limit. A city-only update (CityChoicePresenter,
     * SignInPresenter) carries 0, the default of the request's int field: 0 keeps the distance.
     */
    SetSearchPreferencesResponse setSearchPreferences(String accessToken, SetSearchPreferencesRequest request) {
        SearchPreferences preferences = preferencesFor(accountFor(accessToken));
        if (request.getMaxDistance() > 0) {
            preferences.maxDistance = request.getMaxDistance();
        }
        if (request.getMusicStylesIds() != null) {
            preferences.musicStylesIds = new ArrayList<>(request.getMusicStylesIds());
        }
        if (request.getCityId() != null) {
            preferences.cityId = requireCity(request.getCityId()).getId();
        }
        SetSearchPreferencesResponse response = new SetSearchPreferencesResponse();
        response.setCity(preferences.cityId != null ? cities.get(preferences.cityId) : null);
        return response;
    }

    GetEnrollmentsResponse getEnrollments(String accessToken, int page) {
        Account account = requireAccount(accessToken);
        List<EnrollmentRecord> records = new ArrayList<>(account.enrollments);
        Collections.reverse(records);
        ArrayList<Enrollment> enrollments = new ArrayList<>();
        for (EnrollmentRecord record : page(records, page)) {
            enrollments.add(enrollmentView(record, account));
        }
        GetEnrollmentsResponse response = new GetEnrollmentsResponse();
        response.setPagination(pagination(records.size(), page));
        response.setEnrollments(enrollments);
        return response;
    }

    GetNotificationsResponse getNotifications(String accessToken, int page) {
        Account account = requireAccount(accessToken);
        List<NotificationRecord> records = new ArrayList<>(account.notifications);
        Collections.reverse(records);
        ArrayList<Notification> notifications = new ArrayList<>();
        for (NotificationRecord record : page(records, page)) {
            Notification notification = record.notification;
            notification.setEnrollment(record.enrollmentId != null
                    ? enrollmentView(enrollmentRecord(account, record.enrollmentId), account) : null);
            notifications.add(notification);
        }
        GetNotificationsResponse response = new GetNotificationsResponse();
        response.setPagination(pagination(records.size(), page));
        response.setNotifications(notifications);
        return response;
    }

    MarkNotificationAsReadResponse markNotificationAsRead(String notificationId, String accessToken) {
        Account account = requireAccount(accessToken);
        for (NotificationRecord record : account.notifications) {
            if (record.notification.getId().equals(notificationId)) {
                record.notification.setRead(true);
                return new MarkNotificationAsReadResponse();
            }
        }
        throw notFound("notification");
    }

    InstallationsResponse installations(String accessToken, InstallationsRequest request) {
        requireAccount(accessToken).installation = request;
        return new InstallationsResponse();
    }

    // endregion

    // region Catalogue

    GetCitiesResponse getCities(String accessToken) {
        accountFor(accessToken);
        GetCitiesResponse response = new GetCitiesResponse();
        response.setCities(new ArrayList<>(cities.values()));
        return response;
    }

    GetMusicStylesResponse getMusicStyles(String accessToken) {
        accountFor(accessToken);
        GetMusicStylesResponse response = new GetMusicStylesResponse();
        response.setMusicStyles(new ArrayList<>(musicStyles.values()));
        return response;
    }

    /**
     * Sessions of the city (the cityId sent, else the saved preference, else the user's city) on
     * the nights of dates (a JSON array of yyyy-MM-d days; without it, those not over yet), within
     * the preferred distance of coordinates ("latitude,longitude"), of the preferred music styles,
     * whose text holds search.
     */
    GetEventsResponse getEvents(String accessToken, int page, String dates, String coordinates, String search, String cityId) {
        Account account = accountFor(accessToken);
        SearchPreferences preferences = preferencesFor(account);
        String city = cityOf(account, cityId);
        Set<LocalDate> nights = parseDates(dates);
        double[] from = parseCoordinates(coordinates);

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : eventsByDate()) {
            JsonObject club = clubs.get(str(event, "clubId"));
            if ((city == null || city.equals(str(club, "cityId")))
                    && (nights == null ? !isPast(str(event, "endDate")) : nights.contains(nightOf(event)))
                    && withinDistance(club, from, preferences)
                    && hasPreferredStyle(event, preferences)
                    && matches(search, event, club)) {
                found.add(event);
            }
        }
        ArrayList<Event> result = new ArrayList<>();
        for (JsonObject event : page(found, page)) {
            result.add(eventView(event, account, from));
        }
        GetEventsResponse response = new GetEventsResponse();
        response.setPagination(pagination(found.size(), page));
        response.setEvents(result);
        return response;
    }

    GetEventDetailResponse getEventDetail(String eventId, String accessToken) {
        Account account = accountFor(accessToken);
        JsonObject event = requireEvent(eventId);
        GetEventDetailResponse response = gson.fromJson(event, GetEventDetailResponse.class);
        response.setClub(clubView(clubs.get(str(event, "clubId")), account, null));
        for (Offer offer : response.getOffers()) {
            applyOfferState(offer, account);
        }
        return response;
    }

    /**
     * Clubs filtered like getEvents (without dates), nearest first when coordinates come.
     */
    GetClubsResponse getClubs(String accessToken, int page, String coordinates, String search, String cityId) {
        Account account = accountFor(accessToken);
        SearchPreferences preferences = preferencesFor(account);
        String city = cityOf(account, cityId);
        final double[] from = parseCoordinates(coordinates);

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject club : clubs.values()) {
            if ((city == null || city.equals(str(club, "cityId")))
                    && withinDistance(club, from, preferences)
                    && hasPreferredStyle(club, preferences)
                    && matches(search, club)) {
                found.add(club);
            }
        }
        if (from != null) {
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(distanceKm(from, a), distanceKm(from, b));
                }
            });
        }
        return clubsResponse(found, page, account, from);
    }

    /**
     * Clubs of the user's city with a session on the night of date (yyyy-MM-dd).
     */
    GetClubsResponse getClubsForPrize(String accessToken, int page, String date) {
        Account account = requireAccount(accessToken);
        String city = cityOf(account, null);
        LocalDate night = LocalDate.parse(date);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject club : clubs.values()) {
            if ((city == null || city.equals(str(club, "cityId"))) && eventOfClubOn(str(club, "id"), night) != null) {
                found.add(club);
            }
        }
        return clubsResponse(found, page, account, null);
    }

    GetClubDetailResponse getClubDetail(String clubId, String accessToken) {
        Account account = accountFor(accessToken);
        JsonObject club = clubs.get(clubId);
        if (club == null) {
            throw notFound("club");
        }
        GetClubDetailResponse response = gson.fromJson(club, GetClubDetailResponse.class);
        response.setClubPoints(clubPointsOf(account, clubId));
        ArrayList<Event> clubEvents = new ArrayList<>();
        for (JsonObject event : eventsByDate()) {
            if (clubId.equals(str(event, "clubId")) && !isPast(str(event, "endDate"))) {
                clubEvents.add(eventView(event, account, null));
            }
        }
        response.setEvents(clubEvents);
        return response;
    }

    /**
     * Collections of the city whose text holds search; numberOfEvents counts their sessions not
     * over yet.
     */
    GetCollectionsResponse getCollections(String accessToken, int page, String coordinates, String search, String cityId) {
        Account account = accountFor(accessToken);
        String city = cityOf(account, cityId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject collection : collections.values()) {
            if ((city == null || city.equals(str(collection, "cityId"))) && matches(search, collection)) {
                found.add(collection);
            }
        }
        ArrayList<Collection> result = new ArrayList<>();
        for (JsonObject json : page(found, page)) {
            Collection collection = gson.fromJson(json, Collection.class);
            collection.setNumberOfEvents(String.valueOf(eventsOf(json).size()));
            result.add(collection);
        }
        GetCollectionsResponse response = new GetCollectionsResponse();
        response.setPagination(pagination(found.size(), page));
        response.setCollections(result);
        return response;
    }

    GetCollectionDetailResponse getCollectionDetail(String collectionId, String accessToken) {
        Account account = accountFor(accessToken);
        JsonObject collection = collections.get(collectionId);
        if (collection == null) {
            throw notFound("collection");
        }
        ArrayList<Event> result = new ArrayList<>();
        for (JsonObject event : eventsOf(collection)) {
            result.add(eventView(event, account, null));
        }
        GetCollectionDetailResponse response = new GetCollectionDetailResponse();
        response.setEvents(result);
        return response;
    }

    // endregion

    // region Enrollments, tickets and points

    /**
     * A guest-list place for the user and companions: one ticket each, and a notification.
     */
    EnrollInEventResponse enrollInEvent(String eventId, String accessToken, String offerId, int companions) {
        Account account = requireAccount(accessToken);
        JsonObject event = requireEvent(eventId);
        JsonObject offer = requireOffer(event, offerId);
        if (offer.get("prePaid").getAsBoolean()) {
            throw unprocessable("NOT_A_GUEST_LIST", "Esta oferta se compra; no tiene lista.");
        }
        for (EnrollmentRecord record : account.enrollments) {
            if (TYPE_NORMAL.equals(record.type) && eventId.equals(record.eventId)) {
                throw unprocessable("ALREADY_ENROLLED", "Ya estás en una lista de esta sesión.");
            }
        }
        if (offer.has("maxTime") && isPast(str(offer, "maxTime"))) {
            throw unprocessable("OFFER_CLOSED", "La lista ya está cerrada.");
        }
        int units = 1 + Math.max(0, companions);
        checkUnits(offer, units);

        String validUntil = offer.has("maxTime") ? str(offer, "maxTime") : str(event, "endDate");
        EnrollmentRecord record = addEnrollment(account, TYPE_NORMAL, eventId, offerId, units, validUntil, null);
        addNotification(account, "ENROLLMENT", "Estás en la lista de " + str(event, "name") + ".", event, record.id, 0, 0);
        return new EnrollInEventResponse();
    }

    /**
     * Removes the user's guest-list enrollment in the session, its notifications, and frees its
     * places.
     */
    UnenrollFromEventResponse unenrollFromEvent(String eventId, String accessToken) {
        Account account = requireAccount(accessToken);
        requireEvent(eventId);
        for (Iterator<EnrollmentRecord> it = account.enrollments.iterator(); it.hasNext(); ) {
            EnrollmentRecord record = it.next();
            if (TYPE_NORMAL.equals(record.type) && eventId.equals(record.eventId)) {
                it.remove();
                releaseUnits(record);
                for (Iterator<NotificationRecord> n = account.notifications.iterator(); n.hasNext(); ) {
                    if (record.id.equals(n.next().enrollmentId)) {
                        n.remove();
                    }
                }
                return new UnenrollFromEventResponse();
            }
        }
        throw notFound("enrollment");
    }

    /**
     * No payment is made here: unless a test has set purchases paid, the answer is 422
     * PAYMENT_NOT_COMPLETED with a userMessage, which SessionPresenter shows as a toast. A paid
     * purchase becomes an enrollment with a ticket per unit (companions named), a notification,
     * and the points of the matching PURCHASE points rule, with a PRIZE_PASSAPP notification when
     * they first reach a drink's worth of PassApp points.
     */
    RegisterSessionOfferPurchaseResponse registerSessionOfferPurchase(String eventId, String offerId, String accessToken,
                                                                      RegisterSessionOfferPurchaseRequest request) {
        Account account = requireAccount(accessToken);
        JsonObject event = requireEvent(eventId);
        JsonObject offer = requireOffer(event, offerId);
        if (!offer.get("prePaid").getAsBoolean()) {
            throw unprocessable("NOT_FOR_SALE", "Esta oferta es de lista; no se compra.");
        }
        int amount = request.getAmount();
        if (amount < 1) {
            throw unprocessable("INVALID_AMOUNT", "Elige al menos una entrada.");
        }
        checkUnits(offer, amount);
        if (!purchasesPaid) {
            throw new ApiError(422, "PAYMENT_NOT_COMPLETED", "payment not completed: this stand-in takes no payments",
                    "No se ha completado el pago. No se ha hecho ningún cargo.");
        }

        EnrollmentRecord record = addEnrollment(account, TYPE_PURCHASE, eventId, offerId, amount, str(event, "endDate"),
                request.getCompanionsNames());
        addNotification(account, "ENROLLMENT", "Has comprado " + amount + " entrada(s) para " + str(event, "name") + ".",
                event, record.id, 0, 0);

        double total = amount * offer.get("offerPrice").getAsDouble();
        for (PointsRule rule : pointsRules) {
            if (TYPE_PURCHASE.equals(rule.getType()) && total >= rule.getAmountRange().get(0) && total < rule.getAmountRange().get(1)) {
                String clubId = str(event, "clubId");
                Integer clubPoints = account.clubPoints.get(clubId);
                account.clubPoints.put(clubId, (clubPoints != null ? clubPoints : 0) + rule.getClubPoints());
                account.passAppPoints += rule.getPassAppPoints();
                addNotification(account, "PURCHASE_POINTS", "Has ganado puntos con tu compra.", event, null,
                        rule.getClubPoints(), rule.getPassAppPoints());
                if (account.passAppPoints >= PASSAPP_DRINK_POINTS && account.passAppPoints - rule.getPassAppPoints() < PASSAPP_DRINK_POINTS) {
                    addNotification(account, "PRIZE_PASSAPP", "Ya tienes puntos para una copa.", event, null, 0, 0);
                }
                break;
            }
        }
        return new RegisterSessionOfferPurchaseResponse();
    }

    /**
     * A client token in the form braintree-api reads: the Base64 of a JSON object whose configUrl
     * points at this stand-in's configuration. Nonces it leads to are still answered unpaid.
     */
    ClientTokenResponse getBraintreeClientToken(String baseUrl) {
        JsonObject token = new JsonObject();
        token.addProperty("configUrl", baseUrl + "/api/payments/braintree/configuration");
        token.addProperty("authorizationFingerprint", UUID.randomUUID().toString());
        ClientTokenResponse response = new ClientTokenResponse();
        response.setClientToken(Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8)));
        return response;
    }

    /**
     * Braintree's configuration: PayPal enabled, in the PayPal SDK's offline environment.
     */
    JsonObject getBraintreeConfiguration(String baseUrl) {
        JsonObject payPal = new JsonObject();
        payPal.addProperty("displayName", "Entradas");
        payPal.addProperty("clientId", "offline");
        payPal.addProperty("privacyUrl", baseUrl + "/privacy");
        payPal.addProperty("userAgreementUrl", baseUrl + "/terms");
        payPal.addProperty("environment", "offline");
        payPal.addProperty("touchDisabled", true);
        JsonObject configuration = new JsonObject();
        configuration.addProperty("clientApiUrl", baseUrl + "/api/payments/braintree");
        configuration.add("challenges", new JsonArray());
        configuration.addProperty("paypalEnabled", true);
        configuration.add("paypal", payPal);
        return configuration;
    }

    GetTicketDetailResponse getTicketDetail(String ticketId, String accessToken) {
        Account account = requireAccount(accessToken);
        EnrollmentRecord record = enrollmentRecord(account, ticketId);
        if (record == null) {
            throw notFound("ticket");
        }
        Enrollment enrollment = enrollmentView(record, account);
        GetTicketDetailResponse response = new GetTicketDetailResponse();
        response.setType(record.type);
        response.setEvent(enrollment.getEvent());
        response.setOffer(enrollment.getOffer());
        response.setTickets(record.tickets);
        return response;
    }

    /**
     * Spends PassApp points (PASSAPP_DRINK_POINTS) or the club's points (its freeDrinkPoints) on a
     * drink: a PRIZE enrollment with one ticket, tied to the club's session of that night if any.
     */
    ClaimDrinkResponse claimDrink(String accessToken, String clubId, String date, boolean isClubPrize) {
        Account account = requireAccount(accessToken);
        JsonObject club = clubs.get(clubId);
        if (club == null) {
            throw notFound("club");
        }
        if (isClubPrize) {
            int cost = club.get("freeDrinkPoints").getAsInt();
            Integer points = account.clubPoints.get(clubId);
            if (cost <= 0 || points == null || points < cost) {
                throw unprocessable("NOT_ENOUGH_POINTS", "No tienes puntos suficientes en este club.");
            }
            account.clubPoints.put(clubId, points - cost);
        } else {
            if (account.passAppPoints < PASSAPP_DRINK_POINTS) {
                throw unprocessable("NOT_ENOUGH_POINTS", "No tienes puntos PassApp suficientes.");
            }
            account.passAppPoints -= PASSAPP_DRINK_POINTS;
        }
        LocalDate night = LocalDate.parse(date.substring(0, 10));
        JsonObject event = eventOfClubOn(clubId, night);
        String validUntil = event != null ? str(event, "endDate") : night.plusDays(1).atTime(8, 0).format(DATE_FORMAT);
        addEnrollment(account, TYPE_PRIZE, event != null ? str(event, "id") : null, null, 0, validUntil, null);
        return new ClaimDrinkResponse();
    }

    // endregion

    // region Helpers

    private Account accountFor(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            return null;
        }
        String userId = sessions.get(accessToken);
        if (userId == null) {
            throw new ApiError(401, "INVALID_TOKEN", "unknown session", null);
        }
        return accounts.get(userId);
    }

    private Account requireAccount(String accessToken) {
        Account account = accountFor(accessToken);
        if (account == null) {
            throw new ApiError(401, "AUTHORIZATION_REQUIRED", "a session is required", null);
        }
        return account;
    }

    private SearchPreferences preferencesFor(Account account) {
        return account != null ? account.preferences : loggedOutPreferences;
    }

    private String cityOf(Account account, String cityId) {
        if (cityId != null) {
            return cityId;
        }
        if (preferencesFor(account).cityId != null) {
            return preferencesFor(account).cityId;
        }
        return account != null ? account.user.getCityId() : null;
    }

    private Account accountByEmail(String email) {
        for (Account account : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(account.user.getEmail())) {
                return account;
            }
        }
        return null;
    }

    private Account accountByFacebookToken(String facebookToken) {
        for (Account account : accounts.values()) {
            if (facebookToken != null && facebookToken.equals(account.user.getFacebookToken())) {
                return account;
            }
        }
        return null;
    }

    private Account addAccount(User user, String password) {
        user.setId(newId());
        Account account = new Account();
        account.user = user;
        account.password = password;
        account.preferences.cityId = user.getCityId();
        accounts.put(user.getId(), account);
        return account;
    }

    private LoginResponse openSession(Account account) {
        Session session = new Session();
        session.setId(newId());
        sessions.put(session.getId(), account.user.getId());
        LoginResponse response = new LoginResponse();
        response.setSession(session);
        response.setUser(account.user);
        return response;
    }

    private City requireCity(String cityId) {
        City city = cityId != null ? cities.get(cityId) : null;
        if (city == null) {
            throw unprocessable("UNKNOWN_CITY", "Elige una ciudad.");
        }
        return city;
    }

    private static void setCity(User user, City city) {
        user.setCityId(city.getId());
        user.setCity(city);
    }

    private JsonObject requireEvent(String eventId) {
        JsonObject event = events.get(eventId);
        if (event == null) {
            throw notFound("event");
        }
        return event;
    }

    private static JsonObject requireOffer(JsonObject event, String offerId) {
        for (JsonElement offer : event.getAsJsonArray("offers")) {
            if (str(offer.getAsJsonObject(), "id").equals(offerId)) {
                return offer.getAsJsonObject();
            }
        }
        throw notFound("offer");
    }

    private List<JsonObject> eventsByDate() {
        List<JsonObject> sorted = new ArrayList<>(events.values());
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return parseDate(str(a, "startDate")).compareTo(parseDate(str(b, "startDate")));
            }
        });
        return sorted;
    }

    private List<JsonObject> eventsOf(JsonObject collection) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject event : eventsByDate()) {
            if (!isPast(str(event, "endDate"))) {
                for (JsonElement id : collection.getAsJsonArray("eventsIds")) {
                    if (id.getAsString().equals(str(event, "id"))) {
                        result.add(event);
                    }
                }
            }
        }
        return result;
    }

    private JsonObject eventOfClubOn(String clubId, LocalDate night) {
        for (JsonObject event : eventsByDate()) {
            if (clubId.equals(str(event, "clubId")) && night.equals(nightOf(event))) {
                return event;
            }
        }
        return null;
    }

    private Event eventView(JsonObject json, Account account, double[] from) {
        Event event = gson.fromJson(json, Event.class);
        event.setClub(clubView(clubs.get(str(json, "clubId")), account, from));
        for (Offer offer : event.getOffers()) {
            applyOfferState(offer, account);
        }
        return event;
    }

    /**
     * distance only when coordinates come; open when the club has a session tonight; clubPoints
     * holds the user's points there.
     */
    private Club clubView(JsonObject json, Account account, double[] from) {
        Club club = gson.fromJson(json, Club.class);
        if (from != null) {
            club.setDistance(distanceKm(from, json));
        }
        club.setOpen(eventOfClubOn(club.getId(), nightOf(LocalDateTime.now())) != null);
        club.setClubPoints(clubPointsOf(account, club.getId()));
        return club;
    }

    private GetClubsResponse clubsResponse(List<JsonObject> found, int page, Account account, double[] from) {
        ArrayList<Club> result = new ArrayList<>();
        for (JsonObject club : page(found, page)) {
            result.add(clubView(club, account, from));
        }
        GetClubsResponse response = new GetClubsResponse();
        response.setPagination(pagination(found.size(), page));
        response.setClubs(result);
        return response;
    }

    private ArrayList<ClubPoint> clubPointsOf(Account account, String clubId) {
        if (account == null) {
            return null;
        }
        Integer points = account.clubPoints.get(clubId);
        ClubPoint clubPoint = new ClubPoint();
        clubPoint.setPoints(points != null ? points : 0);
        ArrayList<ClubPoint> result = new ArrayList<>();
        result.add(clubPoint);
        return result;
    }

    private void applyOfferState(Offer offer, Account account) {
        if (offer.getRemainingUnits() != null) {
            offer.setRemainingUnits(offer.getRemainingUnits() - taken(offer.getId()));
        }
        boolean enrolled = false;
        if (account != null) {
            for (EnrollmentRecord record : account.enrollments) {
                enrolled |= offer.getId().equals(record.offerId);
            }
        }
        offer.setEnrolled(enrolled);
    }

    private int taken(String offerId) {
        Integer units = unitsTaken.get(offerId);
        return units != null ? units : 0;
    }

    private void checkUnits(JsonObject offer, int units) {
        if (offer.has("remainingUnits") && offer.get("remainingUnits").getAsInt() - taken(str(offer, "id")) < units) {
            throw unprocessable("NO_UNITS_LEFT", "No quedan plazas suficientes.");
        }
    }

    private void releaseUnits(EnrollmentRecord record) {
        if (record.offerId != null) {
            unitsTaken.put(record.offerId, taken(record.offerId) - record.units);
        }
    }

    /**
     * Takes the units and makes one ticket per unit: the first the user's, the rest companions'
     * (named when names are given).
     */
    private EnrollmentRecord addEnrollment(Account account, String type, String eventId, String offerId, int units,
                                           String validUntil, List<String> companionsNames) {
        if (offerId != null) {
            unitsTaken.put(offerId, taken(offerId) + units);
        }
        EnrollmentRecord record = new EnrollmentRecord();
        record.id = newId();
        record.type = type;
        record.eventId = eventId;
        record.offerId = offerId;
        record.units = units;
        record.validUntil = validUntil;
        record.tickets = new ArrayList<>();
        for (int i = 0; i < Math.max(1, units); i++) {
            Ticket ticket = new Ticket();
            ticket.setType(type);
            ticket.setCode(newId().substring(0, 12).toUpperCase(Locale.ENGLISH));
            ticket.setCompanion(i > 0);
            if (i > 0 && companionsNames != null && companionsNames.size() >= i) {
                ticket.setCompanionName(companionsNames.get(i - 1));
            }
            record.tickets.add(ticket);
        }
        account.enrollments.add(record);
        return record;
    }

    private EnrollmentRecord enrollmentRecord(Account account, String enrollmentId) {
        for (EnrollmentRecord record : account.enrollments) {
            if (record.id.equals(enrollmentId)) {
                return record;
            }
        }
        return null;
    }

    private Enrollment enrollmentView(EnrollmentRecord record, Account account) {
        Enrollment enrollment = new Enrollment();
        enrollment.setId(record.id);
        enrollment.setType(record.type);
        enrollment.setValidUntil(record.validUntil);
        enrollment.setExpired(isPast(record.validUntil));
        if (record.eventId != null) {
            Event event = eventView(events.get(record.eventId), account, null);
            enrollment.setEvent(event);
            for (Offer offer : event.getOffers()) {
                if (offer.getId().equals(record.offerId)) {
                    enrollment.setOffer(offer);
                }
            }
        }
        if (TYPE_PURCHASE.equals(record.type)) {
            Purchase purchase = new Purchase();
            purchase.setOffer(enrollment.getOffer());
            enrollment.setPurchase(purchase);
        }
        return enrollment;
    }

    private void addNotification(Account account, String type, String text, JsonObject event, String enrollmentId,
                                 int earnedClubPoints, int earnedPassAppPoints) {
        NotificationEvent notificationEvent = new NotificationEvent();
        notificationEvent.setId(str(event, "id"));
        notificationEvent.setName(str(event, "name"));
        notificationEvent.setStartDate(str(event, "startDate"));

        Notification notification = new Notification();
        notification.setId(newId());
        notification.setType(type);
        notification.setText(text);
        notification.setEventId(str(event, "id"));
        notification.setEvent(notificationEvent);
        notification.setEarnedClubPoints(earnedClubPoints);
        notification.setEarnedPassAppPoints(earnedPassAppPoints);

        NotificationRecord record = new NotificationRecord();
        record.notification = notification;
        record.enrollmentId = enrollmentId;
        account.notifications.add(record);
    }

    private List<MusicStyle> stylesOf(JsonObject json) {
        List<MusicStyle> styles = new ArrayList<>();
        for (JsonElement id : json.getAsJsonArray("musicStylesIds")) {
            styles.add(musicStyles.get(id.getAsString()));
        }
        return styles;
    }

    private static boolean hasPreferredStyle(JsonObject json, SearchPreferences preferences) {
        if (preferences.musicStylesIds.isEmpty()) {
            return true;
        }
        for (JsonElement id : json.getAsJsonArray("musicStylesIds")) {
            if (preferences.musicStylesIds.contains(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when search is empty or the names, descriptions or music styles of the items hold it.
     */
    private static boolean matches(String search, JsonObject... items) {
        if (StringUtils.isBlank(search)) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (JsonObject item : items) {
            text.append(str(item, "name")).append(' ').append(str(item, "description")).append(' ');
            JsonArray styles = item.getAsJsonArray("musicStyles");
            if (styles != null) {
                for (JsonElement style : styles) {
                    text.append(str(style.getAsJsonObject(), "name")).append(' ');
                }
            }
        }
        return text.toString().toLowerCase(Locale.ENGLISH).contains(search.trim().toLowerCase(Locale.ENGLISH));
    }

    private static boolean withinDistance(JsonObject club, double[] from, SearchPreferences preferences) {
        return from == null || preferences.maxDistance == Integer.MAX_VALUE || distanceKm(from, club) <= preferences.maxDistance;
    }

    private static double distanceKm(double[] from, JsonObject club) {
        JsonObject location = club.getAsJsonObject("location");
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(location.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(location.get("lng").getAsDouble() - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * HomePresenter formats coordinates as "%.6f,%.6f" (latitude, longitude) in Locale.ENGLISH.
     */
    private static double[] parseCoordinates(String coordinates) {
        if (StringUtils.isBlank(coordinates)) {
            return null;
        }
        String[] parts = coordinates.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /**
     * dates is the JSON of a list of days, yyyy-MM-dd or yyyy-MM-d (DateUtils); "null" or an
     * empty list mean no dates.
     */
    private Set<LocalDate> parseDates(String dates) {
        String[] days = StringUtils.isBlank(dates) ? null : gson.fromJson(dates, String[].class);
        if (days == null || days.length == 0) {
            return null;
        }
        Set<LocalDate> nights = new HashSet<>();
        for (String day : days) {
            String[] parts = day.split("-");
            nights.add(LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
        }
        return nights;
    }

    /**
     * The app counts a start before 08:00 as the night before.
     */
    private static LocalDate nightOf(LocalDateTime time) {
        return time.getHour() < 8 ? time.toLocalDate().minusDays(1) : time.toLocalDate();
    }

    private static LocalDate nightOf(JsonObject event) {
        return nightOf(parseDate(str(event, "startDate")));
    }

    private static LocalDateTime parseDate(String date) {
        return LocalDateTime.parse(date, DATE_FORMAT);
    }

    private static boolean isPast(String date) {
        return parseDate(date).isBefore(LocalDateTime.now());
    }

    private static void shiftDate(JsonObject json, String key, long days) {
        if (json.has(key)) {
            json.addProperty(key, parseDate(str(json, key)).plusDays(days).format(DATE_FORMAT));
        }
    }

    private static <T> List<T> page(List<T> items, int page) {
        int from = (Math.max(page, 1) - 1) * pageSize;
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return items.subList(from, Math.min(items.size(), from + pageSize));
    }

    /**
     * The app stops asking for pages when page equals numPages, so an empty list still has one.
     */
    private static Pagination pagination(int total, int page) {
        Pagination pagination = new Pagination();
        pagination.setPage(Math.max(page, 1));
        pagination.setNumPages(Math.max(1, (total + pageSize - 1) / pageSize));
        return pagination;
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    /**
     * A birth date is kept as a date and answered in DATE_FORMAT. The app sends it as
     * yyyy-MM-dd'T'HH:mm:ss.SSS (the date picker) or yyyy-M-d (an unchanged birthday on the edit
     * form); any other text is kept as it came.
     */
    private static String birthDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            String[] parts = text.split("T", 2);
            LocalTime time = parts.length > 1 ? LocalTime.parse(parts[1].replace("Z", "")) : LocalTime.MIDNIGHT;
            return LocalDate.parse(parts[0], DateTimeFormatter.ofPattern("yyyy-M-d")).atTime(time).format(DATE_FORMAT);
        } catch (DateTimeParseException e) {
            return text;
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    private static ApiError notFound(String model) {
        return new ApiError(404, "MODEL_NOT_FOUND", "no such " + model, null);
    }

    private static ApiError unprocessable(String code, String userMessage) {
        return new ApiError(422, code, code.toLowerCase(Locale.ENGLISH).replace('_', ' '), userMessage);
    }

    // endregion
}
