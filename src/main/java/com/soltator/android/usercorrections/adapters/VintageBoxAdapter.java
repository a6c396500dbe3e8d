/*
 * Backs a RecyclerView of VintageCorrection items, laid out either as a two-column grid or as a
 * list, optionally followed by one footer row. View type 0 marks item positions and 1 marks the
 * footer. onCreateViewHolder picks the holder by type and mode, sizes grid cells, then attaches a
 * click listener. notifyItemClicked hands a tapped correction to the host activity, which must
 * implement VintageBoxListAdapter.ClickListener, but only after the correction resolves.
 */
package com.soltator.android.usercorrections.adapters;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.data.VintageCorrection;

import java.util.Collections;
import java.util.List;

public class VintageBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	protected final AppCompatActivity activity;
	protected final boolean gridMode;
	/**
	 * Starts as an immutable empty list. appendItems calls addAll on whatever list is held, so a
	 * mutable list must first be set through setItems or by a subclass.
	 */
	protected List<VintageCorrection> items = Collections.emptyList();
	protected final VintageBoxListAdapter.ClickListener clickListener;
	private boolean hasFooter;

	public VintageBoxAdapter(AppCompatActivity activity, boolean gridMode) {
		super();
		if (!(activity instanceof VintageBoxListAdapter.ClickListener)) {
			throw new IllegalArgumentException("activity must implement VintageBoxAdapter.ClickListener");
		}
		this.clickListener = (VintageBoxListAdapter.ClickListener) activity;
		this.gridMode = gridMode;
		this.activity = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
		RecyclerView.ViewHolder viewHolder;

		// view type 0 is a vintage item, anything else the footer
		if (viewType == 0) {
			viewHolder = createItemViewHolder(root);
		}
		else if (gridMode){
			viewHolder = new AddWineBoxViewHolder(root);
		}
		else {
			viewHolder = new WineItemViewHolder(root);
		}

		if (gridMode) {
			ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
			DisplayMetrics metrics = new DisplayMetrics();
			// This is 40dp converted to pixels with the system display density, so at density 3 it
			// is 120px.
			float dp = 40 * Resources.getSystem().getDisplayMetrics().density;

			if (activity.getResources().getBoolean(R.bool.isTablet)) {
				lp.width = (int) ((activity.getResources().getDimensionPixelSize(R.dimen.scrollview_width) - dp) / 2.0);
			}
			else {
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				lp.width = (int) ((metrics.widthPixels - dp) / 2.0);
			}

			// Worked example: a 1080px-wide phone at density 3 gives a width of (1080 - 120) / 2 =
			// 480 and a height of (int)(480 * 1.3478...) = 646.
			lp.height = (int) (lp.width * 1.3478260869565217);
		}

		attachClickListener(viewHolder, viewType);

		return viewHolder;
	}

	protected final void attachClickListener(RecyclerView.ViewHolder viewHolder, int viewType) {
		if (viewType == 0) {
			viewHolder.itemView.setOnClickListener(new ViewHolderClickListener(this, viewHolder));
		}
		else {
			viewHolder.itemView.setOnClickListener(new AddWineryClickListener(this));
		}
	}

	final void notifyItemClicked(RecyclerView.ViewHolder viewHolder) {
		// getAdapterPosition returns -1 (NO_POSITION) while the holder has no settled position.
		// The size check rejects taps on the footer and positions past a list that has shrunk.
		if (viewHolder.getAdapterPosition() >= 0 && items.size() > viewHolder.getAdapterPosition()) {
			final VintageCorrection vintage = items.get(viewHolder.getAdapterPosition());
			if (vintage != null) {
				// Nothing is reported right away. onItemClick fires only when the correction calls
				// back onResolved.
				vintage.resolve(new VintageCorrection.Listener() {
					@Override
					public void onResolved() {
						// items.size() is read when the callback runs, so it reflects the list at
						// that moment.
						clickListener.onItemClick(vintage, items.size());
					}
				});
			}
		}
	}

	final void notifyClear() {
		clickListener.onClear();
	}

	protected BaseWineViewHolder createItemViewHolder(ViewGroup root) {
		if (gridMode) {
			return new WineViewHolder(root);
		}
		else {
			return new VintageHorizontalViewHolder(root);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == 0) {
			VintageCorrection vintageCorrection = items.get(position);
			((BaseWineViewHolder) holder).bind(vintageCorrection);
		}
	}

	@Override
	public int getItemCount() {
		// Example: 3 items with a footer give 4 positions, and getItemViewType returns 1 only for
		// position 3.
		if (hasFooter) {
			return 1 + items.size();
		}
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (position < items.size()) {
			return 0;
		}
		return 1;
	}

	public final void setItems(List<VintageCorrection> items, boolean hasFooter) {
		this.items = items;
		this.hasFooter = hasFooter;
		notifyDataSetChanged();
	}

	public void appendItems(List<VintageCorrection> items) {
		int len = this.items.size();
		if (items != null) {
			this.items.addAll(items);
			notifyItemRangeInserted(len, items.size());
		}
	}

	public final void clear() {
		items = Collections.emptyList();
		notifyDataSetChanged();
	}
}
