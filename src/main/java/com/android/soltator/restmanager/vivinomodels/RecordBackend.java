package com.android.soltator.restmanager.vivinomodels;

/**
 * Entry of VintageCheckoutPrices.records; no caller reads its fields yet.
 */
public class RecordBackend {

}
