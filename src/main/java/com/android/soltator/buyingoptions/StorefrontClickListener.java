/*
 * Opens a merchant's storefront on tap by passing the holder and merchant to
 * VcItemHolder.openStorefront, which first stores the merchant locally if it is missing.
 */
package com.android.soltator.buyingoptions;

import android.view.View;

import com.android.soltator.restmanager.vivinomodels.MerchantBackend;

public final class StorefrontClickListener implements View.OnClickListener {
    final MerchantBackend backend;
    final VcItemHolder holder;

    public StorefrontClickListener(VcItemHolder vcItemHolder, MerchantBackend merchantBackend) {
        this.holder = vcItemHolder;
        this.backend = merchantBackend;
    }

    @Override
    public final void onClick(View view) {
        VcItemHolder.openStorefront(this.holder, this.backend);
    }
}
