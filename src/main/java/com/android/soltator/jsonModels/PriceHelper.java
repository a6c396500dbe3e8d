/*
 * Stores a price row, first saving any place attached to it so the price can point at that place's
 * local id.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.restmanager.vivinomodels.PriceBackend;

public class PriceHelper {

	public static long savePrice(PriceBackend backendPrice)
	{
		if(backendPrice.location != null)
		{
			// The place is saved first so its local id is on the object before it is linked.
			PlaceHelper.savePlace(backendPrice.location);
			backendPrice.setLocationId(backendPrice.location.getLocal_id());
		}
		// Returns the row id that priceDao.insert reports for the new price.
		return SoltatorDatabaseHelper.priceDao.insert(backendPrice);
	}

}
