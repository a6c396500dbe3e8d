/*
 * Describes one highlight for a vintage: its type, icon, message and optional metadata on the
 * wine, style, ratings and price.
 */
package com.android.soltator.restmanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.android.soltator.databasemanager.othermodels.WineHighlightType;

import java.io.Serializable;

public class WineHighlightBackend implements Serializable {
    public long vintage_id;
    public WineHighlightType highlight_type;
    public String icon;
    public String message;
    public Metadata metadata;

    /**
     * Metadata and Price are inner, not static, classes, so each instance holds a reference to an
     * enclosing WineHighlightBackend.
     */
    public class Metadata implements Serializable {
        public Long wine_id;
        /**
         * The vintage year is kept as a string, unlike the numeric ids beside it.
         */
        public String vintage_year;
        public Long style_id;
        public long ratings_count;
        public float ratings_average;
        public Price price;
    }

    public class Price implements Serializable {
        public long id;
        public PriceAvailabilityType type;
    }
}
