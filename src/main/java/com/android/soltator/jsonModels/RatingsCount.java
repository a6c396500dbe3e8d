/*
 * Reply holding a ratings count, the server time as a string, a stop flag and an optional error
 * object.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingsCount implements Serializable
{
	private static final long serialVersionUID = -1086849338192792374L;
	
	/**
	 * Fully qualified so it does not clash with java.lang.Error, which every Java file imports
	 * implicitly.
	 */
	@SerializedName(value="error")
	private com.android.soltator.restmanager.jsonModels.Error error;
	
	@SerializedName(value="ratings")
	private int ratings;
	
	/**
	 * Kept as the raw string sent under "servertime"; nothing here parses it.
	 */
	@SerializedName(value="servertime")
	private String serverTime;
	
	@SerializedName(value="stop_flag")
	private boolean stopFlag;
	
	public RatingsCount(){}

	public com.android.soltator.restmanager.jsonModels.Error getError() {
		return error;
	}

	public String getServerTime() {
		return serverTime;
	}

	public boolean getStopFlag() {
		return stopFlag;
	}

	public int getRatings() {
		return ratings;
	}
}
