/*
 * Two int settings read by Gson from show_regions and show_grapes; an absent key leaves 0, and
 * callers get the raw int through the getters.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UIGuide implements Serializable {
	private static final long serialVersionUID = 7062134711995560948L;
	
	@SerializedName(value = "show_regions")
	private int showRegions;
	
	@SerializedName(value = "show_grapes")
	private int showGrapes;

	public int getShowRegions() {
		return showRegions;
	}
	
	public int getShowGrapes() {
		return showGrapes;
	}
}
