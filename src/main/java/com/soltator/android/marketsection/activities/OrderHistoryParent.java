/*
 * Sets the screen up from the subclass's layout and finds its progress overlay, then handles three
 * flows. A cancel request sends a Request_Cancellation update and, on the response, either shows
 * the returned order or asks the subclass to reload. Reorder results arrive over the EventBus
 * between onStart and onStop: priced items are added to a cart one at a time on a background
 * thread and the last cart returned is opened, while an unpriced order's id goes to the subclass.
 */
package com.soltator.android.marketsection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.jsonModels.PurchaseOrder;
import com.android.soltator.jsonModels.PurchaseOrderCancelBody;
import com.android.soltator.jsonModels.Status;
import com.android.soltator.requestbodies.PostCartBody;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.AnimationUtils;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.checkout.result.CheckoutFallback;
import com.soltator.android.checkout.result.CheckoutPricesResult;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.dialogfragments.OrderHistoryCancelOrderDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

/**
 * Base of the order history screens: lays out the screen, cancels orders on request, puts the
 * wines of a reordered order in a cart and opens it, and reports an order that could not be
 * reordered.
 */
public abstract class OrderHistoryParent extends BaseActivity implements OrderHistoryCancelOrderDialogFragment.OnCancelOrderListener {
    protected View progressBarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResId is called during onCreate, so a subclass must answer it without relying
        // on fields it sets later.
        setContentView(getLayoutResId());
        // The layout must contain progress_bar_container, because the cancel flow shows and hides
        // it.
        progressBarContainer = findViewById(R.id.progress_bar_container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events posted while the screen is stopped are not delivered here, so a reorder that
        // finishes then opens no cart.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract int getLayoutResId();

    /** Loads the screen's orders again. */
    protected abstract void reloadData();

    /** Shows an order the server changed. */
    protected abstract void showPurchaseOrder(PurchaseOrder updatedPurchaseOrder);

    /** Called with the id of an order whose wines could not be priced for reordering. */
    protected abstract void onOrderIdReceived(String orderId);

    @Override
    public void onCancelOrder(String purchaseId) {
        // Without a network the cancel request is dropped silently: no progress and no message.
        if (!MainApplication.isNetworkAvailable()) {
            return;
        }
        AnimationUtils.showView(progressBarContainer);
        RestClient.getInstance().restGoApi.updatePurchaseOrder(purchaseId, null, new PurchaseOrderCancelBody(Status.Request_Cancellation))
                .enqueue(new Callback<PurchaseOrder>() {
                    @Override
                    public void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
                        // The callback can arrive after the user has left; a finishing screen
                        // ignores it and leaves its views alone.
                        if (isFinishing()) return;
                        AnimationUtils.hideView(progressBarContainer);
                        if (response.isSuccessful() && response.body() != null) {
                            showPurchaseOrder(response.body());
                        } else {
                            // An error response or an empty body leaves the order's state unknown,
                            // so the whole list is reloaded instead.
                            reloadData();
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseOrder> call, Throwable t) {
                        if (isFinishing()) return;
                        // A network failure only removes the progress, and the list keeps the
                        // order as it was.
                        AnimationUtils.hideView(progressBarContainer);
                    }
                });
    }

    /**
     * The reorder job priced the order's wines at its merchant: each goes into the cart with its
     * bottle count, and the cart opens.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCheckoutPrices(CheckoutPricesResult result) {
        // This runs on an EventBus background thread, so the synchronous execute calls below do
        // not block the UI.
        String country = RestClient.getInstance().getPreferences().getString("pref_key_country", null);
        String state = Address.getStateCode(RestClient.getInstance().getPreferences().getString("pref_key_state", null), this);
        CartBackend cart = null;
        boolean failed = false;
        // Each item is posted on its own and the server answers with a CartBackend each time; only
        // the last successful answer is kept.
        for (CheckoutPricesResult.CheckoutItem item : result.items) {
            try {
                Response<CartBackend> response = RestClient.getInstance().restGoApi.addItemToCart(
                        new PostCartBody(item.priceId, null, item.quantity, item.vintageId), country, state).execute();
                if (response.isSuccessful() && response.body() != null) {
                    cart = response.body();
                } else {
                    // A rejected item is noted and the loop goes on with the remaining items.
                    failed = true;
                }
            } catch (IOException e) {
                failed = true;
                // An IOException stops adding items. Example: with three items where the second
                // throws, the cart from the first is opened, the message shows, and the third item
                // is never sent.
                break;
            }
        }
        final CartBackend filled = cart;
        final boolean partial = failed;
        // The cart manager is updated before the UI step, with whatever the last successful answer
        // returned.
        CartManager.updateCart(filled);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no item succeeded there is no cart to open, so only the message shows.
                if (filled == null) {
                    MainApplication.showToast(R.string.could_not_add_to_cart);
                    return;
                }
                // A partial success still opens the cart, after showing the same message.
                if (partial) {
                    MainApplication.showToast(R.string.could_not_add_to_cart);
                }
                Intent intent = new Intent(OrderHistoryParent.this, ShoppingCartActivity.class);
                // The cart screen receives the cart's id under ARG_SHOPPING_CART_ID.
                intent.putExtra("ARG_SHOPPING_CART_ID", filled.id);
                startActivity(intent);
            }
        });
    }

    /** The reorder job found no price for the order's wines; its title is the order id. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckoutFallback(CheckoutFallback fallback) {
        // The fallback's title carries the order id, which is passed on to the subclass as it is.
        onOrderIdReceived(fallback.title);
    }
}
