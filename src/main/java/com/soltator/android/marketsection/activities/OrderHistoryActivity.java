/*
 * Shows the current user's purchase orders by requesting them once from the server and placing
 * either an overview fragment or an empty-state fragment in the container. The class fills in
 * OrderHistoryParent's hooks: the layout id, reloadData, showPurchaseOrder for an updated order
 * and onOrderIdReceived for a failed reorder. currentFragment records which fragment was placed,
 * and showPurchaseOrder expects it to be the overview fragment. A response that is not successful,
 * or a failed request, closes the screen.
 */
package com.soltator.android.marketsection.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.android.soltator.MainApplication;
import com.android.soltator.jsonModels.PurchaseOrder;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.AnimationUtils;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.OrderHistoryEmptyFragment;
import com.soltator.android.marketsection.OrderHistoryOverviewFragment;
import com.soltator.android.marketsection.UpdatedOrderRunnable;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.dialogfragments.OrderHistoryReorderFailedDialogFragment;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderHistoryActivity extends OrderHistoryParent {
  private static final String TAG = "OrderHistoryActivity";

  private Fragment currentFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar supportActionBar = getSupportActionBar();

    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
      supportActionBar.setTitle(getString(R.string.order_history));
    }

    ViewUtils.setActionBarTypeface(this);

    // Loads the orders as soon as the screen is created.
    reloadData();
  }

  @Override
  protected final int getLayoutResId() {
    return R.layout.activity_order_history;
  }

  @Override
  protected final void reloadData() {
    // Without a network nothing is requested and the screen is left as it is.
    if (MainApplication.isNetworkAvailable()) {
      AnimationUtils.showView(progressBarContainer);
      // A single request with 0 and 20 is made, and no further pages are requested.
      RestClient.getInstance().restGoApi.getPurchaseOrders(MainApplication.getCurrentUserId(), 0, 20).enqueue(new Callback<ArrayList<PurchaseOrder>>() {
        @Override
        public void onResponse(Call<ArrayList<PurchaseOrder>> call, Response<ArrayList<PurchaseOrder>> response) {
          // Once the activity is finishing, the response is ignored so that no fragment is
          // committed.
          if (isFinishing()) return;

          AnimationUtils.hideView(progressBarContainer);

          if (response.isSuccessful()) {
            ArrayList<PurchaseOrder> purchaseOrders = response.body();

            // The count is 0 when the body is null; it is sent with the analytics event.
            int size = purchaseOrders != null ? purchaseOrders.size() : 0;

            Serializable[] params = {
                "Screen",
                "Orders Overview",
                "Number of orders",
                size
            };

            MainApplication.getInstance().onSerializableEvent(AnalyticsEvents.EventName.ORDER_HISTORY_ORDERS_SHOW.code, params);

            // A non-empty list has its vintages saved before the overview fragment is built; a
            // null or empty list gets the empty fragment.
            if (purchaseOrders != null && !purchaseOrders.isEmpty()) {
              OrderHistoryHelper.saveOrderVintages(purchaseOrders);
              currentFragment = OrderHistoryOverviewFragment.newInstance(purchaseOrders);
            } else {
              currentFragment = new OrderHistoryEmptyFragment();
            }
            
            // commitAllowingStateLoss is used because the response can arrive after the activity
            // state is saved, where a plain commit would throw IllegalStateException.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commitAllowingStateLoss();
          } else {
            supportFinishAfterTransition();
          }
        }

        @Override
        public void onFailure(Call<ArrayList<PurchaseOrder>> call, Throwable t) {
          supportFinishAfterTransition();
        }
      });
    }
  }

  @Override
  protected final void showPurchaseOrder(PurchaseOrder updatedPurchaseOrder) {
    // Posting to the list's view queues the update on the UI thread, where it runs after any work
    // already queued for that view.
    OrderHistoryOverviewFragment fragment = (OrderHistoryOverviewFragment) currentFragment;
    fragment.recyclerView.post(new UpdatedOrderRunnable(fragment, updatedPurchaseOrder));
  }

  @Override
  protected final void onOrderIdReceived(String orderId) {
    AnimationUtils.hideView(progressBarContainer);
    OrderHistoryReorderFailedDialogFragment dialogFragment = OrderHistoryReorderFailedDialogFragment.newInstance(orderId);
    dialogFragment.show(getSupportFragmentManager(), OrderHistoryActivity.class.getSimpleName());
  }
}
