/*
 * Describes one vintage offered as a correction candidate, with getters for its wine, ratings,
 * price, image, region and highlights. resolve reports completion through Listener.onResolved. In
 * this document, VintageDetailLoader calls that method once the vintage is cached or its detail
 * fetch ends.
 */
package com.soltator.android.usercorrections.data;

import android.net.Uri;

import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Wine;

import java.util.Set;

public interface VintageCorrection {

    long getVintageId();

    void resolve(Listener listener);

    long getWineId();

    Wine getWine();

    String getYear();

    Float getRatingsAverage();

    Integer getRatingsCount();

    PriceAvailability getPriceAvailability();

    Uri getImageUrl();

    String getRegionName();

    String getCountryCode();

    boolean hasQueryYear();

    String getWineryName();

    Set<String> getHighlights();

    interface Listener {
        void onResolved();
    }
}
