/*
 * Declares the backend endpoints as a Retrofit interface. PassappRestClient builds the
 * implementation with a Gson converter, so every @Body object is written as JSON and every answer
 * is read into its response class. Each method only builds a Call, which sends nothing until it is
 * executed or enqueued. Catalogue reads come in pairs: the plain version sends access_token, and
 * the NotLoggedIn version omits it and names the city by cityId instead. Paired list and detail
 * calls share a path, so the server tells them apart by which query parameters arrive.
 */
package com.privilor.passapp.connection;

import com.privilor.passapp.model.request.ClaimDrinkRequest;
import com.privilor.passapp.model.request.EditUserProfileRequest;
import com.privilor.passapp.model.request.EnrollInEventRequest;
import com.privilor.passapp.model.request.FacebookLoginRequest;
import com.privilor.passapp.model.request.FacebookSignUpRequest;
import com.privilor.passapp.model.request.InstallationsRequest;
import com.privilor.passapp.model.request.LoginRequest;
import com.privilor.passapp.model.request.LogoutRequest;
import com.privilor.passapp.model.request.MarkNotificationAsReadRequest;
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

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The backend's REST API, relative to the base URL. Every call that takes a debug flag sends it
 * as the query parameter debug (the app always sends false). access_token is the id of the
 * user's session; an empty or missing one means a logged-out user. Pages count from 1.
 * Unsuccessful answers carry an ErrorResponse body.
 */
public interface PassappApi {

    // region Users

    @POST("users/login")
    Call<LoginResponse> login(@Query("debug") boolean debug,
                              @Body LoginRequest request);

    /**
     * The body carries the Facebook token instead of an email and password. The result type
     * matches login, so either route yields the same LoginResponse to store in the session.
     */
    @POST("users/facebook/login")
    Call<LoginResponse> facebookLogin(@Query("debug") boolean debug,
                                      @Body FacebookLoginRequest request);

    // Signs up a Facebook user that facebookLogin did not know, with the chosen city.
    @POST("users/facebook/register")
    Call<LoginResponse> facebookRegister(@Query("debug") boolean debug,
                                         @Body FacebookSignUpRequest request);

    /**
     * Email sign-up. A successful answer is already a LoginResponse, so it can be stored like a
     * login without a second request.
     */
    @POST("users/register")
    Call<LoginResponse> register(@Query("debug") boolean debug,
                                 @Body SignUpRequest request);

    /**
     * The session to close is named by accessToken in the query, as in every authenticated call
     * here, while the LogoutRequest travels as the JSON body.
     */
    @POST("users/logout")
    Call<LogoutResponse> logout(@Query("debug") boolean debug,
                                @Query("access_token") String accessToken,
                                @Body LogoutRequest request);

    /**
     * users/me serves three verbs: GET reads the profile, PUT edits it and DELETE removes the
     * account. Each identifies the user only through access_token.
     */
    @GET("users/me")
    Call<GetUserProfileResponse> getUserProfile(@Query("debug") boolean debug,
                                                @Query("access_token") String accessToken);

    /**
     * The default Gson used by the converter leaves null fields out of the JSON, so an
     * EditUserProfileRequest with only some fields set sends only those.
     */
    @PUT("users/me")
    Call<EditUserProfileResponse> editUserProfile(@Query("debug") boolean debug,
                                                  @Query("access_token") String accessToken,
                                                  @Body EditUserProfileRequest request);

    /**
     * Sends no body; the account to remove is the one that owns accessToken.
     */
    @DELETE("users/me")
    Call<DeleteUserAccountResponse> deleteUserAccount(@Query("debug") boolean debug,
                                                      @Query("access_token") String accessToken);

    // The picture goes as the multipart file part "photo".
    @Multipart
    @POST("users/me/photo")
    Call<UploadPhotoResponse> uploadPhoto(@Query("debug") boolean debug,
                                          @Query("access_token") String accessToken,
                                          @Part("photo\"; filename=\"photo") RequestBody photo);

    /**
     * Reads the preferences that the PUT on the same path stores, for the user behind
     * access_token.
     */
    @GET("users/me/search-preferences")
    Call<GetSearchPreferencesResponse> getSearchPreferences(@Query("debug") boolean debug,
                                                            @Query("access_token") String accessToken);

    // Also sent by logged-out users, with an empty access token, to set the city.
    @PUT("users/me/search-preferences")
    Call<SetSearchPreferencesResponse> setSearchPreferences(@Query("debug") boolean debug,
                                                            @Query("access_token") String accessToken,
                                                            @Body SetSearchPreferencesRequest request);

    /**
     * page is a primitive int, so it is always part of the query. The String parameters are
     * different, because Retrofit drops them when they are null.
     */
    @GET("users/me/enrollments")
    Call<GetEnrollmentsResponse> getEnrollments(@Query("debug") boolean debug,
                                                @Query("access_token") String accessToken,
                                                @Query("page") int page);

    /**
     * Paged the same way as getEnrollments, with the user taken from access_token.
     */
    @GET("users/me/notifications")
    Call<GetNotificationsResponse> getNotifications(@Query("debug") boolean debug,
                                                    @Query("access_token") String accessToken,
                                                    @Query("page") int page);

    /**
     * Sends no debug flag. Retrofit URL-encodes notificationId before putting it in the path, so
     * characters such as a slash cannot change the route.
     */
    @POST("notifications/{notificationId}/read")
    Call<MarkNotificationAsReadResponse> markNotificationAsRead(@Path("notificationId") String notificationId,
                                                                @Query("access_token") String accessToken,
                                                                @Body MarkNotificationAsReadRequest request);

    // Registers the device's push token for the user.
    @POST("installations")
    Call<InstallationsResponse> installations(@Query("access_token") String accessToken,
                                              @Body InstallationsRequest request);

    // endregion

    // region Catalogue

    @GET("cities")
    Call<GetCitiesResponse> getCities(@Query("debug") boolean debug,
                                      @Query("access_token") String accessToken,
                                      @Query("page") int page,
                                      @Query("filter") String filter);

    /**
     * The only catalogue list without a page parameter. filter is left out of the URL when it is
     * null, as Retrofit does for any null query value.
     */
    @GET("music-styles")
    Call<GetMusicStylesResponse> getMusicStyles(@Query("debug") boolean debug,
                                                @Query("access_token") String accessToken,
                                                @Query("filter") String filter);

    // dates: JSON array of day strings; coordinates: "latitude,longitude"; search: preferences text.
    @GET("events")
    Call<GetEventsResponse> getEvents(@Query("debug") boolean debug,
                                      @Query("page") int page,
                                      @Query("access_token") String accessToken,
                                      @Query("dates") String dates,
                                      @Query("coordinates") String coordinates,
                                      @Query("search") String search);

    /**
     * Same events path as getEvents but without access_token; the city comes from cityId instead.
     * A null dates, coordinates, search or cityId is left out of the query.
     */
    @GET("events")
    Call<GetEventsResponse> getEventsNotLoggedIn(@Query("debug") boolean debug,
                                                 @Query("page") int page,
                                                 @Query("dates") String dates,
                                                 @Query("coordinates") String coordinates,
                                                 @Query("search") String search,
                                                 @Query("cityId") String cityId);

    /**
     * Shares its path with getEventDetailNotLoggedIn; on the wire the two differ only by the
     * access_token parameter.
     */
    @GET("events/{eventId}")
    Call<GetEventDetailResponse> getEventDetail(@Path("eventId") String eventId,
                                                @Query("debug") boolean debug,
                                                @Query("access_token") String accessToken);

    /**
     * For users without a session: only the event id and the debug flag are sent.
     */
    @GET("events/{eventId}")
    Call<GetEventDetailResponse> getEventDetailNotLoggedIn(@Path("eventId") String eventId,
                                                           @Query("debug") boolean debug);

    /**
     * Logged-in club list. Compared with getClubsNotLoggedIn it sends access_token and no cityId,
     * and unlike the events list it has no dates parameter.
     */
    @GET("clubs")
    Call<GetClubsResponse> getClubs(@Query("debug") boolean debug,
                                    @Query("page") int page,
                                    @Query("access_token") String accessToken,
                                    @Query("coordinates") String coordinates,
                                    @Query("search") String search);

    /**
     * Logged-out counterpart of getClubs on the same path, naming the city by cityId.
     */
    @GET("clubs")
    Call<GetClubsResponse> getClubsNotLoggedIn(@Query("debug") boolean debug,
                                               @Query("page") int page,
                                               @Query("coordinates") String coordinates,
                                               @Query("search") String search,
                                               @Query("cityId") String cityId);

    // Clubs where a drink can be claimed with points on the given day (yyyy-MM-dd).
    @GET("clubs/prize")
    Call<GetClubsResponse> getClubsForPrize(@Query("debug") boolean debug,
                                            @Query("page") int page,
                                            @Query("access_token") String accessToken,
                                            @Query("date") String date);

    /**
     * Differs from getClubDetailNotLoggedIn only by the access_token query parameter.
     */
    @GET("clubs/{clubId}")
    Call<GetClubDetailResponse> getClubDetail(@Path("clubId") String clubId,
                                              @Query("debug") boolean debug,
                                              @Query("access_token") String accessToken);

    /**
     * Club detail without a session; the answer is the same GetClubDetailResponse as the logged-in
     * call.
     */
    @GET("clubs/{clubId}")
    Call<GetClubDetailResponse> getClubDetailNotLoggedIn(@Path("clubId") String clubId,
                                                         @Query("debug") boolean debug);

    /**
     * Collections list for a session, shaped like getClubs: page, token, coordinates and search.
     */
    @GET("collections")
    Call<GetCollectionsResponse> getCollections(@Query("debug") boolean debug,
                                                @Query("page") int page,
                                                @Query("access_token") String accessToken,
                                                @Query("coordinates") String coordinates,
                                                @Query("search") String search);

    /**
     * Logged-out collections list; cityId takes the place of access_token, as for clubs and
     * events.
     */
    @GET("collections")
    Call<GetCollectionsResponse> getCollectionsNotLoggedIn(@Query("debug") boolean debug,
                                                           @Query("page") int page,
                                                           @Query("coordinates") String coordinates,
                                                           @Query("search") String search,
                                                           @Query("cityId") String cityId);

    /**
     * Collection detail with a session; Retrofit URL-encodes collectionId into the path.
     */
    @GET("collections/{collectionId}")
    Call<GetCollectionDetailResponse> getCollectionDetail(@Path("collectionId") String collectionId,
                                                          @Query("debug") boolean debug,
                                                          @Query("access_token") String accessToken);

    /**
     * Collection detail without a session, on the same path as getCollectionDetail.
     */
    @GET("collections/{collectionId}")
    Call<GetCollectionDetailResponse> getCollectionDetailNotLoggedIn(@Path("collectionId") String collectionId,
                                                                     @Query("debug") boolean debug);

    // endregion

    // region Enrollments, tickets and points

    // Guest-list enrollment; the body is empty.
    @POST("events/{eventId}/enrollments")
    Call<EnrollInEventResponse> enrollInEvent(@Path("eventId") String eventId,
                                              @Query("debug") boolean debug,
                                              @Query("access_token") String accessToken,
                                              @Query("offerId") String offerId,
                                              @Query("companions") int companions,
                                              @Body EnrollInEventRequest request);

    /**
     * Uses the same path as enrollInEvent but with DELETE and no body. The user is the owner of
     * accessToken, and no offerId or companions are sent.
     */
    @DELETE("events/{eventId}/enrollments")
    Call<UnenrollFromEventResponse> unenrollFromEvent(@Path("eventId") String eventId,
                                                      @Query("debug") boolean debug,
                                                      @Query("access_token") String accessToken);

    // Ticket purchase, paid by card (Stripe token or customer) or PayPal (Braintree nonce).
    @POST("events/{eventId}/offers/{offerId}/purchases")
    Call<RegisterSessionOfferPurchaseResponse> registerSessionOfferPurchase(@Path("eventId") String eventId,
                                                                            @Path("offerId") String offerId,
                                                                            @Query("debug") boolean debug,
                                                                            @Query("access_token") String accessToken,
                                                                            @Body RegisterSessionOfferPurchaseRequest request);

    /**
     * The only call with no parameters at all: no debug flag and no token, so it is built the same
     * way with or without a session. Braintree's client library needs the clientToken it returns
     * before it can produce the PayPal nonce that registerSessionOfferPurchase sends.
     */
    @GET("payments/braintree/client-token")
    Call<ClientTokenResponse> getBraintreeClientToken();

    /**
     * Unlike the other detail calls, this one takes a page, so a ticket's detail is fetched page
     * by page.
     */
    @GET("tickets/{ticketId}")
    Call<GetTicketDetailResponse> getTicketDetail(@Path("ticketId") String ticketId,
                                                  @Query("debug") boolean debug,
                                                  @Query("access_token") String accessToken,
                                                  @Query("page") int page);

    // Drink paid with PassApp points (isClubPrize false) or the club's points (true); empty body.
    @POST("drinks/claim")
    Call<ClaimDrinkResponse> claimDrink(@Query("debug") boolean debug,
                                        @Query("access_token") String accessToken,
                                        @Query("clubId") String clubId,
                                        @Query("date") String date,
                                        @Query("isClubPrize") boolean isClubPrize,
                                        @Body ClaimDrinkRequest request);

    // endregion
}
