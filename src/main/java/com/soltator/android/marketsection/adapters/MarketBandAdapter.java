/*
 * Binds the cells of a market band. Each cell first gets the parent adapter's binding, then its
 * price area is reset and filled from one of three sources, in order: a stored checkout price for
 * the vintage, the vintage's market price, or, failing both, a rating badge. bindPrices chooses
 * between a discount layout and a plain price layout, and all of these steps write to the same
 * holder views.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.SimilarWineViewHolder;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.views.TextUtils;
import com.soltator.android.analytics.AnalyticsEvents;

import java.util.Currency;

public class MarketBandAdapter extends TrackedVintageBandAdapter {
    private static final String TAG = "n";

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast assumes every holder this adapter binds is a SimilarWineViewHolder;
        // bindPosition then does all of the binding.
        bindPosition((SimilarWineViewHolder) holder, position);
    }

    public MarketBandAdapter(Activity activity, FragmentManager fragmentManager) {
        // This constructor fixes a null name, the market action band tracking code and the MARKET
        // screen source; the second constructor lets callers choose all three.
        super(activity, null, AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET, fragmentManager);
    }

    public MarketBandAdapter(Activity activity, FragmentManager fragmentManager, String name, int trackingCategory, ScreenSource screenSource) {
        super(activity, name, trackingCategory, screenSource, fragmentManager);
    }

    @Override
    public final void bindPosition(final SimilarWineViewHolder similarWineViewHolder, final int position) {
        // The parent binds first so the price views set below override whatever it left in them.
        super.bindPosition(similarWineViewHolder, position);

        Vintage vintage = getVintage(position);
        if (vintage != null) {

            PriceAvailability priceAvailability = vintage.getPriceAvailability();

            // Reset visibility
            similarWineViewHolder.nameText.setVisibility(View.VISIBLE);
            // Setting the minimum and maximum to 2 keeps every name at two lines, so cells in the
            // band stay the same height.
            similarWineViewHolder.nameText.setMaxLines(2);
            similarWineViewHolder.nameText.setMinLines(2);

            // Holders are recycled, so the discount views are hidden before each bind and shown
            // again only by the discount path in bindPrices.
            similarWineViewHolder.discountRibbon.setVisibility(View.GONE);
            similarWineViewHolder.nameSpannable.setVisibility(View.GONE);
            similarWineViewHolder.beforePrice.setVisibility(View.GONE);
            similarWineViewHolder.discountExpired.setVisibility(View.GONE);

            // Checkout price is available
            if (checkoutPrices.indexOfKey(vintage.getId()) >= 0) {
                CheckoutPrice checkoutPrice = checkoutPrices.get(vintage.getId());
                bindPrices(similarWineViewHolder, checkoutPrice.amount, checkoutPrice.discount_from_price, checkoutPrice.currency);
            } else {
                // Price and discount
                if (priceAvailability != null && priceAvailability.getCurrency() != null && priceAvailability.getMarketPrice() != null) {
                    bindPrices(similarWineViewHolder, priceAvailability.getMarketPrice().getAmount(), priceAvailability.getMarketPrice().getDiscounted_from(), priceAvailability.getCurrency());
                } else {
                    showRatingBadge(similarWineViewHolder);
                }
            }
        }
    }

    /**
     * Computes savings as the share of beforePrice removed: beforePrice 20 and price 15 give (5 /
     * 20) * 100 = 25, which shows a "25%" ribbon. A null or non-positive beforePrice takes the
     * plain price path. A saving of 5 or less (for example 10 down to 9.6 gives 4) shows the
     * rating badge instead of a ribbon.
     */
    private void bindPrices(final SimilarWineViewHolder similarWineViewHolder, float price, Float beforePrice, Currency currency) {
        if (beforePrice != null && beforePrice > 0) {
            int savings = Math.round(((beforePrice - price) / beforePrice) * 100);
            similarWineViewHolder.buyButtonContainer.setVisibility(View.VISIBLE);

            if (savings > 5) {
                similarWineViewHolder.discountExpired.setVisibility(View.GONE);
                similarWineViewHolder.discountRibbon.setVisibility(View.VISIBLE);
                similarWineViewHolder.discountRibbon.setText(savings + "%");

                showMarketPrice(similarWineViewHolder.buyButtonContainer, price, currency);
                similarWineViewHolder.availabilityText.setVisibility(View.GONE);

                similarWineViewHolder.beforePrice.setVisibility(View.VISIBLE);
                // OR-ing the flag keeps the view's existing paint flags while adding the
                // strike-through.
                similarWineViewHolder.beforePrice.setPaintFlags(similarWineViewHolder.beforePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                similarWineViewHolder.beforePrice.setText(TextUtils.avgPriceFormatter(beforePrice, currency, MainApplication.fallbackLocale));
            } else {
                showRatingBadge(similarWineViewHolder);
            }
        } else {
            // No discount
            showRatingBadge(similarWineViewHolder);

            // Price
            if (price > 0) {
                similarWineViewHolder.buyButtonContainer.setVisibility(View.VISIBLE);

                showMarketPrice(similarWineViewHolder.buyButtonContainer, price, currency);
                similarWineViewHolder.availabilityText.setVisibility(View.GONE);
            }
        }
    }
}
