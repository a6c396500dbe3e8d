/*
 * Reply read by Gson from the keys status, deleted, error, location_id, productid and server_id,
 * exposed only through getters.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Products implements Serializable {

	private static final long serialVersionUID = -6926033316860123512L;

	@SerializedName(value="status")
	private boolean status;
	@SerializedName(value="deleted")
	private int deleted;
	@SerializedName(value="error")
	private String error;
	/**
	 * Boxed Long, so an absent location_id stays null, while the missing primitive ids read as 0.
	 */
	@SerializedName(value="location_id")
	private Long locationId;
	@SerializedName(value="productid")
	private long productId;
	@SerializedName(value="server_id")
	private int serverId;
	
	
	public Products() {
	}
	
	public boolean isStatus() {
		return status;
	}

	public String getError() {
		return error;
	}

	public long getProductId() {
		return productId;
	}

	public int getServerId() {
		return serverId;
	}


	public Long getLocationId() {
		return locationId;
	}


	public int getDeleted() {
		return deleted;
	}
	
	
}
