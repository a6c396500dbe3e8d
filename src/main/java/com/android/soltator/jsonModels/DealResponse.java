package com.android.soltator.jsonModels;

import com.android.soltator.restmanager.vivinomodels.VintageBackend;

/**
 * A deal: a vintage and its checkout price.
 */
public class DealResponse {

    public VintageBackend vintage;
    public CheckoutPrice price;
}
