/*
 * Saves backend merchants into the database, writing each merchant's image first so the merchant
 * row can refer to it.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;

import java.util.List;

public class MerchantHelper {
    public static long saveMerchant(MerchantBackend item) {
        if (item.image != null) {
            WineImageHelper.saveWineImage(item.image);
            item.setImage_id(item.image.getLocation());
        }
        long nu_id = SoltatorDatabaseHelper.merchantDao.insertOrReplace(item);
        // Detaches the entity from the session cache after writing, as the other save helpers do.
        SoltatorDatabaseHelper.merchantDao.detach(item);
        return nu_id;
    }

    /**
     * Saves the merchants one by one in list order. The list must not be null.
     */
    public static void saveMerchants(List<MerchantBackend> items) {
        for (MerchantBackend item : items) {
            saveMerchant(item);
        }
    }
}
