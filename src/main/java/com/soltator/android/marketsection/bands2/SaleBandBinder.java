/*
 * Builds the horizontal "On sale right now" band: a titled row holding a nested RecyclerView of
 * in-stock vintages. load runs an ExploreJob on the calling thread and drops excluded vintages. It
 * then sets up the band's adapter with the job's checkout prices, posts a show-band analytics
 * event and reports success. An empty result or an IOException reports an error instead.
 * createAdapter returns a MarketBandAdapter for this band. newViewHolder gives the inner list
 * whatever wineAdapter holds at that moment, and bindViewHolder sets the header and a scroll
 * listener that posts ScrollEvents when the user rests at the end of the list.
 */
package com.soltator.android.marketsection.bands2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.ExploreJob;
import com.soltator.android.analytics.AnalyticsEvents.EventName;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.MarketBandAdapter;
import com.soltator.android.marketsection.bands.BaseBand;
import com.soltator.android.marketsection.events.ScrollEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

public class SaleBandBinder extends BaseBand {
    /**
     * Counts rests at the end of the list: 0 means none yet, 1 after the first, 2 after the
     * second. It is a band field, so every holder this band binds shares it.
     */
    int     scrollPhase = 0;
    static String  TAG         = "j";
    private final long          bandId;
    private       int       layoutStyle;
    private       ScreenSource origin;

    public SaleBandBinder(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter adapter, Activity activity, FragmentManager fragmentManager, long bandId, int layoutStyle, ScreenSource origin) {
        super(adapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.bandId = bandId;
        this.layoutStyle = layoutStyle;
        this.origin = origin;
    }

    @Override
    public final void load(MarketSectionListener loadingListener) {
        attach(loadingListener);
        ExploreJob exploreJob = new ExploreJob(bandId);
        exploreJob.setPaging(50, 3);
        // The job keeps only in-stock results and applies no price filter.
        exploreJob.inStockOnly = true;
        exploreJob.applyPriceFilter = false;
        try {

            // onRun is called directly, so load blocks until the explore request returns. An
            // IOException from it lands in the catch below.
            exploreJob.onRun();

            List<Vintage> vintages = filterExcluded(exploreJob.vintages);
            // A null or empty list after exclusion means there is nothing to show, so the band
            // reports an error rather than an empty row.
            if (vintages == null || vintages.isEmpty()) {
                notifyError();
                return;
            }
            // wineAdapter is usable only after setupAdapter. The band name, ratings flag, checkout
            // prices and filter id are all set before success is reported.
            setupAdapter(vintages, activity, fragmentManager, layoutStyle, origin);
            wineAdapter.bandName = "On sale right now";
            wineAdapter.setShowRatings(true);
            wineAdapter.setCheckoutPrices(exploreJob.pricesByVintageId);
            wineAdapter.setVintageFilterId(bandId);


            // The adapter's getTitle result is sent under the "Layout" key.
            MarketSectionEvents.postEventOfType(EventName.MERCHANT_STOREFRONT_SHOW_BAND, "Band type", "On sale right now", "Layout", getTitle(wineAdapter));
            notifySuccess();
        } catch (IOException e) {
            notifyError();
        }
    }

    @Override
    protected final VintageListAdapter createAdapter() {
        VintageListAdapter adapter = new MarketBandAdapter(activity, fragmentManager, "On sale right now", layoutStyle, origin);
        return adapter;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View userWineStyleView = inflater.inflate(R.layout.market_similar_wines, parent, false);
        SaleBandHolder viewHolder = new SaleBandHolder(userWineStyleView);
        viewHolder.wines.setAdapter(wineAdapter);
        return viewHolder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SaleBandHolder holder = (SaleBandHolder) viewHolder;

        holder.title.setText(activity.getString(R.string.on_sale_right_now));
        holder.thumbnail.setImageResource(R.drawable.market_section_priceagent);
        holder.ratedImage.setVisibility(View.GONE);
        // Nested scrolling is off so the inner horizontal list scrolls on its own.
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when the adapter's
        // contents change.
        holder.wines.setNestedScrollingEnabled(false);
        holder.wines.setHasFixedSize(true);
        // Earlier listeners are cleared and a fresh one is added on every bind.
        holder.wines.clearOnScrollListeners();
        holder.wines.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state counts, which is when a drag or fling has come to rest.
                // Example with 12 wines: resting with position 11 visible posts ScrollEvent(false)
                // the first time and ScrollEvent(true) the second time. Later rests there post
                // nothing until the user rests away from the end, which resets the phase to 0.
                if (wineAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast requires the inner list to use a LinearLayoutManager; any other
                    // manager throws ClassCastException here.
                    int lastVisibleWinePosition = ((LinearLayoutManager) holder.wines.getLayoutManager()).findLastVisibleItemPosition();
                    // The first two stops at the end of the band each post a scroll event.
                    if (lastVisibleWinePosition == wineAdapter.getItemCount() - 1) {
                        if (scrollPhase == 0) {
                            EventBus.getDefault().post(new ScrollEvent(false));
                            scrollPhase = 1;
                        } else if (scrollPhase == 1) {
                            EventBus.getDefault().post(new ScrollEvent(true));
                            scrollPhase = 2;
                        }
                    } else {
                        scrollPhase = 0;
                    }
                }
            }
        });
        // Runs on every bind with the adapter's current vintages.
        loadFriendsReviews(wineAdapter, wineAdapter.vintages);

    }

    /**
     * View holder for band.
     */
    static final class SaleBandHolder extends RecyclerView.ViewHolder {

        ImageView    thumbnail;
        TextView     title;
        RecyclerView wines;
        ImageView   ratedImage;

        SaleBandHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_image);
            title = (TextView) itemView.findViewById(R.id.similar_wine_title);
            wines = (RecyclerView) itemView.findViewById(R.id.similar_wines);
            ratedImage = (ImageView) itemView.findViewById(com.soltator.android.views.R.id.market_rated_image);

        }
    }
}
