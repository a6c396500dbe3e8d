/*
 * Downloads the wines of one winery and saves each wine and its vintages locally, optionally
 * looking up price availability for those vintages. Null wines are skipped, a missing winery id is
 * filled in, and each listed vintage and then the best vintage are saved, with their ids gathered
 * in response order. Prices are asked for only when withPrices is set and at least one vintage was
 * saved, using the stored country and state. A PriceAvailabilityJob is posted whenever the wine
 * list was read, with null prices when none were asked for or the lookup failed.
 */
package com.android.soltator.jobqueue;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.jobqueue.events.PriceAvailabilityJob;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.jsonModels.WineHelper;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.restmanager.vivinomodels.WineBackend;
import com.android.soltator.retrofit.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Stores a winery's wines with their vintages, then posts a PriceAvailabilityJob with the winery id.
 */
public class WineryWinesJob extends BaseQueueJob {

    private final Long wineryId;
    private final boolean includeAllVintages;
    private final boolean withPrices;

    /**
     * @param includeAllVintages ask for every vintage of each wine, not only the server's pick
     * @param withPrices         also fetch the price availability of the stored vintages for the event
     */
    public WineryWinesJob(Long wineryId, boolean includeAllVintages, boolean withPrices) {
        super(WineryWinesJob.class.getSimpleName());
        this.wineryId = wineryId;
        this.includeAllVintages = includeAllVintages;
        this.withPrices = withPrices;
    }

    @Override
    public void onRun() throws Throwable {
        // Without a winery id the job does nothing and posts no event.
        if (wineryId == null) {
            return;
        }
        Response<List<WineBackend>> response = RestClient.getInstance().restGoApi
                .getWineryWines(wineryId, includeAllVintages, null).execute();
        // A failed or empty wine list ends the run without any event, unlike a failed price
        // lookup.
        if (!response.isSuccessful() || response.body() == null) {
            return;
        }

        List<Long> vintageIds = new ArrayList<>();
        for (WineBackend wine : response.body()) {
            if (wine == null) {
                continue;
            }
            if (wine.getWinery_id() == null) {
                // The winery id is filled in before saving, so the stored wine points at this
                // winery.
                wine.setWinery_id(wineryId);
            }
            WineHelper.saveWine(wine);
            List<VintageBackend> vintages = new ArrayList<>();
            if (wine.vintages != null) {
                vintages.addAll(wine.vintages);
            }
            if (wine.best_vintage != null) {
                // When the best vintage is also in the list, it is saved a second time and its id
                // is gathered twice.
                vintages.add(wine.best_vintage);
            }
            for (VintageBackend vintage : vintages) {
                // Vintages nested in their wine come without it; they belong to this wine.
                if (vintage.wine == null) {
                    vintage.setWine_id(wine.getId());
                }
                VintageHelper.saveVintage(vintage);
                vintageIds.add(vintage.getId());
            }
        }

        // Remains null when prices are not wanted, no vintage was saved, or the lookup fails.
        PriceAvailabilityResponse prices = null;
        if (withPrices && !vintageIds.isEmpty()) {
            SharedPreferences preferences = RestClient.getInstance().getPreferences();
            String state = Address.getStateCode(preferences.getString("pref_key_state", null), MainApplication.getAppContext());
            // The ids go as one comma-joined string; vintages 11, 12 and 13 become "11,12,13".
            Response<PriceAvailabilityResponse> pricesResponse = RestClient.getInstance().restGoApi.getPriceAvailability(
                    TextUtils.join(",", vintageIds), preferences.getString("pref_key_country", null), state).execute();
            // An unsuccessful answer leaves prices null, and the event below is still posted.
            if (pricesResponse.isSuccessful()) {
                prices = pricesResponse.body();
            }
        }
        postEvent(new PriceAvailabilityJob(wineryId, prices));
    }
}
