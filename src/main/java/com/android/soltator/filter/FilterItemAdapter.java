/*
 * Shows a list of filter choices as checkable rows inside a multi-view-type RecyclerView, where
 * this binder is one section of a parent DataBindAdapter. The list is cut to a fixed number of
 * rows until showAll is set. Each row's tap is handled by a FilterItemClickListener that edits the
 * shared FilterItem objects directly. Rows read the title, count, icon and checked fields from
 * those same objects on every bind, so the items list is the state both classes share.
 */
package com.android.soltator.filter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.android.soltator.activities.SortAndFilterActivity;
import com.android.soltator.adapter.CellarSectionAdapter;
import com.android.soltator.adapter.FilterItem;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.List;

import soltator.web.app.R;

public class FilterItemAdapter extends DataBinder {

    private static final String TAG = "a";
    /**
     * Kept so the click listener can turn a whole-list adapter position into a position within
     * this binder's items.
     */
    final DataBindAdapter parentAdapter;
    public final List<FilterItem> items;
    /**
     * When true, a tap leaves only the tapped item checked; when false, each tap toggles one item
     * on its own.
     */
    boolean singleChoice;
    public SortAndFilterActivity.FilterCategory callback;
    public boolean showAll = false;

    final static class FilterItemViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView label;
        final ImageView icon;
        final View divider;

        FilterItemViewHolder(View itemView) {
            super(itemView);
            label = ( (CheckedTextView) itemView.findViewById(android.R.id.text1) );
            icon = ((ImageView) itemView.findViewById(R.id.icon));
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public FilterItemAdapter(DataBindAdapter length, List<FilterItem> filterItems, boolean singleChoice, SortAndFilterActivity.FilterCategory callback) {
        super(length);
        this.parentAdapter = length;
        this.items = filterItems;
        this.singleChoice = singleChoice;
        this.callback = callback;
    }

    public final FilterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getItemCount() {
        if(showAll){
            return items.size();
        }
        // While collapsed, at most collapseThreshold rows show: with a threshold of 5, a list of
        // 12 shows 5 and a list of 3 shows all 3.
        return Math.min(items.size(), CellarSectionAdapter.collapseThreshold);
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        FilterItemViewHolder holder = new FilterItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_element, parent, false));
        // One listener per holder; it looks up the position at tap time, so a recycled holder acts
        // on the row it currently shows.
        holder.itemView.setOnClickListener(new FilterItemClickListener(this, holder));
        return holder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterItemViewHolder holder = (FilterItemViewHolder) viewHolder;
        FilterItem item = items.get(position);
        // The divider is hidden only on the first row, so lines appear between rows but never
        // above the list.
        holder.divider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        if (item.count > 0) {
            // A positive count is appended in parentheses in its own font color, e.g. title Red
            // with count 4 shows "Red (4)"; a count of zero or less shows the bare title.
            holder.label.setText(Html.fromHtml(item.title + " <font color=#a8a5a3>("+ item.count +")</font>"));
        } else {
            holder.label.setText(item.title);
        }
        // A drawable takes precedence over a resource id; with neither set, the icon view is
        // cleared.
        if(item.iconDrawable != null){
            holder.icon.setImageDrawable(item.iconDrawable);
        } else if(item.iconResId != null){
            holder.icon.setImageResource(item.iconResId);
        } else {
            holder.icon.setImageDrawable(null);
        }
        // Checked state is set on every bind because holders are reused across rows.
        holder.label.setChecked(item.checked);
    }

}
