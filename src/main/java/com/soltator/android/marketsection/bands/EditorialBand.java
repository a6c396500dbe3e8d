/*
 * Shows a band of editorial top lists: load fetches the list synchronously and reports success or
 * error to the attached listener, and each bound row shows one top list's title, description and
 * image above a horizontal wine list. A row's wines come from a shared in-memory cache keyed by
 * top list id, or else from an asynchronous request whose result is saved to the database and
 * cached before it is shown. Per-row state that must survive view recycling is kept in arrays and
 * a map indexed by row position. Reaching the end of a wine list posts ScrollEvents on the default
 * event bus in two stages.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.PriceAvailabilityHelper;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.TopListHelper;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.jsonModels.TopListItem;
import com.android.soltator.restmanager.vivinomodels.TopListBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.ReadMoreDialogFragment;
import com.soltator.android.marketsection.adapters.VintageBandAdapter;
import com.soltator.android.marketsection.events.ScrollEvent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EditorialBand extends BaseBand {
    static String TAG = "f";
    /**
     * Shared by every instance: strong references, at most 500 entries, each expiring one day
     * after it is put. Only the asynchronous request in bindViewHolder fills it, and
     * bindViewHolder reads it before deciding to make that request.
     */
    static org.greenrobot.essentials.ObjectCache<Long, List<TopListItem>> topListCache = new org.greenrobot.essentials.ObjectCache<Long, List<TopListItem>>(org.greenrobot.essentials.ObjectCache.ReferenceType.STRONG, 500, TimeUnit.DAYS.toMillis(1L));
    /**
     * One flag per top list, sized in load; true means the show-band analytics event was already
     * sent for that position, so rebinding the same row does not send it again.
     */
    private boolean[] itemExpanded;
    protected List<TopListBackend> topLists = new ArrayList<com.android.soltator.restmanager.vivinomodels.TopListBackend>();
    /**
     * Read-more dialogs by row position, created on the first click and reused on later clicks;
     * load replaces the array, dropping dialogs from an earlier load.
     */
    DialogFragment[] readMoreDialogs;
    /**
     * First visible wine per row position, saved whenever that row's list comes to rest and
     * restored on the next bind, so a recycled row reopens where the user left it.
     */
    Map<Integer, Integer> scrollPositions = new HashMap<>();
    boolean scrolled;
    /**
     * Horizontal distance in pixels a finger must travel before the touch counts as a scroll
     * instead of a tap.
     */
    int touchSlop = 5;
    int touchStartX;
    /**
     * 0 until a row's last wine is visible at rest, 1 after ScrollEvent(false) is posted, 2 after
     * ScrollEvent(true); a rest short of the end resets it to 0. One counter is shared by all
     * rows.
     */
    int scrollStage = 0;
    /**
     * Keeps the activity and fragment manager, used to build the wine adapters and to show
     * read-more dialogs.
     */
    public EditorialBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter recyclerAdapter, Activity activity, FragmentManager fragmentManager) {
        super(recyclerAdapter);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * One row per loaded top list, so 0 until load has stored a list.
     */
    @Override
    public final int getVisibleCount() {
        return this.topLists.size();
    }

    /**
     * Blocks the calling thread on the network request; synchronized so two loads cannot
     * interleave their assignments. The country preference defaults to us and the state to null.
     */
    @Override
    public final synchronized void load(MarketSectionListener marketSectionListener) throws IOException {
        this.attach(marketSectionListener);
        retrofit2.Response<List<TopListBackend>> apiResponse = RestClient.getInstance().restGoApi.getTopLists(MainApplication.getCurrentUserId(), "editorial", RestClient.getInstance().getPreferences().getString("pref_key_country", "us"), RestClient.getInstance().getPreferences().getString("pref_key_state", null), false).execute();
        if (apiResponse.isSuccessful()) {
            this.topLists = apiResponse.body();
            // The per-position arrays are rebuilt to the new list's size, since bindViewHolder
            // indexes them by row position.
            this.itemExpanded = new boolean[this.topLists.size()];
            this.readMoreDialogs = new DialogFragment[this.topLists.size()];
            StringBuilder stringBuilder = new StringBuilder("Number of toplists: ");
            stringBuilder.append(this.topLists.size());
            // A successful but empty response is reported as an error, the same as a failed
            // request.
            if (this.topLists.size() > 0) {
                this.notifySuccess();
                return;
            }
            this.notifyError();
            return;
        }
        this.notifyError();
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        return new EditorialViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.market_editorial_top_list, viewGroup, false));
    }

    /**
     * Position indexes topLists, itemExpanded, readMoreDialogs and scrollPositions directly, so it
     * must be below getVisibleCount.
     */
    @Override
    public final void bindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final EditorialViewHolder editorialViewHolder = (EditorialViewHolder)holder;
        if (!this.topLists.isEmpty()) {
            final TopListBackend topListBackend = this.topLists.get(position);
            // Records the top list this holder now shows; the asynchronous response compares it to
            // drop results for a holder that was rebound meanwhile.
            editorialViewHolder.topListId = topListBackend.getId();
            // itemExpanded is null before the first successful load, and then no show event is
            // sent.
            if (this.itemExpanded != null && !this.itemExpanded[position]) {
                MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_SHOW_BAND.code, new Serializable[]{"Band type", "Editorial", "Name", topListBackend.getName(), "Position of the band", this.getItemPosition(0)});
                this.itemExpanded[position] = true;
            }
            editorialViewHolder.title.setText(topListBackend.getName());
            editorialViewHolder.description.setText(topListBackend.getDescription());
            // Picasso is only called when a variation image is found; otherwise the recycled
            // ImageView keeps its earlier picture.
            if (VintageHelper.getVariationImage(topListBackend.image.variations) != null) {
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(VintageHelper.getVariationImage(topListBackend.image.variations));
                request.fit();
                request.into(editorialViewHolder.image, null);
            }
            // Returns false for every event so the list still scrolls. A release with no scroll
            // detected, inside a left strip as wide as the read-more button, is turned into a
            // click on that button.
            editorialViewHolder.winesList.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: 
                        case MotionEvent.ACTION_POINTER_DOWN: {
                            // Down and pointer-down set the reference point that the move case
                            // measures against.
                            EditorialBand.this.touchStartX = (int)motionEvent.getX();
                            return false;
                        }
                        case MotionEvent.ACTION_UP: 
                        case MotionEvent.ACTION_POINTER_UP: {
                            if (!EditorialBand.this.scrolled && motionEvent.getX() < editorialViewHolder.readMoreButton.getWidth()) {
                                editorialViewHolder.readMoreButton.performClick();
                            }
                            // Reset on every release so the next gesture starts as a possible tap.
                            EditorialBand.this.scrolled = false;
                            return false;
                        }
                        case MotionEvent.ACTION_MOVE: 
                        case MotionEvent.ACTION_OUTSIDE: {
                            // touchStartX stays at the first touch until the slop is exceeded, so
                            // a slow drag is measured against where it began.
                            if (Math.abs(EditorialBand.this.touchStartX - (int)motionEvent.getX()) > EditorialBand.this.touchSlop) {
                                EditorialBand.this.scrolled = true;
                                EditorialBand.this.touchStartX = (int)motionEvent.getX();
                            }
                            return false;
                        }
                    }
                    return false;
                }
            });

            editorialViewHolder.readMoreButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, new Serializable[]{"Band type", "Editorial", "Action", "Read more", "Name", topListBackend.getName(), "Position of the band", EditorialBand.this.getItemPosition(0)});
                    // Any read-more dialog already shown under the shared tag, from this row or
                    // another, is removed in the same transaction, and the transaction goes on the
                    // back stack so Back undoes it.
                    FragmentTransaction transaction = EditorialBand.this.fragmentManager.beginTransaction();
                    Fragment fragment = EditorialBand.this.fragmentManager.findFragmentByTag("ReadMoreDialogFragment");
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    transaction.addToBackStack(null);
                    if (EditorialBand.this.readMoreDialogs[position] == null) {
                        EditorialBand.this.readMoreDialogs[position] = ReadMoreDialogFragment.newInstance(topListBackend.getName(), topListBackend.getDescription(), topListBackend.getUpdated_at(), topListBackend.author);
                    }
                    // A dialog already added is not shown again, so a second tap while it is open
                    // does nothing.
                    if (!EditorialBand.this.readMoreDialogs[position].isAdded()) {
                        EditorialBand.this.readMoreDialogs[position].show(transaction, "ReadMoreDialogFragment");
                    }
                }
            });
            // Holders are recycled, so the listener from the previous bind is removed; otherwise
            // it would keep saving scroll positions under the old position.
            if (editorialViewHolder.scrollListener != null) {
                editorialViewHolder.winesList.removeOnScrollListener(editorialViewHolder.scrollListener);
            }
            editorialViewHolder.scrollListener = new RecyclerView.OnScrollListener() {
                // Horizontal distance scrolled since this bind; every bind starts a new listener
                // at 0.
                float totalDx = 0.0f;

                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (editorialViewHolder.winesList.getAdapter() != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Only the first visible item is saved, not its pixel offset, so restoring
                        // snaps to the start of that item.
                        EditorialBand.this.scrollPositions.put(position, ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                        int lastVisible = ((LinearLayoutManager)editorialViewHolder.winesList.getLayoutManager()).findLastVisibleItemPosition();
                        int lastIndex = editorialViewHolder.winesList.getAdapter().getItemCount() - 1;
                        // Example: with 10 wines the last index is 9; the first rest showing item
                        // 9 posts ScrollEvent(false) and sets stage 1, a second rest there posts
                        // ScrollEvent(true) and sets stage 2, and later rests post nothing until a
                        // rest away from the end resets the stage.
                        if (lastVisible == lastIndex) {
                            if (EditorialBand.this.scrollStage == 0) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent(false));
                                EditorialBand.this.scrollStage = 1;
                            } else if (EditorialBand.this.scrollStage == 1) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ScrollEvent(true));
                                EditorialBand.this.scrollStage = 2;
                            }
                        } else {
                            EditorialBand.this.scrollStage = 0;
                        }
                    }
                }

                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    this.totalDx += dx;
                    // Fades the description as the wines scroll left. Example: a 400 px wide group
                    // scrolled 100 px gives ratio 0.25 and alpha 0.75; 400 px or more is capped at
                    // ratio 1, alpha 0.
                    float ratio = Math.min(this.totalDx / editorialViewHolder.descriptionGroup.getWidth(), 1.0f);
                    editorialViewHolder.descriptionGroup.setAlpha(1.0f - ratio);
                    editorialViewHolder.descriptionGroup.getWidth();
                }
            };
            editorialViewHolder.winesList.addOnScrollListener(editorialViewHolder.scrollListener);
            // Cache hit: the wines are shown at once with no request, copied from the cached items
            // into a fresh list of vintages.
            if (topListCache.containsKey(topListBackend.getId())) {
                List<TopListItem> items = topListCache.get(topListBackend.getId());
                ArrayList<Vintage> vintages = new ArrayList<Vintage>();
                if (items != null && !items.isEmpty()) {
                    for (TopListItem topListItem : items) {
                        vintages.add(topListItem.getVintage());
                    }
                }
                // Friends' reviews are loaded for the adapter's vintages before it is attached to
                // this row's list.
                this.setupAdapter(vintages, this.activity, this.fragmentManager, AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);
                BaseBand.loadFriendsReviews(this.wineAdapter, this.wineAdapter.vintages);
                editorialViewHolder.winesList.setAdapter(this.wineAdapter);
            } else {
                // Cache miss: the full top list with its items is requested asynchronously and
                // handled in the callback below.
                RestClient.getInstance().restGoApi.getTopList(topListBackend.getId().toString()).enqueue(new retrofit2.Callback<TopListBackend>() {
                    @Override
                    public final void onResponse(retrofit2.Call<TopListBackend> apiCall, retrofit2.Response<TopListBackend> apiResponse) {
                        if (apiResponse.isSuccessful()) {
                            TopListBackend fetchedTopList = apiResponse.body();
                            // The top list itself is saved outside the transaction; ratings and
                            // each vintage are written inside one transaction, committed only if
                            // no exception is thrown and always ended in finally.
                            TopListHelper.saveTopList(fetchedTopList);
                            ArrayList<Vintage> vintages = new ArrayList<Vintage>();
                            SoltatorDatabaseHelper.beginTransaction();
                            try {
                                TopListHelper.saveVintageTopListRatings(fetchedTopList.items, fetchedTopList.getId());
                                if (fetchedTopList.items != null && !fetchedTopList.items.isEmpty()) {
                                    // Only non-empty item lists are cached, so a top list with no
                                    // items is requested again on every bind.
                                    EditorialBand.topListCache.put(fetchedTopList.getId(), fetchedTopList.items);
                                    for (TopListItem topListItem : fetchedTopList.items) {
                                        VintageHelper.saveVintage(topListItem.getVintage());
                                        vintages.add(topListItem.getVintage());
                                    }
                                }
                                SoltatorDatabaseHelper.commitTransaction();
                            }
                            finally {
                                SoltatorDatabaseHelper.endTransaction();
                            }
                            // If the holder now shows another top list, the fetched data stays
                            // saved and cached but is not put into this holder.
                            if (!topListBackend.getId().equals(editorialViewHolder.topListId)) {
                                return;
                            }
                            EditorialBand.this.setupAdapter(vintages, EditorialBand.this.activity, EditorialBand.this.fragmentManager, AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);
                            // fetch prices off the main thread, then refresh this adapter
                            final VintageListAdapter vintageListAdapter = EditorialBand.this.wineAdapter;
                            if (vintageListAdapter != null) {
                                // The ids are copied here so the background thread works on its
                                // own list rather than the adapter's.
                                final ArrayList<Long> vintageIds = new ArrayList<Long>();
                                List<Vintage> shownVintages = vintageListAdapter.vintages;
                                if (shownVintages != null) {
                                    for (Vintage vintage : shownVintages) {
                                        vintageIds.add(vintage.getId());
                                    }
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        PriceAvailabilityHelper.fetchPriceAvailabilities(vintageIds);
                                        // notifyDataSetChanged is posted through the view so it
                                        // runs on the main thread once prices have been fetched.
                                        editorialViewHolder.winesList.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                vintageListAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }).start();
                            }
                            BaseBand.loadFriendsReviews(EditorialBand.this.wineAdapter, EditorialBand.this.wineAdapter.vintages);
                            editorialViewHolder.winesList.setAdapter(EditorialBand.this.wineAdapter);
                        }
                    }

                    // A failure leaves the row without wines; nothing is cached, so the next bind
                    // requests it again.
                    @Override
                    public final void onFailure(retrofit2.Call<TopListBackend> apiCall, Throwable throwable) {
                    }
                });
            }
            // Rows never scrolled have no saved entry and keep whatever position the recycled
            // holder's layout manager had.
            Integer scrollPosition = this.scrollPositions.get(position);
            if (scrollPosition != null) {
                editorialViewHolder.winesList.getLayoutManager().scrollToPosition(scrollPosition.intValue());
            }
        }
    }

    /**
     * Wine lists in this band use VintageBandAdapter built on the band's activity.
     */
    @Override
    protected final VintageListAdapter createAdapter() {
        return new VintageBandAdapter(this.activity);
    }

    /**
     * Besides the row's views, holds the scroll listener added at the last bind, so it can be
     * removed on rebind, and the id of the top list last bound, used to spot recycling.
     */
    static final class EditorialViewHolder
    extends RecyclerView.ViewHolder {
        LinearLayout descriptionGroup;
        TextView description;
        ImageView image;
        Button readMoreButton;
        TextView title;
        RecyclerView winesList;
        RecyclerView.OnScrollListener scrollListener;
        Long topListId;

        public EditorialViewHolder(View view) {
            super(view);
            this.descriptionGroup = (LinearLayout)view.findViewById(R.id.description_group);
            this.title = (TextView)view.findViewById(R.id.title);
            this.description = (TextView)view.findViewById(R.id.description);
            this.image = (ImageView)view.findViewById(R.id.image);
            this.readMoreButton = (Button)view.findViewById(R.id.read_more);
            this.winesList = (RecyclerView)view.findViewById(R.id.wines);
        }
    }

}
