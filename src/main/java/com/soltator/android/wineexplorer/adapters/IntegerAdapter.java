/*
 * Lists integer values as selectable rows, each with a calendar icon and the number as text.
 * Selection lives in the IntegerListener rather than the adapter. A tap calls onValueSelected and
 * then rebinds the row, so the check mark is redrawn from isValueSelected.
 */
package com.soltator.android.wineexplorer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.holders.SelectableItemViewHolder;

import java.util.ArrayList;

public final class IntegerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    IntegerListener listener;
    public ArrayList<Integer> values;

    public IntegerAdapter(ArrayList<Integer> values, IntegerListener listener) {
        this.values = values;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectableItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final SelectableItemViewHolder itemHolder = (SelectableItemViewHolder) holder;
        final Integer value = values.get(position);

        itemHolder.icon.setImageResource(R.drawable.icon_calender);

        // The listener captures this row's value. getAdapterPosition is read when the tap happens,
        // so a row that has moved is still rebound correctly.
        itemHolder.itemView.setOnClickListener(view -> {
            listener.onValueSelected(value);
            notifyItemChanged(itemHolder.getAdapterPosition());
        });

        // Integer.toString unboxes the value, so a null entry in values would throw here.
        itemHolder.nameText.setText(Integer.toString(value));

        // Both branches set visibility because a recycled holder may carry the previous value's
        // check mark.
        if (listener.isValueSelected(value)) {
            itemHolder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.selectionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter keeps no selection of its own. After onValueSelected returns, isValueSelected
     * must already reflect the change, or the rebound row shows the old state.
     */
    public interface IntegerListener {
        void onValueSelected(Integer value);
        boolean isValueSelected(Integer value);
    }

}
