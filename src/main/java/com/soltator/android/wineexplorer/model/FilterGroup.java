/*
 * Holds one labelled, ranked group of filter fields. Either constructor copies the given option or
 * options into a fresh list, so later changes to the caller's list do not reach this group.
 */
package com.soltator.android.wineexplorer.model;

import com.android.soltator.helpers.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public final class FilterGroup {

    public final IntentHelper.FilterField label;
    public final int rank;
    /**
     * Public and mutable, unlike label and rank, so options can be added after construction.
     */
    public ArrayList<IntentHelper.FilterField> options = new ArrayList<>();

    public FilterGroup(final IntentHelper.FilterField field, final int rank, final IntentHelper.FilterField option) {
        this.label = field;
        this.rank = rank;
        this.options.add(option);
    }

    public FilterGroup(final IntentHelper.FilterField field, final int rank, final List<IntentHelper.FilterField> options) {
        this.label = field;
        this.rank = rank;
        this.options.addAll(options);
    }
}
