/*
 * Names the actions an activity records, with Gson reading the wire value leveled-up as
 * leveled_up.
 */
package com.android.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

public enum ActivityVerb {
	reviewed, 
	posted, 
	followed, 
	joined, 
	shared,
	scanned,
	@SerializedName(value = "leveled-up")
	leveled_up,
	upgraded,
	recommended,
	
}
