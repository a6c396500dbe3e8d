/*
 * Inflates one edit_wine_year row into its parent without attaching it, and keeps the
 * CheckedTextView with id year so binding code can set its text and checked state.
 */
package com.android.soltator.activities;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.soltator.android.views.R;

public final class YearViewHolder extends RecyclerView.ViewHolder {

    public final CheckedTextView yearView;

    public YearViewHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_wine_year, parent, false));

        yearView = (CheckedTextView) itemView.findViewById(R.id.year);
    }
}
