/*
 * Extends Merchant with public fields for visibility, two URL strings and an image; the
 * constructor stamps a creation time, and getCopy builds a copy with its own image objects.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Merchant;

import java.io.Serializable;
import java.util.Date;

public class MerchantBackend extends Merchant implements Serializable {

	public boolean hidden;
	public String tos_url;
	public String impressum_url;
	public WineImageBackend image;

	public MerchantBackend() {
		super();
		
		// Every new instance, including each copy made by getCopy, gets the current time as its
		// created value instead of the source's value.
		setCreated(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Copies id, name, description, country, state and status, plus new WineImageBackend and
	 * ImageVariations objects, so changing the copy's image fields leaves the source alone; the
	 * five base variation Uris are shared references, and fields not listed here keep their
	 * defaults on the copy.
	 */
	public MerchantBackend getCopy() {
		MerchantBackend ret = new MerchantBackend();
		
		ret.setId(this.getId());
		ret.setName(this.getName());
		ret.setDescription(this.getDescription());
		ret.setCountry(this.getCountry());
		ret.setState(this.getState());
		ret.setStatus(this.getStatus());
		
		if (this.image != null) {
			WineImageBackend image = new WineImageBackend();
			image.setLocation(this.image.getLocation());
			
			if (this.image.variations != null) {
				image.variations = new ImageVariations();
				image.variations.large = this.image.variations.large;
				image.variations.medium = this.image.variations.medium;
				image.variations.small = this.image.variations.small;
				image.variations.medium_square = this.image.variations.medium_square;
				image.variations.small_square = this.image.variations.small_square;
			}
			
			ret.image = image;
		}
		
		return ret;
	}
	
}
