/*
 * Holds one price listing with its merchant and price as read by Gson. Both getters create and
 * keep an empty object on first call, so they never return null. toString prints the fields raw,
 * so it shows null for a part no getter has touched yet.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.restmanager.vivinomodels.MerchantBackend;

import java.io.Serializable;

public class PriceListing implements Serializable {
	
	private static final long serialVersionUID = 3886228169386451991L;

	private String id;
	
	private MerchantBackend merchant;
	
	private PriceSpecial price;
	
	public String getId(){
		return id;
	}
	
	/**
	 * The new empty merchant is stored in the field, so later calls and toString see the same
	 * object.
	 */
	public MerchantBackend getMerchant(){
		if(merchant == null){
			merchant = new MerchantBackend();
		}
		return merchant;
	}
	
	public PriceSpecial getPrice(){
		if(price == null){
			price = new PriceSpecial();
		}
		return price;
	}
	
	@Override
	public String toString() {
		return "PriceListing [id=" + id + ", merchant=" + merchant + ", price=" + price + "]";
	}
}
