/*
 * A backend place with nested location, statistics and references plus flat coordinates, which
 * PlaceHelper.savePlace copies onto the Place columns before storing.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.vivinomodels.Place;

import java.io.Serializable;

public class PlaceBackend extends Place implements Serializable {

	public PlaceLocation location;
	public PlaceStatistics statistics;
	public PlaceReferences references;
    public Double latitude;
    public Double longitude;
	
}
