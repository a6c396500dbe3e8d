/*
 * Gson maps ratings_count into winesCount and ratings_average into avgRate, so the Java names
 * differ from the JSON keys; both stay 0 when their keys are absent.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserOpinion implements Serializable {
	private static final long serialVersionUID = -1194471874458707400L;

	@SerializedName(value = "ratings_count")
	private long winesCount;

	@SerializedName(value = "ratings_average")
	private float avgRate;

	public long getWinesCount() {
		return winesCount;
	}

	public float getAvgRate() {
		return avgRate;
	}
}
