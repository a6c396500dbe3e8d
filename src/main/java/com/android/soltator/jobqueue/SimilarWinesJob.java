/*
 * Finds up to two alternatives to a stored vintage through the explore API and posts them on the
 * EventBus as a VintageComparisonJob. onRun applies several gates, then builds a rating window
 * from the vintage's average rating and a price window from its price median. It calls findVintage
 * up to four times: first with style and type filters, then with grape ids as a fallback. One
 * search looks for a match at or below the median price with a similar rating, and the other looks
 * for a match inside the price window. findVintage saves the first usable match locally before
 * returning it.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.databasemanager.vivinomodels.Median;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.jobqueue.events.VintageComparisonJob;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.ExploreResult;
import com.android.soltator.restmanager.vivinomodels.MatchBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.winedetails.WineDetailsAdapter;
import com.birbit.android.jobqueue.Params;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimilarWinesJob extends BaseQueueJob {
    private static final String logTag = "aw";
    /**
     * Half-width of the rating window built in onRun. Near either end of the 0 to 5 scale the
     * window stops growing on that side instead of crossing it.
     */
    private float ratingTolerance = 0.1f;
    private long vintageId;

    public SimilarWinesJob(long vintageId) {
        // Priority 10, and requireNetwork holds the job back until a connection exists, since the
        // working path calls the explore API synchronously.
        super(new Params(10).requireNetwork());
        this.vintageId = vintageId;
    }

    @Override
    public final void onRun() throws IOException {
        // Style, type and grapes all come from the vintage's local wine, so nothing is done when
        // either the vintage or the wine is missing.
        Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageId);
        if (vintage != null && vintage.getLocal_wine() != null) {
            Wine wine = vintage.getLocal_wine();
            // Every gate must pass: the remote config flag must equal exactly 1, enough user
            // vintages must be stored, the country must be a shop market, and the vintage must not
            // be an unknown one.
            if (FirebaseHelper.getConfigLong(RemoteConfigKey.vc_new_similar_wine_page) == 1L &&
            // The user must have at least 10 ratings in order to run a match
                    SoltatorDatabaseHelper.userVintageDao.count() >= 10 &&
                    MainApplication.isCountryInShopMarkets()
                    && !WineDetailsAdapter.isUnknownVintage(vintage)) {

                User user = MainApplication.getCurrentUser();
                if (user != null) {
                    // Only users without a valid cart item and with few orders get suggestions
                    boolean hasItemsInAnyCart = false;
                    // One valid cart holding at least one valid item is enough to skip
                    // suggestions. A null cart list counts as empty.
                    List<CartBackend> carts = CartManager.getCarts();
                    if (carts != null) {
                        for (CartBackend cb : carts) {
                            if (cb.valid && cb.hasAtLeastOneValidItem()) {
                                hasItemsInAnyCart = true;
                                break;
                            }
                        }
                    }

                    // A null order count passes. Otherwise the count must not exceed the remote
                    // threshold; with a threshold of 2, counts 0 to 2 pass and 3 fails.
                    if (!hasItemsInAnyCart && (user.getPurchase_order_count() == null || user.getPurchase_order_count() <= FirebaseHelper.getConfigLong(RemoteConfigKey.vc_new_similar_orders_condition))) {
                        final Float avgRating;

                        ArrayList<Long> styleIds = null;
                        WineStyle style = wine.getWineStyle();
                        if (style != null) {
                            styleIds = new ArrayList<>(1);
                            styleIds.add(style.getId());
                        }

                        ArrayList<Integer> typeIds = null;
                        if (wine.getType_id() != null) {
                            typeIds = new ArrayList<>(1);
                            typeIds.add(wine.getType_id().number());
                        }
                        List<Grape> grapes = wine.getGrapeList();

                        VintageStatistics vintageStatistics = vintage.getLocal_statistics();
                        // Only a positive average counts. A null or zero average leaves avgRating
                        // null, which ends the job at the check below.
                        if (vintageStatistics != null && vintageStatistics.getRatings_average() != null && vintageStatistics.getRatings_average() > 0) {
                            avgRating = vintageStatistics.getRatings_average();
                        } else {
                            avgRating = null;
                        }

                        float minRating = 0, maxRating = 0;

                        // Example: an average of 3.8 gives a window of 3.7 to 3.9. An average of
                        // 4.95 is above 4.9, so maxRating stays 4.95. An average of 0.05 keeps
                        // minRating at 0.05.
                        if (avgRating != null) {
                            if (avgRating >= ratingTolerance) {
                                minRating = avgRating - ratingTolerance;
                            } else {
                                minRating = avgRating;
                            }

                            if (avgRating <= (5f - ratingTolerance)) {
                                maxRating = avgRating + ratingTolerance;
                            } else {
                                maxRating = avgRating;
                            }

                        }

                        Float marketLow = null, marketHigh = null, marketMedian = null;

                        PriceAvailability priceAvailability = vintage.getPriceAvailability();

                        if (priceAvailability != null) {
                            Median priceAvailabilityMedian = priceAvailability.getMedian();
                            if (priceAvailabilityMedian != null) {
                                // Example: a median of 20 gives marketLow 17 and marketHigh 23.
                                final float PRICE_TOLERANCE = 0.15f;
                                marketLow = priceAvailabilityMedian.getAmount() - priceAvailabilityMedian.getAmount() * PRICE_TOLERANCE;
                                marketHigh = priceAvailabilityMedian.getAmount() + priceAvailabilityMedian.getAmount() * PRICE_TOLERANCE;
                                marketMedian = priceAvailabilityMedian.getAmount();
                            }
                        }

                        // Both searches need the rating window or the median. Past this check,
                        // marketLow and marketHigh are set as well.
                        if (avgRating == null || marketMedian == null) {
                            // Cant do much anyway.
                            return;
                        }

                        Vintage betterRatedInSameBucket = null;
                        Vintage cheaperInSameBucket = null;

                        if (style != null) {

                            // Same style and type, price capped at the median with no lower bound,
                            // rating inside the window, cheapest first.
                            betterRatedInSameBucket = findVintage(styleIds, typeIds, null, null, marketMedian, minRating, maxRating, "price", "asc");
                        }

                        // Runs only when the style search was skipped or found nothing. Grape ids
                        // replace both the style and the type filter.
                        if (betterRatedInSameBucket == null && grapes != null && !grapes.isEmpty()) {
                            // Try grapes instead
                            ArrayList<Long> grapeIds = new ArrayList<>(grapes.size());
                            for (Grape grape : grapes) {
                                grapeIds.add(grape.getId());
                            }
                            betterRatedInSameBucket = findVintage(null, null, grapeIds, null, marketMedian, minRating, maxRating, "price", "asc");
                        }

                        if (style != null) {
                            // Same style and type inside the price window, with no rating filter
                            // and no sort arguments.
                            cheaperInSameBucket = findVintage(styleIds, typeIds, null, marketLow, marketHigh, null, null, null, null);
                        }
                        ArrayList<Long> originalGrapeIds = null;
                        boolean isCheaperResultBasedGrapeBlend = false;
                        // The flag records that grape ids produced the cheaper result, so the
                        // event carries grape ids rather than style ids.
                        if (cheaperInSameBucket == null && grapes != null && !grapes.isEmpty()) {
                            // Try grapes instead
                            originalGrapeIds = new ArrayList<>(grapes.size());
                            for (Grape grape : grapes) {
                                originalGrapeIds.add(grape.getId());
                            }
                            cheaperInSameBucket = findVintage(null, null, originalGrapeIds, marketLow, marketHigh, null, null, null, null);
                            isCheaperResultBasedGrapeBlend = true;
                        }

                        // When both searches return the same vintage id, only the cheaper slot
                        // keeps it.
                        if (betterRatedInSameBucket != null && cheaperInSameBucket != null && betterRatedInSameBucket.getId() == cheaperInSameBucket.getId()) {
                            // Show none if they're the same
                            betterRatedInSameBucket = null;
                        }

                        // Price bounds and filters are attached only when the cheaper slot is
                        // filled: grape ids go in otherIds for the fallback, otherwise style ids
                        // go in ids along with the wine type.
                        if (betterRatedInSameBucket != null || cheaperInSameBucket != null) {
                            VintageComparisonJob vintageComparisonJob = new VintageComparisonJob(vintageId, betterRatedInSameBucket, cheaperInSameBucket);
                            if (cheaperInSameBucket != null) {
                                vintageComparisonJob.minPrice = marketLow;
                                vintageComparisonJob.maxPrice = marketHigh;
                                if (isCheaperResultBasedGrapeBlend) {
                                    vintageComparisonJob.otherIds = originalGrapeIds;
                                } else {
                                    vintageComparisonJob.ids = styleIds;
                                    if (wine.getType_id() != null) {
                                        vintageComparisonJob.wineTypes = new ArrayList<>(1);
                                        vintageComparisonJob.wineTypes.add(wine.getType_id());
                                    }
                                }
                            }
                            EventBus.getDefault().post(vintageComparisonJob);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends one explore request built from the non-null filters. It returns null when the request
     * throws, is unsuccessful, or yields no match that has a bottle shot.
     */
    @SuppressWarnings("null")
    private static Vintage findVintage(List<Long> styleIds, List<Integer> typeIds, List<Long> grapeIds, Float minPrice, Float maxPrice, Float minRating, Float maxRating,
                                       String sortBy, String sortOrder) {

        retrofit2.Response res = null;

        // Determine if the query based on grapes should be a varietal match or a blend inclusivity
        String grapesMatch = null;
        // One grape id gives "varietal" and two or more give "blend-inclusive". Without grape ids
        // the parameter stays null.
        if (grapeIds != null && !grapeIds.isEmpty()) {
            if (grapeIds.size() == 1) {
                grapesMatch = "varietal";
            } else {
                grapesMatch = "blend-inclusive";
            }
        }

        try {
            // The state code is resolved from the stored pref_key_state preference. An IOException
            // leaves res null.
            res = RestClient.getInstance().restGoApi.explore(0, 15, styleIds, typeIds, grapeIds, minPrice, maxPrice, true, Address.getStateCode(MainApplication.getWineListPreferences().getString("pref_key_state", null), MainApplication.getAppContext()), minRating, maxRating, sortBy, sortOrder, grapesMatch).execute();
        } catch (IOException e) {
        }
        if (res != null && res.isSuccessful()) {
            final ExploreResult exploreResult = (ExploreResult) res.body();
            if (exploreResult.matches != null && !exploreResult.matches.isEmpty()) {
                // Matches are checked in response order, and the first one with a bottle shot is
                // returned.
                for (MatchBackend match : exploreResult.matches) {
                    // A bottle shot must be present
                    if (VintageHelper.getBottleShotImageFromVintageBackend(match.vintage) == null) {
                        continue;
                    }
                    // The match is saved so that callers receive a stored Vintage, and a price
                    // availability fetch is started for its id.
                    Vintage sv = VintageHelper.saveVintage(match.vintage);
                    // Fetch the price availability of the saved vintage
                    PriceAvailabilityHelper.fetchPriceAvailability(sv.getId());
                    return sv;
                }
            }
        }
        return null;
    }
}
