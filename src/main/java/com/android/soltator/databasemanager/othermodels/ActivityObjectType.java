/*
 * Names the kinds of object an activity refers to, with Gson mapping the hyphenated wire names to
 * underscore constants.
 */
package com.android.soltator.databasemanager.othermodels;

import com.google.gson.annotations.SerializedName;

public enum ActivityObjectType {
	@SerializedName(value = "user-vintage")
	user_vintage,
	@SerializedName(value = "web-content")
	web_content, 
	user, 
	toplist, 
	vintage,
	@SerializedName(value = "menu-scan")
	menu_scan,
	style
}
