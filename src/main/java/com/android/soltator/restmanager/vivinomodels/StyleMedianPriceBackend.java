package com.android.soltator.restmanager.vivinomodels;

/**
 * Response of getValueForMoneyEffort; no caller reads its fields yet.
 */
public class StyleMedianPriceBackend {

}
