/*
 * Builds a "Top picks for you" band from the current user's favourite wine styles. load queries
 * the local userwinestyles table for up to five highly rated styles and puts their style ids into
 * an ExploreJob. It applies the shared market price range, runs the job on the calling thread and
 * fills the band's adapter with the vintages that survive exclusion. No qualifying styles, no
 * results or an IOException each lead to an error report. Binding sets the header and a scroll
 * listener that posts ScrollEvents when the user rests at the end of the inner list.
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

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.ExploreJob;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.android.analytics.AnalyticsEvents.EventName;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.TrackedVintageBandAdapter;
import com.soltator.android.marketsection.bands.BaseBand;
import com.soltator.android.marketsection.bands.MarketBand;
import com.soltator.android.marketsection.events.ScrollEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TopPicksBinder extends BaseBand {
    /**
     * Counts rests at the end of the list and is shared by every holder of this band: 0 means none
     * yet, 1 after the first, 2 after the second.
     */
    int     scrollPhase = 0;
    static String  TAG         = "m";
    private final long          bandId;
    private       int       layoutStyle;
    private       ScreenSource origin;

    public TopPicksBinder(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter adapter, Activity activity, FragmentManager fragmentManager, long bandId, int layoutStyle, ScreenSource origin) {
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
        // Only paging is set here; favourite ids and a price range are added below, and only when
        // favourites exist.
        exploreJob.setPaging(50, 3);
        List<Long> favoriteList;

        // Get favorite wine styles from userwinestyles table stored in sqlLite
        List<UserWineStyle> usvList = SoltatorDatabaseHelper.userWineStyleDao.queryBuilder()
                .where(UserWineStyleDao.Properties.User_id.eq(MainApplication.getCurrentUserId()),
                        UserWineStyleDao.Properties.Style_id.notEq(0),
                        UserWineStyleDao.Properties.Style_id.isNotNull(),
                        UserWineStyleDao.Properties.Ratings_count.gt(3),
                        UserWineStyleDao.Properties.Ratings_average.gt(3.8f))
                .limit(5).build().list();

        // A style counts as a favourite only if it belongs to the current user, has a non-null,
        // non-zero style id, more than 3 ratings and an average above 3.8. For example, 4 ratings
        // averaging 3.9 qualifies, while 3 ratings or an average of exactly 3.8 does not. At most
        // five rows are returned.
        if (!usvList.isEmpty()) {
            // If the user has favorite wine styles then make favoriteList from these favorites.
            favoriteList = new ArrayList<>();
            for (UserWineStyle usv : usvList) {
                favoriteList.add(usv.getStyle_id());
            }

            // Add favorites to ids to include in search.
            exploreJob.vintageIds = favoriteList;


            // The range comes from MarketBand's static getter; when it returns null, no price
            // range is applied to the job.
            PriceRange priceRange = MarketBand.getPriceRange();
            if (priceRange != null) {
                exploreJob.setPriceRangeDefaults(priceRange);
            }

            try {
                // Runs on the calling thread; an IOException skips to the catch and reports an
                // error.
                exploreJob.onRun();

                List<Vintage> vintages = filterExcluded(exploreJob.vintages);
                if (vintages == null || vintages.isEmpty()) {
                    notifyError();
                    return;
                }
                // The adapter must exist before its band name, prices and filter id are set, and
                // all of these happen before success is reported.
                setupAdapter(vintages, activity, fragmentManager, layoutStyle, origin);
                wineAdapter.bandName = "Top picks for you";
                wineAdapter.setCheckoutPrices(exploreJob.pricesByVintageId);
                wineAdapter.setVintageFilterId(bandId);
                wineAdapter.setCheckoutPrices(exploreJob.pricesByVintageId);

                MarketSectionEvents.postEventOfType(EventName.MERCHANT_STOREFRONT_SHOW_BAND, "Band type", "Top picks for you", "Layout", getTitle(wineAdapter));
                notifySuccess();
            } catch (IOException e) {
                notifyError();
            }
        } else {
            // Without qualifying favourite styles no search is run.
            notifyError();
        }
    }

    @Override
    protected final VintageListAdapter createAdapter() {
        VintageListAdapter adapter = new TrackedVintageBandAdapter(activity, "Top picks for you", layoutStyle, origin, fragmentManager);
        return adapter;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View userWineStyleView = inflater.inflate(R.layout.market_similar_wines, parent, false);
        TopPicksHolder viewHolder = new TopPicksHolder(userWineStyleView);
        viewHolder.wines.setAdapter(wineAdapter);
        // These flags do not depend on the bound data, so they are set once when the holder is
        // created.
        viewHolder.wines.setNestedScrollingEnabled(false);
        viewHolder.wines.setHasFixedSize(true);
        return viewHolder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final TopPicksHolder holder = (TopPicksHolder) viewHolder;

        holder.title.setText(activity.getString(R.string.top_picks_for_you));
        holder.thumbnail.setImageResource(R.drawable.market_section_toppicks);
        holder.ratedImage.setVisibility(View.GONE);
        // A listener is added on every bind, replacing the one from the previous bind.
        holder.wines.clearOnScrollListeners();
        holder.wines.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example with 8 wines: resting with position 7 visible posts ScrollEvent(false),
                // and resting there again posts ScrollEvent(true). Any later rest at the end posts
                // nothing, and resting with an earlier last position resets the phase to 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast requires the inner list to use a LinearLayoutManager.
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
    static final class TopPicksHolder extends RecyclerView.ViewHolder {

        ImageView    thumbnail;
        TextView     title;
        RecyclerView wines;
        ImageView   ratedImage;

        TopPicksHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_image);
            title = (TextView) itemView.findViewById(R.id.similar_wine_title);
            wines = (RecyclerView) itemView.findViewById(R.id.similar_wines);
            ratedImage = (ImageView) itemView.findViewById(com.soltator.android.views.R.id.market_rated_image);

        }
    }
}
