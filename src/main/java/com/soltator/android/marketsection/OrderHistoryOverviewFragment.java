/*
 * Shows a paged list of purchase orders that starts from the list passed to newInstance, fetches
 * further pages of 20 from the REST API on a background AsyncTask as the list scrolls, and reloads
 * from page zero on swipe-to-refresh. The loadTask field guards all three paths (refresh, load
 * more and onDestroy), so at most one page request is in flight. The background step reports each
 * page size to the EndlessScrollListener, and onPostExecute edits adapter.orders with precise row
 * notifications, turning the trailing loading row into the first new order. An empty first page or
 * a failed response closes the hosting activity, while a result from the order details screen
 * replaces one order in place.
 */
package com.soltator.android.marketsection;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.jsonModels.PurchaseOrder;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.SoltatorSwipeRefreshLayout;
import com.soltator.android.CoreApplication;
import com.soltator.android.marketsection.adapters.OrderHistoryOverviewAdapter;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;
import com.soltator.android.views.EndlessScrollListener;

import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

public class OrderHistoryOverviewFragment extends Fragment implements EndlessScrollListener.OnLoadMoreListener {
    private static final String TAG = OrderHistoryOverviewFragment.class.getSimpleName();
    /**
     * Non-null only while a page request runs: set when the task is created and cleared in
     * onPostExecute or onDestroy, so it doubles as the lock against overlapping loads.
     */
    private AsyncTask<Void, Void, ArrayList<PurchaseOrder>> loadTask;
    /**
     * Package-visible, like adapter below, because UpdatedOrderRunnable reads both fields.
     */
    ArrayList<PurchaseOrder> purchaseOrders;
    OrderHistoryOverviewAdapter adapter;
    public RecyclerView recyclerView;
    private EndlessScrollListener scrollHelper;
    private SoltatorSwipeRefreshLayout swipeRefreshLayout;

    /**
     * onCreateView reads the list back under "purchase_orders", so the fragment expects to be
     * created through this factory.
     */
    public static Fragment newInstance(ArrayList<PurchaseOrder> purchaseOrders) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("purchase_orders", purchaseOrders);
        OrderHistoryOverviewFragment historyOverviewFragment = new OrderHistoryOverviewFragment();
        historyOverviewFragment.setArguments(bundle);
        return historyOverviewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_history_overview, container, false);
        this.recyclerView = v.findViewById(R.id.order_history_recycler_view);
        this.recyclerView.setNestedScrollingEnabled(false);
        purchaseOrders = (ArrayList) getArguments().getSerializable("purchase_orders");
        adapter = new OrderHistoryOverviewAdapter(this, getActivity(), getFragmentManager(), purchaseOrders);
        recyclerView.setAdapter(adapter);

        scrollHelper = new EndlessScrollListener(this, savedInstanceState);
        // The initial list is reported as a received batch, which is the same call the background
        // load makes for each fetched page.
        this.scrollHelper.onItemsReceived(this.purchaseOrders.size());
        this.recyclerView.addOnScrollListener(scrollHelper);

        this.swipeRefreshLayout = (SoltatorSwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // While a page load is still running, the refresh is skipped and the spinner hidden.
                if (loadTask != null) {
                    OrderHistoryOverviewFragment.this.hideRefreshing();
                    return;
                }
                // Paging state is reset before reloading, so scrolling after a refresh starts
                // counting again from the first page.
                scrollHelper.reset();
                if (MainApplication.isNetworkAvailable()) {
                    // Offset 0 means the first page, which also makes onPostExecute clear the old
                    // rows and the background step hide the spinner.
                    OrderHistoryOverviewFragment.this.onLoadMore(0L);
                } else {
                    CoreApplication.showNoInternetSnackbar(OrderHistoryOverviewFragment.this.getActivity());
                    OrderHistoryOverviewFragment.this.hideRefreshing();
                }
            }
        });

        return v;
    }

    private void hideRefreshing() {
        if (this.swipeRefreshLayout != null && this.swipeRefreshLayout.isInRefreshState()) {
            this.swipeRefreshLayout.setInRefreshState(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is updated only for a successful ORDER_DETAILS_REQUEST that carries
        // "updated_purchase_order"; replaceOrder returns the position it replaced, or -1 when no
        // order matched, and only that row is redrawn.
        if (requestCode == OrderHistoryHelper.ORDER_DETAILS_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            PurchaseOrder order = data.getParcelableExtra("updated_purchase_order");
            if (order != null) {
                int index = OrderHistoryHelper.replaceOrder(purchaseOrders, order);
                if (index != -1) {
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public final void onLoadMore(final long offset) {
        // A request that arrives while another is running is dropped, not queued.
        if (loadTask != null) {
            return ;
        }

        if (!MainApplication.isNetworkAvailable()) {
            CoreApplication.showNoInternetSnackbar(getActivity());
            // Clearing the listener's loading state lets a later scroll try again once the network
            // is back.
            scrollHelper.resetLoading();
        } else {
            // A refresh (offset 0) already shows the swipe spinner, so the loading row is added
            // only for later pages.
            if (offset != 0L) {
                // Show the loading row at the end of the list once
                boolean wasLoading = adapter.loadingVisible;
                adapter.loadingVisible = true;
                if (!wasLoading) {
                    adapter.notifyItemInserted(adapter.getItemCount());
                }
            }

            loadTask = new AsyncTask<Void, Void, ArrayList<PurchaseOrder>>() {
                @Override
                protected final ArrayList<PurchaseOrder> doInBackground(Void... params) {
                    try {
                        // Offset is a page number: the cast binds to offset before the
                        // multiplication, so offset 2 asks for 20 orders starting at 40. execute()
                        // blocks, which is allowed here because this runs on the background
                        // thread.
                        Response<ArrayList<PurchaseOrder>> response = RestClient.getInstance().restGoApi.getPurchaseOrders(MainApplication.getCurrentUserId(), (int) offset * 20, 20).execute();
                        // If the activity is gone or finishing, the response is ignored and the
                        // method falls through to return null.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (offset == 0) {
                                // Views may only be changed on the main thread, so hiding the
                                // spinner is posted to the RecyclerView.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        hideRefreshing();
                                    }
                                });
                            }

                            if (response.isSuccessful()) {
                                ArrayList<PurchaseOrder> orders = response.body();
                                if (orders != null && !orders.isEmpty()) {
                                    OrderHistoryHelper.saveOrderVintages(orders);
                                    // Each page size is reported to the listener from the
                                    // background thread, before onPostExecute adds the rows.
                                    scrollHelper.onItemsReceived(orders.size());
                                } else {
                                    scrollHelper.onItemsReceived(0);
                                }

                                return orders;
                            } else {
                                // The activity is captured in a final local for the posted
                                // Runnable; an unsuccessful response closes the screen.
                                final FragmentActivity activity = getActivity();
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        activity.supportFinishAfterTransition();
                                    }
                                });
                            }
                        }
                    } catch (IOException e) {
                        // Network failure: no orders are returned, and the listener's loading state
                        // is cleared so a later scroll can retry.
                        scrollHelper.resetLoading();
                    }
                    return null;
                }

                @Override
                protected final void onPostExecute(ArrayList<PurchaseOrder> orders) {
                    // The guard is cleared first, so the next refresh or scroll can start a
                    // request whatever path follows.
                    loadTask = null;
                    // An empty or failed first page closes the screen; this includes the null that
                    // is returned after an IOException at offset 0.
                    if (offset == 0 && (orders == null || orders.isEmpty())) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        // A refresh replaces the list, so every old row is removed before the new
                        // page is appended.
                        if (offset == 0) {
                            int size = adapter.orders.size();
                            adapter.orders.clear();
                            adapter.notifyItemRangeRemoved(0, size);
                        }
                        if (orders != null && !orders.isEmpty()) {
                            // The count is taken before addAll. For example, with 20 orders shown,
                            // the loading row visible and 20 new orders, row 20 is changed and 19
                            // rows are inserted from 21.
                            int itemCount = adapter.getItemCount();
                            adapter.orders.addAll(orders);
                            // An empty adapter, as after the refresh clear above, gets a full
                            // redraw instead of range inserts.
                            if (itemCount == 0) {
                                adapter.notifyDataSetChanged();
                            } else if (adapter.loadingVisible) {
                                // The loading row is replaced by the first new order
                                adapter.loadingVisible = false;
                                adapter.notifyItemChanged(itemCount);
                                if (orders.size() > 1) {
                                    adapter.notifyItemRangeInserted(itemCount + 1, orders.size() - 1);
                                }
                            } else {
                                adapter.notifyItemRangeInserted(itemCount, orders.size());
                            }
                        } else if (adapter.loadingVisible) {
                            adapter.loadingVisible = false;
                            adapter.notifyItemRemoved(adapter.getItemCount());
                        }
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the adapter and
            // activity are not touched after the fragment is destroyed.
            loadTask.cancel(true);
            loadTask = null;
        }

        super.onDestroy();
    }
}
