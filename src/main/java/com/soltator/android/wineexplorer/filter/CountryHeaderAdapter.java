/*
 * Renders each entry of the countries list, which callers fill, as a header row with a flag looked
 * up by country code and the country's name. The holder finds its two views once, so each bind
 * only sets the image and the text.
 */
package com.soltator.android.wineexplorer.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.wineexplorer.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

/** One header row per country, with its flag and name. */
public final class CountryHeaderAdapter extends DataBinder<CountryHeaderAdapter.CountryHeaderViewHolder> {

    /**
     * getItemCount reads this list's size directly, so changes appear only after the adapter is
     * notified.
     */
    public final List<Country> countries = new ArrayList<>();

    public CountryHeaderAdapter(DataBindAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public CountryHeaderViewHolder newViewHolder(ViewGroup parent) {
        return new CountryHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.country_header, parent, false));
    }

    @Override
    public void bindViewHolder(CountryHeaderViewHolder holder, int position) {
        Country country = countries.get(position);
        holder.flag.setImageDrawable(ViewUtils.getCountryFlagDrawable(holder.itemView.getContext(), country.getCode()));
        holder.name.setText(country.getName());
    }

    /**
     * Looks up the icon and name views once at creation, so rebinding does no view lookups.
     */
    public static final class CountryHeaderViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;

        CountryHeaderViewHolder(View itemView) {
            super(itemView);
            flag = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
