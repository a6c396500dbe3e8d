/*
 * Serves the online retailer rows of the buying options list. The holder caches the price, symbol,
 * sold-by and alternate vintage views of one row, and two static helpers handle a retailer tap.
 * trackRetailerClick gathers wine, rating, price and merchant data from the vintage and the local
 * database and sends it through CheckoutTracker; OnlineRetailerClickListener calls it on a worker
 * thread. openRetailerLink normalises the price url, posts it with the merchant to the EventBus as
 * an AnalyticsEventJob and reports the click to the server.
 */
package com.android.soltator.buyingoptions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.ReviewDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.jobqueue.events.AnalyticsEventJob;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.TextUtils;
import soltator.web.app.R;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.checkout.CheckoutTracker;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class OnlineItemHolder extends RecyclerView.ViewHolder {
    /**
     * Field initializers run after super(), so itemView is the inflated row when these lookups
     * run.
     */
    public final TextView alternateVintage = ((TextView) this.itemView.findViewById(soltator.web.app.R.id.alternate_vintage));
    public final View divider = this.itemView.findViewById(R.id.divider);
    public final TextView price = ((TextView) this.itemView.findViewById(soltator.web.app.R.id.price));
    public final TextView priceMessage = ((TextView) this.itemView.findViewById(soltator.web.app.R.id.price_message));
    public final TextView soldBy = ((TextView) this.itemView.findViewById(soltator.web.app.R.id.sold_by));
    public final TextView symbolLeft = ((TextView) this.itemView.findViewById(soltator.web.app.R.id.symbol_left));
    public final TextView symbolRight = ((TextView) this.itemView.findViewById(soltator.web.app.R.id.symbol_right));

    public OnlineItemHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(soltator.web.app.R.layout.buying_option_online_item, viewGroup, false));
    }

    /**
     * Builds and sends the analytics for a retailer click. The vintage must have a local wine.
     * Each entry of merchantPrices must have a non-null merchant status. Missing optional data is
     * sent as empty text or zero.
     */
    public static void trackRetailerClick(AnalyticsEvents.EventName eventName, Vintage vintage, MerchantBackend merchantBackend, CheckoutPrice checkoutPrice, boolean alternateVintage, List<MerchantWithCheckoutPrices> checkoutMerchants, List<MerchantWithCheckoutPrices> merchantPrices) {
        String wineName = vintage.getLocal_wine().getName();
        // A missing winery sends an empty name rather than failing.
        String wineryName = vintage.getLocal_wine().getLocal_winery() != null ? vintage.getLocal_wine().getLocal_winery().getName() : "";
        String vintageName = vintage.getName();
        // Ratings default to 0 when the vintage has no local statistics.
        Float ratingsAverage = 0.0f;
        Integer ratingsCount = 0;
        if (vintage.getLocal_statistics() != null) {
            ratingsAverage = vintage.getLocal_statistics().getRatings_average();
            ratingsCount = vintage.getLocal_statistics().getRatings_count();
        }
        String averagePrice = "";
        String currencyCode = averagePrice;
        PriceAvailability priceAvailability = vintage.getPriceAvailability();
        // The average price and currency both stay empty unless price availability, its currency
        // and its median are all present. The price is formatted with the application's fallback
        // locale.
        if (!(priceAvailability == null || priceAvailability.getCurrency() == null || priceAvailability.getMedian() == null)) {
            averagePrice = TextUtils.avgPriceFormatter(priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency(), MainApplication.fallbackLocale);
            currencyCode = priceAvailability.getCurrency().getCurrencyCode();
        }
        String typeId = new StringBuilder().append(vintage.getLocal_wine().getType_id()).toString();
        // Latest review of this vintage, for the user's own rating
        Review review = SoltatorDatabaseHelper.reviewDao.queryBuilder().where(ReviewDao.Properties.VintageId.eq(vintage.getId())).orderDesc(ReviewDao.Properties.Created_at).limit(1).build().unique();
        // unique() yields null when the vintage has no review, which gives a user rating of 0.
        Float rating = review != null ? review.getRating() : 0.0f;
        String regionName = vintage.getLocal_wine().getLocal_region() != null ? vintage.getLocal_wine().getLocal_region().getName() : "";
        String countryCode = VintageHelper.getCountryCode(vintage);
        String wineStyleName = vintage.getLocal_wine().getWineStyle() != null ? vintage.getLocal_wine().getWineStyle().getName() : "";
        // The size of checkoutMerchants is sent as the number of checkout merchants.
        int size = checkoutMerchants.size();
        // Merchants with status 2 are preferred merchants
        int preferredMerchants = 0;
        // Counted over merchantPrices, not checkoutMerchants; for example, three entries with
        // statuses 2, 3 and 2 give 2.
        for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : merchantPrices) {
            if (merchantWithCheckoutPrices.merchant.getStatus().intValue() == 2) {
                preferredMerchants++;
            }
        }
        String merchantName = "";
        long merchantId = 0;
        int merchantStatus = 0;
        // Each try block keeps the defaults if a read throws; for example, a null merchantBackend
        // gives id 0, an empty name and status 0. Values assigned before the failing read are
        // kept, so a failure in getName still sends the real id.
        try {
            merchantId = merchantBackend.getId();
            merchantName = merchantBackend.getName();
            merchantStatus = merchantBackend.getStatus();
        } catch (Exception unused) {
        }
        double amount = 0.0d;
        String priceCurrencyCode = "";
        // A null checkoutPrice sends amount 0 and an empty currency. A null currency keeps the
        // amount but sends an empty code.
        try {
            amount = checkoutPrice.amount;
            priceCurrencyCode = checkoutPrice.currency.getCurrencyCode();
        } catch (Exception unused) {
        }
        // Status 0, which is also the default after a failed merchant read, is reported as a basic
        // retailer. Statuses 2 and 3 get their own labels, and any other value gets the plain one.
        if (merchantStatus != 0) {
            switch (merchantStatus) {
                case 2:
                    CheckoutTracker.trackLabeledEvent("clicked retailer - preferred", "");
                    break;
                case 3:
                    CheckoutTracker.trackSimpleEvent("clicked retailer - easy checkout");
                    break;
                default:
                    CheckoutTracker.trackSimpleEvent("clicked retailer");
                    break;
            }
        } else {
            CheckoutTracker.trackSimpleEvent("clicked retailer - basic");
        }
        // The detailed event carries every value collected above under its key; 'alternate
        // vintage' is the flag passed in by the caller.
        CheckoutTracker.trackEventWithData(eventName, "wine_name", wineName, "winery_name", wineryName, "vintage_name", vintageName, "avg_rate", ratingsAverage, "avg_price", averagePrice, "currency", currencyCode, "total_rating", ratingsCount, "type", typeId, "user_rate", rating, "winery", wineryName, "region", regionName, "country", countryCode, "winestyle", wineStyleName, "retailer_id", merchantId, "retailer_name", merchantName, "retailer_price", amount, "retailer_price_currency", priceCurrencyCode, "Status", merchantStatus, "alternate vintage", alternateVintage, "Number of preferred merchants", preferredMerchants, "Number of soltator checkout merchants", size);
        CheckoutTracker.trackCustomEvent("Event occurrences Wine - Button -  Online retailer");
    }

    public static void openRetailerLink(CheckoutPrice checkoutPrice, MerchantBackend merchantBackend) {
        // checkoutPrice.url must be non-null, because the contains and replace calls below
        // dereference it.
        String url = checkoutPrice.url;
        // Complete scheme-less urls with an http scheme
        if (!url.contains("http")) {
            if (!url.contains(":")) {
                StringBuilder withScheme = new StringBuilder("http");
                // A host without "//" gets it; a protocol-relative "//host" has it already.
                withScheme.append(url.startsWith("//") ? ":" : "://");
                withScheme.append(url);
                url = withScheme.toString();
            } else {
                StringBuilder withScheme = new StringBuilder("http");
                withScheme.append(url.startsWith(":") ? "" : url.startsWith("//") ? ":" : "://");
                withScheme.append(url);
                url = withScheme.toString();
            }
        }
        // Runs after the scheme is added: spaces become %20 and "&amp;" becomes "&".
        String link = url.replace(" ", "%20").replace("&amp;", "&");
        // The job gets the cleaned link, the merchant name twice, the type 'Merchant', the
        // merchant id as text and the screen name. What happens next depends on the EventBus
        // subscribers.
        EventBus.getDefault().post(new AnalyticsEventJob(link, merchantBackend.getName(), "Merchant", new StringBuilder().append(merchantBackend.getId()).toString(), merchantBackend.getName(), "BuyingOptionActivity"));
        // Reports the click for this price id with an empty map. enqueue runs the call
        // asynchronously and both callbacks ignore the outcome, so a failed report changes nothing
        // for the user.
        RestClient.getInstance().restGoApi.sendPriceClickEvent(checkoutPrice.id, new HashMap<>()).enqueue(new retrofit2.Callback() {
            @Override
            public final void onFailure(retrofit2.Call call, Throwable th) {
            }

            @Override
            public final void onResponse(retrofit2.Call call, retrofit2.Response response) {
            }
        });
    }
}
