/*
 * Wraps the wishlist_stream array as a list of Wine entries.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WishlistStream implements Serializable {
	private static final long serialVersionUID = 7078243771193808765L;

	@SerializedName(value = "wishlist_stream")
	private ArrayList<Wine> stream;

	/**
	 * Swaps a missing list for an empty one on first call, so callers can iterate without a null
	 * check; the list returned is the stored one, so adding to it changes this object.
	 */
	public ArrayList<Wine> getStream() {
		if (stream == null) {
			stream = new ArrayList<Wine>();
		}
		return stream;
	}
}
