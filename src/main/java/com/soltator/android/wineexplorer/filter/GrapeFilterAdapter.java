/*
 * Supplies one section of grape rows to a multi-view-type parent adapter, one selectable row per
 * Grape in grapes. Selection lives entirely in the GrapeFilterListener: it is asked at each bind
 * whether to show the check mark and told on each tap. After a tap the row is rebound, so the mark
 * follows the listener's new state.
 */
package com.soltator.android.wineexplorer.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.holders.SelectableItemViewHolder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

/** Grape rows of the full filter list; a tap toggles the grape through the listener. */
public final class GrapeFilterAdapter extends DataBinder<SelectableItemViewHolder> {

    /**
     * isGrapeSelected is read on every bind, so it must return the new state as soon as
     * onGrapeClicked has run.
     */
    public interface GrapeFilterListener {
        void onGrapeClicked(Grape grape);

        boolean isGrapeSelected(Grape grape);
    }

    /**
     * Public and mutable, filled directly by callers; its order is the row order and its size is
     * the section's item count.
     */
    public final List<Grape> grapes = new ArrayList<>();
    private final GrapeFilterListener listener;

    public GrapeFilterAdapter(DataBindAdapter adapter, GrapeFilterListener listener) {
        super(adapter);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return grapes.size();
    }

    @Override
    public SelectableItemViewHolder newViewHolder(ViewGroup parent) {
        return new SelectableItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false));
    }

    @Override
    public void bindViewHolder(SelectableItemViewHolder holder, int position) {
        final Grape grape = grapes.get(position);
        // Every grape row shares one fixed icon, unlike food rows, which pick an icon per id.
        holder.icon.setImageResource(R.drawable.icon_grapes);
        holder.nameText.setText(grape.getName());
        holder.selectionIcon.setVisibility(listener.isGrapeSelected(grape) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGrapeClicked(grape);
                // The grape is found again by value rather than by the bound position, which may
                // be stale; the rebind redraws the mark from the listener.
                notifyBinderItemChanged(grapes.indexOf(grape));
            }
        });
    }
}
