/*
 * WineImage entity extended with its ImageVariations object under variations.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.WineImage;

public class WineImageBackend extends WineImage {

	public ImageVariations variations;

}
