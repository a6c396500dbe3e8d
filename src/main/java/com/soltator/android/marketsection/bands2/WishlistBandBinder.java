/*
 * Shows a horizontal carousel of wines the user has wishlisted, using the similar-wines layout and
 * holder. load reads wishlisted vintages from the local database, runs an ExploreJob for them on
 * the calling thread, filters the result and installs the adapter before reporting success or
 * error. When the user comes to rest at the carousel's last item, the bound list posts ScrollEvent
 * messages on the event bus. These are tracked by scrollPhase, which belongs to the binder rather
 * than to any one holder.
 */
package com.soltator.android.marketsection.bands2;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.ExploreJob;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.MarketBandAdapter;
import com.soltator.android.marketsection.bands.SimilarWinesBand;
import com.soltator.android.marketsection.bands.WishlistBand;
import com.soltator.android.marketsection.events.ScrollEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WishlistBandBinder extends WishlistBand {

    private final long userId;
    private ScreenSource origin;
    private int bandPosition;
    private static final String TAG33 = "o";
    private int scrollPhase = 0; // How often the end of the carousel was reached in a row: 0, 1 or 2.

    public WishlistBandBinder(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter recyclerAdapter, Activity activity, FragmentManager fragmentManager, long userId, int bandPosition, ScreenSource
            origin) {
        super(recyclerAdapter, activity, fragmentManager);
        this.userId = userId;
        this.bandPosition = bandPosition;
        this.origin = origin;
    }

    @Override public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because newViewHolder creates every holder through createHolder.
        bind((SimilarWinesBand.SimilarWinesHolder) holder);
    }

    @Override
    public final SimilarWinesBand.SimilarWinesHolder createHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_similar_wines, parent, false);
        SimilarWinesBand.SimilarWinesHolder holder = new SimilarWinesBand.SimilarWinesHolder(root);
        holder.wineList.setAdapter(wineAdapter);
        return holder;
    }

    @Override
    public final void bind(final SimilarWinesBand.SimilarWinesHolder holder) {
        holder.title.setText(getTitle());
        holder.thumbnail.setImageResource(R.drawable.market_section_wishlisted);
        holder.ratedImage.setVisibility(View.GONE);
        // Nested scrolling is turned off so the carousel does not take part in nested scrolling
        // with the outer list.
        holder.wineList.setNestedScrollingEnabled(false);
        holder.wineList.setHasFixedSize(true);
        // Post scroll events when the carousel comes to rest at its end
        holder.wineList.clearOnScrollListeners();
        holder.wineList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (null != wineAdapter) {
                    if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                        // Assumes a LinearLayoutManager. With 12 wines, the end counts as reached
                        // when position 11 is the last one visible.
                        boolean isLastItemVisible = ((LinearLayoutManager) holder.wineList.getLayoutManager()).findLastVisibleItemPosition() ==
                                wineAdapter.getItemCount() - 1;
                        if (isLastItemVisible) {
                            // User has arrived at the end of the list of items on the carousel.
                            if (0 == scrollPhase) {
                                // The first rest at the end posts false and a second rest in a row
                                // posts true. Phase 2 then posts nothing more until the last item
                                // scrolls out of view and the phase returns to 0.
                                EventBus.getDefault().post(new ScrollEvent(false));
                                scrollPhase = 1;
                            } else if (1 == scrollPhase) {
                                EventBus.getDefault().post(new ScrollEvent(true));
                                scrollPhase = 2;
                            }
                        } else {
                            // The last item is no longer visible.
                            scrollPhase = 0;
                        }
                    }
                }
            }
        });


    }

    @Override public final void load(MarketSectionListener marketSectionListener) {
        attach(marketSectionListener);
        List<UserVintage> wishlistVintages =
                SoltatorDatabaseHelper.userVintageDao.queryBuilder().where(UserVintageDao.Properties.Wishlisted_at.isNotNull()).build().list();
        // An empty wishlist ends in notifyError, as an empty or failed fetch does below, so each
        // load reports exactly one outcome.
        if (null != wishlistVintages && !wishlistVintages.isEmpty()) {
            List<Long> vintageIds = new ArrayList<>();
            // At most 500 ids are sent: with 620 wishlisted rows, only the first 500 in query
            // order are used.
            for (int i = 0; i < wishlistVintages.size() && i < 500; i++) {
                vintageIds.add(wishlistVintages.get(i).getVintage_id());
            }
            ExploreJob exploreJob = new ExploreJob(userId);
            exploreJob.setPriceRange(null, null);
            exploreJob.regionIds = vintageIds;
            exploreJob.setPaging(50, 1);
            try {
                // onRun executes directly on this thread, so load blocks until it returns; an
                // IOException turns into notifyError.
                exploreJob.onRun();
                // filterExcluded may drop vintages, so a result that is wholly excluded is treated
                // like an empty one.
                List<Vintage> vintages = filterExcluded(exploreJob.vintages);
                if (null != vintages && !vintages.isEmpty()) {
                    // setupAdapter runs before the adapter's name, filter id and checkout prices
                    // are set. The show-band analytics event goes out before notifySuccess.
                    setupAdapter(vintages, activity, fragmentManager, bandPosition, origin);
                    wineAdapter.bandName = "From your wishlist";
                    wineAdapter.setVintageFilterId(userId);
                    wineAdapter.setCheckoutPrices(exploreJob.pricesByVintageId);
                    MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MERCHANT_STOREFRONT_SHOW_BAND,
                            new Serializable[]{"Band type", "From your wishlist", "Layout", getTitle(wineAdapter)});
                    notifySuccess();
                } else {
                    notifyError();
                }
            } catch (IOException e) {
                notifyError();
            }
        } else {
            notifyError();
        }
    }

    @Override
    protected final VintageListAdapter createAdapter() {
        // Supplies the band adapter with the fixed band name, this band's position and the screen
        // it was opened from.
        return new MarketBandAdapter(activity, fragmentManager, "From your wishlist", bandPosition, origin);
    }

}
