/*
 * Grid variant of VintageBoxAdapter over a list the caller supplies, with no footer. Every
 * position is therefore type 0, and each row is a WineViewHolder.
 */
package com.soltator.android.usercorrections.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltator.android.usercorrections.data.VintageCorrection;

import java.util.List;

public final class VintageBoxListAdapter extends VintageBoxAdapter {

	public VintageBoxListAdapter(AppCompatActivity activity, List<VintageCorrection> items) {
		super(activity, true);
		this.items = items;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
		// Overriding creation skips the base class's grid cell sizing, so cells keep the size set
		// in their layout.
		final WineViewHolder viewHolder = new WineViewHolder(root);
		attachClickListener(viewHolder, viewType);
		return viewHolder;
	}

	public interface ClickListener {
		public void onItemClick(VintageCorrection vintage, int count);
		public void onClear();
	}
}
