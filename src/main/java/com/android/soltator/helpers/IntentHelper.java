package com.android.soltator.helpers;

import android.content.Intent;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.WineType;

import java.util.ArrayList;
import java.util.Currency;

/**
 * Builds the intent of the explore results screen, and names the explorer's filters.
 */
public final class IntentHelper {

    private static final String EXPLORE_RESULTS_ACTIVITY = "com.android.soltator.activities.ExploreResultsActivity";

    /**
     * A filter of the explorer; selecting one can block others (e.g. a style fixes the country
     * and the type).
     */
    public enum FilterField {
        COUNTRIES,
        TYPES,
        STYLES
    }

    /**
     * The kind of card a search was started from, passed to the results as "main_filter".
     */
    public enum FilterCategory {
        TYPE,
        FOOD,
        STYLE
    }

    private IntentHelper() {
    }

    public static Intent createExploreIntent(ArrayList<Long> styleIds, ArrayList<WineType> wineTypes,
                                             ArrayList<String> countryCodes, ArrayList<Long> grapeIds,
                                             ArrayList<Long> foodIds, ArrayList<Long> regionIds, Float minRating,
                                             ArrayList<Integer> wineYears, Float priceMin, Float priceMax,
                                             Boolean vcOnly, Currency currency) {
        return createExploreIntent(styleIds, wineTypes, countryCodes, grapeIds, foodIds, regionIds, minRating,
                wineYears, priceMin, priceMax, vcOnly, currency, null);
    }

    /**
     * The explore results intent. Each filter is added only when given (lists also only when not
     * empty), under the keys styles, types, countries, grapes, foods, regions, min_rating,
     * wine_years, price_min, price_max, vc_only, currency and main_filter.
     */
    public static Intent createExploreIntent(ArrayList<Long> styleIds, ArrayList<WineType> wineTypes,
                                             ArrayList<String> countryCodes, ArrayList<Long> grapeIds,
                                             ArrayList<Long> foodIds, ArrayList<Long> regionIds, Float minRating,
                                             ArrayList<Integer> wineYears, Float priceMin, Float priceMax,
                                             Boolean vcOnly, Currency currency, FilterCategory mainFilter) {
        Intent intent = new Intent();
        intent.setClassName(MainApplication.getAppContext().getPackageName(), EXPLORE_RESULTS_ACTIVITY);
        if (styleIds != null && !styleIds.isEmpty()) {
            intent.putExtra("styles", styleIds);
        }
        if (wineTypes != null && !wineTypes.isEmpty()) {
            intent.putExtra("types", wineTypes);
        }
        if (countryCodes != null && !countryCodes.isEmpty()) {
            intent.putExtra("countries", countryCodes);
        }
        if (grapeIds != null && !grapeIds.isEmpty()) {
            intent.putExtra("grapes", grapeIds);
        }
        if (foodIds != null && !foodIds.isEmpty()) {
            intent.putExtra("foods", foodIds);
        }
        if (regionIds != null && !regionIds.isEmpty()) {
            intent.putExtra("regions", regionIds);
        }
        if (minRating != null) {
            intent.putExtra("min_rating", minRating.floatValue());
        }
        if (wineYears != null && !wineYears.isEmpty()) {
            intent.putExtra("wine_years", wineYears);
        }
        if (priceMin != null) {
            intent.putExtra("price_min", priceMin.floatValue());
        }
        if (priceMax != null) {
            intent.putExtra("price_max", priceMax.floatValue());
        }
        if (vcOnly != null) {
            intent.putExtra("vc_only", vcOnly.booleanValue());
        }
        if (currency != null) {
            intent.putExtra("currency", currency);
        }
        if (mainFilter != null) {
            intent.putExtra("main_filter", mainFilter);
        }
        return intent;
    }
}
