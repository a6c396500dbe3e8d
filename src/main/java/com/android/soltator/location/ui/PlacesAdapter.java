/*
 * Shows Place records in the nearby row layout with only the name, the vintage count and a fixed
 * webstore logo; the category and verified views are hidden. Taps go to the same
 * OnPlaceClickListener type that NearbyPlacesAdapter uses. When expanded is false the list
 * collapses to three rows.
 */
package com.android.soltator.location.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.databasemanager.vivinomodels.Place;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public final class PlacesAdapter extends DataBinder {

    public List<Place> items = new ArrayList<>();
    public boolean expanded = true;

    NearbyPlacesAdapter.OnPlaceClickListener listener;

    public final class PlaceViewHolder extends RecyclerView.ViewHolder {

        /**
         * No distance view is looked up, so this adapter never writes to that part of the layout.
         */
        final TextView nameView = (TextView) itemView.findViewById(R.id.txtLocationName);
        final TextView categoryView = (TextView) itemView.findViewById(R.id.txtLocationCategory);
        final TextView verifiedView = (TextView) itemView.findViewById(R.id.txtHasVerifiedWineList);
        final TextView winesCountView = (TextView) itemView.findViewById(R.id.txtNoOfWines);
        final TextView winesLabelView = (TextView) itemView.findViewById(R.id.txtWines);
        final ImageView logoView = (ImageView) itemView.findViewById(R.id.imgViewLocationLogo);

        public PlaceViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_list_item, parent, false));
        }

    }

    public PlacesAdapter(DataBindAdapter wineLocationFragment, NearbyPlacesAdapter.OnPlaceClickListener listener) {
        super(wineLocationFragment);
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return new PlaceViewHolder(parent);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PlacesAdapter.PlaceViewHolder viewHolder = (PlacesAdapter.PlaceViewHolder) holder;
        final Place place = items.get(position);
        final String name = place.getName();

        if(!TextUtils.isEmpty(name)){
            viewHolder.nameView.setText(name);
        } else {
            viewHolder.nameView.setText("");
        }

        // Both views are hidden on every bind; only the name, count and logo are filled.
        viewHolder.categoryView.setVisibility(View.GONE);
        viewHolder.verifiedView.setVisibility(View.GONE);

        final long count = place.getBought_vintages_count();
        // Every row shows the webstore icon, where NearbyPlacesAdapter uses the place icon.
        viewHolder.logoView.setBackgroundResource(R.drawable.icon_webstore_big);

        // A count of 1 uses the wine string, higher counts use wines, and zero or less clears both
        // fields.
        if (count > 0L) {
            viewHolder.winesLabelView.setText(R.string.wines);
            viewHolder.winesCountView.setText(String.valueOf(count));
            if (count == 1L) {
                viewHolder.winesLabelView.setText(R.string.wine);
            }
        } else {
            viewHolder.winesCountView.setText("");
            viewHolder.winesLabelView.setText("");
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlaceClick(place);
            }
        });
    }

    @Override
    public final int getItemCount() {
        // Collapsed, at most three rows show: four items show 3, and expanded shows all.
        if(items.size() > 3 && !expanded){
            return 3;
        }
        return items.size();
    }
}
