/*
 * Pairs a wine type with a selected flag, which starts false until set.
 */
package com.soltator.android.wineexplorer.filter2;

import com.android.soltator.databasemanager.othermodels.WineType;

public final class WineTypeSelection {
    public WineType wineType;
    public boolean selected;

    public WineTypeSelection(WineType wineType) {
        this.wineType = wineType;
    }
}
