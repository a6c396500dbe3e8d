/*
 * Builds the section title rows of the filter list as string resource ids, once, in the
 * constructor. getItemCount and bindViewHolder then read that list by position. The order and
 * skipping rules match the sections list in FilterSectionAdapter, so each title lines up with its
 * "show all" row.
 */
package com.soltator.android.wineexplorer.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.helpers.IntentHelper;
import com.soltator.android.wineexplorer.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The titles of the full filter list's sections: styles, food, grapes, countries and vintages,
 * without the section of the search's main filter.
 */
public final class FilterHeaderAdapter extends DataBinder<FilterHeaderAdapter.TitleViewHolder> {

    private final List<Integer> titles = new ArrayList<>();

    /**
     * Titles are added in a fixed order, and the style or food title is skipped when filterMode
     * names that category. For example, FOOD gives four titles: styles, grapes, country and
     * vintage. A null filterMode never equals a category, so all five are added.
     */
    public FilterHeaderAdapter(DataBindAdapter adapter, IntentHelper.FilterCategory filterMode) {
        super(adapter);
        if (!IntentHelper.FilterCategory.STYLE.equals(filterMode)) {
            titles.add(R.string.regional_styles);
        }
        if (!IntentHelper.FilterCategory.FOOD.equals(filterMode)) {
            titles.add(R.string.food_pairing);
        }
        titles.add(R.string.grapes);
        titles.add(R.string.country);
        titles.add(R.string.vintage);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public TitleViewHolder newViewHolder(ViewGroup parent) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_header, parent, false));
    }

    @Override
    public void bindViewHolder(TitleViewHolder holder, int position) {
        // position is this binder's own index into titles. The Integer unboxes to the setText
        // overload that takes a string resource id.
        holder.title.setText(titles.get(position));
    }

    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleViewHolder(View itemView) {
            super(itemView);
            // The cast assumes the title view in filter_header is a TextView.
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
