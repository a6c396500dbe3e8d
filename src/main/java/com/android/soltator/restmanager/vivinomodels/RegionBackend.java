/*
 * Extends Region with a background image, largest and best-rated wineries, featured wineries,
 * parent regions as nested RegionBackend objects, and grapes as a list of Long values.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Region;

import java.util.List;

public class RegionBackend extends Region {

	public WineImageBackend background_image;
	public WineryBackend largest_winery;
	public WineryBackend best_rated_winery;
	public List<WineryBackend> featured_wineries;
	public List<RegionBackend> parent_regions;
	public List<Long> grapes;

}
