/*
 * Shows one row per "vc" top list, each row with its own carousel adapter. load fetches and sorts
 * the lists, then fetches each full list and saves it with its vintages. For each list it builds
 * an adapter and keeps it by list id, and it drops lists whose fetch failed. Lists, adapters and a
 * fresh shown array are then published together on the UI thread, and notifySuccess is called
 * there. bindViewHolder reads those published fields by row position and list id, and
 * getVisibleCount reports one row per list.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.NavigationHelper;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.TopListHelper;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.jsonModels.TopListItem;
import com.android.soltator.restmanager.vivinomodels.TopListBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.StableIdAdapter;
import com.soltator.android.marketsection.adapters.VcBandAdapter;
import com.soltator.android.marketsection.events.ScrollEvent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VcTopListSection extends BaseBand {
    static String TAG = "y";
    /**
     * Per-row flag so that the show-band analytics fires once per load for each row, however often
     * the row is rebound. It is reallocated on every successful load, together with the lists and
     * adapters, on the main thread where the rows are bound.
     */
    private boolean[] shown;
    /**
     * Replaced as a whole at the end of each successful load; bindViewHolder reads it by the row's
     * list id.
     */
    private LongSparseArray<VintageListAdapter> adaptersById = new LongSparseArray<>();
    /**
     * Row order and row count come from this list; its index matches the position given to
     * bindViewHolder and the index into shown.
     */
    protected List<TopListBackend> topLists = new ArrayList<>();


    /**
     * Shared by every row's scroll listener, so one row's scroll stops can advance or reset the
     * steps seen by another row.
     */
    int scrollStep = 0;

    public VcTopListSection(StableIdAdapter adapter, Activity activity, FragmentManager fragmentManager) {
        super(adapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Zero until the first successful load publishes its lists.
     */
    @Override
    public final int getVisibleCount() {
        return topLists.size();
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TopListViewHolder topListViewHolder = (TopListViewHolder) holder;
        final TopListBackend topList = topLists.get(position);
        final VintageListAdapter adapter = adaptersById.get(topList.getId());
        // shown is sized from the same published topLists in the same runnable, so every bound
        // position has a slot.
        if (!shown[position]) {
            MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MARKET_SHOW_BAND, new Serializable[]{
                    "Band type", "VC specific",
                    "Name", topList.getName(),
                    "Position of the band", getItemPosition(position),
                    "Layout", getTitle(adapter)});
            shown[position] = true;
        }
        topListViewHolder.wines.setAdapter(adapter);
        topListViewHolder.title.setText(topList.getName());

        // Only loads an image when a variation URI exists; otherwise the holder's image view is
        // left unchanged.
        if (VintageHelper.getVariationImage(topList.image.variations) != null) {
            com.squareup.picasso.Picasso.get().load(VintageHelper.getVariationImage(topList.image.variations)).into(topListViewHolder.image, null);
        }
    }

    @Override
    public final synchronized void load(MarketSectionListener al) throws IOException {

        // This load's adapters and lists are built in locals, so that adapters from a previous load
        // do not survive into this one and the rows keep the previous load's until it is published.
        final LongSparseArray<VintageListAdapter> adaptersById = new LongSparseArray<>();

        // The listener is attached before any network work, so every failure path below can report
        // through notifyError.
        attach(al);

        // Blocking request for "vc" top lists; the country defaults to "us" when the preference is
        // unset.
        retrofit2.Response<List<TopListBackend>> response = RestClient.getInstance().restGoApi.getTopLists(
                MainApplication.getCurrentUserId(),
                "vc",
                RestClient.getInstance().getPreferences().getString("pref_key_country", "us"),
                RestClient.getInstance().getPreferences().getString("pref_key_state", null), false).execute();
        if (response.isSuccessful()) {
            final List<TopListBackend> topLists = response.body();

            // An empty list means nothing to show, so the band fails.
            if (topLists.isEmpty()) {
                notifyError();
                return;
            }

            // Sorted before the per-list fetches, so the rows keep the sorted order; the later
            // removals never reorder them.
            NavigationHelper.sortTopLists(topLists);

            for (int i = 0; i < topLists.size(); i++) {

                // One blocking request per list, made in sequence, so n lists cost 1 + n requests.
                retrofit2.Response<TopListBackend> topListBackendApi = RestClient.getInstance().restGoApi.getTopList(topLists.get(i).getId().toString()).execute();

                if (topListBackendApi.isSuccessful()) {
                    TopListBackend topList = topListBackendApi.body();
                    if (topList != null) {

                        TopListHelper.saveTopList(topList);

                        // Saving the vintages, building the adapter and loading reviews share one
                        // transaction; if any of them throws, commit is skipped and the exception
                        // leaves load.
                        SoltatorDatabaseHelper.beginTransaction();
                        try {

                            final List<Vintage> vintages = new ArrayList<>();
                            for (TopListItem topListItem : topList.items) {

                                VintageHelper.saveVintage(topListItem.getVintage());
                                vintages.add(topListItem.getVintage());
                            }

                            setupAdapter(vintages,
                                    activity, fragmentManager,
                                    AnalyticsEvents.EventName.MARKET_ACTION_BAND.code,
                                    ScreenSource.MARKET);

                            // Every list's adapter gets the same band name, with reviews enabled.
                            wineAdapter.bandName = "VC specific";
                            wineAdapter.reviewsEnabled = true;

                            // The wineAdapter left by setupAdapter is stored under this list's id.
                            // bindViewHolder looks it up by that id, not by row position.
                            adaptersById.put(topList.getId(), wineAdapter);

                            // Requests price availability for this list's vintage ids; the
                            // response is not used here.
                            saveVintageIds(vintages);

                            loadReviews(wineAdapter.vintages);

                            SoltatorDatabaseHelper.commitTransaction();
                        } finally {
                            SoltatorDatabaseHelper.endTransaction();
                        }
                    }
                }
            }

            // Lists that got no adapter are dropped from the rows.
            for (int i = topLists.size() - 1; i >= 0; i--) {
                if (adaptersById.get(topLists.get(i).getId()) == null) {
                    topLists.remove(i);
                }
            }

            // Lists, adapters and shown are replaced together on the UI thread, where rows are
            // bound, so a bind never pairs a new list with an old adapter map or shown array.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VcTopListSection.this.topLists = topLists;
                    VcTopListSection.this.adaptersById = adaptersById;
                    shown = new boolean[topLists.size()];
                    notifySuccess();
                }
            });
        } else {
            notifyError();
        }
    }

    /**
     * An empty list makes no request; otherwise the ids are collected in list order and sent in a
     * single call.
     */
    private static void saveVintageIds(List<Vintage> vintages) {
        if (!vintages.isEmpty()) {
            List<Long> ids = new ArrayList<>();
            for (Vintage vintage : vintages) {
                ids.add(vintage.getId());
            }

            PriceAvailabilityHelper.fetchPriceAvailabilities(ids);
        }
    }

    /**
     * Overridden hook that returns a VcBandAdapter built from this section's activity and fragment
     * manager.
     */
    @Override
    protected final VintageListAdapter createAdapter() {
        return new VcBandAdapter(activity, fragmentManager);
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        final TopListViewHolder topBandViewHolder = new TopListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_vc_top_list, parent, false));
        // Nested scrolling is disabled so the horizontal row does not drive the outer list's
        // scrolling.
        topBandViewHolder.wines.setNestedScrollingEnabled(false);
        topBandViewHolder.wines.setHasFixedSize(true);
        topBandViewHolder.wines.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // if scroll stopped and i am on the last page
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) topBandViewHolder.wines.getLayoutManager();

                    // Reads the adapter from the RecyclerView itself, so the last-item check uses
                    // whichever list's adapter this recycled holder currently shows.
                    if (layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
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

        return topBandViewHolder;
    }

    final static class TopListViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        RecyclerView wines;

        public TopListViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            wines = (RecyclerView) itemView.findViewById(R.id.wines);
        }
    }
}
