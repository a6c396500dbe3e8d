/*
 * Shows a single purchase order whose id comes from the "purchase_id" extra: the order header is
 * bound through OrderHistoryHelper.bindOrderView and the items go into a RecyclerView through
 * OrderHistoryAdapter. It fills in the same OrderHistoryParent hooks as the order list. While
 * loading, the details are hidden and a progress indicator is shown; they are revealed only after
 * a successful response is bound, and an unsuccessful or failed request closes the screen. When an
 * updated order arrives, the header is rebound and the order is returned to the caller as the
 * activity result.
 */
package com.soltator.android.marketsection.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.soltator.MainApplication;
import com.android.soltator.dialogfragments.NotificationDialogFragment;
import com.android.soltator.jsonModels.PurchaseOrder;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.AnimationUtils;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.OrderHistoryAdapter;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;

public class OrderHistoryDetailsActivity extends OrderHistoryParent {
  private static final String TAG = "OrderHistoryDetailsActivity";

  /**
   * Extra key under which callers pass the purchase order id.
   */
  public static String purchaseIdExtra = "purchase_id";
  private String purchaseId;

  private View detailsContainer;
  private RecyclerView itemsRecyclerView;
  private ActionBar actionBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    purchaseId = intent.getStringExtra(purchaseIdExtra);

    // Without an id the screen starts finishing.
    if (purchaseId == null) {
      supportFinishAfterTransition();
    }

    detailsContainer = findViewById(R.id.order_history_details_container);
    itemsRecyclerView = (RecyclerView) findViewById(R.id.order_history_items_recycler_view);
    itemsRecyclerView.setNestedScrollingEnabled(true);

    actionBar = getSupportActionBar();

    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(R.string.order_history_details));
    }

    ViewUtils.setActionBarTypeface(this);

    reloadData();
  }

  @Override
  protected final int getLayoutResId() {
    return R.layout.activity_order_history_details;
  }

  @Override
  protected final void reloadData() {
    if (MainApplication.isNetworkAvailable()) {
      // INVISIBLE rather than GONE keeps the details' layout space while the progress indicator
      // shows.
      detailsContainer.setVisibility(View.INVISIBLE);
      AnimationUtils.showView(progressBarContainer);
      RestClient.getInstance().restGoApi.getPurchaseOrder(purchaseId).enqueue(new Callback<PurchaseOrder>() {
        @Override
        public void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
          if (response.isSuccessful()) {
            PurchaseOrder purchaseOrder = response.body();

            // The item count is 0 when the order or its item list is null.
            int size = (purchaseOrder != null && purchaseOrder.items != null) ? purchaseOrder.items.size() : 0;

            Serializable[] params = {
                "Screen",
                "Order Page",
                "Order id",
                purchaseOrder.id,
                "Number of orders",
                size
            };

            MainApplication.getInstance().onSerializableEvent(AnalyticsEvents.EventName.ORDER_HISTORY_ORDERS_SHOW.code, params);

            // The order's vintages are saved before any view is bound.
            OrderHistoryHelper.saveVintagesFromOrder(purchaseOrder);

            if (actionBar != null) {
              // The title switches to one that includes the order id, and the typeface is applied
              // again after the title changes.
              actionBar.setTitle(getString(R.string.order_id, purchaseId));
              ViewUtils.setActionBarTypeface(OrderHistoryDetailsActivity.this);
            }

            showOrder(purchaseOrder);

            // The adapter receives the items together with order-wide data: status, shipping and
            // delivery times, addresses, merchant, currency and the purchase id.
            OrderHistoryAdapter orderHistoryAdapter =
                new OrderHistoryAdapter(OrderHistoryDetailsActivity.this,
                    purchaseOrder.items,
                    purchaseOrder.status,
                    purchaseOrder.shipped_at,
                    purchaseOrder.delivered_at,
                    purchaseOrder.shipping,
                    purchaseOrder.billing,
                    purchaseOrder.merchant,
                    purchaseOrder.currency_code,
                    purchaseId);
            itemsRecyclerView.setAdapter(orderHistoryAdapter);

            // Content is revealed only after the header and adapter are bound.
            AnimationUtils.hideView(progressBarContainer);
            detailsContainer.setVisibility(View.VISIBLE);
          } else {
            supportFinishAfterTransition();
          }
        }

        @Override
        public void onFailure(Call<PurchaseOrder> call, Throwable t) {
          supportFinishAfterTransition();
        }
      });
    }
  }

  private void showOrder(PurchaseOrder purchaseOrder) {
    OrderHistoryHelper.bindOrderView(this, purchaseOrder, true, findViewById(R.id.app_bar), getSupportFragmentManager());
  }

  @Override
  protected final void showPurchaseOrder(PurchaseOrder updatedPurchaseOrder) {
    showOrder(updatedPurchaseOrder);

    Intent intent = new Intent();
    // The cast selects the Parcelable overload of putExtra.
    intent.putExtra("updated_purchase_order", (Parcelable) updatedPurchaseOrder);
    setResult(Activity.RESULT_OK, intent);
  }

  @Override
  protected final void onOrderIdReceived(String orderId) {
    AnimationUtils.hideView(progressBarContainer);
    NotificationDialogFragment notificationDialogFragment = NotificationDialogFragment.newInstance(
        getString(R.string.order_history_reorder_failed_title),
        getString(R.string.order_history_reorder_failed_message_details),
        0
    );
    notificationDialogFragment.show(getSupportFragmentManager(), "ReorderFail");
  }
}
