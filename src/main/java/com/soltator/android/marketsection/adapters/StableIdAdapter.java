package com.soltator.android.marketsection.adapters;

import com.soltator.android.marketsection.bands.BandControl;
import com.yqritc.recyclerviewmultipleviewtypesadapter.d_2;

public class StableIdAdapter extends d_2 {
	private static final String TAG = "c";
	
	public StableIdAdapter() {
		super();
		setHasStableIds(true);
	}

	public final void addSection(BandControl control) {
		super.a(control);
	}
	
	@Override
	public long getItemId(int position) {
		int itemViewType = getItemViewType(position);
		// Id is 100 × view type + e(position). Ids stay distinct only while e(position) stays
		// below 100.
		return 100 * itemViewType + e(position);
	}
}
