package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.databasemanager.vivinomodels.WineImageDao;
import com.android.soltator.restmanager.vivinomodels.ImageVariations;
import com.android.soltator.restmanager.vivinomodels.WineImageBackend;

public class WineImageHelper {

    private WineImageHelper() {
    }

    /**
     * Stores the image under its location, with the nested variations copied onto the image's own
     * columns, and returns it. An image without a location is not stored, and null is returned.
     * An image without variations does not replace a stored image with the same location; the
     * stored one is returned instead.
     */
    public static WineImage saveWineImage(WineImageBackend image) {
        if (image == null || image.getLocation() == null) {
            return null;
        }

        WineImageDao wineImageDao = SoltatorDatabaseHelper.wineImageDao;
        ImageVariations variations = image.variations;
        if (variations == null) {
            WineImage storedImage = wineImageDao.load(image.getLocation());
            if (storedImage != null) {
                return storedImage;
            }
        } else {
            image.setVariation_large(variations.large);
            image.setVariation_medium(variations.medium);
            image.setVariation_small(variations.small);
            image.setVariation_medium_square(variations.medium_square);
            image.setVariation_small_square(variations.small_square);
            image.setBottle_large(variations.bottle_large);
            image.setBottle_medium(variations.bottle_medium);
            image.setBottle_medium_square(variations.bottle_medium_square);
            image.setBottle_small(variations.bottle_small);
            image.setBottle_small_square(variations.bottle_small_square);
            image.setLabel_large(variations.label_large);
            image.setLabel_medium(variations.label_medium);
            image.setLabel_medium_square(variations.label_medium_square);
            image.setLabel_small_square(variations.label_small_square);
        }

        wineImageDao.insertOrReplace(image);
        // Detached so later loads of this location read the row instead of returning this backend
        // instance.
        wineImageDao.detach(image);
        return image;
    }
}
