/*
 * Shows countries as selectable rows in a RecyclerView and leaves selection state, disabled state
 * and blocking filters to a CountryListener. Each bind sets the flag, the name, the check mark and
 * the row opacity from the listener. A tap on an enabled country reports it to the listener and
 * rebinds that row. A tap on a disabled country posts a FilterGroup event on the default EventBus
 * instead.
 */
package com.soltator.android.wineexplorer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.helpers.IntentHelper;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.model.FilterGroup;
import com.soltator.android.wineexplorer.fragments.CountryFragment;
import com.soltator.android.wineexplorer.holders.SelectableItemViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "e";
    /**
     * The constructor keeps this list reference as given and rows read it by position, so any
     * change to it needs a matching notify call.
     */
    public List<Country> countries;
    CountryListener listener;

    public interface CountryListener {
        void onCountrySelected(Country country);
        ArrayList<Country> filterCountries(CountryFragment.CountryType type);
        boolean isSelected(Country country);
        boolean isDisabled(Country country);
        List<IntentHelper.FilterField> getBlockingFilters(Country country);
    }
    
    public CountryAdapter(List<Country> countries, CountryListener listener) {
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectableItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final SelectableItemViewHolder itemHolder = (SelectableItemViewHolder) holder;
        final Country country;
        country = countries.get(position);

        // The click listener is rebuilt on every bind and captures this row's country.
        // getAdapterPosition is read at tap time, so the rebind targets the row's current position
        // even if rows moved after binding.
        itemHolder.itemView.setOnClickListener(view -> {
                    if (!listener.isDisabled(country)) {
                        listener.onCountrySelected(country);
                        // Rebinding runs onBindViewHolder again, which asks isSelected afresh, so
                        // the check mark follows whatever the listener now reports.
                        notifyItemChanged(itemHolder.getAdapterPosition());
                    } else {
                        // A disabled country is never selected; the tap posts a FilterGroup event
                        // with COUNTRIES, the row position and the fields that block it instead.
                        EventBus.getDefault().post(new FilterGroup(IntentHelper.FilterField.COUNTRIES, itemHolder.getAdapterPosition(), listener.getBlockingFilters(country)));
                    }
                }
        );

        itemHolder.icon.setImageDrawable(ViewUtils.getCountryFlagDrawable(itemHolder.itemView.getContext(), country.getCode()));
        itemHolder.nameText.setText(country.getName());

        // Holders are recycled, so both branches must set visibility; otherwise a reused row could
        // keep another country's check mark.
        if (listener.isSelected(country)) {
            itemHolder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.selectionIcon.setVisibility(View.GONE);
        }

        // Alpha is reset to 1.0 in the else branch for the same reason: a recycled row from a
        // disabled country would otherwise stay at half opacity.
        if (listener.isDisabled(country)) {
            itemHolder.itemView.setAlpha(0.5f);
        }
        else {
            itemHolder.itemView.setAlpha(1.0f);
        }
    }

}
