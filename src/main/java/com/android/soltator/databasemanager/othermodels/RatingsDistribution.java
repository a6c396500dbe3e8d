/*
 * Holds the count of ratings at each value from one to five, read from the JSON keys 1 through 5.
 */
package com.android.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingsDistribution implements Serializable {
	@SerializedName(value="5")
	public int five;
	@SerializedName(value="4")
	public int four;
	@SerializedName(value="3")
	public int three;
	@SerializedName(value="2")
	public int two;
	@SerializedName(value="1")
	public int one;
}
