/*
 * Binds the countries list, which callers fill, to selectable rows and leaves selection and
 * enablement to a CountryFilterListener. Each bind asks the listener whether the country is
 * selected and whether it is disabled. A tap on an enabled row lets the listener toggle the
 * country and then rebinds that row, so the check mark follows the listener's state.
 */
package com.soltator.android.wineexplorer.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.holders.SelectableItemViewHolder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Country rows of the full filter list. A country the other filters rule out is dimmed; tapping
 * it reports the row's adapter position instead of toggling it.
 */
public final class CountryFilterAdapter extends DataBinder<SelectableItemViewHolder> {

    /**
     * Holds the filter state: the adapter keeps no selection of its own, it only asks and reports.
     */
    public interface CountryFilterListener {
        void onCountryClicked(Country country);

        boolean isCountrySelected(Country country);

        boolean isCountryDisabled(Country country);

        void onDisabledCountryClicked(int countryGroupIndex, Country country);
    }

    /**
     * Alpha of a disabled row; enabled rows get full opacity.
     */
    private static final float DISABLED_ALPHA = 0.3f;

    public final List<Country> countries = new ArrayList<>();
    private final CountryFilterListener listener;

    public CountryFilterAdapter(DataBindAdapter adapter, CountryFilterListener listener) {
        super(adapter);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public SelectableItemViewHolder newViewHolder(ViewGroup parent) {
        return new SelectableItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false));
    }

    @Override
    public void bindViewHolder(final SelectableItemViewHolder holder, int position) {
        final Country country = countries.get(position);
        holder.icon.setImageDrawable(ViewUtils.getCountryFlagDrawable(holder.itemView.getContext(), country.getCode()));
        holder.nameText.setText(country.getName());
        holder.selectionIcon.setVisibility(listener.isCountrySelected(country) ? View.VISIBLE : View.GONE);
        // Read at bind time and captured by the click listener, so a change in disabled state
        // takes effect only when the row is rebound.
        final boolean disabled = listener.isCountryDisabled(country);
        holder.itemView.setAlpha(disabled ? DISABLED_ALPHA : 1f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disabled) {
                    // The position is read at click time and belongs to the combined adapter, not
                    // to countries; NO_POSITION drops the click.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onDisabledCountryClicked(adapterPosition, country);
                    }
                    return;
                }
                listener.onCountryClicked(country);
                // The index is looked up again by object instead of reusing the bound position,
                // which can be stale after the list changes.
                notifyBinderItemChanged(countries.indexOf(country));
            }
        });
    }
}
