/*
 * Holds a status reply read by Gson: a status flag, a step string, a matched flag with appId and
 * vintageId, a wait value and an error object; every member except the error getter is a plain
 * getter.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoStatus implements Serializable {
	private static final long serialVersionUID = -5483275893895080051L;
	
	@SerializedName(value = "error")
	private Error error;
	
	@SerializedName(value = "status")
	private boolean status;

	@SerializedName(value = "step")
	private String step;
	
	@SerializedName(value = "matched")
	private boolean matched;
	
	@SerializedName(value = "appid")
	private String appId;
	
	/**
	 * Boxed Long, unlike the primitive wait, so an absent vintageid key stays null and callers
	 * must check for it before unboxing.
	 */
	@SerializedName(value = "vintageid")
	private Long vintageId;
	
	@SerializedName(value = "wait")
	private long wait;

	/**
	 * @return the status
	 */
	public boolean isStatus() {
		return status;
	}

	/**
	 * @return the error
	 */
	public Error getError() {
		// Creates an empty Error once when the reply had no error key, so callers can inspect it
		// without a null check.
		if (error == null) {
			error = new Error();
		}
		return error;
	}

	/**
	 * @return the step
	 */
	public String getStep() {
		return step;
	}

	/**
	 * @return the matched
	 */
	public boolean isMatched() {
		return matched;
	}

	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * @return the vintageId
	 */
	public Long getVintageId() {
		return vintageId;
	}

	/**
	 * @return the wait
	 */
	public long getWait() {
		return wait;
	}
}
