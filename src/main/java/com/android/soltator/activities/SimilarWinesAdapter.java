/*
 * Adapts a list of Vintage items to RecyclerView rows inflated from similar_wine_item_with_review
 * into SimilarWineViewHolder. Each row is filled with the wine image, name, price, average rating
 * and review. Click listeners are attached once per holder in createWineViewHolder and look up the
 * vintage from the holder's current adapter position at click time, so a recycled row always acts
 * on the wine it is showing. The buy button opens a quantity picker bottom sheet when a
 * FragmentManager was supplied, and opens the vintage details screen otherwise. The inherited
 * checkoutPrices map (keyed by vintage id) and vintageFilterId feed both binding and clicks.
 */
package com.android.soltator.activities;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.AnalyticsLocation;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.VintageHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.views.ImageTransforms;
import com.soltator.android.views.R;

import java.util.ArrayList;
import java.util.List;

public class SimilarWinesAdapter extends VintageListAdapter<RecyclerView.ViewHolder> {

    private static String TAG = "r";

    /**
     * Chooses the analytics location sent with the buy-button picker; null maps to UNKNOWN.
     */
    private final ScreenSource listContext;

    /**
     * When null, the buy button navigates to vintage details instead of showing the quantity
     * picker.
     */
    private FragmentManager fragmentManager;
    protected Activity activity;

    /**
     * Passes a null FragmentManager, so lists built this way always use the details-screen path
     * for the buy button.
     */
    public SimilarWinesAdapter(List<Vintage> items, ScreenSource listContext) {
        this(items, listContext, null);
    }

    public SimilarWinesAdapter(List<Vintage> items, ScreenSource listContext, FragmentManager fragmentManager) {
        super(items);
        this.listContext = listContext;
        this.fragmentManager = fragmentManager;
    }

    public SimilarWineViewHolder createWineViewHolder(ViewGroup parent, int viewType) {
        final SimilarWineViewHolder holder = new SimilarWineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_wine_item_with_review, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The position is read at click time rather than captured at creation, because the
                // holder is reused for different items; the null check skips the click when no
                // vintage is found for that position.
                Vintage vintage = getVintage(holder.getAdapterPosition());
                if (vintage != null) {
                    // The row click always reports ScreenSource.MARKET, whatever listContext the
                    // adapter was given.
                    NavigationHelper.openVintageDetails(activity, vintage.getId(), holder.wineImage, ScreenSource.MARKET);
                }
            }
        });
        holder.buyButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vintage vintage = getVintage(holder.getAdapterPosition());
                if (vintage != null) {
                    if (fragmentManager != null) {
                        // Example: SIMILAR_WINES_WINE_PAGE maps to WINE_PAGE_SIMILAR_WINES, while
                        // a source not listed below, or a null listContext, stays UNKNOWN.
                        AnalyticsLocation location = AnalyticsLocation.UNKNOWN;
                        if (listContext != null) {
                            switch (listContext) {
                                case MERCHANT_STOREFRONT:
                                    location = AnalyticsLocation.MERCHANT_STOREFRONT;
                                    break;
                                case MARKET:
                                    location = AnalyticsLocation.MARKET;
                                    break;
                                case BEST_OF_WINERY:
                                    location = AnalyticsLocation.WINE_PAGE_WINERY_WINES;
                                    break;
                                case SIMILAR_WINES_WINE_PAGE:
                                    location = AnalyticsLocation.WINE_PAGE_SIMILAR_WINES;
                                    break;
                                default:
                                    location = AnalyticsLocation.UNKNOWN;
                                    break;
                            }
                        }
                        // checkoutPrices.get yields null when this vintage has no checkout price,
                        // so the picker may receive null; the vintage id is passed for both id
                        // arguments.
                        BottomSheetDialogFragment df = QuantityPickerBottomSheetDialogFragment.newInstance(
                                checkoutPrices.get(vintage.getId()), vintage.getId(), vintage.getId(), vintageFilterId, location);
                        df.show(fragmentManager, df.getTag());
                    } else {
                        // Without a FragmentManager, the checkout price and filter id are handed
                        // to the details screen instead.
                        NavigationHelper.openVintageDetails(activity, vintage.getId(), holder.wineImage, listContext, vintageFilterId, checkoutPrices.get(vintage.getId()));
                    }
                }
            }
        });
        return holder;
    }

    /**
     * Binds one row. The image load, price area, name and rating are reset or set on every call,
     * because holders are recycled and would otherwise keep the previous wine's state.
     */
    public void bindPosition(SimilarWineViewHolder holder, int position) {
        final Vintage vintage = getVintage(position);
        if (vintage == null) {
            return;
        }

        // The same two transforms, background fill and then rounded top corners, are applied in
        // this order to every image.
        final List transformations = new ArrayList<>();
        transformations.add(ImageTransforms.backgroundFill);
        transformations.add(ImageTransforms.roundedTopCorners);
        // The thumbnail placeholder covers both the loading state and a failed load.
        RequestCreator requestCreator = Picasso.get().load(VintageHelper.getImageUrl(vintage)).placeholder(R.drawable.thumbnail_placeholder).error(R.drawable.thumbnail_placeholder);
        requestCreator.noFade();
        requestCreator.fit();
        // fit() makes Picasso wait until the ImageView is measured and resize to its bounds, and
        // centerCrop then fills those bounds.
        requestCreator.centerCrop().transform(transformations).into(holder.wineImage, null);

        // Update UI depending on price availability
        holder.buyButtonContainer.removeAllViews();
        // Clearing the dynamically added price views first keeps a recycled row from accumulating
        // the previous item's prices.
        holder.averagePriceContainer.removeAllViews();
        holder.availabilityText.setVisibility(View.GONE);
        holder.nameText.setText(vintage.getName());
        holder.averagePriceWrapper.setVisibility(View.GONE);

        PriceAvailability priceAvailability = vintage.getPriceAvailability();
        if (priceAvailability != null) {
            // A market price of type vc takes precedence; the median price is shown only when
            // there is no such market price.
            if (priceAvailability.getMarketPrice() != null && PriceAvailabilityType.vc.equals(priceAvailability.getMarketPrice().getType())) {
                showMarketPrice(holder.buyButtonContainer, priceAvailability.getMarketPrice().getAmount(), priceAvailability.getCurrency());
            } else if (priceAvailability.getMedian() != null) {
                showMedianPrice(holder.averagePriceWrapper, holder.averagePriceContainer, priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency());
            }
        }

        // indexOfKey >= 0 means a checkout price exists for this id. This check runs after the
        // branch above and writes into the same buy button container.
        if (checkoutPrices.indexOfKey(vintage.getId()) >= 0) {
            CheckoutPrice checkoutPrice = checkoutPrices.get(vintage.getId());
            showMarketPrice(holder.buyButtonContainer, checkoutPrice.amount, checkoutPrice.currency);
        }

        // A missing statistic or an average of 0 or below hides both the rating text and its icon.
        if (vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_average() > 0) {
            holder.ratingText.setVisibility(View.VISIBLE);
            holder.avgRatingIcon.setVisibility(View.VISIBLE);
            // %.1f with a fixed locale, instead of the device default, gives one decimal, e.g.
            // 3.87 becomes "3.9".
            holder.ratingText.setText(String.format(MainApplication.fallbackLocale, "%.1f", vintage.getLocal_statistics().getRatings_average()));
        } else {
            holder.ratingText.setVisibility(View.GONE);
            holder.avgRatingIcon.setVisibility(View.GONE);
        }

        bindReview(holder, vintage);
    }

    @Override
    synchronized protected void bindPriceAvailability(SimilarWineViewHolder holder, Vintage vintage) {
        if (vintageFilterId != null) {
            // No price availability in this case.
            return;
        }
        super.bindPriceAvailability(holder, vintage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWineViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only SimilarWineViewHolder.
        bindPosition((SimilarWineViewHolder) holder, position);
    }
}
