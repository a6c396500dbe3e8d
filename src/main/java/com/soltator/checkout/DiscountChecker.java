/*
 * Decides whether a merchant's prices carry a discount of more than 5 percent, split by where the
 * merchant stands. Both public checks read the country preference, defaulting to "us", and call a
 * merchant local only when its status is 3 and its country equals that preference;
 * hasForeignDiscount covers every other merchant. Each then defers to hasAnyDiscount for the price
 * scan, and a merchant without merchant data or a country counts as neither.
 */
package com.soltator.checkout;

import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.android.soltator.retrofit.RestClient;

import java.util.List;

public class DiscountChecker {

    public static final String TAG = DiscountChecker.class.getSimpleName();

    public static boolean hasLocalDiscount(MerchantWithCheckoutPrices merchant) {
        if (merchant.merchant == null || merchant.merchant.getCountry() == null) {
            return false;
        }

        String cntry = RestClient.getInstance().getPreferences().getString("pref_key_country", "us");

        if (merchant.merchant.getStatus() == 3 &&
                cntry.equals(merchant.merchant.getCountry())) {
            return hasAnyDiscount(merchant.prices);
        }

        return false;
    }

    public static boolean hasForeignDiscount(MerchantWithCheckoutPrices merchant) {
        if (merchant.merchant == null || merchant.merchant.getCountry() == null) {
            return false;
        }

        String cntry = RestClient.getInstance().getPreferences().getString("pref_key_country", "us");

        if (merchant.merchant.getStatus() != 3 ||
                !cntry.equals(merchant.merchant.getCountry())) {
            return hasAnyDiscount(merchant.prices);
        }

        return false;
    }

    private static boolean hasAnyDiscount(List<CheckoutPrice> prices) {
        if (prices != null) {
            for (CheckoutPrice price : prices) {
                // Prices without a positive original price are skipped, which also keeps the
                // division below from dividing by zero.
                if (price.discount_from_price != null && price.discount_from_price > 0) {

                    // Percent off is rounded before the strict check: from 20 to 18 gives 10 and
                    // counts, from 20 to 19.5 gives 2.5, rounded to 3, and does not; exactly 5
                    // never counts.
                    int discountPercent = Math.round((price.discount_from_price - price.amount) / price.discount_from_price * 100);
                    if (discountPercent > 5) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
