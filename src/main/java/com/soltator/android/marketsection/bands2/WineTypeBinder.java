/*
 * Builds a band of wines for the user, headed by a landscape image picked at random per instance.
 * The title resource selects the wine type: the best-reds title searches red, the best-whites
 * title searches white, and any other title searches with an empty type list. load runs an
 * ExploreJob with the shared market price range. If nothing survives exclusion, it runs a retry
 * with other paging and a range from 0 up to the general explorer maximum. showBand then builds
 * the adapter on the UI thread and reports success. Binding sets the image and heading and swaps
 * in a fresh scroll listener that posts ScrollEvents when the user rests at the end of the list.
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
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.ExploreJob;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.searchprefs.WineExplorerSearchPrefs;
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
import java.util.Random;

class WineTypeBinder extends BaseBand {
    /**
     * Counts rests at the end of the list across every holder this band binds: 0 means none yet, 1
     * after the first, 2 after the second.
     */
    private int     scrollPhase = 0;
    private static String  TAG         = "l";
    private final long          bandId;
    private       int       layoutStyle;
    /**
     * Resolved once from titleRes in the constructor; used as the adapter's band name and in
     * analytics.
     */
    private       String    heading;
    private       ScreenSource origin;

    /**
     * Picked once in the constructor and never changed afterwards.
     */
    private final int imageRes;
    private int  titleRes;

    /**
     * Pool of landscape drawables, created and filled by loadLandscapeImages.
     */
    private ArrayList<Integer> landscapeImages = null;

    WineTypeBinder(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter adapter, Activity activity, FragmentManager fragmentManager, long bandId, int titleRes, int layoutStyle, ScreenSource origin) {
        super(adapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.bandId = bandId;
        this.layoutStyle = layoutStyle;
        this.origin = origin;

        loadLandscapeImages();
        Random random = new Random();
        // Example: nextInt(5) returns 2, so landscape_3 becomes the image and four entries remain.
        // The refill branch runs only if the removal empties the pool, and then drops the chosen
        // image from the refilled list.
        int randomIndex = random.nextInt(landscapeImages.size());
        int ri = landscapeImages.get(randomIndex);
        landscapeImages.remove(randomIndex);
        if (landscapeImages.isEmpty()) {
            loadLandscapeImages();
            landscapeImages.remove(Integer.valueOf(ri));
        }
        imageRes = ri;

        // titleRes must be a valid string resource, or getString throws
        // Resources.NotFoundException.
        heading = activity.getString(titleRes);
        this.titleRes = titleRes;
    }

    private void loadLandscapeImages() {
        // Creates the list lazily and refills it only when it is empty, so calling this on a
        // non-empty pool changes nothing.
        if (landscapeImages == null) {
            landscapeImages = new ArrayList<>();
        }
        if (landscapeImages.isEmpty()) {
            landscapeImages.add(R.drawable.landscape_1);
            landscapeImages.add(R.drawable.landscape_2);
            landscapeImages.add(R.drawable.landscape_3);
            landscapeImages.add(R.drawable.landscape_4);
            landscapeImages.add(R.drawable.landscape_5);

        }
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindHolder((WineTypeHolder) viewHolder, position);
    }

    public WineTypeHolder inflateHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View userWineStyleView = inflater.inflate(R.layout.market_wine_type_binder, parent, false);
        WineTypeHolder viewHolder = new WineTypeHolder(userWineStyleView);
        // The inner list gets whatever wineAdapter holds when the holder is created.
        viewHolder.wines.setAdapter(wineAdapter);
        return viewHolder;
    }

    public void bindHolder(final WineTypeHolder holder, final int position) {
        holder.image.setImageResource(imageRes);
        holder.heading.setText(titleRes);
        holder.subHeading.setVisibility(View.GONE);
        // The holder's previous listener is replaced on every bind.
        if (holder.scrollListener != null) {
            // Removal is by reference to the listener this holder stored, so any other listeners
            // on the list stay in place.
            holder.wines.removeOnScrollListener(holder.scrollListener);
        }
        holder.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example with 10 wines: the first rest with position 9 visible posts
                // ScrollEvent(false), the next posts ScrollEvent(true), and further rests there
                // post nothing. Resting with an earlier last position resets the phase to 0.
                if (wineAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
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
        };
        holder.wines.addOnScrollListener(holder.scrollListener);
    }

    @Override
    public void load(MarketSectionListener loadingListener) throws IOException {
        attach(loadingListener);
        try {
            ExploreJob exploreJob = new ExploreJob(bandId);
            exploreJob.setPaging(50, 5);
            // The type list is rebuilt from titleRes for each job.
            exploreJob.wineTypeIds = wineTypeNumbers();

            PriceRange priceRange = MarketBand.getPriceRange();
            if (priceRange != null) {
                exploreJob.setPriceRangeDefaults(priceRange);
            }
            // Runs on the calling thread; an IOException from either job is caught below and
            // reported as an error.
            exploreJob.onRun();
            List<Vintage> vintages = filterExcluded(exploreJob.vintages);
            // The retry runs only when the first attempt yields nothing after exclusion, and it
            // does not apply the market price range defaults.
            if (vintages == null || vintages.isEmpty()) {

                // retry
                ExploreJob retryJob = new ExploreJob(bandId);
                retryJob.setPaging(50, 0);
                retryJob.wineTypeIds = wineTypeNumbers();

                // set retry price range based on general wine explorer range
                PriceRange generalPriceRange = WineExplorerSearchPrefs.getPriceRange(false);
                // Example: a general range with maximum 40 searches from 0 to 40. With no general
                // range or no price_range, setPriceRange is not called.
                if (generalPriceRange != null && generalPriceRange.price_range != null) {
                    // only the maximum is taken from the general range
                    retryJob.setPriceRange(0f, generalPriceRange.price_range.maximum);
                }

                retryJob.onRun();

                vintages = filterExcluded(retryJob.vintages);
                if (vintages == null || vintages.isEmpty()) {
                    notifyError();
                    return;
                }
                // Each successful path returns right after showBand.
                showBand(retryJob, vintages);
                return;
            }
            showBand(exploreJob, vintages);
        } catch (IOException e) {
            notifyError();
        }
    }

    private List<Integer> wineTypeNumbers() {
        List<Integer> wts = new ArrayList<>();
        // Returns a one-element list for the red or white title and an empty list for any other
        // title; a new list is built on each call.
        if (titleRes == R.string.best_reds_for_you) {
            wts.add(WineType.RED.number());
        } else if (titleRes == R.string.best_whites_for_you) {
            wts.add(WineType.WHITE.number());
        }
        return wts;
    }

    /**
     * Adapter setup, friends' reviews and the success notification are posted with runOnUiThread,
     * so when load runs on another thread it can return before they happen. The adapter receives
     * the MARKET_ACTION_BAND event code as its layout argument and ScreenSource.MARKET as its
     * source.
     */
    private synchronized void showBand(final ExploreJob exploreJob, final List<Vintage> vintages) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final synchronized void run() {
                setupAdapter(vintages, activity, fragmentManager, EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);
                wineAdapter.setVintageFilterId(bandId);
                wineAdapter.setCheckoutPrices(exploreJob.pricesByVintageId);
                // Friends' reviews load once per successful load here, not on each bind.
                loadFriendsReviews(wineAdapter, vintages);
                MarketSectionEvents.postEventOfType(EventName.MERCHANT_STOREFRONT_SHOW_BAND, "Band type", heading, "Layout", getTitle(wineAdapter));
                notifySuccess();
            }
        });
    }

    @Override
    protected final VintageListAdapter createAdapter() {
        VintageListAdapter adapter = new TrackedVintageBandAdapter(activity, heading, layoutStyle, origin, fragmentManager);
        return adapter;
    }

    /**
     * Inner, non-static holder. It keeps the scroll listener it was last given so the next bind
     * can remove exactly that one.
     */
    final class WineTypeHolder extends RecyclerView.ViewHolder {

        ImageView    image;
        TextView     heading;
        TextView     subHeading;
        RecyclerView wines;
        RecyclerView.OnScrollListener scrollListener;

        public WineTypeHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            heading = (TextView) itemView.findViewById(R.id.heading);
            subHeading = (TextView) itemView.findViewById(R.id.sub_heading);
            wines = (RecyclerView) itemView.findViewById(R.id.wines);
        }


    }
}
