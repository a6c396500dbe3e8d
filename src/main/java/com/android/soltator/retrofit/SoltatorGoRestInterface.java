/*
 * Declares the HTTP API that the app calls through Retrofit. Each abstract method maps to one
 * endpoint, and a Retrofit instance builds a proxy whose methods return an unexecuted Call that
 * the caller runs with execute() or enqueue(). The annotations give the verb and relative path;
 * @Path, @Query, @Field, @Part and @Body arguments fill in the URL, query string, form fields,
 * multipart parts or serialized body. Responses are decoded into the declared model types by the
 * converter installed on that Retrofit instance. The methods share no state, but each returned
 * Call can run only once, so a retry needs clone().
 */
package com.android.soltator.retrofit;

import com.android.soltator.databasemanager.othermodels.CellarHistoryType;
import com.android.soltator.databasemanager.vivinomodels.DbCurrency;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.databasemanager.vivinomodels.UserCellar;
import com.android.soltator.databasemanager.vivinomodels.Volume;
import com.android.soltator.jsonModels.ActivityItem;
import com.android.soltator.jsonModels.Announcement;
import com.android.soltator.jsonModels.Banner;
import com.android.soltator.jsonModels.BasicLabelScan;
import com.android.soltator.jsonModels.DealResponse;
import com.android.soltator.jsonModels.ExpressShipping;
import com.android.soltator.jsonModels.Instruct;
import com.android.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.android.soltator.jsonModels.MixPanelData;
import com.android.soltator.jsonModels.NetPromoterPrompt;
import com.android.soltator.jsonModels.NetPromoterScore;
import com.android.soltator.jsonModels.Notification;
import com.android.soltator.jsonModels.PlaceBackend;
import com.android.soltator.jsonModels.Promo;
import com.android.soltator.jsonModels.PurchaseOrder;
import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.android.soltator.jsonModels.PurchaseOrderCancelBody;
import com.android.soltator.jsonModels.PurchaseOrderFull;
import com.android.soltator.jsonModels.PurchaseOrderPreFill;
import com.android.soltator.jsonModels.Rankings;
import com.android.soltator.jsonModels.Ranks;
import com.android.soltator.jsonModels.SocialNetwork;
import com.android.soltator.jsonModels.SubscriptionBody;
import com.android.soltator.jsonModels.SuperCardResponse;
import com.android.soltator.jsonModels.UserRole;
import com.android.soltator.jsonModels.VCPriceCalculation;
import com.android.soltator.jsonModels.WineStyleFriendsRankings;
import com.android.soltator.requestbodies.AddPlaceBody;
import com.android.soltator.requestbodies.AddPriceUserVintageBody;
import com.android.soltator.requestbodies.AddWineBody;
import com.android.soltator.requestbodies.ChangeVintageUserVintageBody;
import com.android.soltator.requestbodies.CreateNewUserBody;
import com.android.soltator.requestbodies.CreateNewVintageBody;
import com.android.soltator.requestbodies.EditDrinkingWindowBody;
import com.android.soltator.requestbodies.LocationUserVintageBody;
import com.android.soltator.requestbodies.PersonalNoteUserVintageBody;
import com.android.soltator.requestbodies.PostCartBody;
import com.android.soltator.requestbodies.PutCartBody;
import com.android.soltator.requestbodies.PutCartItem;
import com.android.soltator.requestbodies.WishlistUserVintageBody;
import com.android.soltator.restmanager.jsonModels.CommentBasic;
import com.android.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.android.soltator.restmanager.jsonModels.LikeBasic;
import com.android.soltator.restmanager.jsonModels.MenuScanBasic;
import com.android.soltator.restmanager.jsonModels.MenuScanFull;
import com.android.soltator.restmanager.jsonModels.MenuScanMatch;
import com.android.soltator.restmanager.jsonModels.NetPromoterType;
import com.android.soltator.restmanager.jsonModels.OAuth;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.android.soltator.restmanager.jsonModels.UserOpinion;
import com.android.soltator.restmanager.jsonModels.WishlistShareLink;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CellarHistoryBackend;
import com.android.soltator.restmanager.vivinomodels.CompetitionBackend;
import com.android.soltator.restmanager.vivinomodels.CountryBackend;
import com.android.soltator.restmanager.vivinomodels.ExploreResult;
import com.android.soltator.restmanager.vivinomodels.FoodBackend;
import com.android.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.restmanager.vivinomodels.RegionBackend;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.android.soltator.restmanager.vivinomodels.StyleMedianPriceBackend;
import com.android.soltator.restmanager.vivinomodels.TopListBackend;
import com.android.soltator.restmanager.vivinomodels.UserBackend;
import com.android.soltator.restmanager.vivinomodels.UserNotificationBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.android.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.restmanager.vivinomodels.VintageCheckoutPrices;
import com.android.soltator.restmanager.vivinomodels.WineBackend;
import com.android.soltator.restmanager.vivinomodels.WineCriticBackend;
import com.android.soltator.restmanager.vivinomodels.WineHighlightBackend;
import com.android.soltator.restmanager.vivinomodels.WineStyleBackend;
import com.android.soltator.restmanager.vivinomodels.WineStyleLevelBackend;
import com.android.soltator.restmanager.vivinomodels.WineTypeBackend;
import com.android.soltator.restmanager.vivinomodels.WineryBackend;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PartMap;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface SoltatorGoRestInterface {

    /**
     * max-stale=86400 lets an OkHttp cache, where one is installed, answer with a stored response
     * up to 86400 seconds (24 hours) past its expiry, so a change on the server may show up a day
     * late.
     */
    @GET("vintages/explore/_price_range")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<PriceRange> getPriceRange();

    /**
     * The long id is converted to its decimal text and percent-encoded into the path, so 42
     * requests regions/42.
     */
    @GET("regions/{region_id}")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<RegionBackend> getRegion(@Path("region_id") long regionId);

    /**
     * Form-encoded POST: a null score, comment or shared value is left out of the body rather than
     * sent empty. The NetPromoterType value is turned into text by Retrofit's string conversion,
     * which by default is toString().
     */
    @FormUrlEncoded
    @POST("net_promoter")
    Call<Void> addPromoterScore(@Field("score") Integer score, @Field("comment") String comment, @Field("shared") Boolean shared, @Field("type") NetPromoterType type);

    @GET("wine-styles?include_details=true")
    @Streaming
    Call<ResponseBody> getWineStyles();

    /**
     * Same URL as getWineStyles, but the converter decodes the whole body into a list at once, and
     * stale cached copies up to 24 hours old are accepted.
     */
    @GET("wine-styles?include_details=true")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<List<WineStyleBackend>> getWineStylesNoStream();

    @GET("grapes")
    Call<Grape[]> getAllGrapes();

    @GET("wine-types")
    Call<List<WineTypeBackend>> getWineTypes();

    /**
     * Both flags are primitive booleans, so include_currencies and include_statistics are always
     * present, as "true" or "false".
     */
    @GET("countries")
    Call<CountryBackend[]> getCountries(@Query("include_currencies") boolean includeCurrencies, @Query("include_statistics") boolean includeStatistics);

    @GET("tracking_events")
    Call<List<MixPanelData>> getTrackingEvents();

    /**
     * The country code is used twice, once in the path and once as the country query. With
     * max-stale=600, a cached promo list may be up to 10 minutes stale. A null state is omitted.
     */
    @GET("countries/{country_code}/promos")
    @Headers({"Cache-Control: public, max-stale=600"})
    Call<List<Promo>> getPromos(@Path("country_code") String countryCode, @Query("country") String country, @Query("state") String state);

    @GET("net_promoter/_prompt")
    Call<NetPromoterPrompt> getNetPromoterPrompt();

    /**
     * The static limit=100 written into the path stays in the URL, and the country and state query
     * parameters are appended after it.
     */
    @GET("countries/{country_code}/deals?limit=100")
    @Headers({"Cache-Control: public, max-stale=600"})
    Call<List<DealResponse>> getDeals(@Path("country_code") String countryCode, @Query("country") String country, @Query("state") String state);


    @GET("currencies")
    Call<List<DbCurrency>> getDbCurrencies();

    @GET("net_promoter")
    Call<NetPromoterScore> getPromoterScore();

    @GET("announcements")
    Call<Announcement> getAnnouncements();

    @GET("volumes")
    Call<List<Volume>> getVolumes();

    @GET("wine-styles/_levels")
    Call<List<WineStyleLevelBackend>> getWineStyleLevels();

    @GET("wine_critics")
    Call<List<WineCriticBackend>> getWineCritics();

    @GET("competitions")
    Call<List<CompetitionBackend>> getCompetitions();

    @GET("foods")
    Call<List<FoodBackend>> getFoods();

    /**
     * Lists the carts as an ArrayList; getCart, deleteCart, updateCart and the item methods below
     * address a single cart by its numeric id in the path.
     */
    @GET("carts")
    Call<java.util.ArrayList<CartBackend>> getCarts();

    @GET("carts/{id}")
    Call<CartBackend> getCart(@Path("id") long cartId);

    @DELETE("carts/{id}")
    Call<Void> deleteCart(@Path("id") long cartId);

    /**
     * Creates or extends a cart from the JSON body, with country and state sent as query
     * parameters next to the body.
     */
    @POST("carts")
    Call<CartBackend> addItemToCart(@Body PostCartBody cartBody, @Query("country") String countryCode, @Query("state") String state);

    /**
     * The cart id goes in the path and the new cart state in the body; the response is decoded as
     * the resulting CartBackend.
     */
    @PUT("carts/{id}")
    Call<CartBackend> updateCart(@Path("id") long cardId, @Body PutCartBody cartBody);

    /**
     * Unlike deleteCart, this DELETE expects a body back, decoded as the cart after the item is
     * removed.
     */
    @DELETE("carts/{id}/items/{item_id}")
    Call<CartBackend> deleteCartItem(@Path("id") long cartId, @Path("item_id") long itemId);

    /**
     * Both ids are needed: the cart id and the id of the item within it.
     */
    @PUT("carts/{id}/items/{item_id}")
    Call<CartBackend> updateCartItem(@Path("id") long cartId, @Path("item_id") long itemId, @Body PutCartItem item);

    /**
     * Checkout reuses PurchaseOrderBody, the same body type placeOrder sends for a single price
     * listing, and both return a PurchaseOrderFull.
     */
    @POST("carts/{id}/_checkout")
    Call<PurchaseOrderFull> checkoutCart(@Path("id") long cartId, @Body PurchaseOrderBody purchaseOrderBody);

    /**
     * Leading slash: this resolves to /banners at the host root, not under the base URL's path.
     * postBanner below shares the path.
     */
    @GET("/banners")
    Call<Banner> getBanner();

    @POST("/banners")
    Call<Banner> postBanner(@Body Banner userBanner);


    /**
     * Paged by start_from and limit. start_from is a long here, while most other paged methods
     * take an int.
     */
    @GET("activities")
    Call<List<ActivityItem>> getActivities(@Query("start_from") long startFrom, @Query("limit") int limit);

    @GET("instruct/android")
    Call<Instruct> instruct();

    /**
     * First of three explore overloads; Java tells them apart by parameter count and types (15, 19
     * and 14 arguments). Each List is expanded into a repeated parameter, so wineStyleIds [3, 7]
     * gives wine_style_ids[]=3&wine_style_ids[]=7 with the brackets percent-encoded, and a null
     * list sends nothing. Currency is converted with toString(), which yields its ISO 4217 code.
     * Results may come from a cache up to 24 hours stale.
     */
    @GET("vintages/_explore")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<ExploreResult> explore(@Query("start_from") int startingIndex,
                                   @Query("limit") int limit,
                                   @Query("wine_style_ids[]") List<Long> wineStyleIds,
                                   @Query("wine_type_ids[]") List<Integer> wineTypes,
                                   @Query("country_codes[]") List<String> countryCodes,
                                   @Query("grape_ids[]") List<Long> grapeIds,
                                   @Query("food_ids[]") List<Long> foodIds,
                                   @Query("region_ids[]") List<Long> regionIds,
                                   @Query("min_rating") Float minRating,
                                   @Query("wine_years[]") List<Integer> wineYears,
                                   @Query("price_range_min") Float priceRangeMin,
                                   @Query("price_range_max") Float priceRangeMax,
                                   @Query("vc_only") Boolean vcOnly,
                                   @Query("currency_code") Currency currency,
                                   @Query("state") String selectedState);

    /**
     * Merchant-scoped explore: the merchant id goes in the path, and the fixed
     * min_ratings_count=10 is always part of the URL. Beyond the filters of the first overload it
     * adds discount_prices, a free-text q and a repeated vintage_ids[] list. The response is
     * decoded as VintageCheckoutPrices rather than ExploreResult.
     */
    @GET("merchants/{merchant_id}/vintages/_explore?min_ratings_count=10")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<VintageCheckoutPrices> explore(@Path("merchant_id") long merchantId,
                                           @Query("start_from") int startingIndex,
                                           @Query("limit") int limit,
                                           @Query("wine_style_ids[]") List<Long> wineStyleIds,
                                           @Query("wine_type_ids[]") List<Integer> wineTypes,
                                           @Query("country_codes[]") List<String> countryCodes,
                                           @Query("grape_ids[]") List<Long> grapeIds,
                                           @Query("food_ids[]") List<Long> foodIds,
                                           @Query("region_ids[]") List<Long> regionIds,
                                           @Query("min_rating") Float minRating,
                                           @Query("wine_years[]") List<Integer> wineYears,
                                           @Query("price_range_min") Float priceRangeMin,
                                           @Query("price_range_max") Float priceRangeMax,
                                           @Query("vc_only") Boolean vcOnly,
                                           @Query("discount_prices") Boolean discountPrices,
                                           @Query("currency_code") Currency currency,
                                           @Query("state") String selectedState,
                                           @Query("q") String query,
                                           @Query("vintage_ids[]") List<Long> vintageIds);

    /**
     * Hits the same vintages/_explore path as the first overload, but adds max_rating, order_by,
     * order and grape_filter. It has no country, food, region, year or currency filters. Because
     * the cache header is identical and the key is the full URL, different filter sets are cached
     * separately.
     */
    @GET("vintages/_explore")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<ExploreResult> explore(@Query("start_from") int startingIndex,
                                   @Query("limit") int limit,
                                   @Query("wine_style_ids[]") List<Long> wineStyleIds,
                                   @Query("wine_type_ids[]") List<Integer> wineTypes,
                                   @Query("grape_ids[]") List<Long> grapeIds,
                                   @Query("price_range_min") Float minPrice,
                                   @Query("price_range_max") Float maxPrice,
                                   @Query("vc_only") Boolean vcOnly,
                                   @Query("state") String stateCode,
                                   @Query("min_rating") Float minRating,
                                   @Query("max_rating") Float maxRating,
                                   @Query("order_by") String orderBy,
                                   @Query("order") String order,
                                   @Query("grape_filter") String grapeFilter);

    /**
     * Paged search by free text. The shorter overload below sends only q, leaving paging to the
     * server's defaults.
     */
    @GET("vintages/_find")
    Call<List<VintageBackend>> findVintages(@Query("q") String query, @Query("start_from") int startIndex, @Query("limit") int limit);

    @GET("vintages/_find")
    Call<List<VintageBackend>> findVintages(@Query("q") String query);

    /**
     * Paged user search. The filterVerified argument is sent as include_extended, and all three
     * booleans are always present because they are primitives.
     */
    @GET("users/_find")
    Call<List<UserBackend>> findUsers(@Query("start_from") int startIndex, @Query("limit") int limit, @Query("name") String name, @Query("bio") String filterBio, @Query("country") String country, @Query("state") String state, @Query("include_extended") boolean filterVerified, @Query("include_relationship") boolean includeRelationship, @Query("include_statistics") boolean includeStatistics);

    /**
     * A null limit or rating omits that parameter, so rating can be left null to fetch reviews of
     * any score.
     */
    @GET("vintages/{vintage_id}/reviews")
    Call<List<ReviewBackend>> getReviewsForVintage(@Path("vintage_id") long vintageServerId, @Query("limit") Integer limit, @Query("rating") Integer totalRating);

    /**
     * Reads the review attached to a user vintage through the same path that createReview posts
     * to.
     */
    @GET("user_vintages/{server_id}/reviews")
    Call<ReviewBackend> getReviewForServerId(@Path("server_id") long serverId);

    @GET("reviews/{id}")
    Call<ReviewBackend> getReview(@Path("id") long serverId);

    /**
     * The ids go as one string in a single vintage_ids parameter, not repeated like the [] lists
     * of explore. The response is decoded as a map from long keys to review lists.
     */
    @GET("/reviews/_best")
    Call<Map<Long, List<ReviewBackend>>> getReviewsForVintages(@Query("vintage_ids") String vintageIdsCommaSeparated);

    /**
     * The network value is converted to text with toString(). The external id and token are sent
     * as query parameters of a GET.
     */
    @GET("users/_friends")
    Call<List<UserBackend>> getSocialFriends(@Query("network") SocialNetwork loginType, @Query("external_id") String externalUserId, @Query("access_token") String accessToken);

    /**
     * Multipart POST: each map entry becomes a part named by its key. app_version and user_id go
     * in the query string, not in the parts.
     */
    @Multipart
    @POST("users/_address_book")
    Call<List<UserBackend>> getAddressBookFriends(@Query("app_version") String version, @Query("user_id") String userId, @PartMap HashMap<String, RequestBody> params);

    /**
     * Form-encoded POST carrying only an access token; the matching users come back as a list.
     */
    @FormUrlEncoded
    @POST("users/_gmail_contacts")
    Call<List<UserBackend>> importGmailContacts(@Field("access_token") String accessToken);

    /**
     * Form-encoded counterpart of disconnectFromSocialNetwork. The response body is ignored
     * (Void), so success is read only from the HTTP status.
     */
    @FormUrlEncoded
    @POST("users/_external")
    Call<Void> connectToSocialNetwork(@Field("network") SocialNetwork loginType, @Field("external_id") String externalUserId, @Field("access_token") String accessToken);

    /**
     * DELETE requests have no body, so the network is passed as a query parameter here, whereas
     * connectToSocialNetwork puts it in a form field.
     */
    @DELETE("users/_external")
    Call<Void> disconnectFromSocialNetwork(@Query("network") SocialNetwork loginType);

    /**
     * discard is a primitive int and is always sent.
     */
    @FormUrlEncoded
    @POST("users/_merge")
    Call<Void> mergeUser(@Field("access_token") String accessToken, @Field("discard") int userToDiscard);

    /**
     * Same POST users endpoint as createNewUser, but the body is a plain Object, serialized by the
     * converter from its runtime type.
     */
    @POST("users")
    Call<UserBackend> createUnregisteredUser(@Body Object password);

    @GET("users/{userId}/grapes/{grapeId}/statistics")
    Call<UserOpinion> getGrapeDeepdiveYourOpinionCall(@Path("userId") long userId, @Path("grapeId") long grapeId);

    /**
     * The first of three methods posting to oauth/token. They differ only in which form fields
     * they send, and the caller supplies grant_type to match.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuth> requestOAuthTokenLogin(@Field("grant_type") String passwordKey,  @Field("username") String username, @Field("password") String password, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    /**
     * External-login variant: the SocialNetwork value is written as a form field via toString(),
     * together with the token and external user id.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuth> requestOAuthTokenExternal(@Field("grant_type") String extrenalTokenKey, @Field("login_type") SocialNetwork socialNetwork, @Field("access_token") String token, @Field("external_user_id") String facebookUserId, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    /**
     * A null userId leaves that field out, so a refresh can be sent with only the grant type,
     * refresh token and client credentials.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuth> refreshToken(@Field("grant_type") String refreshTokenKey,  @Field("refresh_token") String refreshToken, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("userId") Long userId);

    /**
     * ignore_shipping=true is fixed in the path. assume_premium is primitive and always sent;
     * bottle_count and the coupon, country and state fields drop out when null.
     */
    @GET("prices/{price_id}/purchase_orders/_calculate?ignore_shipping=true")
    Call<VCPriceCalculation> calculatePrice(@Path("price_id") long priceId, @Query("bottle_count") Integer bottleCount, @Query("coupon_code") String couponCode, @Query("country") String countryCode, @Query("state") String stateCode, @Query("assume_premium") boolean assumePremium);

    @DELETE("user_vintages/{user_vintage_id}")
    Call<Void> deleteUserVintage(@Path("user_vintage_id") long serverId);

    /**
     * With includeFull null the include_full parameter is omitted entirely rather than sent as
     * false.
     */
    @GET("user_vintages/{user_vintage_id}")
    Call<UserVintageBackend> getUserVintage(@Path("user_vintage_id") long serverId, @Query("include_full") Boolean includeFull);

    /**
     * This and the next five methods all PUT to the same root-relative /user_vintages/{id} path.
     * Only the body type differs, so each call changes just the fields its body class serializes.
     */
    @PUT("/user_vintages/{user_vintage_id}")
    Call<UserVintageBackend> wishlistUserVintage(@Path("user_vintage_id") long serverId, @Body WishlistUserVintageBody body);

    @PUT("/user_vintages/{user_vintage_id}")
    Call<UserVintageBackend> locationUserVintage(@Path("user_vintage_id") long serverId, @Body LocationUserVintageBody body);

    @PUT("/user_vintages/{user_vintage_id}")
    Call<UserVintageBackend> personalNoteUserVintage(@Path("user_vintage_id") long serverId, @Body PersonalNoteUserVintageBody body);

    @PUT("/user_vintages/{user_vintage_id}")
    Call<UserVintageBackend> drinkingWindowUserVintage(@Path("user_vintage_id") long serverId, @Body EditDrinkingWindowBody body);

    @PUT("/user_vintages/{user_vintage_id}")
    Call<UserVintageBackend> addPriceUserVintage(@Path("user_vintage_id") long userVintageId, @Body AddPriceUserVintageBody body);

    @PUT("/user_vintages/{user_vintage_id}")
    Call<UserVintageBackend> changeVintageUserVintage(@Path("user_vintage_id") long userVintageId,@Body ChangeVintageUserVintageBody body);

    /**
     * Sends both tokens as form fields. A null refresh token is left out.
     */
    @FormUrlEncoded
    @POST("oauth/expire")
    Call<Void> expireToken(@Field("access_token") String accessToken, @Field("refresh_token") String refreshToken);

    /**
     * The place is created under the user id in the path, from the fields in the AddPlaceBody.
     */
    @POST("users/{user_id}/places")
    Call<PlaceBackend> addPlace(@Path("user_id") long userId, @Body AddPlaceBody places);

    /**
     * Online places may be served from a cache up to 24 hours stale. getUserOfflinePlaces for the
     * same user carries no cache header.
     */
    @GET("users/{user_id}/places/_online")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<List<PlaceBackend>> getUserOnlinePlaces(@Path("user_id") long id);

    /**
     * The body is any Object, serialized by the converter from its runtime type.
     */
    @PUT("scans/label/{label_id}/_rematch")
    Call<Void> rematchLabel(@Path("label_id") long labelId, @Body Object extraInfo);

    /**
     * The vintage id is a String, so non-numeric ids can be passed, and it is percent-encoded into
     * the path. TopListInclude is converted with toString(). labelId, priceId and state drop out
     * when null, while the two winery flags are always sent.
     */
    @GET("vintages/{vintage_id}")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<VintageBackend> getVintageDetails(@Path("vintage_id") String vintageId, @Query("include_full_winery") boolean includeFullWinery, @Query("include_top_lists") TopListInclude topListInclude, @Query("include_light_winery") boolean includeLightWinery,
                                              @Query("label_id") Long labelId,
                                              @Query("price_id") Integer priceId,
                                              @Query("state") String state);

    /**
     * Takes the merchant id as a String; the response may be up to 24 hours stale.
     */
    @GET("merchants/{merchant_id}")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<MerchantBackend> getMerchant(@Path("merchant_id") String merchantId);

    @POST("users/{userID}/follow")
    Call<Void> followUser(@Path("userID") long userId);

    /**
     * vc_only=true is fixed in the path, so this search only ever asks for merchants matching that
     * flag. The name and the paging, country and state arguments are appended as query parameters.
     */
    @GET("merchants/_find?vc_only=true")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<List<MerchantBackend>> getMerchants(@Query("name") String name, @Query("start_from") int startFrom, @Query("limit") int limit, @Query("country") String countryCode, @Query("state") String stateCode);

    /**
     * Needs both the activity id and the id of the like being removed.
     */
    @DELETE("activities/{activity_id}/likes/{like_id}")
    Call<Void> unlikeActivity(@Path("activity_id") long activityId, @Path("like_id") long likeId);

    /**
     * include_user_relationship=true is fixed in the URL; start_from and limit page through the
     * likes.
     */
    @GET("activities/{id}/likes?include_user_relationship=true")
    Call<LikeBasic[]> getActivityLikes(@Path("id") long activityId, @Query("start_from") int startFrom, @Query("limit") int limit);

    /**
     * The String body is serialized by whatever converter is installed, not sent as a raw string.
     */
    @POST("activities/{activity_id}/likes")
    Call<LikeBasic> likeActivity(@Path("activity_id") long activityId, @Body String body);

    /**
     * Form-encoded PUT: rating is a primitive float and is always sent, and a null note is
     * omitted.
     */
    @FormUrlEncoded
    @PUT("reviews/{id}")
    Call<ReviewBackend> updateReview(@Path("id") long reviewId, @Field("rating") float rating, @Field("note") String note);

    /**
     * Posts under the user vintage path, so a review is created against the user's copy of the
     * vintage rather than the vintage itself.
     */
    @FormUrlEncoded
    @POST("user_vintages/{server_id}/reviews")
    Call<ReviewBackend> createReview(@Path("server_id") long serverId, @Field("rating") float rating, @Field("note") String note);

    @DELETE("reviews/{id}")
    Call<Void> deleteReview(@Path("id") long id);

    /**
     * Comments are paged with start_from and limit, like the likes list above.
     */
    @GET("activities/{id}/comments")
    Call<CommentBasic[]> getActivityComments(@Path("id") long activityId, @Query("start_from") int startIndex, @Query("limit") int limit);

    /**
     * The trailing slash is kept in the request path, which ends in comments/.
     */
    @FormUrlEncoded
    @POST("activities/{id}/comments/")
    Call<CommentBasic> postActivityComment(@Path("id") long activityId, @Field("text") String comment);

    @DELETE("activities/{activity_id}/comments/{comment_id}")
    Call<Void> deleteActivityComment(@Path("activity_id") long activityId, @Path("comment_id") long commentId);

    /**
     * The comment is replaced by the text form field; both the activity id and the comment id are
     * needed.
     */
    @FormUrlEncoded
    @PUT("activities/{id}/comments/{comment_id}")
    Call<CommentBasic> editActivityComment(@Path("id") long activityId, @Path("comment_id") long commentId, @Field("text") String newText);

    @GET("vintages/{vintage_id}/cellars/_history")
    Call<CellarHistoryBackend> getCellarAction(@Path("vintage_id") long vintageId);

    /**
     * The date is a plain string whose format is fixed by the caller. The record type is written
     * as text via toString(), and count is always sent.
     */
    @FormUrlEncoded
    @POST("vintages/{vintage_id}/cellars")
    Call<UserCellar> createCellarRecord(@Path("vintage_id") long vintageId, @Field("type") CellarHistoryType cellarRecordType, @Field("date") String date, @Field("count") int count, @Field("comment") String comment);

    /**
     * The update sends only date, count and comment. The record type set at creation is not part
     * of this request.
     */
    @FormUrlEncoded
    @PUT("cellars/{cellar_id}")
    Call<UserCellar> updateCellarRecord(@Path("cellar_id") long cellarId, @Field("date") String date, @Field("count") int count, @Field("comment") String comment);

    @DELETE("cellars/{cellar_id}")
    Call<Void> deleteCellarRecord(@Path("cellar_id") long cellarId);

    /**
     * The year is a String path segment, percent-encoded, and the request body describes the
     * vintage to create.
     */
    @POST("wines/{wine_id}/years/{year}")
    Call<VintageBackend> createNewVintage(@Path("wine_id") long wineId, @Path("year") String year, @Body CreateNewVintageBody body);

    /**
     * Adds the vintage to the user given in the path; the response is decoded as the resulting
     * UserVintageBackend.
     */
    @POST("users/{user_id}/vintages/{vintage_id}")
    Call<UserVintageBackend> addWine(@Path("user_id") long userId, @Path("vintage_id") long vintageId, @Body AddWineBody body);

    /**
     * Both flags are primitives and are always sent as include_relationship and include_ranking.
     */
    @GET("users/{userId}")
    Call<UserBackend> getUserInfo(@Path("userId") long userId, @Query("include_relationship") boolean withRelationship, @Query("include_ranking") boolean withRanking);

    /**
     * Sends the JsonObject as the body, so only the keys the caller puts in it are part of the
     * update.
     */
    @PUT("users/{userId}")
    Call<UserBackend> updateUserSettings(@Path("userId") long userId, @Body JsonObject settings);

    /**
     * Takes the user id as a String. A null start index, limit or rating drops that parameter.
     */
    @GET("users/{user_id}/activities/_ratings")
    Call<List<ActivityItem>> getRatingActivities(@Path("user_id") String userId, @Query("start_from") Integer startIndex, @Query("limit") Integer limit, @Query("rating") Integer rating);

    /**
     * Label methods take the id either as a String or as a long. Both forms produce the same path
     * for the same numeric id.
     */
    @DELETE("scans/label/{id}")
    Call<Void> deleteLabel(@Path("id") String id);

    @GET("scans/label/{id}")
    Call<LabelScanBackend> getLabel(@Path("id") String id);

    @GET("scans/label/{id}")
    Call<LabelScanBackend> getLabel(@Path("id") long labelsId);

    @PUT("scans/label/{id}")
    Call<LabelScanBackend> editLabel(@Path("id") String id, @Query("location_id") Long locationLabel, @Query("add_user_vintage") Boolean addUserVintage, @Query("queue_tier_matching") Boolean queueTierMatching);

    @Multipart
    @POST("scans/label?image_type=jpg")
    Call<BasicLabelScan> uploadImageFile(@Query("location_latitude") Double locationLatitude, @Query("location_longitude") Double locationLongitude,
                                         @Query("location_accuracy") Float locationAccuracy, @Query("add_user_vintage") Boolean addUserVintage,
                                         @Query("queue_tier_matching") Boolean queueTierMatching, @Query("debug_should_fail") Boolean debugShouldFail,
                                         @Part MultipartBody.Part imageFile);

    /**
     * The cache header accepts responses up to 60 seconds stale. A null year omits vintage_year,
     * which sends the request without any year filter.
     */
    @GET("wines/{wine_id}/reviews/_ranked")
    @Headers({"Cache-Control: public, max-stale=60"})
    Call<List<ReviewBackend>> getHelpfulCommunityWineReviews(@Path("wine_id") long wineId, @Query("vintage_year") Integer year, @Query("limit") int limit);

    /**
     * Offset paging via start_from. Shares the 60-second staleness allowance and the optional year
     * with the ranked list above.
     */
    @GET("wines/{wine_id}/reviews/_latest")
    @Headers({"Cache-Control: public, max-stale=60"})
    Call<List<ReviewBackend>> getLatestCommunityWineReviews(@Path("wine_id") long wineId, @Query("vintage_year") Integer year, @Query("start_from") int offset, @Query("limit") int limit);

    @GET("wines/{wine_id}/reviews/_following")
    Call<List<ReviewBackend>> getWineReviewsForUserFollowing(@Path("wine_id") long wineId, @Query("vintage_year") Integer year);

    @GET("users/{user_id}/wines/{wine_id}/reviews")
    Call<List<ReviewBackend>> getWineReviewsForUser(@Path("user_id") long userId, @Path("wine_id") long wineId);

    @GET("activities/{id}")
    Call<ActivityItem> getActivityDetail(@Path("id") long id);

    /**
     * The user id is a String path value; a null startFrom or limit is left out.
     */
    @GET("users/{user_id}/wishlist")
    Call<List<UserVintageUnifiedBackend>> getWishlistForUser(@Path("user_id") String userId, @Query("start_from") Integer startFrom, @Query("limit") Integer limit);

    /**
     * The vintage ids go as one string parameter, with start_from and limit paging the ratings.
     */
    @GET("wishlist/top_ratings")
    Call<List<ReviewBackend>> getWishlistTopRatings(@Query("vintage_ids") String joinedIds, @Query("start_from") Integer startFrom, @Query("limit") Integer limit);

    /**
     * include_full_wines=true is fixed in the URL; a null startFrom or limit is omitted.
     */
    @GET("user_vintages?include_full_wines=true")
    Call<List<UserVintageBackend>> getUserVintages(@Query("start_from") Integer startFrom, @Query("limit") Integer limit);

    /**
     * A POST with no parameters or body; Retrofit sends an empty request body.
     */
    @POST("oauth/logout")
    Call<Void> logout();

    /**
     * Looks up a vintage by wine id and year path segments, the same pair that createNewVintage
     * posts to.
     */
    @GET("wines/{wine_id}/years/{year}")
    Call<VintageBackend> getVintage(@Path("wine_id") long facebookId, @Path("year") String facebookYear);

    /**
     * Root-relative path. A null rating or country drops that parameter, and cached answers may be
     * up to 24 hours stale.
     */
    @GET("/wine-styles/{wine_style_id}/value")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<StyleMedianPriceBackend> getValueForMoneyEffort(@Path("wine_style_id") long wineStyleId, @Query("rating") Float rating, @Query("country") String country);

    @GET("users/{user_id}/wishlist/share_link")
    Call<WishlistShareLink> getWishlistShareLink(@Path("user_id") long userId);

    /**
     * Same endpoint as createUnregisteredUser, with a typed CreateNewUserBody instead of an
     * arbitrary Object.
     */
    @POST("users")
    Call<UserBackend> createNewUser(@Body CreateNewUserBody createNewUserBody);

    /**
     * include_ranking=true is fixed in the URL, and the user_id query is appended unless it is
     * null.
     */
    @GET("users/me?include_ranking=true")
    Call<UserBackend> getUser(@Query("user_id") String userId);

    /**
     * The accept, ignore, revoke and unfollow actions are body-less POSTs to root-relative paths
     * keyed by the other user's id.
     */
    @POST("/users/{userID}/accept_follow_request")
    Call<Void> acceptFollowRequest(@Path("userID") long userID);

    @POST("/users/{userID}/ignore_follow_request")
    Call<Void> ignoreFollowRequest(@Path("userID") long userID);

    @POST("/users/{userID}/revoke_follow_request")
    Call<Void> revokeFollowRequest(@Path("userID") long userID);

    @POST("/users/{userID}/unfollow")
    Call<Void> unfollowUser(@Path("userID") long userID);

    /**
     * Two overloads share this path; the second omits sort_by_last_activity, so the server's
     * default order applies.
     */
    @GET("/users/{user_id}/following")
    Call<List<UserBackend>> getFollowing(@Path("user_id") long userId, @Query("start_from") int startFrom, @Query("limit") int limit, @Query("sort_by_last_activity") boolean sortByLastActivity);

    @GET("/users/{user_id}/following")
    Call<List<UserBackend>> getFollowing(@Path("user_id") long userId, @Query("start_from") int startFrom, @Query("limit") int limit);

    @GET("/users/{user_id}/rankings/friends")
    Call<Ranks> friendsRankings(@Path("user_id") long userId, @Query("start_from") int startFrom, @Query("limit") int limit);

    @GET("/users/{user_id}/rankings/country")
    Call<Rankings> getRankings(@Path("user_id") long userId);

    /**
     * The timestamp is a path segment, and its unit is whatever the caller passes.
     * include_full=true is fixed in the URL.
     */
    @GET("/users/{user_id}/vintages/_updated/{timestamp}?include_full=true")
    Call<List<UserVintageBackend>> getChangedUserVintages(@Path("user_id") long userId, @Path("timestamp") long timestamp);

    @GET("/users/{user_id}/followers")
    Call<List<UserBackend>> getFollowers(@Path("user_id") long userId, @Query("start_from") int startFrom, @Query("limit") int limit);

    /**
     * The response is decoded as a bare list of integers.
     */
    @GET("users/{userID}/wine-styles/_recommend")
    Call<List<Integer>> getUsersWineStylesRecommendation(@Path("userID") long userId);

    @GET("/rankings/country/{country_code}")
    Call<Ranks> topUsers(@Path("country_code") String countryCode, @Query("start_from") int startFrom, @Query("limit") int limit);

    @GET("/users/{user_id}/follower_requests")
    Call<List<UserBackend>> getFollowerRequests(@Path("user_id") long userId, @Query("start_from") int startFrom, @Query("limit") int limit);

    /**
     * The endFrom argument is what is sent as start_from.
     */
    @GET("/users/{user_id}/notifications")
    Call<List<UserNotificationBackend>> getUserNotifications(@Path("user_id") long userId, @Query("start_from") long endFrom, @Query("limit") int limitCount);

    @GET("/users/{user_id}/mutual_followers")
    Call<List<UserBackend>> getMutualFollowers(@Path("user_id") long id, @Query("start_from") int startFrom, @Query("limit") int limit);

    @GET("/supercards")
    Call<SuperCardResponse> getSuperCards();

    /**
     * The second path value is the wine style id; the results are paged by start_from and limit.
     */
    @GET("users/{userID}/wine-styles/{wineStyleID}/rankings/_country")
    Call<Ranks> getUserWineStyleCountryRank(@Path("userID") long userId, @Path("wineStyleID") long wineId, @Query("start_from") int startFrom, @Query("limit") int limit);

    @GET("users/{userID}/wine-styles/{wineStyleID}/rankings/_friends")
    Call<WineStyleFriendsRankings> getWineStyleFriendsRankings(@Path("userID") long userId, @Path("wineStyleID") long wineId, @Query("start_from") int startFrom, @Query("limit") int limit);

    /**
     * The price bounds and limit are optional. Results may be served up to 24 hours stale even
     * when the preferences that drive them have changed.
     */
    @GET("users/{user_id}/vintages/_recommendations")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<List<VintageBackend>> getUserRecommendations(@Path("user_id") long userId, @Query("price_range_min") Float priceRangeMin, @Query("price_range_max") Float priceRangeMax, @Query("limit") Integer limit);

    /**
     * The body is a raw Map serialized by the converter. A null locationId omits location_id.
     */
    @PUT("scans/menu/{menuScanId}")
    Call<MenuScanFull> editMenuScan(@Path("menuScanId") int menuScanId, @Body Map body, @Query("location_id") Long locationId);

    /**
     * Sends the whole settings list as the body and decodes the list returned.
     */
    @PUT("/users/{userId}/notification_settings")
    Call<List<Notification>> updateUserNotificationsSettings(@Path("userId") long userId, @Body List<Notification> notification);

    /**
     * extended=true is fixed in the URL.
     */
    @GET("/users/{userId}/notification_settings?extended=true")
    Call<List<Notification>> getUserNotificationsSettings(@Path("userId") long userId);

    /**
     * The user id is a String; start_from is a long.
     */
    @GET("users/{userId}/activities")
    Call<List<ActivityItem>> getUserLatestActivities(@Path("userId") String userId, @Query("start_from") long startFrom, @Query("limit") int limit);

    @GET("/users/_featured")
    Call<List<UserBackend>> getFeaturedUsers(@Query("start_from") int startIndex, @Query("limit") int limit);

    /**
     * The review ids go as one string, and the response is decoded as a map keyed by string.
     */
    @GET("/activities/_reviews")
    Call<Map<String, ActivityItem>> geActivitiesReviews(@Query("review_ids") String reviewIds);

    @GET("/countries/{country_code}/express_shipping")
    Call<ExpressShipping> getExpressShipping(@Path("country_code") String countryCode);

    /**
     * Root-relative; the order id is a String path value.
     */
    @GET("/purchase_orders/{id}")
    Call<PurchaseOrder> getPurchaseOrder(@Path("id") String orderId);

    @GET("purchase_orders/_user_prefill")
    Call<PurchaseOrderPreFill> getPurchaseOrderPrefill();

    @GET("grapes/{grape_id}")
    Call<GrapeDeepdive> getGrape(@Path("grape_id") long grapeId);

    /**
     * Combines a token in the query string with a PurchaseOrderCancelBody as the body on the same
     * order path.
     */
    @PUT("/purchase_orders/{id}")
    Call<PurchaseOrder> updatePurchaseOrder(@Path("id") String id, @Query("token") String token, @Body PurchaseOrderCancelBody body);

    @GET("users/{user_id}/places/_offline")
    Call<List<PlaceBackend>> getUserOfflinePlaces(@Path("user_id") long id);

    /**
     * The location is passed as one preformatted string. A null radius or country is left out, and
     * results may be up to 24 hours stale.
     */
    @GET("vintages/{vintage_id}/places")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<List<PlaceBackend>> getPlacesForVintage(@Path("vintage_id") long vintageId, @Query("location") String coordinates, @Query("radius") Integer radius, @Query("country") String countryCode);

    /**
     * Searches near a preformatted location string, filtered by an optional term, with the same
     * 24-hour staleness allowance.
     */
    @GET("places")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<List<PlaceBackend>> getNearByPlaces(@Query("location") String coordinates, @Query("term") String term);

    /**
     * Cached answers up to 7200 seconds (2 hours) stale are accepted, so prices can lag the server
     * by that long.
     */
    @GET("vintages/_prices")
    @Headers({"Cache-Control: public, max-stale=7200"})
    Call<PriceAvailabilityResponse> getPriceAvailability(@Query("vintage_ids") String vintageIdsJoined, @Query("country") String country, @Query("state") String state);

    /**
     * Uses the same 2-hour staleness allowance as getPriceAvailability.
     */
    @GET("vintages/{vintageId}/checkout_prices")
    @Headers({"Cache-Control: public, max-stale=7200"})
    Call<MerchantCheckoutPricesAndAvailability> getMerchantCheckoutPricesAndAvailability(@Path("vintageId") long vintageId, @Query("country") String countryCode, @Query("state") String state);

    /**
     * Root-relative path, paged by start_from and limit, and decoded as an ArrayList.
     */
    @GET("/users/{id}/purchase_orders")
    Call<java.util.ArrayList<PurchaseOrder>> getPurchaseOrders(@Path("id") long userId, @Query("start_from") int startIndex, @Query("limit") int limit);

    /**
     * The token goes in the query string and the order details in the body; a null token is
     * omitted.
     */
    @POST("prices/{price_listing_id}/purchase_orders")
    Call<PurchaseOrderFull> placeOrder(@Path("price_listing_id") long priceListingId,  @Query("token") String lastUsedToken, @Body PurchaseOrderBody purchaseOrderBody);

    /**
     * Takes only the winery id, with no paging or filter parameters.
     */
    @GET("wineries/{winery_id}/vintages/_best_rated")
    Call<List<VintageBackend>> getWineryBestRated(@Path("winery_id") long wineryId);

    /**
     * A null wine or vintage id drops that exclusion parameter, so nothing is excluded on that
     * axis.
     */
    @GET("wineries/{winery_id}/wines/reviews")
    Call<List<ReviewBackend>> getWineryReviews(@Path("winery_id") long wineryId, @Query("start_from") int startFrom, @Query("limit") int limit, @Query("exclude_wine_id") Long wineId, @Query("exclude_vintage_id") Long vintageId);

    /**
     * Form-encoded: any of the three values that is null is left out of the body.
     */
    @FormUrlEncoded
    @POST("/push_tokens")
    Call<Void> sendPushToken(@Field("push_token") String pushToken, @Field("baidu_user_id") String baiduUserId, @Field("channel_id") String channelId);

    /**
     * This and getWineryDetailsFromSeo hit the same path and differ only in taking a long or a
     * String id. Both accept 24-hour-stale copies.
     */
    @GET("wineries/{winery_id}")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<WineryBackend> getWineryDetails(@Path("winery_id") long wineryId);

    @GET("wineries/{winery_id}")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<WineryBackend> getWineryDetailsFromSeo(@Path("winery_id") String wineryId);

    /**
     * include_all_vintages is always sent; a null limit is omitted.
     */
    @GET("wineries/{winery_id}/wines")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<List<WineBackend>> getWineryWines(@Path("winery_id") long wineryId, @Query("include_all_vintages") boolean includeAllVintages, @Query("limit") Integer limit);

    /**
     * limit=50 is fixed in the URL and cannot be changed by the caller.
     */
    @GET("wineries/_find?limit=50")
    Call<List<WineryBackend>> searchWineries(@Query("winery_name") String query);

    /**
     * Both ids are Strings, percent-encoded into the path.
     */
    @GET("wineries/{winery_id}/vintages/{vintage_id}")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<VintageBackend> getWineryVintage(@Path("winery_id") String wineryId, @Path("vintage_id") String vintageId);

    /**
     * The map becomes the JSON body; only the status matters since the result is Void.
     */
    @POST("/address")
    Call<Void> verifyAddress(@Body Map<String, String> object);

    /**
     * Posts a raw Map body for the given price id and ignores the response body.
     */
    @POST("prices/{price_id}/_click")
    Call<Void> sendPriceClickEvent(@Path("price_id") long priceId, @Body Map body);

    /**
     * Takes the id as a String and may return a copy up to 24 hours stale.
     */
    @GET("top_lists/{toplist_id}")
    @Headers({"Cache-Control: public, max-stale=86400"})
    Call<TopListBackend> getTopList(@Path("toplist_id") String id);

    /**
     * include_items is always sent; a null filter, country or state is omitted.
     */
    @GET("users/{user_id}/top_lists")
    Call<List<TopListBackend>> getTopLists(@Path("user_id") long userId, @Query("filter") String filter, @Query("country") String country, @Query("state") String state, @Query("include_items") boolean includeItems);

    @GET("users/{user_id}/wine_styles/{wine_style_id}/top_lists")
    Call<List<TopListBackend>> getTopListForWineStyle(@Path("user_id") long userId, @Path("wine_style_id") long wineStyleId, @Query("include_items") boolean includeItems);

    @GET("users/{user_id}/wine-styles/{wine_style_id}")
    Call<UserWineStyleBackend> getUserStyle(@Path("user_id") long userId, @Path("wine_style_id") long wineStyleId);

    @GET("users/{user_id}/wine-styles")
    Call<List<UserWineStyleBackend>> getUserStyles(@Path("user_id") long userId);

    /**
     * Form-encoded POST that sends only client credentials, for the target user named in the path.
     */
    @FormUrlEncoded
    @POST("users/{target_id}/oauth/token")
    Call<OAuth> requestUserToken(@Path("target_id") String targetUserId, @Field("client_id") String clientId, @Field("client_secret") String clientSecret);

    @GET("users/{user_id}/roles")
    Call<List<UserRole>> getUserRoles(@Path("user_id") long userId);

    /**
     * GET, POST and DELETE share this root-relative subscriptions path, and the verb selects the
     * action.
     */
    @GET("/users/{id}/subscriptions")
    Call<PremiumSubscription> getSubscriptions(@Path("id") long userId);

    @POST("/users/{id}/subscriptions")
    Call<PremiumSubscription> subscribePremium(@Path("id") long userId, @Body SubscriptionBody body);

    @DELETE("/users/{id}/subscriptions")
    Call<Void> deleteSubscription(@Path("id") long userId);

    @GET("scans/menu/{menuScanId}")
    Call<MenuScanFull> getMenuScan(@Path("menuScanId") int menuScanId);

    /**
     * Unlike uploadImageFile, the image type is a caller-supplied query value here rather than
     * fixed in the URL.
     */
    @Multipart
    @POST("scans/menu")
    Call<MenuScanBasic> uploadMenuImageFile(@Query("location_latitude") Double locationLatitude, @Query("location_longitude") Double locationLongitude,
                                               @Query("location_accuracy") Float locationAccuracy, @Query("image_type") String imageType, @Part MultipartBody.Part imageFile);

    /**
     * Paged with start_from and limit; a null country or state is omitted.
     */
    @GET("wines/{wine_id}/highlights")
    Call<List<WineHighlightBackend>> getWineHighlights(@Path("wine_id") long wineId, @Query("start_from") int startFrom, @Query("limit") int limt, @Query("country") String country, @Query("state") String state);

    /**
     * vintage_id is a primitive long and is always sent; a null text is omitted. The body is an
     * arbitrary Object serialized by the converter.
     */
    @PUT("scans/menu/{menu_id}/matches/{match_id}")
    Call<MenuScanMatch<VintageBackend>> updateWineMenuScanMatch(@Path("menu_id") long menuId, @Path("match_id") long matchId, @Query("vintage_id") long vintageId, @Query("text") String searchTerm,@Body Object body);

    /**
     * This DELETE expects a body back, decoded as a MenuScanFull.
     */
    @DELETE("scans/menu/{menuScanId}")
    Call<MenuScanFull> deleteMenuScan(@Path("menuScanId") int menuId);
}
