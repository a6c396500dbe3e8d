/*
 * Country entity with a nested RegionBackend object held in region.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Country;

public class CountryBackend extends Country {

	public RegionBackend region;

}
