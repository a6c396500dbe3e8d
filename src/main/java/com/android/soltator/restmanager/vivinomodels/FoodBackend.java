/*
 * Food entity extended with a background image object in background_image.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Food;

public class FoodBackend extends Food {

	public WineImageBackend background_image;

}
