/*
 * Shows one randomly chosen editorial top list as a horizontal carousel of vintages that have a
 * market price. load fetches the lists and picks one, then saves it and its vintages in a database
 * transaction. It then fetches price availability and keeps the priced vintages, and succeeds only
 * when at least two remain. newViewHolder attaches the section's shared wineAdapter and fills in
 * the header image, title and description from topList. A scroll listener posts two-stage
 * ScrollEvents when the carousel stops at its last item.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.TopList;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.TopListHelper;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.android.soltator.restmanager.jsonModels.TopListItem;
import com.android.soltator.restmanager.vivinomodels.TopListBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.VintageAdapter;
import com.soltator.android.marketsection.events.ScrollEvent;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class TopBandSection extends BaseBand {
    static String TAG = "w";
    /**
     * Set by load and read by newViewHolder for the header; when it is null, the title and
     * subtitle are shown empty.
     */
    protected TopList topList;
    /**
     * Shared by the scroll listener of every holder this section creates: 0 means no step sent, 1
     * means the first step was sent, and 2 means both were sent.
     */
    int scrollStep = 0;

    public TopBandSection(DataBindAdapter adapter, Activity activity, FragmentManager fragmentManager) {
        super(adapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        // A single adapter is created for the section's lifetime; load adds vintages to it and
        // each new holder attaches it.
        this.wineAdapter = new VintageAdapter(activity, AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET, false, fragmentManager);
        this.wineAdapter.bandName = "Top band";
    }

    @Override
    public final synchronized void load(MarketSectionListener al) throws IOException {
        attach(al);

        String countrySet = RestClient.getInstance().getPreferences().getString("pref_key_country", "");

        // Blocking request for editorial_marketing top lists, filtered by the stored country and
        // state preferences.
        retrofit2.Response<List<TopListBackend>> response = RestClient.getInstance().restGoApi.getTopLists(MainApplication.getCurrentUserId(), "editorial_marketing", countrySet, RestClient.getInstance().getPreferences().getString("pref_key_state", null), true).execute();
        if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {

            // Picks one list uniformly at random; with 3 lists, nextInt(3) yields an index from 0
            // to 2.
            TopListBackend topListBackend = response.body().get(new Random().nextInt(response.body().size()));
            topList = TopListHelper.saveTopList(topListBackend);

            final List<Long> vintageIds = new ArrayList<>(50);

            // All vintages are saved in one transaction. If a save throws, commit is skipped,
            // endTransaction still runs, and the exception propagates out of load without
            // notifyError.
            SoltatorDatabaseHelper.beginTransaction();
            try {
                for (TopListItem item : topListBackend.items) {
                    final Vintage vintage = VintageHelper.saveVintage(item.getVintage());
                    // Collected ids serve both as the price-availability query and as the filter
                    // that rejects returned vintages not in this list.
                    vintageIds.add(vintage.getId());
                }
                SoltatorDatabaseHelper.commitTransaction();
            } finally {
                SoltatorDatabaseHelper.endTransaction();
            }

            // keep only the band's vintages that have a market price
            PriceAvailabilityResponse priceAvailabilityResponse = PriceAvailabilityHelper.fetchPriceAvailabilities(vintageIds);
            final List<Vintage> bandVintages = new ArrayList<>();
            // A null availability response leaves bandVintages empty, which leads to notifyError.
            if (priceAvailabilityResponse != null) {
                Set<Map.Entry<Long, PriceAvailabilityBackend>> pricelist = priceAvailabilityResponse.vintages.entrySet();

                // Vintages are added in the response map's iteration order, not the top list's
                // item order.
                for (Map.Entry<Long, PriceAvailabilityBackend> wine : pricelist) {

                    if (wine.getValue() != null && PriceAvailabilityHelper.getMarketPriceAmountBackend(wine.getValue())>0) {
                        long vintageId = wine.getValue().vintage.id;
                        if (vintageIds.contains(vintageId)) {
                            // The vintage is reloaded from the database, where the transaction
                            // above has just saved it.
                            Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageId);
                            if (vintage != null) {
                                bandVintages.add(vintage);
                            }
                        }
                    }
                }
            }
            // One priced vintage is not enough: the band needs at least two, otherwise notifyError
            // is called.
            if (bandVintages.size() > 1) {

                MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_SHOW_BAND.code, new Serializable[]{
                        "Band type", "Top band",
                        "Position of the band", getItemPosition(0),
                        "Name", topList != null ? topList.getName() : "",
                        "Layout", getTitle(wineAdapter)
                });

                // Reviews are loaded before the vintages go to the adapter.
                loadReviews(bandVintages);
                wineAdapter.addVintages(bandVintages);
                notifySuccess();
                return;
            }
        }
        notifyError();
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {

        final TopBandViewHolder topBandViewHolder = new TopBandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_top_band, parent, false));

        topBandViewHolder.wines.setAdapter(wineAdapter);
        topBandViewHolder.wines.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // if scroll stopped and i am on the last page
                if (wineAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast assumes the carousel's layout uses a LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) topBandViewHolder.wines.getLayoutManager();

                    // Stopping on the last item the first time posts ScrollEvent(false), and
                    // stopping there again posts ScrollEvent(true). Later stops there post
                    // nothing, and stopping anywhere else resets the sequence.
                    if (layoutManager.findLastVisibleItemPosition() == wineAdapter.getItemCount() - 1) {
                        if (scrollStep == 0) {

                            // send out the first step
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent(false));
                            scrollStep = 1;

                        } else if (scrollStep == 1) {

                            // send out the last step
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent(true));
                            scrollStep = 2;
                        }

                    } else {
                        scrollStep = 0;
                    }
                }
            }
        });

        // The variation image URI is preferred, and the raw location is the fallback; with
        // neither, no image request is made.
        String wineListImageUrl = "";
        if (topList != null && topList.getWineImage() != null) {
            final Uri imageUri = VintageHelper.getVariationImage(topList.getWineImage());
            if (imageUri != null && !TextUtils.isEmpty(imageUri.toString())) {
                wineListImageUrl = imageUri.toString();
            } else if (!TextUtils.isEmpty(topList.getWineImage().getLocation())) {
                wineListImageUrl = topList.getWineImage().getLocation();
            }
        }

        if (!TextUtils.isEmpty(wineListImageUrl)) {
            // A value with neither "http:" nor "https:", for example one starting with "//", gets
            // "http:" prepended.
            if (!wineListImageUrl.contains("http:") && !wineListImageUrl.contains("https:")) {
                wineListImageUrl = "http:" + wineListImageUrl;
            } else if (!wineListImageUrl.contains("http")) {
                wineListImageUrl = "http" + wineListImageUrl;
            }
            // fit and centerCrop scale the image to the ImageView's bounds, cropping any overflow.
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.get().load(wineListImageUrl);
            requestCreator.fit();
            requestCreator.centerCrop().into(topBandViewHolder.image, null);
        }

        topBandViewHolder.title.setText(topList != null ? topList.getName() : "");
        // A null or empty short description shows as empty text.
        topBandViewHolder.subtitle.setText(topList != null && topList.getShort_description() != null && !TextUtils.isEmpty(topList.getShort_description()) ? topList.getShort_description() : "");

        // With nested scrolling disabled, the inner carousel does not drive the outer list's
        // scrolling.
        topBandViewHolder.wines.setNestedScrollingEnabled(false);
        topBandViewHolder.wines.setHasFixedSize(true);
        return topBandViewHolder;
    }

    public final static class TopBandViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        RecyclerView wines;
        ImageView image;

        public TopBandViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            wines = (RecyclerView) itemView.findViewById(R.id.wines);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
