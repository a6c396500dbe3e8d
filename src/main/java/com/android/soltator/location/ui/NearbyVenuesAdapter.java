/*
 * Shows a mixed list of nearby entries, each a Pair of a Place, a CompactVenue or both, in the
 * same row layout as NearbyPlacesAdapter. For each field the Place is used when present and the
 * venue fills in otherwise. The verified badge and vintage count come only from a Place. A tap
 * hands the whole Pair to OnVenueClickListener, and unlike NearbyPlacesAdapter the list never
 * collapses.
 */
package com.android.soltator.location.ui;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.databasemanager.vivinomodels.Place;
import com.android.soltator.helpers.AppUtils;
import com.android.soltator.jsonModels.CompactVenue;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.SpannableTextView;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public final class NearbyVenuesAdapter extends DataBinder {

    /**
     * first is the Place and may be null; when it is null, the row is drawn from second alone.
     */
    List<Pair<Place, CompactVenue>> items = new ArrayList<>();
    NearbyVenuesAdapter.OnVenueClickListener listener;
    private final Double latitude;
    private final Double longitude;

    interface OnVenueClickListener {
        void onVenueClick(Pair<Place, CompactVenue> venueItem);
    }

    public final class NearbyVenueViewHolder extends RecyclerView.ViewHolder {

        final TextView nameView = (TextView) itemView.findViewById(R.id.txtLocationName);
        final TextView categoryView = (TextView) itemView.findViewById(R.id.txtLocationCategory);
        final SpannableTextView distanceView = (SpannableTextView) itemView.findViewById(R.id.txtDistanceToAddress);
        final TextView verifiedView = (TextView) itemView.findViewById(R.id.txtHasVerifiedWineList);
        final TextView winesCountView = (TextView) itemView.findViewById(R.id.txtNoOfWines);
        final TextView winesLabelView = (TextView) itemView.findViewById(R.id.txtWines);
        final ImageView logoView = (ImageView) itemView.findViewById(R.id.imgViewLocationLogo);

        public NearbyVenueViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_list_item, parent, false));
        }

    }

    public NearbyVenuesAdapter(DataBindAdapter wineLocationFragment, NearbyVenuesAdapter.OnVenueClickListener listener, Double latitude, Double longitude) {
        super(wineLocationFragment);
        this.listener = listener;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return new NearbyVenuesAdapter.NearbyVenueViewHolder(parent);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NearbyVenuesAdapter.NearbyVenueViewHolder viewHolder = (NearbyVenuesAdapter.NearbyVenueViewHolder) holder;
        final Pair<Place, CompactVenue> pair = items.get(position);
        // Coordinates of the entry: from the Place when there is one, else from the venue's
        // location.
        final Double latitude = pair.first != null ? pair.first.getLat() : pair.second.location.lat;
        final Double longitude = pair.first != null ? pair.first.getLng() : pair.second.location.lng;
        final String name = pair.first != null ? pair.first.getName() : pair.second.name;
        String category = "";
        if (pair.first != null) {
            // A Place's category is taken as is, without the constant-to-label mapping
            // NearbyPlacesAdapter applies; a null or empty value hides the category view.
            category = pair.first.getCategory();
        } else if (pair.second.categories != null && !pair.second.categories.isEmpty()) {
            // The first primary category of the venue, if it has one
            for (CompactVenue.VenueCategory venueCategory : pair.second.categories) {
                if (venueCategory.primary) {
                    category = venueCategory.name;
                    break;
                }
            }
        }
        // Street of the Place's address when there is a Place, otherwise the venue location's
        // address; either way an empty string when that source has none.
        final String address = pair.first != null ? (pair.first.getAddress() != null) ? pair.first.getAddress().street : "" : (pair.second.location != null && pair.second.location.address != null) ? pair.second.location.address : "";
        long distanceInMeters = 0L;

        // Distance runs from the reference point given at construction to the entry; any missing
        // coordinate leaves it at 0.
        if(latitude != null && longitude != null && this.latitude != null && this.longitude != null){
            float[] distance = new float[1];
            Location.distanceBetween(this.latitude, this.longitude, latitude, longitude, distance);
            distanceInMeters = (long) distance[0];
        }

        if(!TextUtils.isEmpty(name)){
            viewHolder.nameView.setText(name);
        } else {
            viewHolder.nameView.setText("");
        }

        if(!TextUtils.isEmpty(category)){
            viewHolder.categoryView.setVisibility(View.VISIBLE);
            viewHolder.categoryView.setText(category);
        } else {
            viewHolder.categoryView.setVisibility(View.GONE);
        }

        final boolean isUSA = "us".equals(RestClient.getInstance().getPreferences().getString("pref_key_country", "us"));
        AppUtils.setDistanceText(viewHolder.distanceView, distanceInMeters, address, isUSA);

        // Rows without a Place never show the badge.
        final boolean hasVerified = pair.first != null && pair.first.getHas_verified_wine_list();

        if(hasVerified){
            viewHolder.verifiedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.verifiedView.setVisibility(View.GONE);
        }

        // Rows without a Place count 0, which clears both wine text fields below.
        final long count = pair.first != null ? pair.first.getBought_vintages_count() : 0L;
        viewHolder.logoView.setBackgroundResource(R.drawable.icon_place_big);

        // A count of 1 ends on the wine string, larger counts keep wines, and 0 blanks both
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
                // The captured Pair is passed on, so the callback gets both the Place and the
                // venue of the tapped row.
                listener.onVenueClick(pair);
            }
        });

    }

    @Override
    public final int getItemCount() {
        // Every entry is shown; there is no collapsed mode.
        return items.size();
    }
}
