/*
 * A name with a float percent, read by Gson from the name and percent keys; percent is 0 when that
 * key is absent.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopTypes implements Serializable {
	private static final long serialVersionUID = -6393917099967230235L;

	@SerializedName(value = "name")
	private String name;

	@SerializedName(value = "percent")
	private float percent;

	public String getName() {
		return name;
	}

	public float getPercent() {
		return percent;
	}
}
