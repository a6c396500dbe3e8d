/*
 * Shows up to two vintages from a VintageComparisonJob in a two-column grid. The first vintage is
 * titled and tracked as the cheaper pick, the second as the highly rated one. The adapter copies
 * the job's first and second vintages when it is created, and then reads second again on each
 * count and bind. Tapping a wine opens its details page, and tapping its price opens a quantity
 * picker. The more button and the show-all cell both start ExploreResultsActivity with filters
 * taken from the same job. Analytics events are sent when the section is built, when a wine is
 * picked and when all similar wines are requested.
 */
package com.android.soltator.winedetails;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.ExploreResultsActivity;
import com.android.soltator.cache.ActivityNavigator;
import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.android.soltator.databasemanager.vivinomodels.MarketPrice;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.AnalyticsLocation;
import com.android.soltator.jobqueue.events.VintageComparisonJob;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.views.TextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.marketsection.adapters.VintageAdapter;
import com.soltator.android.wineexplorer.ExplorerAnalytics;
import com.soltator.android.wineexplorer.ExplorerAnalytics.ExplorerEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public final class SimilarWinesToBuyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Hidden by default, and shown in place of the more button when either vintage is missing.
     */
    final View extraSpace;
    final View moreSimilarWinesButton;
    final VintageDetailsActivity activity;
    /**
     * Source of both vintages and of the filter values that openAllSimilarWines passes on.
     */
    final VintageComparisonJob similarWinesData;
    final RecyclerView similarWinesRecycler;

    /**
     * Opens the details page of the tapped vintage after logging which slot it came from.
     */
    final class SimilarWineClickListener implements View.OnClickListener {
        final Vintage vintage;
        final SimilarWinesToBuyAdapter.SimilarWineViewHolder holder;
        final String vintageType;

        SimilarWineClickListener(String vintageType, Vintage vintage, SimilarWinesToBuyAdapter.SimilarWineViewHolder similarWineViewHolder) {
            this.vintageType = vintageType;
            this.vintage = vintage;
            this.holder = similarWineViewHolder;
        }

        @Override
        public final void onClick(View view) {
            ExplorerAnalytics.trackEvent(ExplorerEvent.WINE_SIMILAR_WINES_WINE, new Serializable[]{"Type", "New similar wines", "Selected wine", this.vintageType});
            // Passes the vintage id, the bottle image view and the activity's fromScreen; the
            // other arguments are null, false or true as written.
            ActivityNavigator.showVintageDetails(SimilarWinesToBuyViewHolder.this.activity, null, this.vintage.getId(), null, this.holder.bottleImage, false, null, false, SimilarWinesToBuyViewHolder.this.activity.fromScreen, null, null, true, null);
        }
    }

    public final class SimilarWinesToBuyAdapter extends RecyclerView.Adapter {
        /**
         * Holds the non-null vintages in slot order, so index 0 is whichever exists first.
         */
        private List<Vintage> vintages = new ArrayList(2);

        public final class SimilarWineViewHolder extends RecyclerView.ViewHolder {
            public final ImageView bottleImage;
            public final TextView title;
            public final TextView name;
            public final TextView vcPrice;

            public SimilarWineViewHolder(View view) {
                super(view);
                this.title = (TextView) view.findViewById(R.id.title);
                this.name = (TextView) view.findViewById(R.id.name);
                this.vcPrice = (TextView) view.findViewById(R.id.vc_price);
                this.bottleImage = (ImageView) view.findViewById(R.id.bottle);
            }
        }

        public SimilarWinesToBuyAdapter() {
            // Read once here, so later changes to the job's first or second are not added to this
            // list.
            if (SimilarWinesToBuyViewHolder.this.similarWinesData.first != null) {
                this.vintages.add(SimilarWinesToBuyViewHolder.this.similarWinesData.first);
            }
            if (SimilarWinesToBuyViewHolder.this.similarWinesData.second != null) {
                this.vintages.add(SimilarWinesToBuyViewHolder.this.similarWinesData.second);
            }
        }

        // With only one vintage loaded but a second one expected, a "show all" cell takes the second slot
        @Override
        public final int getItemCount() {
            int size = this.vintages.size();
            // Cases: both vintages give 2 real cells; only the first gives 1; none gives 0. Only
            // the second gives 2, with the second vintage at position 0 and the show-all cell at
            // position 1.
            if (size != 1 || SimilarWinesToBuyViewHolder.this.similarWinesData.second == null) {
                return size;
            }
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            // The view type is the layout resource itself, which onCreateViewHolder inflates
            // directly. The show-all layout appears only at position 1 in the only-second case.
            if (this.vintages.size() != 1 || position != 1 || SimilarWinesToBuyViewHolder.this.similarWinesData.second == null) {
                return R.layout.buy_similar_wine_item;
            }
            return R.layout.buy_similar_wines_show_all;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            // Both layouts use SimilarWineViewHolder. For the show-all layout the fields are
            // looked up, but only itemView is used.
            return new SimilarWineViewHolder(LayoutInflater.from(group.getContext()).inflate(viewType, group, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            SimilarWineViewHolder similarWineViewHolder = (SimilarWineViewHolder) viewHolder;
            // Same test as in getItemViewType, so a regular bind never reads index 1 of a
            // one-element list.
            if (this.vintages.size() != 1 || position != 1 || SimilarWinesToBuyViewHolder.this.similarWinesData.second == null) {
                Vintage vintage = this.vintages.get(position);
                // The first vintage is labelled Cheaper in analytics and gets the cheaper title;
                // any other vintage is treated as the highly rated one.
                String vintageType = vintage.equals(SimilarWinesToBuyViewHolder.this.similarWinesData.first) ? "Cheaper" : "Highly rated";
                if (vintage.equals(SimilarWinesToBuyViewHolder.this.similarWinesData.first)) {
                    similarWineViewHolder.title.setText(R.string.cheaper_with_the_same_rating);
                } else {
                    similarWineViewHolder.title.setText(R.string.highly_rated_in_the_same_price_range);
                }
                similarWineViewHolder.name.setText(vintage.getName());
                // The price is hidden first because holders are reused. It is shown only when
                // there is a currency and the market price has type vc.
                similarWineViewHolder.vcPrice.setVisibility(View.GONE);
                PriceAvailability priceAvailability = vintage.getPriceAvailability();
                if (!(priceAvailability == null || priceAvailability.getCurrency() == null)) {
                    MarketPrice marketPrice = priceAvailability.getMarketPrice();
                    if (marketPrice != null && PriceAvailabilityType.vc.equals(marketPrice.getType())) {
                        similarWineViewHolder.vcPrice.setVisibility(View.VISIBLE);
                        // Formatted with the app's fallback locale. Tapping the price opens the
                        // quantity picker for this vintage.
                        similarWineViewHolder.vcPrice.setText(TextUtils.avgPriceFormatter(marketPrice.getAmount(), priceAvailability.getCurrency(), MainApplication.fallbackLocale));
                        similarWineViewHolder.vcPrice.setOnClickListener(new QuantityPickerClickListener(vintage));
                    }
                }
                Uri bottleShotImage = VintageHelper.getBottleShotImage(vintage);
                // The fallback bottle drawable is chosen by the wine's type id, or by null when
                // the vintage has no local wine.
                int bottleImageResource = VintageAdapter.getBottleImageResource(vintage.getLocal_wine() != null ? vintage.getLocal_wine().getType_id() : null);
                if (bottleShotImage != null) {
                    RequestCreator requestCreator = Picasso.get().load(bottleShotImage);
                    requestCreator.fit();
                    // Picasso fits the image inside the view and shows the fallback bottle while
                    // it loads.
                    requestCreator.centerInside().placeholder(bottleImageResource).into(similarWineViewHolder.bottleImage, null);
                } else {
                    // Cancelling matters on a reused holder: a pending load for an earlier vintage
                    // could otherwise replace the fallback drawable set next.
                    Picasso.get().cancelRequest(similarWineViewHolder.bottleImage);
                    similarWineViewHolder.bottleImage.setImageResource(bottleImageResource);
                }
                similarWineViewHolder.itemView.setOnClickListener(new SimilarWineClickListener(vintageType, vintage, similarWineViewHolder));
                return;
            }
            // The show-all cell only needs its click handler.
            similarWineViewHolder.itemView.setOnClickListener(new AdapterShowAllClickListener());
        }

        /**
         * Click handler for the show-all grid cell.
         */
        final class AdapterShowAllClickListener implements View.OnClickListener {
            AdapterShowAllClickListener() {
            }

            @Override
            public final void onClick(View v) {
                SimilarWinesToBuyViewHolder.this.openAllSimilarWines();
            }
        }

        final class QuantityPickerClickListener implements View.OnClickListener {
            final Vintage vintage;

            QuantityPickerClickListener(Vintage vintage) {
                this.vintage = vintage;
            }

            @Override
            public final void onClick(View v) {
                // Shows the picker as a bottom sheet with the vintage id in both id arguments and
                // SIMILAR_WINES_TO_BUY as the analytics location.
                BottomSheetDialogFragment newInstance = QuantityPickerBottomSheetDialogFragment.newInstance(null, this.vintage.getId(), this.vintage.getId(), null, AnalyticsLocation.SIMILAR_WINES_TO_BUY);
                newInstance.show(SimilarWinesToBuyViewHolder.this.activity.getSupportFragmentManager(), newInstance.getTag());
            }
        }
    }

    /**
     * Click handler for the section's more button; it does the same as the show-all cell.
     */
    final class ShowAllClickListener implements View.OnClickListener {
        ShowAllClickListener() {
        }

        @Override
        public final void onClick(View v) {
            SimilarWinesToBuyViewHolder.this.openAllSimilarWines();
        }
    }

    public SimilarWinesToBuyViewHolder(ViewGroup viewGroup, VintageDetailsActivity vintageDetailsActivity, VintageComparisonJob vintageComparisonJob) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.buy_similar_wines, viewGroup, false));
        this.activity = vintageDetailsActivity;
        this.similarWinesData = vintageComparisonJob;
        this.similarWinesRecycler = (RecyclerView) this.itemView.findViewById(R.id.recycler_view);
        this.similarWinesRecycler.setNestedScrollingEnabled(false);
        // Two columns, so two vintages sit side by side.
        this.similarWinesRecycler.setLayoutManager(new GridLayoutManager(vintageDetailsActivity, 2));
        this.similarWinesRecycler.setAdapter(new SimilarWinesToBuyAdapter());
        this.moreSimilarWinesButton = this.itemView.findViewById(R.id.more_similar_wines);
        this.moreSimilarWinesButton.setOnClickListener(new ShowAllClickListener());
        this.extraSpace = this.itemView.findViewById(R.id.extra_space);
        this.extraSpace.setVisibility(View.GONE);
        // wineCount goes to analytics: 2 when both vintages exist, and 1 whenever either is
        // missing, including when both are.
        int wineCount = 2;
        if (vintageComparisonJob.first == null || vintageComparisonJob.second == null) {
            this.moreSimilarWinesButton.setVisibility(View.GONE);
            this.extraSpace.setVisibility(View.VISIBLE);
            wineCount = 1;
        }
        ExplorerAnalytics.trackEvent(ExplorerEvent.WINE_SIMILAR_WINES_SHOW, new Serializable[]{"Type", "New similar wines", "Number of wines", wineCount});
    }

    /**
     * Logs the event, then opens ExploreResultsActivity with only the filters that are present.
     * ids is sent as styles, wineTypes as types and otherIds as grapes, plus the price bounds;
     * null or empty values add no extra.
     */
    final void openAllSimilarWines() {
        ExplorerAnalytics.trackEvent(ExplorerEvent.WINE_SIMILAR_WINES_SHOW_ALL, new Serializable[]{"Type", "New similar wines"});
        Intent intent = new Intent(this.activity, ExploreResultsActivity.class);
        if (this.similarWinesData.ids != null && !this.similarWinesData.ids.isEmpty()) {
            intent.putExtra("styles", this.similarWinesData.ids);
        }
        if (this.similarWinesData.wineTypes != null && !this.similarWinesData.wineTypes.isEmpty()) {
            intent.putExtra("types", this.similarWinesData.wineTypes);
        }
        if (this.similarWinesData.otherIds != null && !this.similarWinesData.otherIds.isEmpty()) {
            intent.putExtra("grapes", this.similarWinesData.otherIds);
        }
        if (this.similarWinesData.minPrice != null) {
            intent.putExtra("price_min", this.similarWinesData.minPrice);
        }
        if (this.similarWinesData.maxPrice != null) {
            intent.putExtra("price_max", this.similarWinesData.maxPrice);
        }
        if (this.similarWinesData.maxPrice != null) {
            intent.putExtra("price_max", this.similarWinesData.maxPrice);
        }
        // vc_only is set to true on every launch.
        intent.putExtra("vc_only", true);
        this.activity.startActivity(intent);
    }
}
