/*
 * Converts two server offer shapes, DealResponse and Promo, into a common OfferUnified, opens the
 * right screen for such an offer, and picks one deal to feature from a list. openOfferDetail
 * checks offer.data to choose between the promo landing screen and the vintage screen, so the
 * converters keep the source object there. pickBestDeal reads the current user's well-rated wine
 * styles from the local database and narrows the deals to the market and search price ranges. It
 * then hands each group to findBestMatch in turn.
 */
package com.soltator.android.marketsection.orderhistory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.DealResponse;
import com.android.soltator.jsonModels.Offer;
import com.android.soltator.jsonModels.OfferUnified;
import com.android.soltator.jsonModels.Promo;
import com.android.soltator.jsonModels.PromoPageInformation;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.searchprefs.WineExplorerSearchPrefs;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.activities.FetchVintageInfoActivity;
import com.soltator.android.marketsection.bands.MarketBand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public final class OfferHelper {

    /**
     * Returns null for null input. vintageId stays null when the deal has no vintage, and title
     * and end date are filled only when the deal carries promo page information.
     */
    public static OfferUnified fromDealResponse(DealResponse dealResponse) {
        if (null != dealResponse) {
            OfferUnified offer = new OfferUnified();
            offer.vintageId = dealResponse.vintage != null ? dealResponse.vintage.getId() : null;
            offer.data = dealResponse;
            if (null != dealResponse.price) {
                if (null != dealResponse.price.deal && null != dealResponse.price.deal.promo_page_information) {
                    PromoPageInformation promoPageInformation = dealResponse.price.deal.promo_page_information;
                    offer.title = promoPageInformation.offer_title;
                    offer.endsAt = promoPageInformation.offer_end_date;
                }
                // Price fields come from the deal's price even when it has no promo information.
                offer.price = dealResponse.price.amount;
                offer.retailPrice = dealResponse.price.discount_from_price;
                offer.currency_code = dealResponse.price.currency;
            }
            Uri bottleShot = VintageHelper.getBottleShotImageFromVintageBackend(dealResponse.vintage);
            // The image is the bottle shot's URI as a string, or null when none is found.
            offer.image = bottleShot != null ? bottleShot.toString() : null;
            return offer;
        }
        return null;
    }

    public static OfferUnified fromPromo(Promo promo) {
        if (null != promo) {
            OfferUnified offer = new OfferUnified();
            // Unlike the deal path, a missing checkout vintage gives 0 rather than null.
            offer.vintageId = null != promo.soltator_checkout && null != promo.soltator_checkout.vintage_id ? promo.soltator_checkout.vintage_id : 0;
            offer.data = promo;
            if (null != promo.offer) {
                Offer origOffer = promo.offer;
                offer.title = origOffer.title;
                offer.endsAt = origOffer.ends_at;
                if (null != origOffer.price) {
                    offer.price = origOffer.price.price;
                    offer.retailPrice = origOffer.price.retail_price;
                    offer.currency_code = origOffer.price.currency_code;
                }
                // Title, end date, prices and image are all left unset when the promo has no
                // offer.
                offer.image = null != promo.product && null != promo.product.image ? promo.product.image.thumbnail : null;
            }
            return offer;
        }
        return null;
    }

    /**
     * Does nothing for a null offer. Promos go to the promo landing screen unless the remote
     * config value promo_open_vintage is 1. Everything else, including promos when that value is
     * 1, goes to the vintage screen.
     */
    public static void openOfferDetail(OfferUnified offer, Activity activity, ImageView imageView, int bandPosition, String bandName) {
        if (null != offer) {
            if (offer.data instanceof Promo && FirebaseHelper.getConfigLong(RemoteConfigKey.promo_open_vintage) != 1L) {
                // Open promo
                Intent promoLandingActivity = new Intent();
                promoLandingActivity.setClassName(activity, "com.android.soltator.activities.PromosLandingActivity");
                promoLandingActivity.putExtra("arg_promo", (Promo) offer.data);
                activity.startActivity(promoLandingActivity);
                MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_ACTION_BAND,
                        new Serializable[]{"Band type", bandName, "Action", "Open Promo", "Position of the band", bandPosition});
            } else {
                Long vintageId = offer.vintageId;
                // A vintage cached locally opens its detail screen directly and logs the band
                // action. Otherwise FetchVintageInfoActivity gets the id and the market source,
                // and no band event is posted.
                Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageId);
                if (null != vintage) {
                    NavigationHelper.openVintageDetails(activity, vintageId, imageView, ScreenSource.MARKET, null, null, false, true);
                    MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_ACTION_BAND,
                            new Serializable[]{"Band type", bandName, "Action", "Open vintage", "Position of the band", bandPosition});
                } else {
                    Intent i = new Intent(activity, FetchVintageInfoActivity.class);
                    i.putExtra("VINTAGE_ID", vintageId);
                    i.putExtra("FROM_SCREEN", ScreenSource.MARKET);
                    activity.startActivity(i);
                }
            }
        }
    }

    /**
     * Tries to pick a Deal that matches the users taste-profile from the given
     * list of Deal-responses.
     *
     * @return The picked Deal, or null if no match could be made
     */
    public static DealResponse pickBestDeal(List<DealResponse> deals) {
        DealResponse bestDeal = null;
        // The query sets no limit. It keeps every style of the current user with more than 5
        // ratings, an average above 3.8 and a non-zero style id, highest average first.
        List<UserWineStyle> topFiveTops = SoltatorDatabaseHelper.userWineStyleDao.queryBuilder()
                .where(UserWineStyleDao.Properties.User_id.eq(MainApplication.getCurrentUserId()), new WhereCondition[]{
                        UserWineStyleDao.Properties.Style_id.notEq(0),
                        UserWineStyleDao.Properties.Style_id.isNotNull(),
                        UserWineStyleDao.Properties.Ratings_count.gt(5),
                        UserWineStyleDao.Properties.Ratings_average.gt(3.8)})
                .orderDesc(UserWineStyleDao.Properties.Ratings_average)
                .build().list();
        List<Long> styleIds = new ArrayList<>();
        if (null != topFiveTops && !topFiveTops.isEmpty()) {
            for (UserWineStyle topWineStyle : topFiveTops) {
                styleIds.add(topWineStyle.getStyle_id());
            }
        }
        PriceRange marketPriceRange = MarketBand.getPriceRange();
        PriceRange searchPriceRange = WineExplorerSearchPrefs.getPriceRange(false);
        List<DealResponse> dealsFromMarketRange = new ArrayList<>();
        List<DealResponse> dealsFromSearchRange = new ArrayList<>();
        if (null != deals) {
            for (DealResponse deal : deals) {
                // Deals without a price are skipped here, so findBestMatch can read deal.price
                // unchecked. Bounds are inclusive and a deal can fall in both lists: with a market
                // range of 10 to 30 and a search range of 25 to 60, a deal at 28 joins both.
                if (null != deal.price) {
                    if (null != marketPriceRange && null != marketPriceRange.defaults) {
                        if (deal.price.amount >= marketPriceRange.defaults.minimum && deal.price.amount <= marketPriceRange.defaults.maximum) {
                            dealsFromMarketRange.add(deal);
                        }
                    }

                    if (null != searchPriceRange && null != searchPriceRange.defaults) {
                        if (deal.price.amount >= searchPriceRange.defaults.minimum && deal.price.amount <= searchPriceRange.defaults.maximum) {
                            dealsFromSearchRange.add(deal);
                        }
                    }
                }
            }
            // The market range wins: the search-range list is tried only when the market one
            // yields nothing, and a null deal list returns null.
            bestDeal = findBestMatch(styleIds, dealsFromMarketRange);
            if (null == bestDeal) {
                bestDeal = findBestMatch(styleIds, dealsFromSearchRange);
            }
        }
        return bestDeal;
    }

    /**
     * The first deal whose wine style is among the user's styles wins at once and ends the loop.
     * Until then, the deal with the largest positive discount_from_price is kept, the earlier one
     * on a tie: discounts 5, 12, 12 pick the second deal. An empty styleIds list makes it a pure
     * discount pick, and with no style match and no positive discount the result is null.
     */
    private static DealResponse findBestMatch(List<Long> styleIds, List<DealResponse> deals) {
        DealResponse bestDeal = null;
        for (DealResponse deal : deals) {
            if (!styleIds.isEmpty() && null != deal.vintage && null != deal.vintage.wine && null != deal.vintage.wine.getStyle_id()) {
                if (styleIds.contains(deal.vintage.wine.getStyle_id())) {
                    bestDeal = deal; // We have an exact match - regardless of the price.
                    break;
                }
            }
            if (null != deal.price.discount_from_price) {
                if (deal.price.discount_from_price > 0) {
                    if (null == bestDeal || bestDeal.price.discount_from_price < deal.price.discount_from_price) {
                        bestDeal = deal;
                    }
                }
            }
        }
        return bestDeal;
    }
}
