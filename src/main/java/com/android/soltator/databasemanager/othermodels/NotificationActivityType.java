/*
 * Names what a notification's activity was, with Gson mapping lowercase wire values to uppercase
 * constants.
 */
package com.android.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

public enum NotificationActivityType {
	@SerializedName(value = "like")
	LIKE,
	@SerializedName(value = "comment")
	COMMENT, 
	@SerializedName(value = "acomment")
	ACOMMENT, 
	@SerializedName(value = "none")
	NONE
}
