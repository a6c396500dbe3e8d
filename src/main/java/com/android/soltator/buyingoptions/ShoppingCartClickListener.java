/*
 * Opens ShoppingCartActivity for a shopping cart when tapped, passing the first element of the
 * stored Pair as the cart id extra.
 */
package com.android.soltator.buyingoptions;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;

import com.soltator.android.marketsection.activities.ShoppingCartActivity;

import java.io.Serializable;

public final class ShoppingCartClickListener implements View.OnClickListener {
    final VcItemHolder holder;
    final FragmentActivity activity;
    final Pair pair;

    public ShoppingCartClickListener(VcItemHolder vcItemHolder, FragmentActivity fragmentActivity, Pair pair) {
        this.holder = vcItemHolder;
        this.activity = fragmentActivity;
        this.pair = pair;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, ShoppingCartActivity.class);
        // Only pair.first is read. It must be Serializable, or the cast throws a
        // ClassCastException; a null pair throws as well.
        intent.putExtra("ARG_SHOPPING_CART_ID", (Serializable) this.pair.first);
        this.activity.startActivity(intent);
    }
}
