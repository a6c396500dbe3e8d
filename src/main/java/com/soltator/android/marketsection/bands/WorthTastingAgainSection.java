/*
 * Builds a market band from the user's top rated vintages that now carry a price of type vc. load
 * reads the user's vintages and records their ratings. It fetches price availability for them in
 * one request and stores the prices in one database transaction. It keeps at most 50 vintages.
 * When at least two remain, it sets up the inherited wineAdapter with them, loads their reviews,
 * posts an analytics event and reports success. The holder is built through createHolder, which
 * attaches that adapter, and the empty bind methods leave all content to it.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.UserVintageQueries;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.android.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.android.analytics.AnalyticsEvents.EventName;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.MarketVintageAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WorthTastingAgainSection extends SimilarWinesBand {
    private static final String TAG = "ac";
    /**
     * Rating per vintage id, rebuilt on each load and handed to the adapter; the LinkedHashMap
     * keeps the order of the user vintage list.
     */
    private LinkedHashMap<Long, Float> ratingsByVintageId = new LinkedHashMap<>();

    public WorthTastingAgainSection(DataBindAdapter adapter, Activity activity, FragmentManager fragmentManager) {
        super(adapter, activity, fragmentManager);
    }

    /**
     * Reuses the parent holder but attaches wineAdapter, which load fills. It also swaps the
     * thumbnail for the rated marker; INVISIBLE keeps the thumbnail's space in the layout.
     */
    @Override
    public SimilarWinesHolder createHolder(ViewGroup parent) {
        SimilarWinesHolder holder = super.createHolder(parent);
        holder.wineList.setAdapter(wineAdapter);
        holder.thumbnail.setVisibility(View.INVISIBLE);
        holder.ratedImage.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public synchronized void load(MarketSectionListener listener) throws IOException {
        attach(listener);

        List<UserVintage> userVintages = UserVintageQueries.getTopRatedUserVintages();
        List<Vintage> topUserRatedVintages = new ArrayList<>();
        
        // Cleared so ratings from an earlier load do not remain.
        ratingsByVintageId.clear();

        if (!userVintages.isEmpty()) {
            // Only the first 500 user vintages get a rating entry, and a vintage without a local
            // review maps to 0. A repeated id overwrites its value but keeps its first position.
            for (int i = 0; i < userVintages.size() && i < 500; i++) {
                ratingsByVintageId.put(userVintages.get(i).getVintage_id(), (userVintages.get(i).getLocal_review() != null) ? userVintages.get(i).getLocal_review().getRating() : 0);
            }

            // This ID list is not capped at 500 and skips entries lacking a vintage id or local
            // vintage, so it can hold IDs without a rating entry and the map can hold IDs not
            // requested.
            List<Long> vintageIds = new ArrayList<>();
            for (UserVintage userVintage : userVintages) {
                if (userVintage.getVintage_id() != null && userVintage.getLocal_vintage() != null) {
                    vintageIds.add(userVintage.getVintage_id());
                }
            }

            // A null response or a null vintages map skips to the error at the end.
            PriceAvailabilityResponse priceAvailabilityResponse = PriceAvailabilityHelper.fetchPriceAvailabilities(vintageIds);
            if (priceAvailabilityResponse != null && priceAvailabilityResponse.vintages != null) {
                Map<Long, PriceAvailabilityBackend> vintages = priceAvailabilityResponse.vintages;
                // commitTransaction is only reached if the loop finishes, while endTransaction in
                // the finally block closes the transaction either way.
                SoltatorDatabaseHelper.beginTransaction();
                try {
                    for (Long vintageId : vintages.keySet()) {
                        // Vintages in the response that are not in the local database are neither
                        // stored nor shown.
                        Vintage vintage = SoltatorDatabaseHelper.vintageDao.load(vintageId);
                        if (vintage != null) {
                            PriceAvailabilityBackend priceAvailability = vintages.get(vintageId);
                            PriceAvailabilityHelper.storePriceAvailability(vintageId, priceAvailability, priceAvailabilityResponse.market);

                            // Validate that the user-rated wine is now with a VC price
                            if (priceAvailability != null && priceAvailability.price != null && PriceAvailabilityType.vc.equals(priceAvailability.price.type)) {
                                topUserRatedVintages.add(vintage);
                            }
                        }
                    }
                    SoltatorDatabaseHelper.commitTransaction();
                } finally {
                    SoltatorDatabaseHelper.endTransaction();
                }

                // At least two priced vintages are needed. Above 50 the list is trimmed, in the
                // key order of the response map: with 73, subList(50, 73).clear() removes 23 and
                // keeps the first 50.
                if (topUserRatedVintages.size() >= 2) {
                    if (topUserRatedVintages.size() > 50) {
                        topUserRatedVintages.subList(50, topUserRatedVintages.size()).clear();
                    }

                    // The adapter gets the trimmed list, but the full userVintages list for years
                    // and the complete rating map.
                    setupAdapter(topUserRatedVintages, activity, fragmentManager, EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);
                    wineAdapter.bandName = "Worth tasting again";
                    wineAdapter.putUserVintageYears(userVintages);
                    wineAdapter.setUserRatings(ratingsByVintageId);
                    wineAdapter.reviewsEnabled = true;

                    // Reviews are loaded only for the vintages actually shown.
                    loadReviews(topUserRatedVintages);

                    // The analytics properties include the band's position and the layout name
                    // that getTitle derives from the adapter.
                    Serializable[] bandProperties = {"Band type", "Worth tasting again",
                            "Position of the band", getItemPosition(0),
                            "Layout", getTitle(wineAdapter)};
                    MarketSectionEvents.postEvent(EventName.MARKET_SHOW_BAND.code, bandProperties);

                    notifySuccess();
                    return;
                }
            }

        }
        // Reached when there are no user vintages, no usable price response, or fewer than two
        // vintages with a vc price.
        notifyError();
    }

    /**
     * Left empty since the holder's content comes from wineAdapter, attached in createHolder.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void bind(SimilarWinesHolder holder) {
    }

    /**
     * Supplies a MarketVintageAdapter, built with this band's activity and fragment manager, as
     * its VintageListAdapter.
     */
    @Override
    protected VintageListAdapter createAdapter() {
        return new MarketVintageAdapter(activity, fragmentManager);
    }

    @Override
    public String getBandType() {
        return "Worth tasting again";
    }

    /**
     * Localized title read from the context's resources.
     */
    @Override
    public String getTitle() {
        return getContext().getString(R.string.worth_tasting_again);
    }
}
