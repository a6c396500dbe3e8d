/*
 * Lists purchase orders as cards, with an extra loading row at the end while loadingVisible is
 * true. The owner sets loadingVisible and changes the orders list, and this adapter reads both
 * directly, so the row count and view types follow them once the owner notifies the adapter.
 * Binding clears every field of a recycled card. It then fills the merchant logo, name and
 * storefront link, the order number, a nested bottle strip, the formatted total and the details
 * link, and finally hands the row to OrderHistoryHelper.bindOrderView. Taps open the storefront
 * activity, or log an analytics event and open the order details through the fragment.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.soltator.MainApplication;
import com.android.soltator.helpers.PriceViewHelper;
import com.android.soltator.jsonModels.PurchaseOrder;
import com.android.soltator.views.TextUtils;
import com.android.soltator.views.WhitneyButton;
import com.android.soltator.views.WhitneyTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.OrderHistoryOverviewFragment;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;

import java.io.Serializable;
import java.util.List;

public class OrderHistoryOverviewAdapter extends RecyclerView.Adapter {
    private static final String TAG = "j";
    /**
     * Shared with the owner rather than copied here; positions map straight to indexes in this
     * list.
     */
    public final List<PurchaseOrder> orders;
    final OrderHistoryOverviewFragment fragment;
    final Activity activity;
    /**
     * Adds one trailing row; after toggling it the owner must notify the adapter, since the item
     * count and view types depend on it.
     */
    public boolean loadingVisible;
    private final FragmentManager fragmentManager;

    public OrderHistoryOverviewAdapter(OrderHistoryOverviewFragment fragment, Activity activity, FragmentManager fragmentManager, List<PurchaseOrder> orders) {
        this.fragment = fragment;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        // With 10 orders this returns 10, or 11 while loading is shown.
        return this.orders.size() + (loadingVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the loading indicator while more orders are being loaded
        if (position == (getItemCount() - 1) && loadingVisible) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        int layoutId;
        
        if (viewType == 0) {
            layoutId = R.layout.order_history_overview_item;
        } else {
            layoutId = R.layout.order_history_results_loading;
        }
        
        view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        
        // The loading row gets the same holder type, but binding returns early for type 1, so its
        // fields are never read.
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        if (getItemViewType(position) == 1) {
            return;
        }

        // Clears everything a recycled card may still show, including a pending logo load, before
        // filling it for this order.
        Picasso.get().cancelRequest(holder.merchantLogo);
        holder.merchantLogo.setImageResource(R.drawable.thumbnail_placeholder_square);
        holder.actionButton.setVisibility(View.GONE);
        holder.vcButton.setVisibility(View.GONE);
        holder.orderDateText.setText("");
        holder.merchantNameText.setText("");
        holder.orderNumberText.setText("");
        holder.orderStatusText.setText("");
        holder.totalAmountText.setText("");

        final PurchaseOrder order = this.orders.get(position);

        // Listeners are removed first so that a card reused for a hidden merchant, or for an order
        // without a merchant, does not keep a previous storefront link.
        holder.merchantLogo.setOnClickListener(null);
        holder.merchantNameText.setOnClickListener(null);
        // Without a merchant the logo keeps the placeholder and the name stays empty.
        if (order.merchant != null) {
            if (order.merchant.image != null && order.merchant.image.variations != null && order.merchant.image.variations.medium_square != null) {
                RequestCreator creator = Picasso.get().load(order.merchant.image.variations.medium_square).placeholder(R.drawable.thumbnail_placeholder_square).error(R.drawable.thumbnail_placeholder_square);
                creator.noFade();
                creator.fit();
                creator.centerCrop().transform(PriceViewHelper.getTransformations()).into(holder.merchantLogo, null);
            }
            holder.merchantNameText.setText(order.merchant.getName());
            if (!order.merchant.hidden) {
                View.OnClickListener storefrontClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent storefront = new Intent();
                        // Addresses the storefront activity by class name within the app's own
                        // package; the merchant id comes from this bind's order, captured when the
                        // listener is built.
                        storefront.setClassName(MainApplication.getAppContext().getPackageName(), "com.android.soltator.activities.StorefrontActivity");
                        storefront.putExtra("merchant_id", order.merchant.getId());
                        activity.startActivity(storefront);
                    }
                };
                holder.merchantLogo.setOnClickListener(storefrontClickListener);
                holder.merchantNameText.setOnClickListener(storefrontClickListener);
            }
        }
        
        holder.orderNumberText.setText(activity.getString(R.string.order_id, order.id));
        // A fresh bottle adapter is created on every bind, showing at most four slots of the
        // order's items; turning off nested scrolling leaves scrolling to the outer list.
        PurchaseItemBottleAdapter bottleAdapter = new PurchaseItemBottleAdapter(activity, order.items);
        holder.itemsRecyclerView.setNestedScrollingEnabled(false);
        holder.itemsRecyclerView.setAdapter(bottleAdapter);
        // Expects items_total_sum to be non-null; formats the total with the order's currency code
        // and the application's fallback locale.
        holder.totalAmountText.setText(TextUtils.avgPriceFormatterWithZeroes(order.items_total_sum.doubleValue(), order.currency_code, MainApplication.fallbackLocale));
        holder.showOrderDetailsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event gets alternating name and value entries for the screen and the order
                // id before the details open.
                MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.ORDER_HISTORY_ORDER_DETAILS.code,
                        new Serializable[]{"Screen", "Orders Overview",
                        "Order id", order.id});
                OrderHistoryHelper.openOrderDetails(fragment, order.id);
            }
        });

        // Runs last, after the resets above, so whatever it sets on the row is not cleared again
        // in this bind.
        OrderHistoryHelper.bindOrderView(activity, order, false, holder.itemView, fragmentManager);
    }

    public final class OrderViewHolder extends RecyclerView.ViewHolder {
        private ImageView merchantLogo;
        private ImageView orderStatusImage;
        private WhitneyTextView orderDateText;
        private WhitneyTextView merchantNameText;
        private WhitneyTextView orderNumberText;
        private RecyclerView itemsRecyclerView;
        private WhitneyTextView totalAmountText;
        private WhitneyTextView orderStatusText;
        private WhitneyButton actionButton;
        private WhitneyButton vcButton;
        private LinearLayout itemsInCart;
        private LinearLayout showOrderDetailsContainer;

        public OrderViewHolder(View itemView) {
            super(itemView);
            merchantLogo = (ImageView) itemView.findViewById(R.id.merchant_logo);
            orderStatusImage = (ImageView) itemView.findViewById(R.id.order_status_image);
            orderDateText = (WhitneyTextView) itemView.findViewById(R.id.order_history_date_text_view);
            merchantNameText = (WhitneyTextView) itemView.findViewById(R.id.merchant_name_text_view);
            orderNumberText = (WhitneyTextView) itemView.findViewById(R.id.order_number_text_view);
            itemsRecyclerView = (RecyclerView) itemView.findViewById(R.id.order_history_item_recycler_view);
            totalAmountText = (WhitneyTextView) itemView.findViewById(R.id.total_amount_text_view);
            orderStatusText = (WhitneyTextView) itemView.findViewById(R.id.order_status_text_view);
            actionButton = (WhitneyButton) itemView.findViewById(R.id.action_button);
            vcButton = (WhitneyButton) itemView.findViewById(R.id.vc_button);
            itemsInCart = (LinearLayout) itemView.findViewById(R.id.items_in_cart);
            showOrderDetailsContainer = (LinearLayout) itemView.findViewById(R.id.show_order_details_container);
        }
    }
}
