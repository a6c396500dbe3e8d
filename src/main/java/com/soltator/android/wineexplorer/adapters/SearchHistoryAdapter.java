/*
 * Lists saved searches as history rows. A row may open with a date heading, then shows wine types,
 * price and rating, and any style, food pairing, grape, country and vintage filters. Names for
 * id-based filters come from the SearchValueFormatter the caller supplies, while vintages are
 * printed as numbers. Each heading is decided by comparing a row with the previous item in
 * searches, so searches from the same day are grouped only when they sit next to each other.
 * Tapping a row gives its search to SearchHistoryClickListener, which starts it again.
 */
package com.soltator.android.wineexplorer.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.android.soltator.views.TextUtils;
import com.android.soltator.views.WhitneyTextView;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.fragments.WineExplorerFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SearchHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Public and read by index on every bind. Code that changes it has to notify the adapter so
     * the rows and headings match it.
     */
    public List<WineExplorerSearch> searches;
    private SearchValueFormatter formatter;

    public SearchHistoryAdapter(final List<WineExplorerSearch> wineExplorerSearches,
                                SearchValueFormatter searchValueFormatter) {
        searches = wineExplorerSearches;
        formatter = searchValueFormatter;
    }

    @Override
    public int getItemCount() {
        // Expects searches to be non-null; the constructor passes it through unchecked.
        return searches.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHistoryAdapter.SearchHistoryViewHolder searchHistoryViewHolder = (SearchHistoryViewHolder) holder;
        WineExplorerSearch wineExplorerSearch = searches.get(position);

        WhitneyTextView monthDateView = searchHistoryViewHolder.monthDate;
        // Hidden first because holders are recycled. It is shown only for the first row or when
        // this row's day differs from the previous row's day.
        monthDateView.setVisibility(View.GONE);
        // Looks back one item, so the first row always gets a heading.
        WineExplorerSearch lastSearch = position > 0 ? searches.get(position - 1) : null;
        Date currentCreatedAt = searches.get(position).getCreated_at();
        if (lastSearch == null) {
            monthDateView.setVisibility(View.VISIBLE);
            monthDateView.setText(TextUtils.getTime(currentCreatedAt, MainApplication.fallbackLocale,
                    monthDateView.getContext()));
        } else {
            // Days are compared as yyyy-MM-dd strings. For example, searches at 09:00 and 18:00 on
            // the same day share one heading, but 23:59 and 00:01 on the next day get two.
            String prevMonth = DateFormat.format("yyyy-MM-dd",
                    lastSearch.getCreated_at()).toString();

            String currentMonth = DateFormat
                    .format("yyyy-MM-dd", currentCreatedAt).toString();

            if (!prevMonth.equals(currentMonth)) {
                monthDateView.setVisibility(View.VISIBLE);
                monthDateView.setText(TextUtils.getTime(currentCreatedAt, MainApplication.fallbackLocale,
                        monthDateView.getContext()));
            }
        }

        WineExplorerFragment.setWineTypesText(searchHistoryViewHolder.itemView, searchHistoryViewHolder.wineTypes, wineExplorerSearch);

        WineExplorerFragment.setPriceText(searchHistoryViewHolder.priceRangeAndRating,
                wineExplorerSearch,
                wineExplorerSearch.getCurrency());

        View wineStyleContainer = searchHistoryViewHolder.styleContainer;
        TextView wineStyleView = searchHistoryViewHolder.style;

        // Each optional section starts hidden and is shown only when its list is non-null and
        // non-empty, so a recycled row never keeps an old section.
        wineStyleContainer.setVisibility(View.GONE);
        ArrayList<Long> wineStyleIds = wineExplorerSearch.getWine_style_ids();
        if (wineStyleIds != null && !wineStyleIds.isEmpty()) {
            StringBuilder foodPairingStringBuilder = new StringBuilder();
            for (Long id : wineStyleIds) {
                String foodPairingName = formatter.formatWineStyle(id);
                foodPairingStringBuilder.append(foodPairingName).append(", ");
            }
            String wineStyleString = foodPairingStringBuilder.toString();
            // Each name is followed by ", " and the last two characters are cut off. For example,
            // names A and B give "A, B, " and then "A, B". The non-empty check above makes sure
            // there are always at least two characters to cut.
            wineStyleString = wineStyleString.substring(0, wineStyleString.length() - 2);

            wineStyleView.setText(wineStyleString);
            wineStyleContainer.setVisibility(View.VISIBLE);
        }


        bindFoodPairing(searchHistoryViewHolder.foodPairingContainer, searchHistoryViewHolder.foodPairing, wineExplorerSearch);
        bindGrapes(searchHistoryViewHolder.grapesContainer, searchHistoryViewHolder.grapes, wineExplorerSearch);
        bindCountries(searchHistoryViewHolder.countryContainer, searchHistoryViewHolder.country, wineExplorerSearch);
        bindVintages(searchHistoryViewHolder.vintageContainer, searchHistoryViewHolder.vintage, wineExplorerSearch);
        // otherFilters wraps the five optional sections and is shown if at least one of them ended
        // up VISIBLE. It has to be checked after all five have been bound.
        if (searchHistoryViewHolder.styleContainer.getVisibility() == View.VISIBLE ||
                searchHistoryViewHolder.foodPairingContainer.getVisibility() == View.VISIBLE ||
                searchHistoryViewHolder.grapesContainer.getVisibility() == View.VISIBLE ||
                searchHistoryViewHolder.countryContainer.getVisibility() == View.VISIBLE ||
                searchHistoryViewHolder.vintageContainer.getVisibility() == View.VISIBLE
                ) {
            searchHistoryViewHolder.otherFilters.setVisibility(View.VISIBLE);
        } else {
            searchHistoryViewHolder.otherFilters.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row starts the search it now shows.
        searchHistoryViewHolder.itemView.setOnClickListener(
                new SearchHistoryClickListener(this, searchHistoryViewHolder, wineExplorerSearch));
    }

    /**
     * Builds the food pairing section the same way as the style section: hide it, then show a
     * comma-separated list of names from the formatter.
     */
    private void bindFoodPairing(View foodPairingContainer, TextView foodPairingView, WineExplorerSearch wineExplorerSearch) {
        foodPairingContainer.setVisibility(View.GONE);
        ArrayList<Long> foodPairingIds = wineExplorerSearch.getFood_pairing_ids();
        if (foodPairingIds != null && !foodPairingIds.isEmpty()) {
            StringBuilder foodPairingStringBuilder = new StringBuilder();
            for (Long id : foodPairingIds) {
                String foodPairingName = formatter.formatFoodPairing(id);
                foodPairingStringBuilder.append(foodPairingName).append(", ");
            }
            String foodPairing = foodPairingStringBuilder.toString();
            foodPairing = foodPairing.substring(0, foodPairing.length() - 2);

            foodPairingView.setText(foodPairing);
            foodPairingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern for grapes, with names from formatGrape.
     */
    private void bindGrapes(View grapesContainer, TextView grapesView, WineExplorerSearch wineExplorerSearch) {
        grapesContainer.setVisibility(View.GONE);
        ArrayList<Long> grapeIds = wineExplorerSearch.getGrape_ids();
        if (grapeIds != null && !grapeIds.isEmpty()) {
            StringBuilder foodPairingStringBuilder = new StringBuilder();
            for (Long id : grapeIds) {
                String grapeName = formatter.formatGrape(id);
                foodPairingStringBuilder.append(grapeName).append(", ");
            }

            String grapes = foodPairingStringBuilder.toString();
            grapes = grapes.substring(0, grapes.length() - 2);

            grapesView.setText(grapes);
            grapesContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern for countries; each code is turned into display text by formatCountryCode.
     */
    private void bindCountries(View countryContainer, TextView countryView, WineExplorerSearch wineExplorerSearch) {
        countryContainer.setVisibility(View.GONE);
        ArrayList<String> countryCodes = wineExplorerSearch.getCountry_codes();
        if (countryCodes != null && !countryCodes.isEmpty()) {
            StringBuilder foodPairingStringBuilder = new StringBuilder();
            for (String id : countryCodes) {
                String countryCode = formatter.formatCountryCode(id);
                foodPairingStringBuilder.append(countryCode).append(", ");
            }

            String countryName = foodPairingStringBuilder.toString();
            countryName = countryName.substring(0, countryName.length() - 2);

            countryView.setText(countryName);
            countryContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static because it needs no formatter. Each year is printed with toString, so [2015, 2016]
     * becomes "2015, 2016".
     */
    private static void bindVintages(View vintageContainer, TextView vintageView, WineExplorerSearch wineExplorerSearch) {
        vintageContainer.setVisibility(View.GONE);
        ArrayList<Integer> vintages = wineExplorerSearch.getWine_years();
        if (vintages != null && !vintages.isEmpty()) {
            StringBuilder vintageStringBuilder = new StringBuilder();
            for (Integer id : vintages) {
                String vintage = id.toString();
                vintageStringBuilder.append(vintage).append(", ");
            }

            String vintageName = vintageStringBuilder.toString();
            vintageName = vintageName.substring(0, vintageName.length() - 2);

            vintageView.setText(vintageName);
            vintageContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself; parent only
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_row, parent, false);
        return new SearchHistoryAdapter.SearchHistoryViewHolder(view);
    }

    /**
     * Turns stored filter ids into display text. It is called once per id each time a row with
     * that filter binds.
     */
    public interface SearchValueFormatter {
        public String formatWineStyle(Long id);

        public String formatCountryCode(String id);

        public String formatFoodPairing(Long id);

        public String formatGrape(Long id);
    }

    /**
     * Looks up every view of a row once when the holder is created, so binds do not search the
     * view tree again.
     */
    public static final class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        public WhitneyTextView monthDate;
        public WhitneyTextView wineTypes;
        public WhitneyTextView priceRangeAndRating;
        public View otherFilters;
        public View styleContainer;
        public WhitneyTextView style;
        public View foodPairingContainer;
        public WhitneyTextView foodPairing;
        public View grapesContainer;
        public WhitneyTextView grapes;
        public View countryContainer;
        public WhitneyTextView country;
        public View vintageContainer;
        public WhitneyTextView vintage;

        public SearchHistoryViewHolder(View view) {
            super(view);
            monthDate = (WhitneyTextView) view.findViewById(R.id.month_date);
            priceRangeAndRating = (WhitneyTextView) view.findViewById(R.id.price_range_and_rating);
            wineTypes = (WhitneyTextView) view.findViewById(R.id.wine_types);
            otherFilters = view.findViewById(R.id.other_filters);
            styleContainer = view.findViewById(R.id.style_container);
            style = (WhitneyTextView) view.findViewById(R.id.style);
            foodPairingContainer = view.findViewById(R.id.food_pairing_container);
            foodPairing = (WhitneyTextView) view.findViewById(R.id.food_pairing);
            grapesContainer = view.findViewById(R.id.grapes_container);
            grapes = (WhitneyTextView) view.findViewById(R.id.grapes);
            countryContainer = view.findViewById(R.id.country_container);
            country = (WhitneyTextView) view.findViewById(R.id.country);
            vintageContainer = view.findViewById(R.id.vintage_container);
            vintage = (WhitneyTextView) view.findViewById(R.id.vintage);
        }
    }
}
