package com.android.soltator.jsonModels;

import java.util.List;

/**
 * Merchants selling a vintage, each with its checkout prices.
 */
public class MerchantCheckoutPricesAndAvailability {

    public List<MerchantWithCheckoutPrices> merchants_with_prices;
}
