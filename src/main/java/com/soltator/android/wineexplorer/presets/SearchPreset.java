/*
 * Defines a fixed set of curated searches, each pairing an image and title resource with a search
 * built once when the enum loads. The constructor starts from the default search and replaces only
 * the criteria given as non-empty lists, while always setting the minimum average rating.
 * pickRandom shuffles all presets, keeps five and stamps the stored price range on them through
 * applyPriceRange. Each preset's search is one shared object, so price changes written to it are
 * seen by every later user of that constant.
 */
package com.soltator.android.wineexplorer.presets;

import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.searchprefs.WineExplorerSearchPrefs;
import com.soltator.android.wineexplorer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SearchPreset {
    /**
     * The arguments after the title are wine types, minimum average rating, wine style ids, grape
     * ids, country codes and food pairing ids; null keeps that criterion as the default search has
     * it.
     */
    CABERNET_SAUVIGNON_WINES_FROM_US(R.drawable.imgcabernet_sauvignon_wines_from_us, R.string.cabernet_sauvignon_wines_from_us, toList(WineType.RED), 3.5f, null, toList(2l), toList("us"), null),
    SPARKLING_WINES_FROM_FRANCE(R.drawable.imgsparkling_wines_from_france, R.string.sparkling_wines_from_france, toList(WineType.SPARKLING), 4f, null, null, toList("fr"), null),
    ITALIAN_CHIANTI_WINES(R.drawable.imgitalian_chianti_wines, R.string.italian_chianti_wines, toList(WineType.RED), 3f, toList(68l, 69l), null, null, null),
    ITALIAN_AMARONE_WINES(R.drawable.imgitalian_amarone_wines, R.string.italian_amarone_wines, toList(WineType.RED), 3f, toList(3l), null, null, null),
    ARGENTINIAN_MALBEC_WINES(R.drawable.imgargentinian_malbec_wines, R.string.argentinian_malbec_wines, toList(WineType.RED), 3f, toList(98l), null, null, null),
    BORDEAUX_RED_WINES(R.drawable.imgbordeaux_red_wines, R.string.bordeaux_red_wines, toList(WineType.RED), 3f, toList(19l), null, null, null),
    WHITE_FROM_US(R.drawable.imgwhite_from_us, R.string.white_from_us, toList(WineType.WHITE), 3.0F, null, null, toList("us"), null),
    RED_FROM_ITALY(R.drawable.imgred_from_italy, R.string.red_from_italy, toList(WineType.RED), 3.0F, null, null, toList("it"), null),
    WHITE_FROM_ITALY(R.drawable.imgwhite_from_italy, R.string.white_from_italy, toList(WineType.WHITE), 3.0F, null, null, toList("it"), null),
    RED_FROM_SPAIN(R.drawable.imgred_from_spain, R.string.red_from_spain, toList(WineType.RED), 3.0F, null, null, toList("es"), null),
    RED_FROM_ARGENTINA(R.drawable.imgred_from_argentina, R.string.red_from_argentina, toList(WineType.RED), 3.0F, null, null, toList("ar"), null),
    /**
     * These two pass no wine types, so their searches keep whatever types the default search
     * holds.
     */
    CABERNET_SAUVIGNON_WINES_FOR_BEEF(R.drawable.imgcabernet_sauvignon_wines_for_beef, R.string.cabernet_sauvignon_wines_for_beef, null, 3.0F, null, toList(2l), null, toList(4l)),
    CHARDONNAY_WINES_FOR_FISH(R.drawable.imgchardonnay_wines_for_fish, R.string.chardonnay_wines_for_fish, null, 3.0F, null, toList(5l), null, toList(12l));

    public final int imageResId;
    public final int titleResId;
    /**
     * Built in the constructor and left mutable; applyPriceRange writes currency and price bounds
     * into it.
     */
    public final WineExplorerSearch search;

    SearchPreset(int imageId, int titleId, ArrayList<WineType> wine_types, float average_rating, ArrayList<Long> wine_style_ids, ArrayList<Long> grape_ids, ArrayList<String> country_codes, ArrayList<Long> food_pairing_ids) {
        this.imageResId = imageId;
        this.titleResId = titleId;

        final WineExplorerSearch search = WineExplorerSearchPrefs.createDefaultSearch();

        // An empty list is treated like null, so a default value is never replaced by an empty
        // one.
        if (wine_types != null && !wine_types.isEmpty()) {
            search.setWine_types(wine_types);
        }
        search.setAverage_rating(average_rating);
        if (wine_style_ids != null && !wine_style_ids.isEmpty()) {
            search.setWine_style_ids(wine_style_ids);
        }
        if (grape_ids != null && !grape_ids.isEmpty()) {
            search.setGrape_ids(grape_ids);
        }
        if (country_codes != null && !country_codes.isEmpty()) {
            search.setCountry_codes(country_codes);
        }
        if (food_pairing_ids != null && !food_pairing_ids.isEmpty()) {
            search.setFood_pairing_ids(food_pairing_ids);
        }

        this.search = search;
    }

    /**
     * Wraps varargs in a raw list so one helper serves wine types, longs and strings; each list's
     * element type comes from the constructor parameter it is passed to.
     */
    private static ArrayList toList(Object... values) {
        ArrayList list = new ArrayList<>();
        for (Object v : values) {
            list.add(v);
        }
        return list;
    }

    public static List<SearchPreset> pickRandom() {
        // values() returns a new array on each call, so shuffling the list view over it leaves the
        // enum order untouched.
        List list = Arrays.asList(SearchPreset.values());
        Collections.shuffle(list);
        // Keeps the first five after shuffling; this needs at least five constants, and thirteen
        // are declared.
        List<SearchPreset> searchPresets = list.subList(0, 5);

        applyPriceRange(searchPresets);

        return searchPresets;
    }

    public static void applyPriceRange(final List<SearchPreset> searchPresets) {
        if (searchPresets != null && !searchPresets.isEmpty()) {
            // Bounds come from the stored range's defaults, not its full extent; if the range, its
            // currency or its defaults are missing, the presets keep whatever price settings they
            // already had.
            final PriceRange priceRange = WineExplorerSearchPrefs.getPriceRange(false);
            if (priceRange != null && priceRange.currency != null && priceRange.defaults != null) {
                for (final SearchPreset searchPreset : searchPresets) {
                    searchPreset.search.setCurrency(priceRange.currency);
                    searchPreset.search.setPrice_range_minimum((float) priceRange.defaults.minimum);
                    searchPreset.search.setPrice_range_maximum((float) priceRange.defaults.maximum);
                }
            }
        }
    }
}
