/*
 * Flat wine record that Gson fills from snake_case keys: vintage, wine and winery names, several
 * ids, a label, a wishlist flag, rating figures, an average price object and location strings, all
 * read-only through getters.
 */
package com.android.soltator.restmanager.jsonModels;

import com.android.soltator.restmanager.vivinomodels.PriceBackend;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wine implements Serializable {
	private static final long serialVersionUID = -8308365712950736669L;
	
	@SerializedName(value = "vintage_name")
	private String vintageName;
	
	@SerializedName(value = "winery_name")
	private String wineryName;
	
	@SerializedName(value = "wine_name")
	private String wineName;
	
	/**
	 * vintageId is a long while labelId and wineryId are ints, so a winery or label id beyond the
	 * int range would fail to parse.
	 */
	@SerializedName(value = "vintage_id")
	private long vintageId;
	
	@SerializedName(value = "label")
	private String label;
	
	@SerializedName(value = "label_id")
	private int labelId;
	
	@SerializedName(value = "winery_id")
	private int wineryId;
	
	/**
	 * Primitive, so a reply without the wishlist key reads as not on the wishlist.
	 */
	@SerializedName(value = "wishlist")
	private boolean wishlist;
	
	/**
	 * avgRate is a float and totalRating an int; both read as 0 when their keys are missing, with
	 * no way to tell that apart from a real zero.
	 */
	@SerializedName(value = "avg_rate")
	private float avgRate;
	
	@SerializedName(value = "total_rating")
	private int totalRating;
	
	/**
	 * Parsed by Gson into a nested PriceBackend object rather than a number; the field stays null
	 * when avg_price is absent, so check before use.
	 */
	@SerializedName(value = "avg_price")
	private PriceBackend avgPrice;
	
	@SerializedName(value = "region")
	private String region;
	
	@SerializedName(value = "country")
	private String country;
	
	/**
	 * Kept separately from country, which holds a string read from its own key.
	 */
	@SerializedName(value = "country_code")
	private String countryCode;

	public  String getVintageName() {
		return vintageName;
	}

	public  String getWineName() {
		return wineName;
	}

	public  String getWineryName() {
		return wineryName;
	}

	public long getVintageId() {
		return vintageId;
	}

	public String getLabel() {
		return label;
	}
	
	public int getLabelId() {
		return labelId;
	}

	public boolean isWishlist() {
		return wishlist;
	}

	public float getAvgRate() {
		return avgRate;
	}

	public int getTotalRating() {
		return totalRating;
	}

	public PriceBackend getAvgPrice() {
		return avgPrice;
	}

	public String getRegion() {
		return region;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryCode() {
		return countryCode;
	}
	
	public int getWineryId() {
		return wineryId;
	}
}
