/*
 * Extends VintageBoxAdapter for search results. setItemsWithQuery stores the query that item rows
 * are bound against. A loading row with view type 2 can be shown at the very end while more
 * results are fetched. An atomic flag that getItemCount and getItemViewType read records whether
 * that row is shown. The show and hide methods notify the RecyclerView only when the flag actually
 * changes.
 */
package com.soltator.android.usercorrections.adapters;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.data.VintageCorrection;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VintageSearchAdapter extends VintageBoxAdapter {

	private String query;
	private final AtomicBoolean loadingFooterVisible = new AtomicBoolean(false);

	public VintageSearchAdapter(AppCompatActivity activity, boolean gridMode) {
		super(activity, gridMode);
	}

	@Override
	protected final BaseWineViewHolder createItemViewHolder(ViewGroup root) {
		if (gridMode) {
			WineTypeViewHolder holder = new WineTypeViewHolder(root);
			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			DisplayMetrics metrics = new DisplayMetrics();
			// In grid mode a cell's width is half the available width minus 16dp. For a 1080px
			// phone at density 3 that is 540 - 48 = 492px, and the height stays as inflated.
			float dp = 16 * Resources.getSystem().getDisplayMetrics().density;

			if (activity.getResources().getBoolean(R.bool.isTablet)) {
				lp.width = (int) (activity.getResources().getDimensionPixelSize(R.dimen.scrollview_width) / 2.0 - dp);
			}
			else {
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				lp.width = (int) (metrics.widthPixels / 2.0 - dp);
			}

			return holder;
		} else {
			return new VintageSearchViewHolder(root);
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
		// view type 2 is the loading footer
		if (viewType == 2) {
			return new LoadingViewHolder(root);
		}

		return super.onCreateViewHolder(root, viewType);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Both item holders that createItemViewHolder returns implement SearchResultBinder, so
		// this cast holds for type 0.
		if (getItemViewType(position) == 0) {
			VintageCorrection vintageCorrection = items.get(position);
			((SearchResultBinder) holder).bind(vintageCorrection, query);
		} else if (getItemViewType(position) != 2) {
			// Only the type 1 footer reaches this line, and the base method binds nothing for it.
			super.onBindViewHolder(holder, position);
		}
	}

	public final void setItemsWithQuery(List<VintageCorrection> items, String query, boolean hasFooter) {
		this.query = query;
		super.setItems(items, hasFooter);
	}

	@Override
	public final void appendItems(List<VintageCorrection> items) {
		// Hiding before the insert keeps getItemCount at the old size, so the removal is reported
		// at the loading row's old position.
		hideLoadingFooter();
		super.appendItems(items);
	}

	public final synchronized void setLoadingVisible(boolean visible) {
		if (visible) {
			showLoadingFooter();
		} else {
			hideLoadingFooter();
		}
	}

	private synchronized void hideLoadingFooter() {
		if (loadingFooterVisible.compareAndSet(true, false)) {
			// Once the flag clears, getItemCount equals the old loading row's index. With 5 items
			// the count drops from 6 to 5, and position 5 is removed.
			notifyItemRemoved(getItemCount());
		}
	}

	private synchronized void showLoadingFooter() {
		if (loadingFooterVisible.compareAndSet(false, true)) {
			// Once the flag is set, the last position is the loading row. With 5 items the count
			// becomes 6 and the insertion is reported at 5.
			notifyItemInserted(getItemCount() - 1);
		}
	}

	@Override
	public final int getItemCount() {
		return super.getItemCount() + (loadingFooterVisible.get() ? 1 : 0);
	}

	@Override
	public final int getItemViewType(int position) {
		if (position == getItemCount() - 1 && loadingFooterVisible.get()) {
			return 2;
		}

		return super.getItemViewType(position);
	}
}
