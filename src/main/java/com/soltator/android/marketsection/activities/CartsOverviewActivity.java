/*
 * Reads the carts on a background thread each time the screen resumes, keeps only those with at
 * least one item, and stores any cart merchant the local database lacks. Back on the UI thread,
 * showCarts hides the progress, refills the list the adapter was built with, and adds or removes
 * the empty-cart fragment to match. The adapter's list is changed only on the UI thread; the
 * worker builds a separate list and hands it over.
 */
package com.soltator.android.marketsection.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.jsonModels.MerchantHelper;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.views.AnimationUtils;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.ShoppingCartEmptyFragment;
import com.soltator.android.marketsection.adapters.CartOverviewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's shopping carts, one row per merchant's cart with a link to the cart sheet, or the
 * empty-cart teaser when no cart has wines. The carts are read again each time the screen shows.
 */
public class CartsOverviewActivity extends BaseActivity {
    /**
     * This list is the one handed to the adapter in onCreate, so it is cleared and refilled in
     * place rather than replaced.
     */
    private final List<CartBackend> carts = new ArrayList<>();
    private RecyclerView recyclerView;
    private View progressBarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carts_overview);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.shopping_carts);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(new CartOverviewAdapter(this, carts));
        progressBarContainer = findViewById(R.id.progress_bar_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress shows on every resume, including a return from a cart sheet, until showCarts
        // hides it.
        AnimationUtils.showView(progressBarContainer);
        // CartManager fetches the carts from the server the first time, which blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built on the worker and only read after being posted to the UI thread, so the
                // adapter's list is never touched off the UI thread.
                final List<CartBackend> loaded = new ArrayList<>();
                for (CartBackend cart : CartManager.getCarts()) {
                    // A cart whose items are null or empty is left out of the list, but its
                    // merchant is still checked below.
                    if (cart.items != null && !cart.items.isEmpty()) {
                        loaded.add(cart);
                    }
                    // The storefront that a cart's merchant opens reads the merchant stored here.
                    if (cart.merchant != null && SoltatorDatabaseHelper.merchantDao.load(cart.merchant.getId()) == null) {
                        // A copy of the merchant is saved, not the cart's own merchant object.
                        MerchantHelper.saveMerchant(cart.merchant.getCopy());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen finished while the carts were loading, the result is
                        // dropped and no view or fragment is touched.
                        if (!isFinishing()) {
                            showCarts(loaded);
                        }
                    }
                });
            }
        }).start();
    }

    private void showCarts(List<CartBackend> loaded) {
        AnimationUtils.hideView(progressBarContainer);
        carts.clear();
        carts.addAll(loaded);
        recyclerView.getAdapter().notifyDataSetChanged();
        Fragment empty = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The two checks keep at most one empty fragment: it is added only when none is present
        // and removed only when carts exist. Example: a resume with zero carts adds it; a later
        // resume finding two carts removes it and shows the two rows.
        if (carts.isEmpty() && empty == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new ShoppingCartEmptyFragment())
                    .commitAllowingStateLoss();
        } else if (!carts.isEmpty() && empty != null) {
            // State-loss commits let the change go through even when the callback lands after the
            // activity has saved its state.
            getSupportFragmentManager().beginTransaction().remove(empty).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen with its exit transition instead of starting a parent
            // screen.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
