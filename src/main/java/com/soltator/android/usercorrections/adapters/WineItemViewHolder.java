/*
 * Inflates the add-wine item layout as a row with nothing to bind. VintageBoxAdapter uses it as
 * the footer in list mode.
 */
package com.soltator.android.usercorrections.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soltator.android.usercorrections.R;

public final class WineItemViewHolder extends RecyclerView.ViewHolder {
    public WineItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.addwine_itemlayout, parent, false));
    }
}
