package com.android.soltator.jobqueue;

import android.support.v4.util.LongSparseArray;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.restmanager.vivinomodels.RecordBackend;
import com.android.soltator.restmanager.vivinomodels.VintageCheckoutPrices;
import com.android.soltator.retrofit.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

import retrofit2.Response;

/**
 * Searches one merchant's vintages for a band, storing them and keeping their checkout prices.
 */
public class ExploreJob extends BaseQueueJob {

    private final long merchantId;
    private int limit = 50;
    private int minimumCount;
    private Float priceRangeMin;
    private Float priceRangeMax;
    private Currency currency;

    /**
     * Wine style ids to search in; the bands fill it with the user's favourite styles.
     */
    public List<Long> vintageIds;
    /**
     * Ids of the vintages to search among; the wishlist band fills it with the wishlisted ones.
     */
    public List<Long> regionIds;
    public List<Integer> wineTypeIds;
    /**
     * Only vintages the merchant sells at a discount.
     */
    public boolean inStockOnly;
    /**
     * False searches every price, whatever range was set.
     */
    public boolean applyPriceFilter = true;

    /**
     * The vintages found, as stored; empty when fewer than the minimum were found.
     */
    public List<Vintage> vintages;
    /**
     * The merchant's first checkout price of each vintage found.
     */
    public LongSparseArray<CheckoutPrice> pricesByVintageId;

    public ExploreJob(long merchantId) {
        super(ExploreJob.class.getSimpleName());
        this.merchantId = merchantId;
    }

    /**
     * @param limit        how many vintages to ask for
     * @param minimumCount fewer vintages than this count as none
     */
    public void setPaging(int limit, int minimumCount) {
        this.limit = limit;
        this.minimumCount = minimumCount;
    }

    /**
     * Searches within the default bounds of the range, in its currency.
     */
    public void setPriceRangeDefaults(PriceRange priceRange) {
        if (priceRange.defaults != null) {
            setPriceRange(priceRange.defaults.minimum, priceRange.defaults.maximum);
        }
        currency = priceRange.currency;
    }

    /**
     * Null leaves that end of the range open.
     */
    public void setPriceRange(Number minimum, Number maximum) {
        priceRangeMin = minimum != null ? minimum.floatValue() : null;
        priceRangeMax = maximum != null ? maximum.floatValue() : null;
    }

    /**
     * Style ids to search in: just this one.
     */
    public void setVintageId(Long styleId) {
        vintageIds = styleId != null ? Collections.singletonList(styleId) : null;
    }

    @Override
    public void onRun() throws IOException {
        String state = Address.getStateCode(MainApplication.getWineListPreferences().getString("pref_key_state", null),
                MainApplication.getAppContext());
        Response<VintageCheckoutPrices> response = RestClient.getInstance().restGoApi.explore(merchantId, 0, limit,
                vintageIds, wineTypeIds, null, null, null, null, null, null,
                applyPriceFilter ? priceRangeMin : null, applyPriceFilter ? priceRangeMax : null,
                true, inStockOnly ? Boolean.TRUE : null, currency, state, null, regionIds).execute();
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }

        List<Vintage> found = new ArrayList<>();
        LongSparseArray<CheckoutPrice> prices = new LongSparseArray<>();
        if (response.body().records != null) {
            for (RecordBackend record : response.body().records) {
                if (record == null || record.vintage == null) {
                    continue;
                }
                Vintage vintage = VintageHelper.saveVintage(record.vintage);
                found.add(vintage);
                if (record.prices != null && !record.prices.isEmpty()) {
                    prices.put(vintage.getId(), record.prices.get(0));
                }
            }
        }
        if (found.size() < minimumCount) {
            found.clear();
        }
        vintages = found;
        pricesByVintageId = prices;
    }
}
