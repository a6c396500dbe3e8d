/*
 * Inflates the winery search card layout into the parent without attaching it, which RecyclerView
 * does itself. It then caches the name, country, wine-count, card and right-panel views so that
 * binding doesn't repeat the lookups.
 */
package com.soltator.android.usercorrections.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltator.android.usercorrections.R;

public final class WineryCardViewHolder
        extends RecyclerView.ViewHolder {

    final TextView nameView;
    final TextView countryView;
    final TextView winesCountView;
    final View cardView;
    final RelativeLayout rightPanel;

    public WineryCardViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.winery_search_card, parent, false));
        this.nameView = (TextView)itemView.findViewById(R.id.wineryName);
        this.countryView = (TextView)itemView.findViewById(R.id.country);
        this.winesCountView = (TextView)itemView.findViewById(R.id.txtNoOfWines);
        this.cardView = itemView.findViewById(R.id.cardView);
        // The cast throws if the layout's llRight view is not a RelativeLayout.
        this.rightPanel = (RelativeLayout)itemView.findViewById(R.id.llRight);
    }
}
