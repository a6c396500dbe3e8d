/*
 * Turns a WineType into its display name from string resources, in a full or a short form; six
 * types are mapped, and null or any other value gives an empty string.
 */
package com.android.soltator.winedetails;

import android.content.Context;

import com.android.soltator.databasemanager.othermodels.WineType;

import soltator.web.app.R;

/**
 * The names shown for wine types.
 */
public final class WineTypeLabels {

    /**
     * Only static methods are offered; the private constructor blocks instances.
     */
    private WineTypeLabels() {
    }

    /**
     * The full name, e.g. "Red wine"; empty for an unknown or missing type.
     */
    public static String getLocalizedTypeName(WineType type, Context context) {
        // Checked first because switching on a null enum throws NullPointerException.
        if (type == null) {
            return "";
        }
        switch (type) {
            case RED:
                return context.getString(R.string.wine_type_red);
            case WHITE:
                return context.getString(R.string.wine_type_white);
            case SPARKLING:
                return context.getString(R.string.wine_type_sparkling);
            case ROSE:
                return context.getString(R.string.wine_type_rose);
            case DESSERT:
                return context.getString(R.string.wine_type_dessert);
            case FORTIFIED:
                return context.getString(R.string.wine_type_fortified);
            // Reached by any constant beyond the six listed above.
            default:
                return "";
        }
    }

    /**
     * The short name, e.g. "Red"; empty for an unknown or missing type.
     */
    public static String getShortTypeName(WineType type, Context context) {
        // Same null guard as in the full-name method, for the same reason.
        if (type == null) {
            return "";
        }
        switch (type) {
            case RED:
                return context.getString(R.string.wine_type_red_short);
            case WHITE:
                return context.getString(R.string.wine_type_white_short);
            case SPARKLING:
                return context.getString(R.string.wine_type_sparkling_short);
            case ROSE:
                return context.getString(R.string.wine_type_rose_short);
            case DESSERT:
                return context.getString(R.string.wine_type_dessert_short);
            case FORTIFIED:
                return context.getString(R.string.wine_type_fortified_short);
            default:
                return "";
        }
    }
}
