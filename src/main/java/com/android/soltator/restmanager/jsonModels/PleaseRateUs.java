/*
 * Gson fills a can_rate flag and an ask_again_at Date; how that Date is parsed depends on the date
 * format set on the Gson instance used.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PleaseRateUs implements Serializable {
	private static final long serialVersionUID = 623898486825380499L;

	/**
	 * Primitive, so a missing can_rate key reads as false.
	 */
	@SerializedName(value="can_rate")
	private boolean canRate;
	
	@SerializedName(value="ask_again_at")
	private Date askAgainAt;

	public boolean isCanRate() {
		return canRate;
	}

	public Date getAskAgainAt() {
		return askAgainAt;
	}
}
