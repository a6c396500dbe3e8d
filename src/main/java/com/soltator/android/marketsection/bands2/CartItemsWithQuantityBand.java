/*
 * Extends the cart items band with one public flag. It goes through the short constructor, so it
 * shows only cart items, with no extra vintages or removal listener.
 */
package com.soltator.android.marketsection.bands2;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.restmanager.vivinomodels.CartBackend;

public final class CartItemsWithQuantityBand extends CartItemsBand {
    /** Whether a quantity picker is open over the cart. */
    public boolean quantityPickerOpen;

    public CartItemsWithQuantityBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter wineAdapter, Activity context, CartBackend cart, FragmentManager fragmentManager, CartUtils.CartListener callback, QuantityPickerBottomSheetDialogFragment.AddToCartListener quantityListener) {
        // Uses the package-private constructor, which is reachable because both classes share a
        // package.
        super(wineAdapter, context, cart, fragmentManager, callback, quantityListener);
    }
}
