package com.soltator.android.marketsection.orderhistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.jsonModels.PurchaseItem;
import com.android.soltator.jsonModels.PurchaseOrder;
import com.android.soltator.jsonModels.Status;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.ImageVariations;
import com.android.soltator.views.TextUtils;
import com.soltator.android.checkout.CheckoutPriceJob;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.activities.OrderHistoryDetailsActivity;
import com.soltator.android.marketsection.dialogfragments.OrderHistoryCancelOrderDialogFragment;

import java.util.Date;
import java.util.List;

/** Shared binding and bookkeeping for the order history screens. */
public final class OrderHistoryHelper {
    /** Request code of the order details screen; its result carries the updated order. */
    public static final int ORDER_DETAILS_REQUEST = 4554;

    private OrderHistoryHelper() {
    }

    /** Opens the details of an order; the fragment receives the updated order as the result. */
    public static void openOrderDetails(Fragment fragment, String purchaseId) {
        Intent intent = new Intent(fragment.getActivity(), OrderHistoryDetailsActivity.class);
        intent.putExtra(OrderHistoryDetailsActivity.purchaseIdExtra, purchaseId);
        fragment.startActivityForResult(intent, ORDER_DETAILS_REQUEST);
    }

    /** Replaces the order with the same id; returns its index, or -1 when it is not in the list. */
    public static int replaceOrder(List<PurchaseOrder> orders, PurchaseOrder order) {
        if (orders == null || order == null || order.id == null) {
            return -1;
        }
        for (int i = 0; i < orders.size(); i++) {
            if (order.id.equals(orders.get(i).id)) {
                orders.set(i, order);
                return i;
            }
        }
        return -1;
    }

    /** Stores the vintages of every order, so the wine pages can open them. */
    public static void saveOrderVintages(List<PurchaseOrder> orders) {
        if (orders == null) {
            return;
        }
        for (PurchaseOrder order : orders) {
            saveVintagesFromOrder(order);
        }
    }

    /** Stores the vintages of the order's items. */
    public static void saveVintagesFromOrder(PurchaseOrder order) {
        if (order == null || order.items == null) {
            return;
        }
        for (PurchaseItem item : order.items) {
            if (item.vintage != null) {
                VintageHelper.saveVintage(item.vintage);
            }
        }
    }

    /** The bottle shot of the ordered item, or else the image of its vintage. */
    public static Uri getItemImageUri(PurchaseItem item) {
        if (item.image != null && item.image.variations != null) {
            ImageVariations variations = item.image.variations;
            if (variations.bottle_large != null) {
                return variations.bottle_large;
            }
            if (variations.bottle_medium != null) {
                return variations.bottle_medium;
            }
            if (variations.bottle_small != null) {
                return variations.bottle_small;
            }
        }
        if (item.vintage != null) {
            return VintageHelper.getImageUrl(item.vintage);
        }
        return null;
    }

    public static int getBottleCount(PurchaseItem item) {
        return item.unit_count;
    }

    /** True for a shipped order whose delivery date has been reached. */
    public static boolean isShippedAndDelivered(Status status, Date shippedAt, Date deliveredAt) {
        return status == Status.Shipped && shippedAt != null && deliveredAt != null
                && !deliveredAt.after(new Date());
    }

    /** Orders not yet confirmed by the merchant can still be cancelled. */
    private static boolean isCancellable(Status status) {
        return status == Status.New || status == Status.Reviewing || status == Status.Approved;
    }

    /**
     * Binds the date, the status and the action of an order to the views under root: a cancel
     * button for orders that can still be cancelled, a reorder button for delivered ones.
     */
    public static void bindOrderView(final Activity activity, final PurchaseOrder order, boolean details,
                                     View root, final FragmentManager fragmentManager) {
        if (root == null || order == null) {
            return;
        }
        TextView dateText = (TextView) root.findViewById(R.id.order_history_date_text_view);
        if (dateText != null) {
            dateText.setText(order.created_at != null ? TextUtils.formatDate(order.created_at) : "");
        }
        TextView statusText = (TextView) root.findViewById(R.id.order_status_text_view);
        if (statusText != null) {
            statusText.setText(order.status != null ? order.status.getValue() : "");
        }
        TextView actionButton = (TextView) root.findViewById(R.id.action_button);
        if (actionButton == null) {
            return;
        }
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(null);
        if (isCancellable(order.status)) {
            actionButton.setText(R.string.order_cancel);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderHistoryCancelOrderDialogFragment.newInstance(order.id)
                            .show(fragmentManager, OrderHistoryCancelOrderDialogFragment.class.getSimpleName());
                }
            });
        } else if (isShippedAndDelivered(order.status, order.shipped_at, order.delivered_at)
                && order.merchant != null) {
            actionButton.setText(R.string.order_reorder);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The job posts its outcome on the event bus; the order id travels as its title.
                    MainApplication.getJobManager().addJobInBackground(
                            new CheckoutPriceJob(order.id, order.items, order.merchant.getId()));
                }
            });
        }
    }

    /**
     * Fills the empty-state teaser: the cart variant when isCart is set, otherwise the order
     * history variant.
     */
    public static void setupOrderTeaser(Context context, ImageView typeImage, TextView infoText,
                                        TextView goToText, boolean isCart) {
        if (isCart) {
            typeImage.setImageResource(R.drawable.empty_cart);
            infoText.setText(context.getString(R.string.shopping_cart_empty));
        } else {
            typeImage.setImageResource(R.drawable.empty_order_history);
            infoText.setText(context.getString(R.string.order_history_empty));
        }
        goToText.setText(context.getString(R.string.browse_market));
    }
}
