/*
 * Price entity extended with the place object held in location.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Price;
import com.android.soltator.jsonModels.PlaceBackend;

public class PriceBackend extends Price {

	public PlaceBackend location;

}
