/*
 * Counters for a place, copied by PlaceHelper.savePlace onto the matching Place columns.
 */
package com.android.soltator.jsonModels;

import java.io.Serializable;

public class PlaceStatistics implements Serializable {

	public long vintages_count;
	public long bought_vintages_count;
	public long user_vintages_count;
	
}
