package com.android.soltator.winedetails;

import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.jsonModels.VintageHelper;

/**
 * The wine page's rules for its vintage.
 */
public class WineDetailsAdapter {

    /**
     * A vintage whose year is unknown ("U.V." or 9999).
     */
    public static boolean isUnknownVintage(Vintage vintage) {
        return Integer.valueOf(9999).equals(VintageHelper.getVintageYear(vintage));
    }
}
