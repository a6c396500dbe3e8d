/*
 * Holds the icon, name text and selection icon views of one selectable list row, found once by id
 * so an adapter can bind rows without repeated lookups.
 */
package com.soltator.android.wineexplorer.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.android.wineexplorer.R;

public final class SelectableItemViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * The three views are looked up in the constructor, so the row layout must contain the icon,
	 * name and selection ids, or the fields are null.
	 */
	public SelectableItemViewHolder(View itemView) {
		super(itemView);
		icon = (ImageView) itemView.findViewById(R.id.icon);
		nameText = (TextView) itemView.findViewById(R.id.name);
		selectionIcon = (ImageView) itemView.findViewById(R.id.selection);
	}

	public ImageView icon;
	public TextView nameText;
	public ImageView selectionIcon;

}
