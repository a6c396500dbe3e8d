package com.soltator.android.usercorrections.data;

import android.net.Uri;

import com.android.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.android.soltator.databasemanager.vivinomodels.Wine;

import java.util.Set;

/**
 * Read-only view of one candidate vintage in a correction list. Rating and quantity are boxed
 * types, so callers must handle null.
 */
public interface VintageCorrection {

    long getLocalId();

    void setPositionListener(Listener listener);

    long getVintageId();

    Wine getWine();

    String getName2();

    Float getRating();

    Integer getQuantity();

    PriceAvailability getPriceAvailability();

    Uri getImageUri();

    String getSource();

    String getComment();

    boolean hasLabelScan();

    String getLabel();

    Set<String> getTags();

    /**
     * Called when detail loading for an item ends, whether from cache, after a response or after a
     * failure.
     */
    interface Listener {
        void onFinished();
    }
}
