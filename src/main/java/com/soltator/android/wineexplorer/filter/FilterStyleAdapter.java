/*
 * Binds WineStyle rows from the public styles list, which the caller fills. On every bind it asks
 * the listener whether each style is selected or disabled and shows this through a check icon and
 * the row's alpha. A tap on an enabled row calls onWineStyleClicked and then refreshes that row,
 * so its check icon updates. A tap on a disabled row only reports the row's position in the whole
 * list, and toggles nothing.
 */
package com.soltator.android.wineexplorer.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.holders.SelectableItemViewHolder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Regional style rows of the full filter list. A style the other filters rule out is dimmed;
 * tapping it reports the row's adapter position instead of toggling it.
 */
public final class FilterStyleAdapter extends DataBinder<SelectableItemViewHolder> {

    public interface FilterStyleSelectionListener {
        void onWineStyleClicked(WineStyle wineStyle);

        boolean isWineStyleSelected(WineStyle wineStyle);

        boolean isWineStyleDisabled(WineStyle wineStyle);

        void onDisabledWineStyleClicked(int styleGroupIndex, WineStyle wineStyle);
    }

    /**
     * The alpha given to disabled rows; enabled rows get 1.
     */
    private static final float DISABLED_ALPHA = 0.3f;

    /**
     * The caller fills and changes this list directly and must notify the adapter of the change,
     * since getItemCount and bindViewHolder read it as it stands.
     */
    public final List<WineStyle> styles = new ArrayList<>();
    private final FilterStyleSelectionListener listener;

    public FilterStyleAdapter(DataBindAdapter adapter, FilterStyleSelectionListener listener) {
        super(adapter);
        this.listener = listener;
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
    public void bindViewHolder(final SelectableItemViewHolder holder, int position) {
        final WineStyle style = styles.get(position);
        holder.icon.setImageDrawable(ViewUtils.getCountryFlagDrawable(holder.itemView.getContext(), style.getCountry()));
        holder.nameText.setText(style.getName());
        holder.selectionIcon.setVisibility(listener.isWineStyleSelected(style) ? View.VISIBLE : View.GONE);
        // The disabled state is captured at bind time, and the click handler uses that value until
        // the row is bound again.
        final boolean disabled = listener.isWineStyleDisabled(style);
        holder.itemView.setAlpha(disabled ? DISABLED_ALPHA : 1f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disabled) {
                    // getAdapterPosition is the position within the whole DataBindAdapter, not the
                    // index in styles. It is NO_POSITION while the row is being removed or a
                    // layout is pending, and then the tap is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onDisabledWineStyleClicked(adapterPosition, style);
                    }
                    return;
                }
                listener.onWineStyleClicked(style);
                // indexOf finds the first style equal to this one and gives a binder-local index,
                // which notifyBinderItemChanged converts. The rebind then shows the selection the
                // listener now reports.
                notifyBinderItemChanged(styles.indexOf(style));
            }
        });
    }
}
