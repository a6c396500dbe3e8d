/*
 * Supplies one fixed header row to a DataBindAdapter. The row is inflated from browse_wines_header
 * with the activity's inflater and holds no data, so binding does nothing.
 */
package com.soltator.android.wineexplorer.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.android.wineexplorer.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

/** The single header image row on top of the explore tab. */
public final class BrowseWinesHeaderAdapter extends DataBinder<RecyclerView.ViewHolder> {

    private final Activity activity;

    public BrowseWinesHeaderAdapter(Activity activity, DataBindAdapter adapter) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the data.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the view itself.
        View view = activity.getLayoutInflater().inflate(R.layout.browse_wines_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Nothing to bind: the header shows only its layout.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
