/*
 * Pairs one country string with a float percent, filled by Gson from the country and percent keys
 * and exposed only through getters.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopCountriesOfUse implements Serializable {

	private static final long serialVersionUID = -6896126255032352098L;

	@SerializedName(value = "percent")
	private float percent;

	@SerializedName(value = "country")
	private String country;

	public float getPercent() {
		return percent;
	}

	public String getCountry() {
		return country;
	}
}
