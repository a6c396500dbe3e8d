/*
 * WineType entity extended with a background image object in background_image.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.WineType;

public class WineTypeBackend extends WineType {

	public WineImageBackend background_image;

}
