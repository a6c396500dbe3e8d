/*
 * Keeps the explorer's search as JSON in the shared preferences and falls back to a default search
 * built from the stored price range. Both reads parse with RestClient.gson and treat unreadable
 * JSON as absent; a missing price range can queue a PriceRangeSyncJob. Defaults apply only when a
 * price range is stored, so before the first sync a new search has no currency or price bounds.
 * Saving to the database is separate from the preferences copy and adds a new row each time.
 */
package com.android.soltator.searchprefs;

import android.content.SharedPreferences;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.jobqueue.PriceRangeSyncJob;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.retrofit.RestClient;

import java.util.ArrayList;
import java.util.Date;

/** The explorer's current search and price range, kept in the app preferences. */
public final class WineExplorerSearchPrefs {

    /** Written by PriceRangeSyncJob. */
    private static final String PREF_PRICE_RANGE = "price_range";
    private static final String PREF_SEARCH = "wine_explorer_search";

    private WineExplorerSearchPrefs() {
    }

    /**
     * The stored price range, or null when none is stored or it lacks its ranges. With
     * syncIfMissing a refresh is queued in that case.
     */
    public static PriceRange getPriceRange(boolean syncIfMissing) {
        PriceRange priceRange = null;
        String json = RestClient.getInstance().getPreferences().getString(PREF_PRICE_RANGE, null);
        if (json != null) {
            try {
                // RuntimeException covers Gson's JsonSyntaxException, so malformed JSON counts as
                // no stored range.
                priceRange = RestClient.gson.fromJson(json, PriceRange.class);
            } catch (RuntimeException e) {
                priceRange = null;
            }
        }
        // A range missing either part is dropped, since applyDefaultPrices reads defaults without
        // a null check.
        if (priceRange != null && (priceRange.defaults == null || priceRange.price_range == null)) {
            priceRange = null;
        }
        if (priceRange == null && syncIfMissing) {
            // addJobInBackground queues the job without waiting, so this call still returns null.
            MainApplication.getJobManager().addJobInBackground(new PriceRangeSyncJob());
        }
        return priceRange;
    }

    /** An empty search in the stored currency, priced at the stored default range. */
    public static WineExplorerSearch createDefaultSearch() {
        WineExplorerSearch search = new WineExplorerSearch();
        search.setWine_types(new ArrayList<WineType>());
        search.setWine_style_ids(new ArrayList<Long>());
        search.setGrape_ids(new ArrayList<Long>());
        search.setCountry_codes(new ArrayList<String>());
        search.setWine_years(new ArrayList<Integer>());
        search.setFood_pairing_ids(new ArrayList<Long>());
        search.setCreated_at(new Date());
        applyDefaultPrices(search);
        return search;
    }

    /** The search last stored by setWineExplorerSearch, else the default search. */
    public static WineExplorerSearch getWineExplorerSearch() {
        WineExplorerSearch search = null;
        String json = RestClient.getInstance().getPreferences().getString(PREF_SEARCH, null);
        if (json != null) {
            try {
                search = RestClient.gson.fromJson(json, WineExplorerSearch.class);
            } catch (RuntimeException e) {
                search = null;
            }
        }
        if (search == null) {
            return createDefaultSearch();
        }
        // A stored search missing either bound or the currency gets both bounds replaced from the
        // default range, and its currency too when the range has one; with no stored range it is
        // returned unchanged.
        if (search.getPrice_range_minimum() == null || search.getPrice_range_maximum() == null
                || search.getCurrency() == null) {
            applyDefaultPrices(search);
        }
        return search;
    }

    public static void setWineExplorerSearch(WineExplorerSearch search) {
        SharedPreferences.Editor editor = RestClient.getInstance().getPreferences().edit();
        if (search == null) {
            editor.remove(PREF_SEARCH);
        } else {
            editor.putString(PREF_SEARCH, RestClient.gson.toJson(search));
        }
        editor.apply();
    }

    /** Stores the search as a new recent search, stamped now. */
    public static void saveSearchToDatabase(WineExplorerSearch search) {
        if (search == null) {
            return;
        }
        // Clearing the id makes the DAO insert a fresh row rather than reuse the id of the
        // search's earlier row.
        search.setId(null);
        search.setCreated_at(new Date());
        SoltatorDatabaseHelper.wineExplorerSearchDao.insert(search);
    }

    private static void applyDefaultPrices(WineExplorerSearch search) {
        // Passing false keeps building a default search from queueing a sync; only direct callers
        // of getPriceRange decide that.
        PriceRange priceRange = getPriceRange(false);
        if (priceRange != null) {
            if (priceRange.currency != null) {
                search.setCurrency(priceRange.currency);
            }
            // The int bounds become floats, for example defaults of 10 and 50 give 10.0 and 50.0.
            search.setPrice_range_minimum((float) priceRange.defaults.minimum);
            search.setPrice_range_maximum((float) priceRange.defaults.maximum);
        }
    }
}
