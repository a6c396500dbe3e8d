/*
 * Static helper that flattens a PlaceBackend onto its Place columns and writes it through placeDao
 * with insertOrReplace. The private constructor blocks instances.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Place;
import com.android.soltator.databasemanager.vivinomodels.PlaceDao;

public class PlaceHelper {

	private PlaceHelper(){}

	/**
	 * Stores the place with the online flag false.
	 */
	public static void savePlace(PlaceBackend backendPlace)
	{
		savePlace(backendPlace, false);
	}
	
	public static void savePlace(PlaceBackend backendPlace, boolean online)
	{
		// Reuses the local id of a stored row with the same server id, so insertOrReplace
		// overwrites that row instead of adding a second copy. A null server id skips the lookup.
		if(backendPlace.getId() != null)
		{
			Place p = SoltatorDatabaseHelper.placeDao.queryBuilder().where(PlaceDao.Properties.Id.eq(backendPlace.getId())).build().unique();
			if(p != null)
			{
				backendPlace.setLocal_id(p.getLocal_id());
			}
		}
		// Nested location wins over the flat pair, and the flat pair is used only when both are
		// non-null; otherwise lat and lng keep whatever they held.
		if(backendPlace.location != null)
		{
			backendPlace.setLat(backendPlace.location.lat);
			backendPlace.setLng(backendPlace.location.lng);
		}
        else if(backendPlace.latitude != null && backendPlace.longitude != null)
        {
            backendPlace.setLat(backendPlace.latitude);
            backendPlace.setLng(backendPlace.longitude);
        }
		if(backendPlace.references != null)
		{
			backendPlace.setFoursquare(backendPlace.references.foursquare);
			backendPlace.setGoogle_places(backendPlace.references.google_places);
		}
		if(backendPlace.statistics != null)
		{
			backendPlace.setVintages_count(backendPlace.statistics.vintages_count);
			backendPlace.setBought_vintages_count(backendPlace.statistics.bought_vintages_count);
			backendPlace.setUser_vintages_count(backendPlace.statistics.user_vintages_count);
		}
		// Always overwrites online, whatever the backend object carried.
		backendPlace.setOnline(online);
		SoltatorDatabaseHelper.placeDao.insertOrReplace(backendPlace);
	}
}
