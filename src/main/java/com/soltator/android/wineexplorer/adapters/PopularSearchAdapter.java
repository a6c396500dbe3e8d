/*
 * Shows preset searches as cards with an image, a title, an optional minimum-average-rating line
 * and a price range. Tapping a card goes to PopularSearchClickListener. The listener reads type
 * and bandPosition from this adapter at click time to pick an analytics event, then starts the
 * preset's search. Set showAverageRating, type and bandPosition before rows bind or are tapped,
 * because they are read then and not when the adapter is created.
 */
package com.soltator.android.wineexplorer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.searchprefs.WineExplorerSearchPrefs;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.presets.SearchPreset;
import com.soltator.android.wineexplorer.view.WineExplorerFilterView;

import java.util.List;

public final class PopularSearchAdapter
    extends RecyclerView.Adapter {

    private List<SearchPreset> popularSearches;
    /**
     * Expected to be one of the ActionType constants. Any other value still starts the search on
     * click but sends no analytics event.
     */
    int                        type;
    public              boolean showAverageRating  = true;
    /**
     * Starts null and is only reported with ACTION_BAND clicks, as the band's position.
     */
    Integer                   bandPosition;

    public PopularSearchAdapter(List<SearchPreset> popularSearches, int type) {
        this.popularSearches = popularSearches;
        this.type = type;
        bandPosition = null;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return popularSearches != null ? popularSearches.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new PopularSearchViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PopularSearchViewHolder searchViewHolder = (PopularSearchViewHolder) holder;
        final SearchPreset preset = popularSearches.get(position);

        searchViewHolder.image.setImageResource(preset.imageResId);
        searchViewHolder.name.setText(preset.titleResId);

        String averageRating = "";
        if (preset.search.getAverage_rating() != null) {
            averageRating = searchViewHolder.itemView.getContext().getString(R.string.average_rating_above, preset.search.getAverage_rating());
        }
        // Holders are recycled, so the rating view is reset to INVISIBLE on every bind. When
        // shown, it holds empty text if the preset has no average rating.
        searchViewHolder.averageRating.setVisibility(View.INVISIBLE);
        if (showAverageRating) {
            searchViewHolder.averageRating.setVisibility(View.VISIBLE);
            searchViewHolder.averageRating.setText(averageRating);
        }

        String priceRange = "";
        // The price text is built only when currency, minimum and maximum are all set. Otherwise
        // it is cleared to empty, so a recycled row drops an old range. Both ends use the same
        // currency, fallback locale and stored price range and are joined as "<min> - <max>".
        if (preset.search.getCurrency() != null && preset.search.getPrice_range_minimum() != null && preset.search.getPrice_range_maximum() != null) {
            priceRange =
                    WineExplorerFilterView.formatPrice(preset.search.getPrice_range_minimum().floatValue(),
                            preset.search.getCurrency(),
                            MainApplication.fallbackLocale,
                            WineExplorerSearchPrefs.getPriceRange(false))
                    + " - "
                    + WineExplorerFilterView.formatPrice(preset.search.getPrice_range_maximum().floatValue(),
                    preset.search.getCurrency(),
                    MainApplication.fallbackLocale,
                    WineExplorerSearchPrefs.getPriceRange(false));
        }
        searchViewHolder.price.setText(priceRange);

        // A new listener is set on every bind, so a click acts on the preset now shown at this
        // position.
        searchViewHolder.itemView.setOnClickListener(new PopularSearchClickListener(this, preset, searchViewHolder));
    }

    /**
     * Looks up the four card views once when the holder is created, so binds only set their
     * contents.
     */
    public static final class PopularSearchViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView  name;
        private TextView  price;
        private TextView  averageRating;

        public PopularSearchViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (ImageView) itemView.findViewById(R.id.image);
            price = (TextView) itemView.findViewById(R.id.price);
            averageRating = (TextView) itemView.findViewById(R.id.average_rating);
        }


    }

    /**
     * Where the adapter is shown; decides which analytics event a click sends.
     */
    public static final class ActionType {
        public static final int ACTION_PROMO_CARD   = 1;
        public static final int ACTION_FIND_WINES   = 2;
        public static final int ACTION_LANDING_PAGE = 3;
        public static final int ACTION_BAND         = 4;
        private static final int[] VALUES = new int[]{ACTION_PROMO_CARD, ACTION_FIND_WINES, ACTION_LANDING_PAGE, ACTION_BAND};

        /**
         * Returns a copy, so callers cannot change VALUES.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected ActionType() {
        }
    }

}
