/*
 * A cart line with public fields for ids, bottle counts, amounts, vintage, price and other sizes;
 * a custom writeObject and readObject carry the seen_image Uri as a string alongside default
 * serialization.
 */
package com.android.soltator.restmanager.vivinomodels;

import android.net.Uri;

import com.android.soltator.jsonModels.CheckoutPrice;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class CartItemBackend implements Serializable {

	public long id;
	public long price_id;
	public long bottle_type_id;
	public int bottle_count;
	public BigDecimal subtotal_amount;
	public boolean valid;
	public String invalid_message;
	public VintageBackend vintage;
	public CheckoutPrice price;
	public ArrayList<SizeBackend> other_sizes;
	public int minimum_bottle_count;
	public int increment;

	public Long seen_vintage_id;
	/**
	 * android.net.Uri does not implement Serializable, which is why the two methods below handle
	 * this field themselves.
	 */
	public Uri seen_image;
	
	public String promo_message;

	/**
	 * The field is restored in a finally block, so the in-memory object keeps its Uri even if the
	 * default write throws; the string or null always comes after the default fields.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {

		// Gson fills seen_image, so it stays non-transient; it is left out of the default fields
		// here and follows them as a string.
		Uri seenImage = this.seen_image;
		this.seen_image = null;
		try {
			out.defaultWriteObject();
		} finally {
			this.seen_image = seenImage;
		}

		if (this.seen_image != null) {
			out.writeObject(this.seen_image.toString());
		} else {
			out.writeObject(null);
		}

	}

	/**
	 * Must read in the order writeObject wrote: default fields first, then one object that is
	 * either a string or null; a null leaves seen_image null.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {

		in.defaultReadObject();

		String seen_image = (String) in.readObject();

		if (seen_image != null) {
			this.seen_image = Uri.parse(seen_image);
		}
	}

}
