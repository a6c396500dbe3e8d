package com.soltator.android.wineexplorer.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.view.WineExplorerFilterView;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

/** The wine type and price row of the full filter list. filterView exists once the row is created. */
public final class BasicFilterAdapter extends DataBinder<RecyclerView.ViewHolder> {

    public WineExplorerFilterView filterView;
    private final WineExplorerSearch search;
    private final boolean showTypes;

    public BasicFilterAdapter(DataBindAdapter adapter, WineExplorerSearch search, boolean showTypes) {
        super(adapter);
        this.search = search;
        this.showTypes = showTypes;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_explorer_filter, parent, false);
        filterView = new WineExplorerFilterView(view, null);
        // Once, from the search: later the toggles and the slider hold the choices until they are
        // copied back into the search.
        filterView.updateFromSearch(search, showTypes);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
