/*
 * Sorts a merchant list into two public lists: status 3 goes to localMerchants and any other
 * status to otherMerchants, and merchants lacking merchant data or a country are dropped. Each
 * partitionMerchants call replaces both lists with new ones rather than clearing them.
 */
package com.soltator.checkout;

import com.android.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.android.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.android.soltator.retrofit.RestClient;

import java.util.ArrayList;

/**
 * Splits merchants into local and other lists by their status
 */

public class MerchantPartitioner {

    public static final String TAG = MerchantPartitioner.class.getSimpleName();
    public ArrayList<MerchantWithCheckoutPrices> localMerchants = new ArrayList<>();
    public ArrayList<MerchantWithCheckoutPrices> otherMerchants = new ArrayList<>();

    public final void partitionMerchants(MerchantCheckoutPricesAndAvailability listData) {
        // Null input returns early and leaves the lists from the previous call in place.
        if (listData == null || listData.merchants_with_prices == null) return;
        localMerchants = new ArrayList<>();
        otherMerchants = new ArrayList<>();

        String cntry = RestClient.getInstance().getPreferences().getString("pref_key_country", "us");
        for (MerchantWithCheckoutPrices merchant : listData.merchants_with_prices) {
            // Same skip rule as DiscountChecker, so a dropped merchant also has neither a local
            // nor a foreign discount.
            if (merchant.merchant == null || merchant.merchant.getCountry() == null) {
                continue;
            }
            // Merchants with status 3 go to the local list
            if (merchant.merchant.getStatus() == 3) {
                localMerchants.add(merchant);
            } else {
                otherMerchants.add(merchant);
            }
        }
    }
}
