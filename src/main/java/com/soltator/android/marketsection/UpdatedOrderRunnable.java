/*
 * Swaps an updated order into an OrderHistoryOverviewFragment's list and redraws only that row,
 * following the same steps as the fragment's onActivityResult.
 */
package com.soltator.android.marketsection;

import com.android.soltator.jsonModels.PurchaseOrder;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;

public final class UpdatedOrderRunnable implements Runnable {
    final OrderHistoryOverviewFragment fragment;
    final PurchaseOrder order;

    public UpdatedOrderRunnable(OrderHistoryOverviewFragment fragment, PurchaseOrder order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public final void run() {
        // replaceOrder returns -1 when no order matches, and then nothing is redrawn; the adapter
        // call should run on the main thread.
        int index = OrderHistoryHelper.replaceOrder(this.fragment.purchaseOrders, this.order);
        if (index != -1) {
            this.fragment.adapter.notifyItemChanged(index);
        }
    }
}
