/*
 * Shows wine styles grouped by country. Each country gets a header, up to three style rows, and a
 * show-all row when it has more. One binder is registered for each WineStyleViewType, and
 * getEnumFromPosition works out each position's type from visibleStylesByCountry and
 * expandedCountryCodes. Those two must change together with the binders' contents. filterStyles
 * fills every section, so nothing is laid out until it has run at least once. Tapping a style
 * either launches a search right away or toggles the style in the caller's selection list.
 */
package com.soltator.android.wineexplorer.adapters;

import android.app.Activity;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.android.soltator.helpers.IntentHelper;
import com.android.soltator.searchprefs.WineExplorerSearchPrefs;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.android.wineexplorer.ExplorerAnalytics;
import com.soltator.android.wineexplorer.model.FilterGroup;
import com.soltator.android.wineexplorer.filter.CountryHeaderAdapter;
import com.soltator.android.wineexplorer.filter.StringFilterAdapter;
import com.soltator.android.wineexplorer.filter.WineStyleSelectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;


/**
 * Wine Style adapter, using dynamic section mechanism :)
 */
public class WineStyleAdapter extends com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter {

    /**
     * Filled from every saved user style, keyed by style id. getUserRating reads it and returns
     * null for styles the user has no entry for.
     */
    private HashMap<Long, UserWineStyle> userStylesById = new HashMap<>();
    /**
     * Only countries found here get a header; filterStyles drops styles whose country code is
     * missing.
     */
    private HashMap<String, Country> countriesByCode;
    private CountryHeaderAdapter headerAdapter;
    /**
     * Country codes whose show-all row was tapped; getEnumFromPosition() counts every style of these countries.
     */
    private Set<String> expandedCountryCodes;
    /**
     * Per-country styles left after filterStyles, in stylesByCountry's order. getEnumFromPosition() derives
     * positions from this order, so it must match the order the sections were filled in.
     */
    private LinkedHashMap<String, ArrayList<WineStyle>> visibleStylesByCountry;

    private StringFilterAdapter showAllAdapter;
    private WineStyleSelectionAdapter styleSelectionAdapter;

    private static final String TAG = "b";
    /**
     * The same list object the caller passed in. The selection listener adds and removes ids in it
     * directly, so the caller sees the changes.
     */
    private final ArrayList<Long> selectedStyleIds;
    /**
     * Every style grouped by country code, filled once in the constructor and never filtered.
     * filterStyles rebuilds visibleStylesByCountry from it.
     */
    private LinkedHashMap<String, ArrayList<WineStyle>> stylesByCountry;
    /**
     * Loaded as a field initializer, before the constructor body runs. It is sorted by country, so
     * the constructor's grouping keeps countries in that order.
     */
    private List<WineStyle> wineStyles = SoltatorDatabaseHelper.wineStyleDao.queryBuilder().orderAsc(
            WineStyleDao.Properties.Country
    ).build().list();
    private List<UserWineStyle> userWineStyles = SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().build().list();
    private List<Country> countries;

    /**
     * Rebuilds every section for a name filter. Matching is a case-insensitive substring check
     * using English rules, and a null or empty filter keeps every style. Expanded countries are
     * cleared, so any filtering collapses every show-all section again.
     */
    public void filterStyles(String filter) {
        headerAdapter.countries.clear();
        styleSelectionAdapter.stylesByRegion.clear();
        styleSelectionAdapter.styles.clear();
        showAllAdapter.values.clear();
        expandedCountryCodes.clear();
        visibleStylesByCountry.clear();
        // The adapter is notified once after the binders are emptied and again after they are
        // refilled.
        notifyDataSetChanged();


        for (String country : stylesByCountry.keySet()) {
            visibleStylesByCountry.put(country, new ArrayList<WineStyle>());
            for (WineStyle wineStyle : stylesByCountry.get(country)) {
                String name = wineStyle.getName();
                // For example, the filter "RIO" matches a style named "Rioja Red".
                if (filter == null || filter.isEmpty() || name.toLowerCase(Locale.ENGLISH).contains(filter.toLowerCase(Locale.ENGLISH))) {
                    visibleStylesByCountry.get(country).add(wineStyle);
                }
            }
        }

        ArrayList<String> toRemove = new ArrayList<>();
        for (Map.Entry<String, ArrayList<WineStyle>> entry : visibleStylesByCountry.entrySet()) {
            // Countries missing from countriesByCode, or with no matching style, get no header and
            // are dropped, so getEnumFromPosition() never counts them.
            if (countriesByCode.get(entry.getKey()) != null && entry.getValue().size() != 0) {
                headerAdapter.countries.add(countriesByCode.get(entry.getKey()));

                // Three is the collapsed size. A country with 5 matches shows its first 3 and gets
                // a show-all row, while one with 3 or fewer shows them all and gets none.
                // getEnumFromPosition and onStringRemoved rely on this same 3.
                if (entry.getValue().size() <= 3) {
                    styleSelectionAdapter.addStyles(entry.getKey(), entry.getValue());
                } else {
                    styleSelectionAdapter.addStyles(entry.getKey(), entry.getValue().subList(0, 3));
                    showAllAdapter.values.add(entry.getKey());
                    showAllAdapter.notifyBinderDataSetChanged();
                }
            } else {
                toRemove.add(entry.getKey());
            }
        }

        // Removal waits until after the loop, since removing entries while iterating entrySet
        // would throw ConcurrentModificationException.
        for (String country : toRemove) {
            visibleStylesByCountry.remove(country);
        }

        notifyDataSetChanged();
    }

    /**
     * Declaration order matters, because getEnumFromOrdinal maps ordinals back through values().
     */
    public enum WineStyleViewType {
        HEADER,
        WINE_STYLE_SELECTION,
        SHOW_ALL
    }

    /**
     * Builds the lookup maps, groups styles by country, and registers one binder per view type;
     * the sections stay empty until filterStyles runs. selectOnClick chooses between launching a
     * search on tap and toggling selectedTypes.
     */
    public WineStyleAdapter(final Activity activity, final ArrayList<Long> selectedTypes, final ArrayList<String> countryCodesFilter, final ArrayList<WineType> wineTypesFilter, final boolean selectOnClick) {
        if (userWineStyles != null) {
            for (UserWineStyle userWineStyle : userWineStyles) {
                userStylesById.put(userWineStyle.getStyle_id(), userWineStyle);
            }
        }

        countriesByCode = new HashMap<>();
        countries = SoltatorDatabaseHelper.countryDao.queryBuilder().build().list();
        if (countries != null) {
            for (Country country : countries) {
                countriesByCode.put(country.getCode(), country);
            }
        }

        expandedCountryCodes = new HashSet<>();
        visibleStylesByCountry = new LinkedHashMap<>();
        stylesByCountry = new LinkedHashMap<>();
        selectedStyleIds = selectedTypes;

        long t0 = System.currentTimeMillis();

        if (wineStyles != null && !wineStyles.isEmpty()) {
            for (WineStyle wineStyle : wineStyles) {

                String countryCode = wineStyle.getCountry();
                if (!stylesByCountry.containsKey(countryCode)) {
                    stylesByCountry.put(countryCode, new ArrayList<WineStyle>());
                }


                stylesByCountry.get(countryCode).add(wineStyle);
            }
        }
        long t1 = System.currentTimeMillis();

        headerAdapter = new CountryHeaderAdapter(this);
        putBinder(WineStyleViewType.HEADER, headerAdapter);

        styleSelectionAdapter = new WineStyleSelectionAdapter(this, new WineStyleSelectionAdapter.WineStyleSelectionListener() {
            @Override
            public void onStyleSelected(WineStyle style) {
                // Launch mode creates a default search for this one style and adds the default
                // price range when one is stored. The search is saved to the database, reported,
                // and opened in the explore screen.
                if (selectOnClick) {
                    WineExplorerSearch search = WineExplorerSearchPrefs.createDefaultSearch();
                    ArrayList<Long> searchForStyles = new ArrayList<>(1);
                    searchForStyles.add(style.getId());
                    Float minimum = null;
                    Float maximum = null;
                    PriceRange priceRange = WineExplorerSearchPrefs.getPriceRange(false);
                    if (priceRange != null) {
                        // The defaults are cast to float. When no price range is stored, minimum
                        // and maximum stay null and the intent gets null prices.
                        minimum = (float) priceRange.defaults.minimum;
                        maximum = (float) priceRange.defaults.maximum;
                        search.setPrice_range_minimum(minimum);
                        search.setPrice_range_maximum(maximum);
                    }

                    search.setWine_style_ids(searchForStyles);
                    WineExplorerSearchPrefs.saveSearchToDatabase(search);

                    ExplorerAnalytics.trackEvent(ExplorerAnalytics.ExplorerEvent.EXPLORE_BUTTON_FIND_WINES,
                            "Style",
                            searchForStyles.get(0));

                    activity.startActivity(IntentHelper.createExploreIntent(searchForStyles, null, null, null, null, null, null, null, minimum, maximum, null, null, IntentHelper.FilterCategory.STYLE));
                } else {
                    // Toggle mode removes the id if present and adds it otherwise, changing the
                    // caller's list in place.
                    if (selectedTypes.contains(style.getId())) {
                        selectedTypes.remove(style.getId());
                    } else {
                        selectedTypes.add(style.getId());
                    }
                }
            }

            @Override
            public boolean isSelected(WineStyle style) {
                return selectedTypes.contains(style.getId());
            }

            @Override
            public boolean isDimmed(WineStyle style) {
                // A style is dimmed when a non-empty country filter lacks its country, or a
                // non-empty wine type filter lacks its wine type id. Empty filters never dim
                // anything.
                return !getDisabledFilterTypes(style).isEmpty();
            }

            private List<IntentHelper.FilterField> getDisabledFilterTypes(WineStyle style) {
                List<IntentHelper.FilterField> disabledFilterFields = new ArrayList<>();
                if (!countryCodesFilter.isEmpty() && !countryCodesFilter.contains(style.getCountry())) {
                    disabledFilterFields.add(IntentHelper.FilterField.COUNTRIES);
                }

                if (!wineTypesFilter.isEmpty() && !wineTypesFilter.contains(style.getWine_type_id())) {
                    disabledFilterFields.add(IntentHelper.FilterField.TYPES);
                }

                return disabledFilterFields;
            }

            @Override
            public void onStyleDeselected(int index, WineStyle style) {
                // Posts the deselection on the default EventBus with the style's index and the
                // filters that currently exclude it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new FilterGroup(IntentHelper.FilterField.STYLES, index, getDisabledFilterTypes(style)));
            }

            @Override
            public Float getUserRating(WineStyle style) {
                // Returns null when the user has no saved entry for this style.
                if (userStylesById.containsKey(style.getId())) {
                    return userStylesById.get(style.getId()).getRatings_average();
                } else {
                    return null;
                }
            }
        });
        putBinder(WineStyleViewType.WINE_STYLE_SELECTION, styleSelectionAdapter);


        showAllAdapter = new StringFilterAdapter(this, new StringFilterAdapter.StringRemoveListener() {
            @Override
            public void onStringRemoved(String country) {
                // Expands one country: it is marked expanded so getEnumFromPosition() counts all its styles. Its
                // styles from index 3 onward are then inserted right after its last shown style.
                expandedCountryCodes.add(country);
                getDataBinder(WineStyleViewType.SHOW_ALL).notifyBinderDataSetChanged();

                // Only countries with more than 3 visible styles get a show-all row, so subList(3,
                // start) is valid. For example, with 5 styles it holds the last 2. end is the
                // flat-list index just past the last style recorded for the country in
                // stylesByRegion, so the extra styles land right after the third one.
                ArrayList<WineStyle> countryStyles = visibleStylesByCountry.get(country);
                int start = countryStyles.size();
                WineStyleSelectionAdapter adapter = ((WineStyleSelectionAdapter) getDataBinder(WineStyleViewType.WINE_STYLE_SELECTION));
                List<WineStyle> subList = countryStyles.subList(3, start);
                int end = adapter.styles.indexOf(adapter.stylesByRegion.get(country).get(adapter.stylesByRegion.get(country).size() - 1)) + 1;
                adapter.styles.addAll(end, subList);
                adapter.notifyBinderDataSetChanged();
                getDataBinder(WineStyleViewType.WINE_STYLE_SELECTION).notifyDataSetChanged();
            }
        });
        putBinder(WineStyleViewType.SHOW_ALL, showAllAdapter);

    }

    @Override
    public Enum getEnumFromOrdinal(int position) {
        // Relies on the declaration order of WineStyleViewType.
        return WineStyleViewType.values()[position];
    }

    @Override
    public Enum getEnumFromPosition(int position) {
        // Recomputes the layout on every call. For each visible country it counts a header, then
        // its style rows, then a show-all row if it has more than 3 styles and is not expanded.
        // For example, with A holding 2 styles and B holding 5 collapsed, the headers are at 0 and
        // 3, B's styles at 4 to 6 and show-all at 7. Once B is expanded, its rows run from 4 to 8
        // and there is no show-all row.
        List<Integer> headers = new ArrayList<>();
        List<Integer> lastItemPosition = new ArrayList<>();

        int lastItemIndex = 0;
        for (Map.Entry<String, ArrayList<WineStyle>> entry : visibleStylesByCountry.entrySet()) {
            // Header
            headers.add(lastItemIndex);
            if (expandedCountryCodes.contains(entry.getKey()) || entry.getValue().size() <= 3) {
                lastItemIndex += entry.getValue().size() + 1;
            } else {
                lastItemIndex += 3 + 1;
                lastItemPosition.add(lastItemIndex++);
            }
        }

        // Any position that is neither a header nor a show-all row is treated as a style row.
        if (headers.contains(position)) {
            return WineStyleViewType.HEADER;
        } else if (lastItemPosition.contains(position)) {
            return WineStyleViewType.SHOW_ALL;
        } else {
            return WineStyleViewType.WINE_STYLE_SELECTION;
        }
    }
}
