/*
 * Supplies recent-search rows to the parent adapter, one search_history_row per WineExplorerSearch
 * in searches. Each bind fills the wine types and price line through static helpers of
 * WineExplorerFragment. It turns the style, food, grape and country lists into text through the
 * RecentSearchFormatter and joins the vintages itself. Each of those five sections is shown only
 * when it has text, and the other-filters block only when at least one of them does. A tap hands
 * the whole search back to WineExplorerFragment.startSearch.
 */
package com.soltator.android.wineexplorer.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.adapters.SearchHistoryAdapter;
import com.soltator.android.wineexplorer.fragments.WineExplorerFragment;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

/** The recent searches of the explore tab; a tap runs the search again. */
public final class RecentSearchAdapter extends DataBinder<SearchHistoryAdapter.SearchHistoryViewHolder> {

    /** Turns the id lists of a search into names. */
    public interface RecentSearchFormatter {
        String formatWineStyles(ArrayList<Long> ids);

        String formatFoodPairings(ArrayList<Long> ids);

        String formatGrapes(ArrayList<Long> ids);

        String formatCountries(ArrayList<String> codes);
    }

    /**
     * Public and mutable, filled directly by callers; row order follows list order.
     */
    public final List<WineExplorerSearch> searches = new ArrayList<>();
    private final RecentSearchFormatter formatter;

    public RecentSearchAdapter(DataBindAdapter adapter, RecentSearchFormatter formatter) {
        super(adapter);
        this.formatter = formatter;
    }

    @Override
    public int getItemCount() {
        return searches.size();
    }

    @Override
    public SearchHistoryAdapter.SearchHistoryViewHolder newViewHolder(ViewGroup parent) {
        return new SearchHistoryAdapter.SearchHistoryViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_row, parent, false));
    }

    @Override
    public void bindViewHolder(SearchHistoryAdapter.SearchHistoryViewHolder holder, int position) {
        final WineExplorerSearch search = searches.get(position);
        // Rows here never show the month date that the shared history row layout has.
        holder.monthDate.setVisibility(View.GONE);
        WineExplorerFragment.setWineTypesText(holder.itemView, holder.wineTypes, search);
        WineExplorerFragment.setPriceText(holder.priceRangeAndRating, search, search.getCurrency());

        // The formatter is called only for non-empty lists, so it never receives null or an empty
        // list; a null argument hides the section.
        boolean any = bindNames(holder.styleContainer, holder.style,
                isEmpty(search.getWine_style_ids()) ? null : formatter.formatWineStyles(search.getWine_style_ids()));
        // |= rather than || keeps every bindNames call running, so each container is shown or
        // hidden on every bind even after one section already matched.
        any |= bindNames(holder.foodPairingContainer, holder.foodPairing,
                isEmpty(search.getFood_pairing_ids()) ? null : formatter.formatFoodPairings(search.getFood_pairing_ids()));
        any |= bindNames(holder.grapesContainer, holder.grapes,
                isEmpty(search.getGrape_ids()) ? null : formatter.formatGrapes(search.getGrape_ids()));
        any |= bindNames(holder.countryContainer, holder.country,
                isEmpty(search.getCountry_codes()) ? null : formatter.formatCountries(search.getCountry_codes()));
        // Years keep list order; for example, [2015, 2012] becomes "2015, 2012".
        any |= bindNames(holder.vintageContainer, holder.vintage, joinYears(search.getWine_years()));
        // For example, a search with only grape ids shows the grapes container and this block,
        // while a search with no lists and no years hides the block.
        holder.otherFilters.setVisibility(any ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the search captured at bind time, with all its filters.
                WineExplorerFragment.startSearch(v.getContext(), search);
            }
        });
    }

    /**
     * Null counts as empty, so an absent list and an empty list are handled alike.
     */
    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Returns null rather than an empty string when there are no years; bindNames treats either as
     * nothing to show.
     */
    private static String joinYears(List<Integer> years) {
        if (isEmpty(years)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Integer year : years) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(year);
        }
        return builder.toString();
    }

    /** Shows the names, or hides the container when there are none. */
    private static boolean bindNames(View container, TextView textView, String names) {
        // An empty string from the formatter hides the section just as null does.
        if (names == null || names.isEmpty()) {
            container.setVisibility(View.GONE);
            return false;
        }
        textView.setText(names);
        container.setVisibility(View.VISIBLE);
        return true;
    }
}
