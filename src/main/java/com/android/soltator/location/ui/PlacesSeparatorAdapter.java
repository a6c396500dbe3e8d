/*
 * Holds a list of separator rows, each showing a string resource id as its label; callers add them
 * one at a time with insertItem.
 */
package com.android.soltator.location.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public final class PlacesSeparatorAdapter extends DataBinder {

    /**
     * String resource ids, one per separator row; the list starts empty, so the binder shows
     * nothing until insertItem is called.
     */
    private List<Integer> items = new ArrayList<>();

    public static final class PlacesSeparatorViewHolder extends RecyclerView.ViewHolder {
        final TextView label = (TextView) this.itemView.findViewById(R.id.txtListSeparator);

        public PlacesSeparatorViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.places_list_seperator, parent, false));
        }

    }

    public PlacesSeparatorAdapter(DataBindAdapter length) {
        super(length);
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return new PlacesSeparatorViewHolder(parent);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlacesSeparatorViewHolder viewHolder = (PlacesSeparatorViewHolder) holder;
        int titleId = this.items.get(position);
        // setText(int) resolves the value as a string resource, so each entry must be a valid
        // string id.
        viewHolder.label.setText(titleId);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * index must be within 0..size or the list throws; the id is inserted before
     * notifyBinderItemInserted(index) is called.
     */
    public final void insertItem(int index, int label) {
        this.items.add(index, label);
        notifyBinderItemInserted(index);
    }
}
