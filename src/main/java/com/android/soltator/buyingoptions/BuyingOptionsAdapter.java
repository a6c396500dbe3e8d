/*
 * Shows a vintage's merchants as one flat list of rows. setMerchants splits the merchants with
 * MerchantPartitioner into checkout merchants and online shops. refresh turns the two lists into
 * rows: Integer markers for the header, divider and show-all rows, and merchant objects for the
 * rest. getItemViewType and onBindViewHolder read the same list. The order comes from the
 * activity's sortByRecommended flag at each refresh, and the show-all flag stays set once tapped.
 */
package com.android.soltator.buyingoptions;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.BuyingOptionsActivity;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.AnalyticsLocation;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.CountryHelper;
import com.android.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.android.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.views.TextUtils;
import com.soltator.checkout.MerchantPartitioner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import soltator.web.app.R;

/**
 * The rows of the buying options: the merchant count with the sort option, one row per merchant
 * with checkout, then the online shops, the first three of them until all are asked for.
 */
public final class BuyingOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored in rows as markers and returned unchanged as view types, so they must match the cases
     * in onCreateViewHolder. VC_ITEM and ONLINE_ITEM are never stored as markers.
     */
    private static final int MERCHANT_COUNT = 0;
    private static final int VC_ITEM = 1;
    private static final int DIVIDER = 2;
    private static final int ONLINE_ITEM = 3;
    private static final int SHOW_ALL_SHOPS = 4;
    /**
     * With 5 online shops and the list collapsed, rows hold 3 shops plus a show-all row.
     */
    private static final int COLLAPSED_SHOP_COUNT = 3;

    private final BuyingOptionsActivity activity;
    private final long vintageId;
    private final MerchantPartitioner partitioner = new MerchantPartitioner();
    /**
     * Mixes Integer markers with MerchantWithCheckoutPrices entries, in display order.
     */
    private final List<Object> rows = new ArrayList<>();
    private Vintage selectedVintage;
    /**
     * Set only by the show-all row. setMerchants does not clear it.
     */
    private boolean showAllShops;

    public BuyingOptionsAdapter(BuyingOptionsActivity activity, long vintageId) {
        this.activity = activity;
        this.vintageId = vintageId;
    }

    /** The merchants selling the chosen vintage (null for the vintage of the page). */
    public void setMerchants(MerchantCheckoutPricesAndAvailability merchants, Vintage selectedVintage) {
        this.selectedVintage = selectedVintage;
        // Emptied first, so merchants of an earlier vintage are not kept alongside the new ones.
        partitioner.localMerchants.clear();
        partitioner.otherMerchants.clear();
        partitioner.partitionMerchants(merchants);
        refresh();
    }

    /** Lists the rows again in the activity's current sort. */
    public void refresh() {
        List<MerchantWithCheckoutPrices> checkout = sorted(partitioner.localMerchants);
        List<MerchantWithCheckoutPrices> online = sorted(partitioner.otherMerchants);
        rows.clear();
        // The header is always the first row, so the list never has fewer than one row.
        rows.add(MERCHANT_COUNT);
        rows.addAll(checkout);
        // The divider depends only on the online shops, so it appears even when no checkout
        // merchant is listed.
        if (!online.isEmpty()) {
            rows.add(DIVIDER);
        }
        for (int i = 0; i < online.size() && (showAllShops || i < COLLAPSED_SHOP_COUNT); i++) {
            rows.add(online.get(i));
        }
        // Added only when shops are hidden: 4 or more while collapsed, none at exactly 3.
        if (!showAllShops && online.size() > COLLAPSED_SHOP_COUNT) {
            rows.add(SHOW_ALL_SHOPS);
        }
        notifyDataSetChanged();
    }

    /** Merchants with a price, in the server's order when recommended, else by their lowest price. */
    private List<MerchantWithCheckoutPrices> sorted(List<MerchantWithCheckoutPrices> merchants) {
        List<MerchantWithCheckoutPrices> sorted = new ArrayList<>();
        for (MerchantWithCheckoutPrices merchant : merchants) {
            // Merchants with no prices get no row, which keeps lowest from ever seeing an empty
            // list.
            if (merchant.prices != null && !merchant.prices.isEmpty()) {
                sorted.add(merchant);
            }
        }
        // Recommended order keeps the partitioner's order. Collections.sort is stable, so
        // merchants with equal lowest prices keep that order too.
        if (!activity.sortByRecommended) {
            Collections.sort(sorted, new Comparator<MerchantWithCheckoutPrices>() {
                @Override
                public int compare(MerchantWithCheckoutPrices first, MerchantWithCheckoutPrices second) {
                    // Sorts ascending by each merchant's lowest amount. For example, lowest prices
                    // of 12.5 and 9.9 put the 9.9 merchant first.
                    return Float.compare(lowest(first).amount, lowest(second).amount);
                }
            });
        }
        return sorted;
    }

    private static CheckoutPrice lowest(MerchantWithCheckoutPrices merchant) {
        // Needs a non-empty list; sorted only lets such merchants into the rows.
        CheckoutPrice lowest = merchant.prices.get(0);
        for (CheckoutPrice price : merchant.prices) {
            // The strict comparison keeps the earliest price among equal amounts.
            if (price.amount < lowest.amount) {
                lowest = price;
            }
        }
        return lowest;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        if (row instanceof Integer) {
            return (Integer) row;
        }
        // Decided by membership in the checkout list, which relies on the merchant objects'
        // equals.
        return partitioner.localMerchants.contains(row) ? VC_ITEM : ONLINE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MERCHANT_COUNT:
                return new MerchantCountHolder(parent);
            case VC_ITEM:
                return new VcItemHolder(parent);
            case DIVIDER:
                return new DividerHolder(parent);
            case ONLINE_ITEM:
                return new OnlineItemHolder(parent);
            // Only SHOW_ALL_SHOPS reaches this branch, because getItemViewType returns no other
            // value.
            default:
                return new ShowAllShopsHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MerchantCountHolder) {
            MerchantCountHolder countHolder = (MerchantCountHolder) holder;
            // Counts every partitioned merchant, including those dropped for having no price. Two
            // checkout merchants plus three shops, one of them priceless, shows 5 with only 4
            // merchant rows.
            int count = partitioner.localMerchants.size() + partitioner.otherMerchants.size();
            countHolder.merchantCount.setText(activity.getResources().getQuantityString(R.plurals.merchant_count, count, count));
            countHolder.sortBy.setText(R.string.sort_by);
            countHolder.bindSortOption(activity);
            countHolder.sortByOption.setOnClickListener(new SortOptionClickListener(countHolder, activity));
        } else if (holder instanceof VcItemHolder) {
            bindVcItem((VcItemHolder) holder, (MerchantWithCheckoutPrices) rows.get(position));
        } else if (holder instanceof OnlineItemHolder) {
            bindOnlineItem((OnlineItemHolder) holder, (MerchantWithCheckoutPrices) rows.get(position));
        } else if (holder instanceof ShowAllShopsHolder) {
            // Expands the shop list for good and rebuilds the rows.
            holder.itemView.setOnClickListener(v -> {
                showAllShops = true;
                refresh();
            });
        }
    }

    /**
     * Falls back to the page's vintage when no other vintage was chosen.
     */
    private long selectedVintageId() {
        return selectedVintage != null ? selectedVintage.getId() : vintageId;
    }

    private void bindVcItem(VcItemHolder holder, MerchantWithCheckoutPrices merchant) {
        CheckoutPrice price = lowest(merchant);
        holder.vcPrice.setText(TextUtils.avgPriceFormatter(price.amount, price.currency, MainApplication.fallbackLocale));
        holder.vcSymbolLeft.setVisibility(View.GONE);
        holder.vcSymbolRight.setVisibility(View.GONE);
        holder.vcPriceMessage.setVisibility(View.GONE);
        holder.vcSoldBy.setText(activity.getString(R.string.sold_by_x, merchant.merchant.getName()));
        show(holder.merchantDescription, merchant.merchant.getDescription());
        // Shows the merchant's state, or the country name when the state is empty.
        String location = android.text.TextUtils.isEmpty(merchant.merchant.getState()) ? CountryHelper.getCountryName(merchant.merchant.getCountry()) : merchant.merchant.getState();
        show(holder.location, location);
        // The container follows the location text, so it hides when there is no location.
        holder.locationContainer.setVisibility(holder.location.getVisibility());
        VcItemHolder.applyDiscount(holder.percentageLower, holder.percentageLower, merchant.prices);
        bindAlternateVintage(holder.vcAlternateVintage);
        holder.alternateVintagePriceMessageContainer.setVisibility(holder.vcAlternateVintage.getVisibility());

        // The merchant's cart, when the user has one, shows its bottles and opens it.
        holder.shoppingCartContainer.setVisibility(View.GONE);
        // Each matching cart overwrites the text and listener, so with several carts for one
        // merchant the last one in the list wins.
        for (CartBackend cart : CartManager.getCarts()) {
            if (cart.merchant_id == merchant.merchant.getId()) {
                // A null bottle count is shown and passed on as 0.
                int bottles = cart.total_bottle_count != null ? cart.total_bottle_count : 0;
                holder.shoppingCartContainer.setVisibility(View.VISIBLE);
                holder.cartWineCount.setText(activity.getResources().getQuantityString(R.plurals.bottles_in_your_cart, bottles, bottles));
                holder.shoppingCartContainer.setOnClickListener(new ShoppingCartClickListener(holder, activity, new Pair<>(cart.id, bottles)));
            }
        }
        Uri logo = merchant.merchant.image != null ? VintageHelper.getVariationImage(merchant.merchant.image) : null;
        if (logo != null) {
            Picasso.get().load(logo).placeholder(R.drawable.icon_retailer_placeholder).transform(holder.logoTransformation).into(holder.merchantLogo);
        } else {
            // Cancels any pending load so a recycled view does not get an earlier row's logo
            // later.
            Picasso.get().cancelRequest(holder.merchantLogo);
            holder.merchantLogo.setImageResource(R.drawable.icon_retailer_placeholder);
        }
        holder.merchantLogo.setOnClickListener(new StorefrontClickListener(holder, merchant.merchant));
        // Buys the selected vintage at this merchant's lowest price.
        holder.buyButtonContainer.setOnClickListener(new BuyButtonClickListener(holder, price, selectedVintageId(), merchant.merchant, AnalyticsLocation.UNKNOWN, activity));
    }

    private void bindOnlineItem(OnlineItemHolder holder, MerchantWithCheckoutPrices merchant) {
        CheckoutPrice price = lowest(merchant);
        holder.price.setText(TextUtils.avgPriceFormatter(price.amount, price.currency, MainApplication.fallbackLocale));
        holder.symbolLeft.setVisibility(View.GONE);
        holder.symbolRight.setVisibility(View.GONE);
        holder.priceMessage.setVisibility(View.GONE);
        holder.soldBy.setText(merchant.merchant.getName());
        bindAlternateVintage(holder.alternateVintage);
        // Built fresh on every bind: checkout merchants first, then online shops, including those
        // without prices.
        List<MerchantWithCheckoutPrices> all = new ArrayList<>(partitioner.localMerchants);
        all.addAll(partitioner.otherMerchants);
        // Receives both the page's vintage id and the selected one; the listener compares them to
        // flag an alternate vintage.
        holder.itemView.setOnClickListener(new OnlineRetailerClickListener(holder, vintageId, merchant.merchant, price, selectedVintageId(),
                partitioner.localMerchants, all));
    }

    /** Prices of another vintage than the page's say which vintage they are for. */
    private void bindAlternateVintage(TextView view) {
        // The year shows only when the selected id differs from the page's. That can only happen
        // when selectedVintage is non-null, since otherwise selectedVintageId returns vintageId.
        show(view, selectedVintageId() != vintageId ? activity.getString(R.string.vintage_x, selectedVintage.getYear()) : null);
    }

    /**
     * Null or empty text hides the view.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(android.text.TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
