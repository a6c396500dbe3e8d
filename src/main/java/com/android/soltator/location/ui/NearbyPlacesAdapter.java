/*
 * Shows nearby Place records as rows giving name, category label, distance from a fixed reference
 * point, a verified badge and the count of bought vintages. The caller fills the public items list
 * and can collapse it to three rows by clearing expanded. bindViewHolder recomputes every view
 * from the Place on each call, and a tap passes that row's Place to OnPlaceClickListener.
 */
package com.android.soltator.location.ui;

import android.content.res.Resources;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.databasemanager.vivinomodels.Place;
import com.android.soltator.helpers.AppUtils;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.SpannableTextView;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soltator.web.app.R;

public final class NearbyPlacesAdapter extends DataBinder {

    public List<Place> items = new ArrayList<>();
    /**
     * Starts true, so the list shows in full until a caller collapses it.
     */
    public boolean expanded = true;

    NearbyPlacesAdapter.OnPlaceClickListener listener;
    /**
     * Reference point given at construction; if either coordinate is null, every row reports a
     * distance of 0.
     */
    private final Double latitude;
    private final Double longitude;

    interface OnPlaceClickListener {
        void onPlaceClick(Place place);
    }

    public final class NearbyPlaceViewHolder extends RecyclerView.ViewHolder {

        final TextView nameView = (TextView) itemView.findViewById(R.id.txtLocationName);
        final TextView categoryView = (TextView) itemView.findViewById(R.id.txtLocationCategory);
        final SpannableTextView distanceView = (SpannableTextView) itemView.findViewById(R.id.txtDistanceToAddress);
        final TextView verifiedView = (TextView) itemView.findViewById(R.id.txtHasVerifiedWineList);
        final TextView winesCountView = (TextView) itemView.findViewById(R.id.txtNoOfWines);
        final TextView winesLabelView = (TextView) itemView.findViewById(R.id.txtWines);
        final ImageView logoView = (ImageView) itemView.findViewById(R.id.imgViewLocationLogo);

        public NearbyPlaceViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_list_item, parent, false));
        }

    }

    public NearbyPlacesAdapter(DataBindAdapter wineLocationFragment, NearbyPlacesAdapter.OnPlaceClickListener listener, Double latitude, Double longitude) {
        super(wineLocationFragment);
        this.listener = listener;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return new NearbyPlaceViewHolder(parent);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NearbyPlacesAdapter.NearbyPlaceViewHolder viewHolder = (NearbyPlacesAdapter.NearbyPlaceViewHolder) holder;
        final Place place = items.get(position);
        final Double latitude = this.latitude;
        final Double longitude = this.longitude;
        final String name = place.getName();
        final String category = place.getCategory();
        // A Place with no address shows an empty street.
        final String address = (place.getAddress() != null) ? place.getAddress().street : "";
        // Stays 0 unless both the reference point and the place have both coordinates.
        long distanceInMeters = 0L;

        if(place.getLat() != null && place.getLng() != null && latitude != null && longitude != null){
            float[] distance = new float[1];
            // distanceBetween writes the distance in metres into element 0; the cast then drops
            // the fraction, so 1234.9 m becomes 1234.
            Location.distanceBetween(latitude, longitude, place.getLat(), place.getLng(), distance);
            distanceInMeters = (long) distance[0];
        }

        if(!TextUtils.isEmpty(name)){
            viewHolder.nameView.setText(name);
        } else {
            viewHolder.nameView.setText("");
        }

        if(!TextUtils.isEmpty(category)){
            viewHolder.categoryView.setVisibility(View.VISIBLE);
            // A category that the server holds as its constant (wine_shop) shows as its label.
            Resources res = viewHolder.itemView.getResources();
            // Constants and labels are built as parallel lists, private entries first and public
            // ones after in the same order, so a constant's index gives its label: a match on the
            // third private constant gives index 2 and the third private label. The arrays are
            // read again on every bind.
            List<String> constants = new ArrayList<>(Arrays.asList(res.getStringArray(R.array.category_private_list_constants)));
            constants.addAll(Arrays.asList(res.getStringArray(R.array.category_public_list_constants)));
            List<String> labels = new ArrayList<>(Arrays.asList(res.getStringArray(R.array.category_private_list)));
            labels.addAll(Arrays.asList(res.getStringArray(R.array.category_public_list)));
            int index = constants.indexOf(category);
            // A category that matches no constant is shown as received.
            viewHolder.categoryView.setText(index >= 0 ? labels.get(index) : category);
        } else {
            viewHolder.categoryView.setVisibility(View.GONE);
        }

        // The country preference defaults to "us" when unset; the resulting flag goes to
        // setDistanceText along with the distance and street.
        final boolean isUSA = "us".equals(RestClient.getInstance().getPreferences().getString("pref_key_country", "us"));
        AppUtils.setDistanceText(viewHolder.distanceView, distanceInMeters, address, isUSA);

        final boolean hasVerified = place.getHas_verified_wine_list();

        if(hasVerified){
            viewHolder.verifiedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.verifiedView.setVisibility(View.GONE);
        }

        final long count = place.getBought_vintages_count();
        // The same background image is set on every bind, for every row.
        viewHolder.logoView.setBackgroundResource(R.drawable.icon_place_big);

        // A count of 7 shows "7" with the wines string, a count of 1 switches the label to the
        // wine string, and zero or less clears both fields so a recycled row keeps no old count.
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

        // A fresh listener captures this row's Place, so a tap reports the Place that was bound
        // last.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlaceClick(place);
            }
        });

    }

    @Override
    public final int getItemCount() {
        // Collapsed, lists longer than three show only three: five places show 3 and two show 2;
        // expanded always shows all.
        if(items.size() > 3 && !expanded){
            return 3;
        }
        return items.size();
    }
}
