/*
 * Holds a match title plus short and long texts, mapped from the JSON keys short and long.
 */
package com.android.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

public class MatchMessage {

	public String title;
	@SerializedName(value="short")
	public String shortMessage;
	@SerializedName(value="long")
	public String longMessage;

}
