/*
 * Multi-binder adapter with stable ids. Market bands are added to it as sections, and item ids are
 * derived from the view type and the position within the binder.
 */
package com.soltator.android.marketsection.adapters;

import com.soltator.android.marketsection.bands.BandControl;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

public class StableIdAdapter extends ListBindAdapter {
	private static final String TAG = "c";
	
	public StableIdAdapter() {
		super();
		// With stable ids, RecyclerView uses getItemId to match rows across data changes.
		setHasStableIds(true);
	}

	public final void addSection(BandControl control) {
		// control must also be a DataBinder, or the cast throws.
		super.addBinder((DataBinder) control);
	}
	
	@Override
	public long getItemId(int position) {
		int itemViewType = getItemViewType(position);
		// Id is 100 × view type + getBinderPosition(position). Ids stay distinct only while
		// getBinderPosition(position) stays below 100.
		return 100 * itemViewType + getBinderPosition(position);
	}
}
