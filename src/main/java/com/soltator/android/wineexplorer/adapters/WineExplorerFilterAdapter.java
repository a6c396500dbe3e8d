/*
 * Builds the wine explorer's filter list as one multi-view-type adapter made of per-section
 * binders. The list has a basic filter row, then a header row, item rows and a show-all row for
 * each of styles, food pairings, grapes, countries and vintages. Every section reads and toggles
 * selections in the shared WineExplorerSearch, whose id, code and year lists the listener
 * callbacks change in place. The constructor registers the binders and then fills each section
 * from the greenDAO tables in SoltatorDatabaseHelper. sectionForPosition maps rows to sections by
 * counting them, and clicks on disabled styles or countries post a FilterGroup on the default
 * EventBus naming the filters that excluded them.
 */
package com.soltator.android.wineexplorer.adapters;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.CountryDao;
import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.FoodDao;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.databasemanager.vivinomodels.GrapeDao;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.android.soltator.helpers.IntentHelper;
import com.soltator.android.wineexplorer.activities.FilterSelectVintageActivity;
import com.soltator.android.wineexplorer.model.FilterGroup;
import com.soltator.android.wineexplorer.filter.BasicFilterAdapter;
import com.soltator.android.wineexplorer.filter.CountryFilterAdapter;
import com.soltator.android.wineexplorer.filter.FilterHeaderAdapter;
import com.soltator.android.wineexplorer.filter.FilterSectionAdapter;
import com.soltator.android.wineexplorer.filter.FilterStyleAdapter;
import com.soltator.android.wineexplorer.filter.FoodFilterAdapter;
import com.soltator.android.wineexplorer.filter.GrapeFilterAdapter;
import com.soltator.android.wineexplorer.filter.VintageSection;
import com.soltator.android.wineexplorer.view.WineExplorerFilterView;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * EnumMapBindAdapter picks the binder for each row through getEnumFromPosition, so row counting
 * here must match what each binder reports from getItemCount.
 */
public class WineExplorerFilterAdapter extends EnumMapBindAdapter {
    /**
     * Null means no category, and every check is written as CONSTANT.equals(filterMode), so a null
     * mode matches no category and every section is shown.
     */
    private final IntentHelper.FilterCategory filterMode;
    /**
     * Its filterView supplies the selected wine types used by the style and country logic;
     * loadWineStyles and isCountryDisabled fall back to an empty list when filterView is null.
     */
    public BasicFilterAdapter basicFilterSection;
    /**
     * Shared selection state: the toggle callbacks below mutate its lists directly, and the load
     * methods read them to decide what each section shows.
     */
    public WineExplorerSearch search;

    public WineExplorerFilterAdapter(WineExplorerSearch search) {
        // Delegates with a null mode, so no section is hidden.
        this(search, null);
    }

    public WineExplorerFilterAdapter(final WineExplorerSearch search, final IntentHelper.FilterCategory filterMode) {
        this.search = search;
        this.filterMode = filterMode;
        // The flag passed to BasicFilterAdapter is false only in TYPE mode.
        this.basicFilterSection = new BasicFilterAdapter(this, search,
                !IntentHelper.FilterCategory.TYPE.equals(filterMode));
        putBinder(FilterSection.BASIC_FILTER, basicFilterSection);
        putBinder(FilterSection.HEADER, new FilterHeaderAdapter(this, filterMode));
        // The show-all binder gets a selection source that reads the current values on every call,
        // not copies taken at construction.
        putBinder(FilterSection.SHOW_ALL, new FilterSectionAdapter(this, filterMode,
                new FilterSectionAdapter.FilterSelectionSource() {
                    @Override
                    public ArrayList<WineType> selectedWineTypes() {
                        // Wine types come from the basic filter view, while every other selection
                        // comes from search.
                        return basicFilterSection.filterView.getSelectedWineTypes();
                    }

                    @Override
                    public ArrayList<Long> selectedWineStyleIds() {
                        return search.getWine_style_ids();
                    }

                    @Override
                    public ArrayList<Long> selectedFoodPairingIds() {
                        return search.getFood_pairing_ids();
                    }

                    @Override
                    public ArrayList<Long> selectedGrapeIds() {
                        return search.getGrape_ids();
                    }

                    @Override
                    public ArrayList<String> selectedCountryCodes() {
                        return search.getCountry_codes();
                    }

                    @Override public ArrayList<Integer> selectedWineYears() {
                        return search.getWine_years();
                    }
                }));
        // The style binder is always built, but it is only registered when filterMode is not
        // STYLE.
        FilterStyleAdapter style = new FilterStyleAdapter(this, new FilterStyleAdapter.FilterStyleSelectionListener() {
            @Override
            public void onWineStyleClicked(WineStyle wineStyle) {
                // Toggles membership: a second click on the same style removes the id that the
                // first click added.
                ArrayList<Long> wine_style_ids = search.getWine_style_ids();
                if (wine_style_ids.contains(wineStyle.getId())) {
                    wine_style_ids.remove(wineStyle.getId());
                } else {
                    wine_style_ids.add(wineStyle.getId());
                }
            }

            @Override
            public boolean isWineStyleSelected(WineStyle wineStyle) {
                return search.getWine_style_ids().contains(wineStyle.getId());
            }

            @Override
            public boolean isWineStyleDisabled(WineStyle wineStyle) {
                // A style counts as disabled as soon as any other filter gives a reason to exclude
                // it.
                return !getDisabledFilterTypes(wineStyle).isEmpty();
            }

            @Override
            public void onDisabledWineStyleClicked(int styleGroupIndex, WineStyle wineStyle) {
                // Posts the STYLES field, the tapped group index and the list of excluding
                // filters, so a subscriber can explain why the style is unavailable.
                EventBus.getDefault().post(new FilterGroup(IntentHelper.FilterField.STYLES, styleGroupIndex, getDisabledFilterTypes(wineStyle)));
            }

            // Collects the reasons one style conflicts with the current selection: COUNTRIES when
            // countries are chosen and the style's country is not among them, and TYPES when types
            // are chosen and the style's type is not among them.
            private List<IntentHelper.FilterField> getDisabledFilterTypes(WineStyle wineStyle) {
                List<IntentHelper.FilterField> disabled = new ArrayList<IntentHelper.FilterField>();
                List<String> country_codes = search.getCountry_codes();
                // An empty country list places no country restriction, so it never adds COUNTRIES.
                if (!country_codes.isEmpty()) {
                    if (!country_codes.contains(wineStyle.getCountry())) {
                        disabled.add(IntentHelper.FilterField.COUNTRIES);
                    }
                }
                List<WineType> selectedTypes = basicFilterSection.filterView.getSelectedWineTypes();
                if (!selectedTypes.isEmpty()) {
                    if (!selectedTypes.contains(wineStyle.getWine_type_id())) {
                        disabled.add(IntentHelper.FilterField.TYPES);
                    }
                }
                return disabled;
            }
        });
        // The style section is hidden when filtering by style
        if (!IntentHelper.FilterCategory.STYLE.equals(filterMode)) {
            putBinder(FilterSection.WINE_STYLE, style);
        }
        FoodFilterAdapter food = new FoodFilterAdapter(this, new FoodFilterAdapter.FoodFilterListener() {
            @Override
            public void onFoodSelected(Food pairing) {
                // Same toggle pattern as styles: add the id if absent, remove it if present.
                ArrayList<Long> food_pairing_ids = search.getFood_pairing_ids();
                if (food_pairing_ids.contains(pairing.getId())) {
                    food_pairing_ids.remove(pairing.getId());
                } else {
                    food_pairing_ids.add(pairing.getId());
                }
            }

            @Override
            public boolean isFoodSelected(Food pairing) {
                return search.getFood_pairing_ids().contains(pairing.getId());
            }
        });
        // The food section is hidden when filtering by food
        if (!IntentHelper.FilterCategory.FOOD.equals(filterMode)) {
            putBinder(FilterSection.FOOD_PAIRING, food);
        }
        // Grapes, countries and vintages are registered in every filter mode.
        putBinder(FilterSection.GRAPES, new GrapeFilterAdapter(this, new GrapeFilterAdapter.GrapeFilterListener() {
            @Override
            public void onGrapeClicked(Grape grape) {
                ArrayList<Long> grape_ids = search.getGrape_ids();
                if (grape_ids.contains(grape.getId())) {
                    grape_ids.remove(grape.getId());
                } else {
                    grape_ids.add(grape.getId());
                }
            }

            @Override
            public boolean isGrapeSelected(Grape grape) {
                return search.getGrape_ids().contains(grape.getId());
            }
        }));
        putBinder(FilterSection.COUNTRY, new CountryFilterAdapter(this, new CountryFilterAdapter.CountryFilterListener() {
            @Override
            public void onCountryClicked(Country country) {
                // Country selections are held as codes rather than ids, and are toggled the same
                // way.
                ArrayList<String> country_codes = search.getCountry_codes();
                if (country_codes.contains(country.getCode())) {
                    country_codes.remove(country.getCode());
                } else {
                    country_codes.add(country.getCode());
                }
            }

            @Override
            public boolean isCountrySelected(Country country) {
                return search.getCountry_codes().contains(country.getCode());
            }

            @Override
            public boolean isCountryDisabled(Country country) {
                // Disabled when the selected styles or types only exist in other countries
                ArrayList<Long> wine_style_ids = search.getWine_style_ids();
                // Without a filter view, the type list is empty and only the selected styles
                // restrict countries.
                WineExplorerFilterView basicFilter = basicFilterSection.filterView;
                List<WineType> wineTypes = basicFilter != null ? basicFilter.getSelectedWineTypes() : Collections
                        .<WineType>emptyList();

                // Picks one of three queries: styles that are both selected and of a selected
                // type, only selected styles, or only styles of the selected types; with neither
                // selection wineStyles stays null.
                List<WineStyle> wineStyles = null;
                if (!wine_style_ids.isEmpty() && !wineTypes.isEmpty()) {
                    wineStyles = SoltatorDatabaseHelper.wineStyleDao.queryBuilder()
                            .where(WineStyleDao.Properties.Id.in(wine_style_ids),
                                    WineStyleDao.Properties.Wine_type_id.in(wineTypeNumbers(wineTypes))).build().list();
                } else if (!wine_style_ids.isEmpty() && wineTypes.isEmpty()) {
                    wineStyles = SoltatorDatabaseHelper.wineStyleDao.queryBuilder()
                            .where(WineStyleDao.Properties.Id.in(wine_style_ids)).build().list();
                } else if (wine_style_ids.isEmpty() && !wineTypes.isEmpty()) {
                    wineStyles = SoltatorDatabaseHelper.wineStyleDao.queryBuilder()
                            .where(WineStyleDao.Properties.Wine_type_id.in(wineTypeNumbers(wineTypes))).build().list();
                }
                // Gathers the countries of the matching styles; for example, selected styles from
                // FR and IT give {FR, IT}, which disables every other country.
                Set<String> namesSet = new HashSet<String>();
                if (wineStyles != null && !wineStyles.isEmpty()) {
                    for (WineStyle wineStyle : wineStyles) {
                        namesSet.add(wineStyle.getCountry());
                    }
                }

                // With no matching styles the set is empty and the country stays enabled, so an
                // empty selection never disables countries.
                boolean retVal = false;
                if (!namesSet.isEmpty()) {
                    retVal = !namesSet.contains(country.getCode());
                }

                return retVal;
            }


            @Override
            public void onDisabledCountryClicked(int countryGroupIndex, Country country) {
                // Builds the reasons this country was disabled and always posts them, even when
                // the list turns out empty.
                EventBus eventBus = EventBus.getDefault();
                IntentHelper.FilterField field = IntentHelper.FilterField.COUNTRIES;
                List<IntentHelper.FilterField> disabled = new ArrayList<IntentHelper.FilterField>();
                List<WineType> selectedTypes = basicFilterSection.filterView.getSelectedWineTypes();
                if (!selectedTypes.isEmpty()) {
                    // Counts wine styles that join this country by code and have one of the
                    // selected types; a count of zero means the type selection rules the country
                    // out.
                    QueryBuilder<Country> queryBuilder = SoltatorDatabaseHelper.countryDao.queryBuilder();
                    queryBuilder.join(CountryDao.Properties.Code, WineStyle.class,
                            WineStyleDao.Properties.Country)
                            .where(WineStyleDao.Properties.Wine_type_id.in(wineTypeNumbers(selectedTypes)),
                                    WineStyleDao.Properties.Country.eq(country.getCode()));
                    if (queryBuilder.count() == 0) {
                        disabled.add(IntentHelper.FilterField.TYPES);
                    }
                }
                List<Long> wine_style_ids = search.getWine_style_ids();
                if (wine_style_ids != null && !wine_style_ids.isEmpty()) {
                    // Counts how many of the selected styles belong to this country; zero adds
                    // STYLES as a reason.
                    long styleCount = SoltatorDatabaseHelper.wineStyleDao.queryBuilder()
                            .where(WineStyleDao.Properties.Country.in(country.getCode()),
                                    WineStyleDao.Properties.Id.in(wine_style_ids))
                            .count();
                    if (styleCount == 0) {
                        disabled.add(IntentHelper.FilterField.STYLES);
                    }
                }
                // The group index lets a subscriber relate the event to the tapped row in the
                // country section.
                eventBus.post(new FilterGroup(field, countryGroupIndex, disabled));
            }
        }));

        putBinder(FilterSection.VINTAGE, new VintageSection(this, new VintageSection.VintageListener() {
            @Override
            public void select(Integer vintage) {
                ArrayList<Integer> wine_years = search.getWine_years();
                if (wine_years.contains(vintage)) {
                    // vintage is an Integer object, so this resolves to remove(Object) and removes
                    // the year value rather than an element at that index.
                    wine_years.remove(vintage);
                } else {
                    wine_years.add(vintage);
                }
            }

            @Override
            public boolean isSelected(Integer vintage) {
                return search.getWine_years().contains(vintage);
            }
        }));

        // The loads run only after every binder is put, because each one fetches its binder
        // through getDataBinder.
        loadWineStyles();
        loadFoodPairings();
        loadGrapes();
        loadCountries();
        loadVintages();
    }

    /**
     * Refills the style section: the selected styles when there are any, otherwise up to five
     * suggestions drawn from the user's most-rated styles of the chosen types, topped up with
     * default styles. The guard matches the registration guard, so the binder is only touched when
     * it was put.
     */
    public final void loadWineStyles() {
        if (!IntentHelper.FilterCategory.STYLE.equals(filterMode)) {
            FilterStyleAdapter section = ((FilterStyleAdapter) getDataBinder(FilterSection.WINE_STYLE));
            // Clears and notifies before querying, so old rows are gone even when the query
            // returns nothing.
            section.styles.clear();
            section.notifyBinderDataSetChanged();
            List<WineStyle> results = null;
            ArrayList<Long> selectedStyles = search.getWine_style_ids();
            // Selected styles are all shown, sorted by name, with no limit.
            if (selectedStyles != null && !selectedStyles.isEmpty()) {
                // Load the selected wine styles, ordered by name.
                results = SoltatorDatabaseHelper.wineStyleDao.queryBuilder()
                        .where(WineStyleDao.Properties.Id.in(selectedStyles))
                        .orderAsc(WineStyleDao.Properties.Name).build().list();
            } else {
                // Suggest the user's rated styles, topped up with default styles for the selected types.
                List<WineStyle> styles = null;
                List<WineType> wineTypes = null;
                // Prefers the types ticked in the basic filter view; otherwise the list starts
                // empty.
                if (basicFilterSection.filterView != null) {
                    wineTypes = basicFilterSection.filterView.getSelectedWineTypes();
                } else {
                    wineTypes = new ArrayList<WineType>();
                }
                // Fall back to the wine types stored in the search
                if (wineTypes.isEmpty() && search.getWine_types() != null) {
                    wineTypes.addAll(search.getWine_types());
                }

                // Up to five rated user styles, most ratings first; only those whose style matches
                // a selected type are kept.
                List<UserWineStyle> list = searchUserWineStyle();
                if (list != null && !list.isEmpty()) {
                    styles = new ArrayList<>();
                    for (UserWineStyle item : list) {
                        if (wineTypes.contains(item.getWineStyle().getWine_type_id())) {
                            styles.add(item.getWineStyle());
                        }
                    }
                }

                // Capacity is only a hint, sized for about five defaults per type.
                List<Integer> styleList = new ArrayList<>(wineTypes.size() * 5);
                // The first block is used both when no type is chosen and when RED is chosen, so
                // an empty selection still yields five default ids.
                if (wineTypes.isEmpty() || wineTypes.contains(WineType.RED)) {
                    styleList.add(98);
                    styleList.add(32);
                    styleList.add(3);
                    styleList.add(180);
                    styleList.add(264);
                }

                if (wineTypes.contains(WineType.WHITE)) {
                    styleList.add(55);
                    styleList.add(24);
                    styleList.add(149);
                    styleList.add(186);
                    styleList.add(202);
                }

                if (wineTypes.contains(WineType.SPARKLING)) {
                    styleList.add(50);
                    styleList.add(172);
                    styleList.add(216);
                    styleList.add(215);
                    styleList.add(125);
                }

                if (wineTypes.contains(WineType.ROSE)) {
                    styleList.add(173);
                    styleList.add(95);
                    styleList.add(213);
                }

                if (wineTypes.contains(WineType.DESSERT)) {
                    styleList.add(195);
                    styleList.add(206);
                    styleList.add(136);
                    styleList.add(97);
                }

                if (wineTypes.contains(WineType.FORTIFIED)) {
                    styleList.add(170);
                }

                // Sorts the default ids ascending and keeps at most the first five; for example,
                // WHITE plus ROSE gives eight ids and only the five smallest are queried.
                Collections.sort(styleList);
                List<Integer> sublist = styleList.subList(0, Math.min(5, styleList.size()));

                // The defaults are then reordered by name, so the order they are appended in is
                // alphabetical.
                results = SoltatorDatabaseHelper.wineStyleDao.queryBuilder().where(WineStyleDao.Properties.Id.in(sublist))
                        .orderAsc(WineStyleDao.Properties.Name).build().list();
                // When rated user styles exist, they come first and defaults fill the remaining
                // slots, skipping ids already present; when there are none, styles is null and the
                // defaults are used as they are.
                if (styles != null) {
                    if (styles.size() < 5 && results != null) {
                        for (WineStyle wineStyle : results) {
                            boolean add = true;
                            for (WineStyle style : styles) {
                                if (style.getId().equals(wineStyle.getId())) {
                                    add = false;
                                    break;
                                }
                            }

                            if (add) {
                                styles.add(wineStyle);
                                // Stops at five, matching the limit used for the user styles.
                                if (styles.size() == 5) {
                                    break;
                                }
                            }
                        }
                    }
                    // May replace results with an empty list when no rated style matched and no
                    // default was found; the check below then adds nothing.
                    results = styles;
                }
            }
            // Fetches the binder again and adds the rows, then notifies both the binder and the
            // whole adapter, since row positions of later sections shift with this count.
            if (results != null && !results.isEmpty()) {
                section = ((FilterStyleAdapter) getDataBinder(FilterSection.WINE_STYLE));
                section.styles.addAll(results);
                section.notifyBinderDataSetChanged();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the selected foods ordered by id, or the first three foods by id when none are
     * selected; it is skipped in FOOD mode, matching the registration guard.
     */
    public final void loadFoodPairings() {
        if (!IntentHelper.FilterCategory.FOOD.equals(filterMode)) {
            FoodFilterAdapter section = ((FoodFilterAdapter) getDataBinder(FilterSection.FOOD_PAIRING));
            section.foods.clear();
            section.notifyBinderDataSetChanged();
            List<Food> results = null;
            ArrayList<Long> selectedFood = search.getFood_pairing_ids();
            if (selectedFood != null && !selectedFood.isEmpty()) {
                results = SoltatorDatabaseHelper.foodDao.queryBuilder()
                        .where(FoodDao.Properties.Id.in(selectedFood))
                        .orderAsc(FoodDao.Properties.Id).build().list();
            } else {
                results = SoltatorDatabaseHelper.foodDao.queryBuilder()
                        .orderAsc(FoodDao.Properties.Id).limit(3).build().list();
            }
            if (results != null && !results.isEmpty()) {
                section = ((FoodFilterAdapter) getDataBinder(FilterSection.FOOD_PAIRING));
                section.foods.addAll(results);
                section.notifyBinderDataSetChanged();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the selected grapes, or the three grapes with the highest Wines_count; both lists are
     * ordered by Wines_count, highest first.
     */
    public final void loadGrapes() {
        GrapeFilterAdapter section = ((GrapeFilterAdapter) getDataBinder(FilterSection.GRAPES));
        section.grapes.clear();
        section.notifyBinderDataSetChanged();
        List<Grape> results = null;
        ArrayList<Long> grape_ids = search.getGrape_ids();
        if (grape_ids != null && !grape_ids.isEmpty()) {
            results = SoltatorDatabaseHelper.grapeDao.queryBuilder()
                    .where(GrapeDao.Properties.Id.in(grape_ids))
                    .orderDesc(GrapeDao.Properties.Wines_count).build().list();
        } else {
            results = SoltatorDatabaseHelper.grapeDao.queryBuilder()
                    .orderDesc(GrapeDao.Properties.Wines_count).limit(3).build().list();
        }
        if (results != null && !results.isEmpty()) {
            section = ((GrapeFilterAdapter) getDataBinder(FilterSection.GRAPES));
            section.grapes.addAll(results);
            section.notifyBinderDataSetChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Same pattern as grapes, keyed by country code: the selected countries or the top three by
     * Wines_count.
     */
    public final void loadCountries() {
        CountryFilterAdapter section = ((CountryFilterAdapter) getDataBinder(FilterSection.COUNTRY));
        section.countries.clear();
        section.notifyBinderDataSetChanged();
        List<Country> results = null;
        ArrayList<String> country_codes = search.getCountry_codes();
        if (country_codes != null && !country_codes.isEmpty()) {
            results = SoltatorDatabaseHelper.countryDao.queryBuilder()
                    .where(CountryDao.Properties.Code.in(country_codes))
                    .orderDesc(CountryDao.Properties.Wines_count).build().list();
        } else {
            results = SoltatorDatabaseHelper.countryDao.queryBuilder()
                    .orderDesc(CountryDao.Properties.Wines_count).limit(3).build().list();
        }

        if (results != null && !results.isEmpty()) {
            section = ((CountryFilterAdapter) getDataBinder(FilterSection.COUNTRY));
            section.countries.addAll(results);
            section.notifyBinderDataSetChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the selected years, or the first three years from buildVintageYears when none are
     * selected.
     */
    public final void loadVintages() {
        VintageSection section = ((VintageSection) getDataBinder(FilterSection.VINTAGE));
        section.items.clear();
        section.notifyBinderDataSetChanged();
        List<Integer> results = null;
        ArrayList<Integer> wine_years = search.getWine_years();
        if (wine_years == null || wine_years.isEmpty()) {
            // Copies at most three years in their built order; a shorter list yields fewer rows.
            List<Integer> vintages = FilterSelectVintageActivity.buildVintageYears();
            results = new ArrayList<Integer>();
            final int size = vintages.size();
            for (int i = 0; i < size; i++) {
                Integer year = vintages.get(i);
                results.add(year);
                if (results.size() >= 3) {
                    break;
                }
            }
        } else {
            // Uses the search's own list; addAll below copies its elements into items.
            results = wine_years;
        }
        if (results != null && !results.isEmpty()) {
            section = ((VintageSection) getDataBinder(FilterSection.VINTAGE));
            section.items.addAll(results);
            section.notifyBinderDataSetChanged();
        }
        notifyDataSetChanged();
    }

    // Each shown section is a header row, its items and a show-all row.
    private FilterSection sectionForPosition(int position) {
        // Row 0 is the basic filter. Each shown section then takes one header row, one row per
        // getItemCount() of its binder, and one show-all row. Example with no filterMode and every
        // getItemCount() at 3:
        // style header 1, styles 2-4, show-all 5; food 6..10; grapes 11..15; countries 16..20;
        // vintages 21..25.
        int styleHeader = !IntentHelper.FilterCategory.STYLE.equals(filterMode) ? 1 : 0;
        // In STYLE mode, styleHeader and styleShowAll are both 0, so food starts at 1; position 0
        // is checked first below, so these zeros never shadow the basic filter row.
        int styleShowAll = IntentHelper.FilterCategory.STYLE.equals(filterMode) ? 0 :
                styleHeader + 1 + getDataBinder(FilterSection.WINE_STYLE).getItemCount();
        // In FOOD mode, foodHeader and foodShowAll are both 0, so the food range check below can
        // never match.
        int foodHeader = IntentHelper.FilterCategory.FOOD.equals(filterMode) ? 0 : styleShowAll + 1;
        int foodShowAll = IntentHelper.FilterCategory.FOOD.equals(filterMode) ? 0 :
                foodHeader + 1 + getDataBinder(FilterSection.FOOD_PAIRING).getItemCount();
        // Grapes follow the food show-all row, or the style show-all row when food is hidden; for
        // example, in FOOD mode with three styles the style rows are 1..5 and grapes start at 6.
        int grapeHeader = IntentHelper.FilterCategory.FOOD.equals(filterMode) ? styleShowAll : foodShowAll;
        grapeHeader++;
        int grapeShowAll = grapeHeader + 1 + getDataBinder(FilterSection.GRAPES).getItemCount();
        int countryHeader = grapeShowAll + 1;
        int countryShowAll = countryHeader + 1 + getDataBinder(FilterSection.COUNTRY).getItemCount();
        int vintageHeader = countryShowAll + 1;
        int vintageShowAll = vintageHeader + 1 + getDataBinder(FilterSection.VINTAGE).getItemCount();

        // Headers and show-all rows are matched before the item ranges, so the strict inequalities
        // below only ever cover item rows.
        if (position == 0) {
            return FilterSection.BASIC_FILTER;
        } else if (position == styleHeader ||
                position == foodHeader ||
                position == grapeHeader ||
                position == countryHeader ||
                position == vintageHeader) {
            return FilterSection.HEADER;
        } else if (position == styleShowAll ||
                position == foodShowAll ||
                position == grapeShowAll ||
                position == countryShowAll ||
                position == vintageShowAll) {
            return FilterSection.SHOW_ALL;
        }
        if (position > styleHeader && position < styleShowAll) {
            return FilterSection.WINE_STYLE;
        } else if (position > foodHeader && position < foodShowAll) {
            return FilterSection.FOOD_PAIRING;
        } else if (position > grapeHeader && position < grapeShowAll) {
            return FilterSection.GRAPES;
        } else if (position > countryHeader && position < countryShowAll) {
            return FilterSection.COUNTRY;
        } else if (position > vintageHeader && position < vintageShowAll) {
            return FilterSection.VINTAGE;
        }
        // Reached for positions past the last vintage show-all row.
        throw new IllegalArgumentException("position " + position + " not handled");
    }

    /**
     * Returns at most five user styles that have a non-null ratings count above zero, most ratings
     * first.
     */
    private List<UserWineStyle> searchUserWineStyle() {
        return SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(
                UserWineStyleDao.Properties.Ratings_count.isNotNull(), UserWineStyleDao.Properties.Ratings_count.gt(0))
                .orderDesc(UserWineStyleDao.Properties.Ratings_count).limit(5).build().list();
    }

    /**
     * Maps each WineType to its number() value so that it can be used in the Wine_type_id IN
     * clauses.
     */
    private static List<Integer> wineTypeNumbers(List<WineType> types) {
        List<Integer> numbers = new ArrayList<Integer>();
        for (WineType type : types) {
            numbers.add(type.number());
        }
        return numbers;
    }

    @Override
    public final Enum getEnumFromPosition(int position) {
        // The section enum decides which binder draws the row.
        return sectionForPosition(position);
    }

    @Override
    public final Enum getEnumFromOrdinal(int position) {
        // Turns a view type back into its section, using the enum ordinal as the view type.
        return FilterSection.values()[position];
    }

    /**
     * Only style and country rows resolve to a model object; every other row returns null.
     */
    public final Object getItem(final int position) {
        FilterSection section = sectionForPosition(position);
        switch (section) {
            case WINE_STYLE:
                // Style items start at row 2, after the basic filter row and the style header, so
                // the row at position 2 is the first style.
                return (((FilterStyleAdapter) getDataBinder(FilterSection.WINE_STYLE)).styles.get(position - 2));
            // Worked index: with no filterMode and three items in each section, the first country
            // row is 17, and 17 - (8 + 3 + 3 + 3) = 0; row 19 gives 2. Math.max clamps any
            // negative result to 0.
            case COUNTRY:
                // Countries follow the rows of all preceding sections; a hidden section counts as -2
                return (((CountryFilterAdapter) getDataBinder(FilterSection.COUNTRY)).countries.get(
                        Math.max(position - (8 + (getDataBinder(FilterSection.WINE_STYLE) != null ? getDataBinder(FilterSection.WINE_STYLE).getItemCount() : -2) +
                                (getDataBinder(FilterSection.FOOD_PAIRING) != null ? getDataBinder(FilterSection.FOOD_PAIRING).getItemCount() : -2) +
                                getDataBinder(FilterSection.GRAPES).getItemCount()), 0)));
            default:
                // Basic filter, header, show-all, food, grape and vintage rows have no item here.
                return null;
        }
    }

    /**
     * The rows of the filter list; the ordinal is used as the view type.
     */
    public enum FilterSection {BASIC_FILTER, HEADER, WINE_STYLE, FOOD_PAIRING, GRAPES, COUNTRY, VINTAGE, SHOW_ALL}
}
