/*
 * Completes the other-merchant lookup that showOtherMerchantCount starts. On a successful response
 * it counts the listed merchants that have a merchant object with status 3 and at least one price.
 * It stores that count for the vintage in the shared map, replacing the 0 placeholder, and calls
 * the listener so that rows redraw. An unsuccessful response or a failure removes the entry
 * instead, without calling the listener, so the next bind tries again.
 */
package com.android.soltator.helpers;

import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.android.soltator.jsonModels.MerchantWithCheckoutPrices;

import java.util.HashMap;

final class MerchantPricesCallback implements retrofit2.Callback<MerchantCheckoutPricesAndAvailability> {
    final HashMap merchantCounts;
    final Vintage vintage;
    final CartUtils.CountChangeListener listener;

    MerchantPricesCallback(HashMap counts, Vintage vintageWine,
            CartUtils.CountChangeListener changeListener) {
        merchantCounts = counts;
        vintage = vintageWine;
        listener = changeListener;
    }

    @Override
    public void onResponse(retrofit2.Call<MerchantCheckoutPricesAndAvailability> call, retrofit2.Response<MerchantCheckoutPricesAndAvailability> response) {
        if (response.isSuccessful()) {
            int count = 0;
            MerchantCheckoutPricesAndAvailability info = response.body();
            // A null body or merchant list stores 0, which shows no availability text.
            if(info != null && info.merchants_with_prices != null) {
                for (MerchantWithCheckoutPrices merchantWithPrice : info.merchants_with_prices) {
                    if (merchantWithPrice.merchant != null
                            && merchantWithPrice.merchant.getStatus() == 3
                            && merchantWithPrice.prices != null
                            && !merchantWithPrice.prices.isEmpty()) {
                        count ++;
                    }
                }
            }

            merchantCounts.put(vintage.getId(), count);
            listener.onChanged();
        } else {
            merchantCounts.remove(vintage.getId());
        }
    }

    @Override
    public void onFailure(retrofit2.Call<MerchantCheckoutPricesAndAvailability> call, Throwable t) {
        merchantCounts.remove(vintage.getId());
    }
}
