/*
 * Stores a backend region in the local database, links it to an optional wine or winery, and
 * returns the local Region. The three public overloads all call one private method, passing null
 * for whichever owner is absent. That method loads the region by id and inserts it only when no
 * row exists. It then hands any background image with variations to WineImageHelper.saveWineImage,
 * writes the region and detaches it. A null backend region skips all of this and returns null.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Region;
import com.android.soltator.databasemanager.vivinomodels.RegionDao;
import com.android.soltator.restmanager.vivinomodels.RegionBackend;
import com.android.soltator.restmanager.vivinomodels.WineBackend;
import com.android.soltator.restmanager.vivinomodels.WineryBackend;

public class RegionHelper {

    public static Region saveRegion(RegionBackend regionBackend) {
        return saveRegion(regionBackend, null, null);
    }

    public static Region saveRegion(RegionBackend regionBackend, WineBackend wine) {
        return saveRegion(regionBackend, wine, null);
    }

    public static Region saveRegion(RegionBackend regionBackend, WineryBackend winery) {
        return saveRegion(regionBackend, null, winery);
    }

    /**
     * A new region is linked to its owner through regionBackend itself, while an existing one is
     * linked through the stored Region. Only this private method could pass both a wine and a
     * winery; the public overloads pass one at most.
     */
    private static Region saveRegion(RegionBackend regionBackend, WineBackend wine, WineryBackend winery) {
        Region region = null;
        if (regionBackend != null) {
            RegionDao regionDao = SoltatorDatabaseHelper.regionDao;
            // First check if the region is already in the database
            region = regionDao.load(regionBackend.getId());
            if (region == null) {
                // Insert the backend Region
                regionDao.insert(regionBackend);
                // And store the local region in corresponding tables
                if (wine != null) {
                    wine.setLocal_region(regionBackend);
                }
                if (winery != null) {
                    winery.setLocal_region(regionBackend);
                }
                // Get the new local region
                region = regionDao.load(regionBackend.getId());
            } else {
                // Region already exists
                if (wine != null) {
                    // Update the stored region
                    wine.setLocal_region(region);
                }
                if (winery != null) {
                    // Update the stored region
                    winery.setLocal_region(region);
                }
            }
            // The background image is saved only when it carries variations, and the region then
            // records the image location as its background image id.
            if (regionBackend != null && regionBackend.background_image != null && regionBackend.background_image.variations != null) {
                WineImageHelper.saveWineImage(regionBackend.background_image);
                region.setBackground_image_id(regionBackend.background_image.getLocation());
            }
            SoltatorDatabaseHelper.regionDao.insertOrReplace(region);
            // Detaching removes the entity from the DAO's identity scope, so later loads read the
            // row again instead of reusing this instance.
            SoltatorDatabaseHelper.regionDao.detach(region);
        }
        return region;
    }
}
