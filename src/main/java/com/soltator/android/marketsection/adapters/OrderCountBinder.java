/*
 * Shows one header row in the order history with the number of wines, formatted through the
 * wines_count plural resource.
 */
package com.soltator.android.marketsection.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.views.WhitneyTextView;
import com.soltator.android.marketsection.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

public final class OrderCountBinder extends DataBinder {

	/**
	 * Number of items in the order, as passed by OrderHistoryAdapter.
	 */
	private final int count;

	public OrderCountBinder(OrderHistoryAdapter adapter, int count) {
		super(adapter);
		this.count = count;
	}

	@Override public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_count_item, parent, false);
		return new CountViewHolder(view);
	}

	@Override public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
		CountViewHolder holder = (CountViewHolder) viewHolder;
		// count both selects the plural form and fills the format argument; in English, 1 picks
		// the singular form and 3 the plural form with 3 inserted.
		String text = holder.itemView.getContext().getResources().getQuantityString(R.plurals.wines_count,
				count, count);
		holder.countView.setText(text);
	}

	@Override public int getItemCount() {
		// Always a single row.
		return 1;
	}

	public final class CountViewHolder extends RecyclerView.ViewHolder {
		private WhitneyTextView countView;

		public CountViewHolder(View view) {
			super(view);
			countView = (WhitneyTextView) view.findViewById(R.id.order_history_wine_count);
		}
	}
}
