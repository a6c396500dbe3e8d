/*
 * Holds a server reply that Gson fills from the message, servertime and error keys; callers read
 * it only through getters, and the only field ever written after parsing is error.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageOk implements Serializable {

	private static final long serialVersionUID = -8286770212468509394L;

	@SerializedName(value = "message")
	private String message;

	@SerializedName(value = "servertime")
	private String servertime;

	@SerializedName(value = "error")
	private Error error;

	public String getServertime() {
		return servertime;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * On the first call with no error key in the reply, this creates an empty Error, so callers
	 * get an object rather than null; later calls return that same instance.
	 */
	public Error getError() {
		if (error == null) {
			error = new Error();
		}
		return error;
	}
}
