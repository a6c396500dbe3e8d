/*
 * Supplies a one-row section header that shows a fixed title in a DataBindAdapter list.
 */
package com.android.soltator.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import soltator.web.app.R;

public final class SectionHeaderAdapter extends DataBinder {

    private final String title;

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        SectionHeaderViewHolder holder = new SectionHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_section, parent, false));
        // The title is set once when the holder is created; because it never changes,
        // bindViewHolder has nothing to do.
        holder.titleView.setText(this.title);
        return holder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public final int getItemCount() {
        // Always exactly one row, whatever the title holds.
        return 1;
    }

    public SectionHeaderAdapter(DataBindAdapter adapter, String title) {
        super(adapter);
        this.title = title;
    }

    final static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        SectionHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = ((TextView) itemView.findViewById(android.R.id.text1));
        }
    }

}
