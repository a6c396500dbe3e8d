package com.android.soltator.jsonModels;

import com.android.soltator.restmanager.vivinomodels.MerchantBackend;

import java.util.List;

/**
 * A merchant with its checkout prices for one vintage.
 */
public class MerchantWithCheckoutPrices {

    public MerchantBackend merchant;
    public List<CheckoutPrice> prices;
}
