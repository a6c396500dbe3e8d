/*
 * Server-side winery model that adds region, images, statistics and a map location to the stored
 * Winery entity.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.android.soltator.databasemanager.vivinomodels.WineryStatistics;

import java.io.Serializable;

public class WineryBackend extends Winery implements Serializable {

    public RegionBackend region;
    public WineImageBackend image;
    public WineryStatistics statistics;
    public WineryLocation location;
    public WineImageBackend background_image;
}
