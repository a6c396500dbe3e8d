/*
 * Adds one static footer row to a DataBindAdapter list, with a fixed layout and no data or click
 * handling.
 */
package com.android.soltator.location.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import soltator.web.app.R;

public final class PoweredByFooterAdapter extends DataBinder {

    public final class PoweredByFooterViewHolder extends RecyclerView.ViewHolder {

        public PoweredByFooterViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.powered_by_four_square_footer, parent, false));
        }

    }

    public PoweredByFooterAdapter(DataBindAdapter length) {
        super(length);
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return new PoweredByFooterViewHolder(parent);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public final int getItemCount() {
        // Always exactly one row.
        return 1;
    }
}
