/*
 * Shows vintage years as one section of a multi-view-type RecyclerView adapter, one row per year
 * with a calendar icon, the year and a selection mark. Selection state lives in the listener: each
 * bind asks it whether the year is selected, and a tap reports the year to it and then rebinds
 * that row. The listener is called without a null check.
 */
package com.soltator.android.wineexplorer.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.android.wineexplorer.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

public final class VintageSection extends DataBinder {

    public interface VintageListener {

        void select(Integer year);

        boolean isSelected(Integer year);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super() returns, so itemView is already inflated when these
         * lookups happen.
         */
        ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
        TextView name = (TextView) itemView.findViewById(R.id.name);
        ImageView selection = (ImageView) itemView.findViewById(R.id.selection);

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false));
        }
    }

    public List<Integer> items = new ArrayList<>();
    VintageListener listener;

    public VintageSection(DataBindAdapter adapter, VintageListener listener) {
        super(adapter);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Held final so the click handler reports the year bound here.
        final Integer item = items.get(position);

        viewHolder.icon.setImageResource(R.drawable.icon_calender);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With duplicate years, the indexOf refresh below reaches only the first match.
                listener.select(item);
                // refresh the tapped row so its selection mark updates
                notifyBinderItemChanged(items.indexOf(item));
            }
        });

        viewHolder.name.setText(Integer.toString(item));

        if (listener.isSelected(item)) {
            viewHolder.selection.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, frees the space the mark would take.
            viewHolder.selection.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return new ViewHolder(parent);
    }

}
