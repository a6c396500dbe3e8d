/*
 * WineCritic entity extended with an image object held in image.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.WineCritic;

public class WineCriticBackend extends WineCritic {

	public WineImageBackend image;

}
