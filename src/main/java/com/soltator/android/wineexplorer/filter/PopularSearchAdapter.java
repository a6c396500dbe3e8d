/*
 * Contributes exactly one row to the parent adapter, and that row is a horizontal RecyclerView
 * driven by one inner adapter from the adapters package. The inner adapter is built once, in the
 * constructor, over the same items list. Preset prices are applied at construction and again in
 * refresh, which then redraws only the inner list. Because the inner adapter is shared, every new
 * holder is given it, and a bind puts it back if the holder's list holds another adapter.
 */
package com.soltator.android.wineexplorer.filter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.presets.SearchPreset;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.List;

/**
 * One row holding a horizontal list of preset searches. type is an
 * adapters.PopularSearchAdapter.ActionType value.
 */
public class PopularSearchAdapter extends DataBinder<PopularSearchAdapter.PopularSearchRowHolder> {

    /**
     * Protected, so subclasses can reach the parent adapter alongside the presets.
     */
    protected final DataBindAdapter parentAdapter;
    /**
     * The same list object is given to the inner adapter and to applyPriceRange.
     */
    protected final List<SearchPreset> items;
    private final com.soltator.android.wineexplorer.adapters.PopularSearchAdapter listAdapter;

    public PopularSearchAdapter(DataBindAdapter parentAdapter, List<SearchPreset> items, int type) {
        super(parentAdapter);
        this.parentAdapter = parentAdapter;
        this.items = items;
        this.listAdapter = new com.soltator.android.wineexplorer.adapters.PopularSearchAdapter(items, type);
        // Applied once here, so the presets carry prices before the row is first bound.
        SearchPreset.applyPriceRange(items);
    }

    @Override
    public int getItemCount() {
        // Always one row, whatever the number of presets; an empty items list still gives one
        // empty horizontal strip.
        return 1;
    }

    /** Prices the presets again from the stored price range and redraws them. */
    public void refresh() {
        SearchPreset.applyPriceRange(items);
        // Only the inner list is notified; the outer row keeps its place in the parent adapter.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public PopularSearchRowHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_searches, parent, false);
        PopularSearchRowHolder holder = new PopularSearchRowHolder(view);
        // The layout manager is set once per holder; the shared adapter is attached here too.
        holder.recyclerView.setLayoutManager(
                new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(listAdapter);
        return holder;
    }

    @Override
    public void bindViewHolder(PopularSearchRowHolder holder, int position) {
        // setAdapter resets the inner RecyclerView's views, so it is called only when the holder
        // currently shows some other adapter.
        if (holder.recyclerView.getAdapter() != listAdapter) {
            holder.recyclerView.setAdapter(listAdapter);
        }
    }

    public static final class PopularSearchRowHolder extends RecyclerView.ViewHolder {
        final RecyclerView recyclerView;

        PopularSearchRowHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }
    }
}
