package com.android.soltator.jobqueue;

import com.android.soltator.jobqueue.events.PriceRangeJob;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.retrofit.RestClient;

import retrofit2.Response;

/**
 * Refreshes the explorer's price range, kept as JSON in the app preferences under "price_range".
 */
public class PriceRangeSyncJob extends BaseQueueJob {

    private static final String PREF_PRICE_RANGE = "price_range";

    public PriceRangeSyncJob() {
        super(PriceRangeSyncJob.class.getSimpleName());
    }

    @Override
    public void onRun() throws Throwable {
        Response<PriceRange> response = RestClient.getInstance().restGoApi.getPriceRange().execute();
        PriceRange priceRange = response.isSuccessful() ? response.body() : null;
        // Without a usable range the stored one stays, and listeners are told it was not refreshed.
        if (priceRange == null || priceRange.price_range == null || priceRange.defaults == null) {
            postEvent(new PriceRangeJob(false));
            return;
        }
        RestClient.getInstance().getPreferences().edit()
                .putString(PREF_PRICE_RANGE, RestClient.gson.toJson(priceRange))
                .apply();
        postEvent(new PriceRangeJob(true));
    }
}
