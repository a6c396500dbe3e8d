/*
 * Server-side wine model that adds the winery, region, image, vintages, statistics and related ids
 * to the stored Wine entity.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.vivinomodels.LightWinery;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.databasemanager.vivinomodels.WineStatistics;

import java.io.Serializable;
import java.util.List;

public class WineBackend extends Wine implements Serializable {
    public List<VintageBackend> vintages;
    public WineryBackend winery;
    public RegionBackend region;
    public WineImageBackend image;
    public VintageBackend best_vintage;
    public WineStatistics statistics;
    public LightWinery light_winery;
    /**
     * foods and grapes hold only ids, not full objects.
     */
    public List<Long> foods;
    public List<Long> grapes;
}
