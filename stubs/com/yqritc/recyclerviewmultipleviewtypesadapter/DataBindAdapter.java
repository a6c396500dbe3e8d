package com.yqritc.recyclerviewmultipleviewtypesadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for the RecyclerView-MultipleViewTypesAdapter library, which no registry here serves:
 * an adapter that hands each position to one of its DataBinders, one binder per view type.
 */
public abstract class DataBindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDataBinder(viewType).newViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int binderPosition = getBinderPosition(position);
        getDataBinder(viewHolder.getItemViewType()).bindViewHolder(viewHolder, binderPosition);
    }

    @Override
    public abstract int getItemCount();

    @Override
    public abstract int getItemViewType(int position);

    /** The binder that serves the given view type. */
    public abstract DataBinder getDataBinder(int viewType);

    /** The adapter position of the binder's item at binderPosition. */
    public abstract int getPosition(DataBinder binder, int binderPosition);

    /** The position within its binder of the item at the adapter position. */
    public abstract int getBinderPosition(int position);
}
