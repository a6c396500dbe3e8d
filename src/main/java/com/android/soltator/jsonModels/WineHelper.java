package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.FoodToWine;
import com.android.soltator.databasemanager.vivinomodels.FoodToWineDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeToWine;
import com.android.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.android.soltator.databasemanager.vivinomodels.Region;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.restmanager.vivinomodels.WineBackend;

public class WineHelper {

    private WineHelper() {
    }

    /**
     * Saves the wine with its image, winery, region, statistics, light winery and its grape and
     * food links, and returns the wine as stored. The nested vintages are not saved here. A null
     * backend returns null and writes nothing.
     */
    public static Wine saveWine(WineBackend backend) {
        if (backend == null) {
            return null;
        }

        // As in VintageHelper, the transaction is only handled here when no outer caller owns one.
        boolean inTransaction = SoltatorDatabaseHelper.wineDao.getDatabase().inTransaction();
        if (!inTransaction) {
            SoltatorDatabaseHelper.beginTransaction();
        }
        try {
            // An image without variations is neither saved nor linked.
            if (backend.image != null && backend.image.variations != null) {
                WineImageHelper.saveWineImage(backend.image);
                backend.setImage_id(backend.image.getLocation());
            }

            if (backend.winery != null) {
                DaoHelper.saveWinery(backend.winery);
                backend.setWinery_id(backend.winery.getId());
            }

            if (backend.region != null) {
                Region region = RegionHelper.saveRegion(backend.region, backend);
                if (region != null) {
                    backend.setRegion_id(region.getId());
                }
            }

            // Statistics and the light winery share the wine's id, one row each per wine.
            if (backend.statistics != null) {
                backend.statistics.setId(backend.getId());
                SoltatorDatabaseHelper.wineStatisticsDao.insertOrReplace(backend.statistics);
            }

            if (backend.light_winery != null) {
                backend.light_winery.setId(backend.getId());
                SoltatorDatabaseHelper.lightWineryDao.insertOrReplace(backend.light_winery);
            }

            // The grape and food links of the wine are replaced by the ones in the payload. When
            // the payload has no list, the stored links are kept.
            if (backend.grapes != null) {
                GrapeToWineDao grapeToWineDao = SoltatorDatabaseHelper.grapeToWineDao;
                grapeToWineDao.deleteInTx(grapeToWineDao.queryBuilder()
                        .where(GrapeToWineDao.Properties.WineId.eq(backend.getId()))
                        .build().list());
                for (Long grapeId : backend.grapes) {
                    if (grapeId != null) {
                        grapeToWineDao.insert(new GrapeToWine(null, grapeId, backend.getId()));
                    }
                }
            }

            if (backend.foods != null) {
                FoodToWineDao foodToWineDao = SoltatorDatabaseHelper.foodToWineDao;
                foodToWineDao.deleteInTx(foodToWineDao.queryBuilder()
                        .where(FoodToWineDao.Properties.WineId.eq(backend.getId()))
                        .build().list());
                for (Long foodId : backend.foods) {
                    if (foodId != null) {
                        foodToWineDao.insert(new FoodToWine(null, foodId, backend.getId()));
                    }
                }
            }

            // insertOrReplace replaces the whole row, so fields missing from the payload are
            // taken from the stored wine first.
            Wine storedWine = SoltatorDatabaseHelper.wineDao.load(backend.getId());
            if (storedWine != null) {
                updateFromStoredData(storedWine, backend);
            }

            SoltatorDatabaseHelper.wineDao.insertOrReplace(backend);
            // Detached so the load below reads the row instead of returning this backend
            // instance.
            SoltatorDatabaseHelper.wineDao.detach(backend);

            if (!inTransaction) {
                SoltatorDatabaseHelper.commitTransaction();
            }
        } finally {
            if (!inTransaction) {
                SoltatorDatabaseHelper.endTransaction();
            }
        }

        return SoltatorDatabaseHelper.wineDao.load(backend.getId());
    }

    /**
     * Only fields that are null in the payload are taken from the stored wine.
     */
    private static void updateFromStoredData(Wine storedWine, WineBackend backend) {
        if (backend.getName() == null) {
            backend.setName(storedWine.getName());
        }
        if (backend.getDescription() == null) {
            backend.setDescription(storedWine.getDescription());
        }
        if (backend.getType_id() == null) {
            backend.setType_id(storedWine.getType_id());
        }
        if (backend.getStyle_id() == null) {
            backend.setStyle_id(storedWine.getStyle_id());
        }
        if (backend.getImage_id() == null) {
            backend.setImage_id(storedWine.getImage_id());
        }
        if (backend.getRegion_id() == null) {
            backend.setRegion_id(storedWine.getRegion_id());
        }
        if (backend.getWinery_id() == null) {
            backend.setWinery_id(storedWine.getWinery_id());
        }
        if (backend.getPrice_average_id() == null) {
            backend.setPrice_average_id(storedWine.getPrice_average_id());
        }
    }
}
