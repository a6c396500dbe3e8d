/*
 * Supplies section title rows to the parent adapter: each string resource id in titles becomes one
 * filter_header row whose text is that resource. It holds no other state and handles no taps.
 */
package com.soltator.android.wineexplorer.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.android.wineexplorer.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

/** Section titles, one row per string resource in titles. */
public final class HeaderAdapter extends DataBinder<HeaderAdapter.HeaderViewHolder> {

    /**
     * These are resource ids, not text; setText(int) resolves each one when the row is bound.
     */
    public final List<Integer> titles = new ArrayList<>();

    public HeaderAdapter(DataBindAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public HeaderViewHolder newViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_header, parent, false));
    }

    @Override
    public void bindViewHolder(HeaderViewHolder holder, int position) {
        holder.title.setText(titles.get(position));
    }

    /**
     * Caches the title TextView so that binding skips findViewById.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
