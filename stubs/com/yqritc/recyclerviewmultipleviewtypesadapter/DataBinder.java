package com.yqritc.recyclerviewmultipleviewtypesadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for the RecyclerView-MultipleViewTypesAdapter library, which no registry here serves:
 * one view type of a DataBindAdapter. It creates and binds its view holders and notifies its
 * adapter of changes within its own range of positions.
 */
public abstract class DataBinder<T extends RecyclerView.ViewHolder> {

    private final DataBindAdapter dataBindAdapter;

    public DataBinder(DataBindAdapter dataBindAdapter) {
        this.dataBindAdapter = dataBindAdapter;
    }

    public abstract T newViewHolder(ViewGroup parent);

    /** position is the position within this binder. */
    public abstract void bindViewHolder(T holder, int position);

    public abstract int getItemCount();

    /** Refreshes the whole adapter. */
    public final void notifyDataSetChanged() {
        dataBindAdapter.notifyDataSetChanged();
    }

    /** Rebinds every item of this binder; the item count must not have changed. */
    public final void notifyBinderDataSetChanged() {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            dataBindAdapter.notifyItemRangeChanged(dataBindAdapter.getPosition(this, 0), itemCount);
        }
    }

    public final void notifyBinderItemChanged(int position) {
        dataBindAdapter.notifyItemChanged(dataBindAdapter.getPosition(this, position));
    }

    public final void notifyBinderItemInserted(int position) {
        dataBindAdapter.notifyItemInserted(dataBindAdapter.getPosition(this, position));
    }

    public final void notifyBinderItemRemoved(int position) {
        dataBindAdapter.notifyItemRemoved(dataBindAdapter.getPosition(this, position));
    }
}
