package com.android.soltator.jobqueue;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.ExploreResult;
import com.android.soltator.restmanager.vivinomodels.MatchBackend;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.retrofit.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

import retrofit2.Response;

/**
 * Finds purchasable vintages of one wine style, a page at a time, and stores them locally.
 */
public class ExploreMatchesJob extends BaseQueueJob {

    private static final int PAGE_SIZE = 50;

    private final long styleId;
    private int startFrom;
    private Float priceRangeMin;
    private Float priceRangeMax;
    private Currency currency;

    /**
     * The vintages of the last page, as stored; null until a page was read successfully.
     */
    public List<Vintage> vintages;

    public ExploreMatchesJob(long styleId) {
        super(ExploreMatchesJob.class.getSimpleName());
        this.styleId = styleId;
    }

    public void resetPaging() {
        startFrom = 0;
    }

    /**
     * Searches within the default bounds of the range, in its currency.
     */
    public void setPriceRangeDefaults(PriceRange priceRange) {
        if (priceRange.defaults != null) {
            priceRangeMin = (float) priceRange.defaults.minimum;
            priceRangeMax = (float) priceRange.defaults.maximum;
        }
        currency = priceRange.currency;
    }

    /**
     * Reads the next page. Each run after the first continues where the previous one ended.
     */
    @Override
    public void onRun() throws IOException {
        String state = Address.getStateCode(MainApplication.getWineListPreferences().getString("pref_key_state", null),
                MainApplication.getAppContext());
        Response<ExploreResult> response = RestClient.getInstance().restGoApi.explore(startFrom, PAGE_SIZE,
                Collections.singletonList(styleId), null, null, null, null, null, null, null,
                priceRangeMin, priceRangeMax, true, currency, state).execute();
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }

        List<Vintage> page = new ArrayList<>();
        List<MatchBackend> matches = response.body().matches;
        if (matches != null) {
            for (MatchBackend match : matches) {
                if (match.vintage != null) {
                    page.add(VintageHelper.saveVintage(match.vintage));
                }
            }
            startFrom += matches.size();
        }
        vintages = page;
    }
}
