/*
 * Event with the id of one vintage and up to two vintages found for it, fixed at construction. The
 * price bounds, both id lists and the wine types are public mutable fields that stay null until a
 * sender sets them.
 */
package com.android.soltator.jobqueue.events;

import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Vintage;

import java.util.ArrayList;

/**
 * Up to two vintages similar to one vintage, with the filters that found them.
 */
public final class VintageComparisonJob {

    public final long vintageId;
    public final Vintage first;
    public final Vintage second;
    public Float minPrice;
    public Float maxPrice;
    public ArrayList<Long> ids;
    public ArrayList<Long> otherIds;
    public ArrayList<WineType> wineTypes;

    public VintageComparisonJob(long vintageId, Vintage first, Vintage second) {
        this.vintageId = vintageId;
        this.first = first;
        this.second = second;
    }
}
