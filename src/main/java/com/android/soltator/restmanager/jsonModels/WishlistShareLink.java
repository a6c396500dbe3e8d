/*
 * Gson reads the link key into shareLink, alongside a status flag and an error object.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WishlistShareLink implements Serializable {
	private static final long serialVersionUID = -5385991156517894260L;

	@SerializedName(value = "status")
	private boolean status;
	
	@SerializedName(value = "link")
	private String shareLink;

	@SerializedName(value = "error")
	private Error error;

	/**
	 * Builds an empty Error once when the reply had none, so this getter never returns null.
	 */
	public Error getError() {
		if (error == null) {
			error = new Error();
		}
		return error;
	}

	public String getShareLink() {
		return shareLink;
	}
	
	public boolean isStatus() {
		return status;
	}
}
