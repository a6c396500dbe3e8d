package com.android.soltator.helpers;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.vivinomodels.MarketPrice;
import com.android.soltator.databasemanager.vivinomodels.Median;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.restmanager.jsonModels.MarketBackend;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.android.soltator.retrofit.RestClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Fetches the market prices of vintages for the user's country and state, and stores them
 * locally as each vintage's PriceAvailability with its market price and median.
 */
public final class PriceAvailabilityHelper {

    private static final String TAG = PriceAvailabilityHelper.class.getSimpleName();

    /**
     * Receives the result of fetchPriceAvailabilityAsync on the main thread.
     */
    public interface PriceAvailabilityCallback {
        /**
         * @param response the server's answer, or null when the request failed
         */
        void onResult(PriceAvailabilityResponse response);
    }

    private PriceAvailabilityHelper() {
    }

    public static PriceAvailabilityResponse fetchPriceAvailability(long vintageId) {
        return fetchPriceAvailabilities(Collections.singletonList(vintageId));
    }

    /**
     * Requests the prices of these vintages (blocking, so call it off the main thread) and stores
     * every vintage's entry. Returns null for no ids or when the request fails.
     */
    public static PriceAvailabilityResponse fetchPriceAvailabilities(List<Long> vintageIds) {
        if (vintageIds == null || vintageIds.isEmpty()) {
            return null;
        }
        SharedPreferences preferences = RestClient.getInstance().getPreferences();
        String country = preferences.getString("pref_key_country", null);
        String state = Address.getStateCode(preferences.getString("pref_key_state", null), MainApplication.getAppContext());
        try {
            Response<PriceAvailabilityResponse> response = RestClient.getInstance().restGoApi
                    .getPriceAvailability(TextUtils.join(",", vintageIds), country, state).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            PriceAvailabilityResponse body = response.body();
            if (body.vintages != null) {
                SoltatorDatabaseHelper.beginTransaction();
                try {
                    for (Map.Entry<Long, PriceAvailabilityBackend> entry : body.vintages.entrySet()) {
                        storePriceAvailability(entry.getKey(), entry.getValue(), body.market);
                    }
                    SoltatorDatabaseHelper.commitTransaction();
                } finally {
                    SoltatorDatabaseHelper.endTransaction();
                }
            }
            return body;
        } catch (Exception e) {
            Log.w(TAG, "Could not fetch price availability", e);
            return null;
        }
    }

    /**
     * Fetches and stores on a background thread, then hands the response (null on failure) to
     * the callback on the main thread.
     */
    public static void fetchPriceAvailabilityAsync(List<Long> vintageIds, final PriceAvailabilityCallback callback) {
        final List<Long> ids = vintageIds == null ? null : new ArrayList<>(vintageIds);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PriceAvailabilityResponse response = fetchPriceAvailabilities(ids);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(response);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    /**
     * The market price amount, or 0 when the entry has no market price.
     */
    public static float getMarketPriceAmountBackend(PriceAvailabilityBackend priceAvailability) {
        if (priceAvailability == null || priceAvailability.price == null) {
            return 0f;
        }
        return priceAvailability.price.amount;
    }

    /**
     * Stores one vintage's entry, replacing what was stored for the vintage: its market price
     * (under the price's id), its median (under the vintage id) and the market's currency. A null
     * entry or vintage id stores nothing.
     */
    public static void storePriceAvailability(Long vintageId, PriceAvailabilityBackend backend, MarketBackend market) {
        if (vintageId == null || backend == null) {
            return;
        }
        Long marketPriceId = null;
        if (backend.price != null) {
            MarketPrice marketPrice = new MarketPrice(backend.price.id, backend.price.type,
                    backend.price.amount, backend.price.discounted_from);
            SoltatorDatabaseHelper.marketPriceDao.insertOrReplace(marketPrice);
            marketPriceId = marketPrice.getId();
        }
        Long medianId = null;
        if (backend.median != null) {
            Median median = new Median(vintageId, backend.median.amount);
            SoltatorDatabaseHelper.medianDao.insertOrReplace(median);
            medianId = median.getId();
        }
        String year = null;
        Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageId);
        if (vintage != null) {
            year = vintage.getYear();
        }
        PriceAvailability priceAvailability = new PriceAvailability(vintageId, year,
                market != null ? market.currency : null, marketPriceId, medianId, null);
        SoltatorDatabaseHelper.priceAvailabilityDao.insertOrReplace(priceAvailability);
    }
}
