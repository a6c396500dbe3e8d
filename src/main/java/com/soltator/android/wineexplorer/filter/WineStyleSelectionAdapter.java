/*
 * Supplies regional wine style rows to the parent adapter. addStyles appends a country's styles
 * both to the flat styles list, which decides the rows, and to that country's bucket in
 * stylesByRegion. Each bind asks the listener for the rating, selection and dimmed state. A tap on
 * a style dimmed at bind time reports its current index through onStyleDeselected. Any other tap
 * goes to onStyleSelected, after which the row is rebound.
 */
package com.soltator.android.wineexplorer.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.holders.SelectableItemViewHolder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Regional style rows grouped by country. A dimmed style is not toggled; a tap reports its index
 * in styles instead.
 */
public final class WineStyleSelectionAdapter extends DataBinder<SelectableItemViewHolder> {

    /**
     * Holds all selection, dimming and rating state; the adapter only reads it at bind time and
     * reports taps.
     */
    public interface WineStyleSelectionListener {
        void onStyleSelected(WineStyle style);

        boolean isSelected(WineStyle style);

        boolean isDimmed(WineStyle style);

        void onStyleDeselected(int index, WineStyle style);

        /** The user's average rating of the style, or null. */
        Float getUserRating(WineStyle style);
    }

    /**
     * Alpha for dimmed rows; other rows are drawn at full opacity (1).
     */
    private static final float DIMMED_ALPHA = 0.3f;

    /** Every shown style, in display order. */
    public final List<WineStyle> styles = new ArrayList<>();
    /** The styles added per country code. */
    public final HashMap<String, List<WineStyle>> stylesByRegion = new HashMap<>();
    private final WineStyleSelectionListener listener;

    public WineStyleSelectionAdapter(DataBindAdapter adapter, WineStyleSelectionListener listener) {
        super(adapter);
        this.listener = listener;
    }

    /**
     * Adding the same country code again appends to its existing bucket; duplicate styles are kept
     * in both lists.
     */
    public void addStyles(String countryCode, List<WineStyle> countryStyles) {
        List<WineStyle> regionStyles = stylesByRegion.get(countryCode);
        if (regionStyles == null) {
            regionStyles = new ArrayList<>();
            stylesByRegion.put(countryCode, regionStyles);
        }
        regionStyles.addAll(countryStyles);
        // Rows follow call order, so a country's styles stay together only if they are all added
        // in one call.
        styles.addAll(countryStyles);
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @Override
    public SelectableItemViewHolder newViewHolder(ViewGroup parent) {
        return new SelectableItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false));
    }

    @Override
    public void bindViewHolder(SelectableItemViewHolder holder, int position) {
        final WineStyle style = styles.get(position);
        Float userRating = listener.getUserRating(style);
        // For example, a rating of 3.75 in an English locale shows "Name (3.8)"; a null rating or
        // one of 0 or below shows the bare name.
        if (userRating != null && userRating > 0) {
            holder.nameText.setText(String.format(Locale.getDefault(), "%s (%.1f)", style.getName(), userRating));
        } else {
            holder.nameText.setText(style.getName());
        }
        holder.selectionIcon.setVisibility(listener.isSelected(style) ? View.VISIBLE : View.GONE);
        // Captured once per bind; the click acts on this value, so a later change in the
        // listener's dimmed state takes effect only after the row is rebound.
        final boolean dimmed = listener.isDimmed(style);
        holder.itemView.setAlpha(dimmed ? DIMMED_ALPHA : 1f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up by value because the bound position may be stale; -1 means the style
                // has been removed, and the tap is ignored.
                int index = styles.indexOf(style);
                if (index < 0) {
                    return;
                }
                if (dimmed) {
                    // A dimmed row is neither toggled nor rebound here; only the listener is told,
                    // with the current index.
                    listener.onStyleDeselected(index, style);
                    return;
                }
                listener.onStyleSelected(style);
                // The rebind redraws the check mark and alpha from the listener's updated state.
                notifyBinderItemChanged(index);
            }
        });
    }
}
