/*
 * View holder for a list separator row. It inflates the list_seperator layout and keeps its count
 * and separator text views for the adapter to fill.
 */
package com.android.soltator.buyingoptions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import soltator.web.app.R;

public final class SeparatorHolder extends RecyclerView.ViewHolder {
    /**
     * Looked up after super() has set itemView.
     */
    public final TextView count = ((TextView) this.itemView.findViewById(R.id.txtCount));
    public final TextView listSeparator = ((TextView) this.itemView.findViewById(R.id.txtListSeparator));

    public SeparatorHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_seperator, viewGroup, false));
    }
}
