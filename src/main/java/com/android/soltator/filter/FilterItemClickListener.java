/*
 * Handles a tap on one filter row, keeping the row's CheckedTextView and the matching FilterItem's
 * checked flag in step.
 */
package com.android.soltator.filter;

import android.view.View;

import com.android.soltator.adapter.FilterItem;

final class FilterItemClickListener implements View.OnClickListener {

    private final FilterItemAdapter adapter;
    private final FilterItemAdapter.FilterItemViewHolder holder;

    @Override
    public final void onClick(View v) {
        FilterItemAdapter adapter = this.adapter;
        FilterItemAdapter.FilterItemViewHolder holder = this.holder;
        int position = adapter.parentAdapter.getBinderPosition(holder.getAdapterPosition());

        // In single-choice mode, tapping the checked item does nothing, so a tap cannot leave the
        // group empty; otherwise every item is unchecked and the other rows are redrawn first.
        if (adapter.singleChoice) {
            if(adapter.items.get(position).checked) {
                return;
            }
            for(FilterItem filterItem : adapter.items) {
                filterItem.checked = false;
            }

            adapter.notifyBinderDataSetChanged();
        }

        // The label is toggled and its new state copied into the item; after the single-choice
        // clear the label was unchecked, so it ends up checked.
        holder.label.toggle();
        adapter.items.get(position).checked = holder.label.isChecked();
    }

    FilterItemClickListener(FilterItemAdapter adapter, FilterItemAdapter.FilterItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

}
