/*
 * Builds the filter screen as one RecyclerView made of sections through EnumMapBindAdapter. The
 * constructor registers binders for four of the six SectionType values: header image, basic filter
 * tabs, header and popular searches. getEnumFromPosition maps each adapter position to its
 * section. The header, recent-search and show-all rows only come into the layout while
 * recentSearchSection is set and reports at least one item.
 */
package com.soltator.android.wineexplorer.adapters;

import android.app.Activity;

import com.android.soltator.filter.ShowAllAdapter;

import com.soltator.android.wineexplorer.filter.BrowseWinesHeaderAdapter;
import com.soltator.android.wineexplorer.filter.FilterTabsAdapter;
import com.soltator.android.wineexplorer.filter.HeaderAdapter;
import com.soltator.android.wineexplorer.filter.PopularSearchAdapter;
import com.soltator.android.wineexplorer.filter.RecentSearchAdapter;
import com.soltator.android.wineexplorer.presets.SearchPreset;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

public class FilterAdapter extends EnumMapBindAdapter {

    private final static String TAG = "h";
    public FilterTabsAdapter basicFilterSection;
    public HeaderAdapter headerSection;
    public RecentSearchAdapter recentSearchSection;
    public ShowAllAdapter showAllSection;
    public PopularSearchAdapter popularSearchSection;
    private Activity activity;

    public FilterAdapter(Activity activity) {
        this.activity = activity;
        putBinder(SectionType.HEADER_IMAGE, new BrowseWinesHeaderAdapter(activity, this));
        basicFilterSection = new FilterTabsAdapter(activity, this);
        putBinder(SectionType.BASIC_FILTER, basicFilterSection);
        headerSection = new HeaderAdapter(this);
        putBinder(SectionType.HEADER, headerSection);
        // A random search preset is picked once here, so the popular searches stay fixed for the
        // lifetime of this adapter.
        popularSearchSection = new PopularSearchAdapter(this, SearchPreset.pickRandom(), com.soltator.android.wineexplorer.adapters.PopularSearchAdapter.ActionType.ACTION_FIND_WINES);
        putBinder(SectionType.POPULAR_SEARCH, popularSearchSection);
    }


    /**
     * Returns 0 while no recent-search section has been assigned, which drops the header, recent
     * and show-all rows from the layout.
     */
    private int getRecentSearchCount() {
        if (recentSearchSection != null) {
            return recentSearchSection.getItemCount();
        } else {
            return 0;
        }
    }

    @Override
    public final Enum getEnumFromOrdinal(int sectionIndex) {
        // The mapping relies on the declaration order of SectionType, so reordering the enum
        // changes which binder each ordinal resolves to.
        return SectionType.values()[sectionIndex];
    }

    // Order: header image, basic filter, then (only with recent searches) header,
    // recent searches and "show all", and finally the popular searches.
    @Override
    public final Enum getEnumFromPosition(int position) {
        if (position == 0) {
            return SectionType.HEADER_IMAGE;
        }
        if (position == 1) {
            return SectionType.BASIC_FILTER;
        }
        // Worked example with 3 recent searches: header at 2, recent rows at 3 to 5, show all at
        // 6, popular at 7. Any other position throws.
        Integer headerPosition;
        if (getRecentSearchCount() > 0) {
            headerPosition = 2;
        } else {
            headerPosition = null;
        }
        int showAllPosition;
        if (headerPosition != null) {
            int header = headerPosition;
            if (position == header) {
                return SectionType.HEADER;
            }
            // Position 2 has already returned HEADER, so the recent rows run from header + 1 up to
            // header + count inclusive.
            int lastRecentPosition = header + getRecentSearchCount();
            if (position <= lastRecentPosition) {
                return SectionType.RECENT_SEARCH;
            }
            showAllPosition = lastRecentPosition + 1;
            if (position == showAllPosition) {
                return SectionType.SHOW_ALL;
            }
        } else {
            // With no recent searches there is no show-all row. Setting this to 1, the basic
            // filter position, puts the popular searches at position 2.
            showAllPosition = 1;
        }
        // Only the single row right after show all is accepted as popular searches; anything past
        // it throws.
        if (position != showAllPosition + 1) {
            throw new IllegalArgumentException("position " + position + " not handled");
        }
        return SectionType.POPULAR_SEARCH;
    }

    public enum SectionType {
        HEADER_IMAGE,
        BASIC_FILTER,
        HEADER,
        RECENT_SEARCH,
        SHOW_ALL,
        POPULAR_SEARCH
    }
}
