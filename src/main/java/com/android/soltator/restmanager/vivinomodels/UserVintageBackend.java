/*
 * Extends UserVintage with related objects (vintage, review, price, corrections, image, label
 * scan, scan location and drinking window) plus update and delete timestamps, and implements
 * ActivityItemObject.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.jsonModels.PlaceBackend;
import com.android.soltator.restmanager.jsonModels.ActivityItemObject;

import java.util.Date;

public class UserVintageBackend extends UserVintage implements ActivityItemObject {

	public VintageBackend vintage;
	public ReviewBackend review;
	public PriceBackend price;
	public CorrectionsBackend corrections;
	public WineImageBackend image;
	public LabelScanBackend label_scan;
	public PlaceBackend scan_location;
	public DrinkingWindow drinking_window;
	public Date updated_at;
	public Date deleted_at;

}
