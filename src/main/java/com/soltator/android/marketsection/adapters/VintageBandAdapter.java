/*
 * Shows market vintages using the similar-wines layout and binding, tagged with the market screen
 * source, and adds price availability to each row.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.android.soltator.activities.SimilarWineViewHolder;
import com.android.soltator.activities.SimilarWinesAdapter;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.ScreenSource;
import com.soltator.android.marketsection.R;

import java.util.ArrayList;
import java.util.List;

public class VintageBandAdapter extends SimilarWinesAdapter {
	private static final String TAG = "b";

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Routes every bind through bindPosition so the market-specific steps also run.
		bindPosition((SimilarWineViewHolder) viewHolder, position);
	}

	public VintageBandAdapter(Activity activity) {
		// Starts with an empty list handed to the parent adapter.
		this(new ArrayList<Vintage>(), activity);
	}

	private VintageBandAdapter(List<Vintage> items, Activity activity) {
		super(items, ScreenSource.MARKET);
		// The activity goes into the inherited field after the parent constructor runs.
		this.activity = activity;
	}

	@Override
	public final void bindPosition(SimilarWineViewHolder holder, int position) {
		// Parent binding runs first, then price availability; the availability text set last
		// overrides whatever those two wrote.
		super.bindPosition(holder, position);
		final Vintage similarWine = this.getVintage(position);
		bindPriceAvailability(holder, similarWine);
		// The availability text always reads "Not available" in this band.

		holder.availabilityText.setText(R.string.not_available);

	}


}
