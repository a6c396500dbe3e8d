/*
 * A winery id and name read by Gson from the id and name keys; id is a primitive long, so a
 * missing id reads as 0.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WineStyleWinery implements Serializable {
	private static final long serialVersionUID = 8843211081247222656L;

	@SerializedName(value = "id")
	private long id;

	@SerializedName(value = "name")
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
