/*
 * Holds a winery row's title and add-wine button, inflated without being attached to the parent.
 * The fields are package-private, so classes in this package, such as AddWineClickListener, can
 * reach them.
 */
package com.soltator.android.usercorrections.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltator.android.usercorrections.R;

public final class WineryViewHolder extends RecyclerView.ViewHolder {

    final TextView titleView;
    final Button addWineButton;

    public WineryViewHolder(ViewGroup root) {
        super(LayoutInflater.from(root.getContext()).inflate(R.layout.addwine_winery_itemlayout, root, false));

        titleView = (TextView) itemView.findViewById(R.id.title);
        addWineButton = (Button) itemView.findViewById(R.id.add_wine);
    }
}
