/*
 * Shared base for market bands, each a DataBinder whose rows are rendered by the wrapping
 * DataBindAdapter. A subclass's load calls attach with a MarketSectionListener and later reports
 * shown or hidden through notifySuccess or notifyError; after cancel those reports are dropped
 * until the next attach. show and hide set the visible flag that getItemCount reads, so a hidden
 * band contributes no rows. Static and instance helpers remove vintages already in the cart, fetch
 * the first friend review per vintage into VintageListAdapter's shared cache, and choose between a
 * perfect-bottle VintageAdapter and a subclass-made adapter based on how many leading vintages
 * have a bottle-shot image.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.adapters.VintageAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseBand<T extends RecyclerView.ViewHolder> extends DataBinder<T> implements BandControl {
    private static final String TAG = "m";
    /**
     * Set only by show and hide; getItemCount returns 0 while this is false.
     */
    public boolean visible;
    protected FragmentManager fragmentManager;
    protected Activity activity;
    /**
     * Passed to VintageAdapter in setupAdapter when the vintages qualify as a perfect-bottle
     * collection.
     */
    protected boolean perfectMode;
    public VintageListAdapter wineAdapter;
    private MarketSectionListener binder;
    /**
     * Vintage ids to drop in filterExcluded; it only grows, since excludeCartItems adds ids and
     * nothing here removes them.
     */
    private Set<Long> excludedVintageIds = new HashSet<>();
    private final DataBindAdapter delegate;
    /**
     * Set by cancel and cleared by attach, so a band that is loaded again reports to its new
     * listener.
     */
    private boolean cancelled;

    public BaseBand(DataBindAdapter wrapped) {
        super(wrapped);

        this.delegate = wrapped;
    }

    /**
     * Must run before notifySuccess or notifyError, which call into the stored listener.
     */
    protected final void attach(MarketSectionListener binder) {
        cancelled = false;
        this.binder = binder;
    }

    /**
     * Tells the listener the section is shown, unless cancel has run since the last attach.
     */
    protected final void notifySuccess() {
        if (!cancelled) {
            binder.onSectionShown();
        } else {
            Log.w(TAG, "Can't call onSuccess as binder has been canceled");
        }
    }

    protected final void notifyError() {
        if (!cancelled) {
            binder.onSectionHidden();
        } else {
            Log.w(TAG, "Can't call onError as binder has been canceled");
        }
    }

    /**
     * Passes this band and the given position to the wrapping DataBindAdapter, which owns position
     * mapping across bands.
     */
    protected final int getItemPosition(int adapterPosition) {
        return delegate.getPosition(this, adapterPosition);
    }

    /**
     * Row count while visible; subclasses may override it to return more than one row.
     */
    public int getVisibleCount() {
        return visible ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        return this.visible ? getVisibleCount() : 0;
    }

    /**
     * Empty hooks for subclasses; MarketIntroBand overrides onVisible.
     */
    public void onVisible() {

    }

    public void onHidden() {
    }

    @Override
    public void cancel() {
        // Only sets the flag; any load already in progress keeps running, but its success or error
        // report is not delivered.
        this.cancelled = true;
    }

    public void onDetached() {

    }

    @Override
    public final void show() {
        this.visible = true;
    }

    @Override
    public final void hide() {
        this.visible = false;
    }

    /**
     * A null cart or a null item list adds nothing.
     */
    public final void excludeCartItems(CartBackend cart) {
        if (cart != null && cart.items != null) {
            for (CartItemBackend item : cart.items) {
                excludedVintageIds.add(item.vintage.getId());
            }
        }
    }

    /**
     * @param vintages a list of vintages to filter
     * @return filtered list
     */

    protected final List<Vintage> filterExcluded(List<Vintage> vintages) {
        // Removes matches from the given list in place and returns that same list; null, empty, or
        // no exclusions return it unchanged.
        if (vintages != null && !vintages.isEmpty() && !excludedVintageIds.isEmpty()) {
            int len = vintages.size();
            for (int i = 0; i < len; i++) {
                if (excludedVintageIds.contains(vintages.get(i).getId())) {
                    vintages.remove(i);
                    // Stepping i and len back makes the element that shifted into slot i get
                    // checked. Example: [A,B,C] with A and B excluded removes A, rechecks slot 0
                    // and removes B, then keeps C.
                    i--;
                    len--;
                }
            }
        }
        return vintages;
    }

    /**
     * Asynchronous fetch of friend reviews, active only when the remote config flag equals 1; a
     * null adapter or list skips it.
     */
    public static void loadFriendsReviews(final VintageListAdapter adapter,
            final List<Vintage> vintages) {
        if (FirebaseHelper.getConfigLong(RemoteConfigKey.market_show_friends_reviews) == 1 && adapter != null && vintages != null) {
            // Enables review display on the adapter even if every vintage is already cached and no
            // request is sent.
            adapter.reviewsEnabled = true;
            StringBuilder vintagesList = new StringBuilder();
            if (!vintages.isEmpty()) {
                for (Vintage vintage : vintages) {
                    // Only vintages missing from the shared cache are requested.
                    if (!VintageListAdapter.cache.containsKey(vintage.getId())) {
                        vintagesList.append(vintage.getId()).append(",");
                    }
                }
            }
            if (vintagesList.length() > 0) {
                // Drops the trailing comma: ids 5 and 9 build "5,9," and send "5,9".
                vintagesList = new StringBuilder(vintagesList.substring(0, vintagesList.length() - 1));
                RestClient.getInstance().restGoApi.getReviewsForVintages(vintagesList.toString()).enqueue(new retrofit2.Callback<Map<Long, List<ReviewBackend>>>() {
                    @Override
                    public void onResponse(retrofit2.Call<Map<Long, List<ReviewBackend>>> call,
                            retrofit2.Response<Map<Long, List<ReviewBackend>>> response) {
                        if (response.isSuccessful()) {
                            Map<Long, List<ReviewBackend>> vintageReviews = response.body();
                            if (vintageReviews != null) {
                                for (long vintageId : vintageReviews.keySet()) {
                                    List<ReviewBackend> reviews = vintageReviews.get(vintageId);
                                    // Only the first review of each vintage is cached.
                                    if (reviews != null && !reviews.isEmpty()) {
                                        ((org.greenrobot.essentials.ObjectCache) VintageListAdapter.cache).put(vintageId, reviews.get(0));
                                    }
                                }
                                // Rebinds the adapter's rows so the newly cached reviews appear.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Map<Long, List<ReviewBackend>>> call, Throwable t) {

                    }
                });
            }
        }
    }

    /**
     * Synchronous version of loadFriendsReviews: it fills the same cache but does not touch any
     * adapter, and network errors surface as IOException.
     */
    protected static void loadReviews(final List<Vintage> vintages) throws IOException {
        if (FirebaseHelper.getConfigLong(RemoteConfigKey.market_show_friends_reviews) == 1) {
            StringBuilder vintagesList = new StringBuilder();
            for (Vintage vintage : vintages) {
                if (!VintageListAdapter.cache.containsKey(vintage.getId())) {
                    vintagesList.append(vintage.getId()).append(",");
                }
            }
            if (vintagesList.length() > 0) {
                vintagesList = new StringBuilder(vintagesList.substring(0, vintagesList.length() - 1));
                // execute() blocks the calling thread until the response arrives.
                final retrofit2.Response<Map<Long, List<ReviewBackend>>> response = RestClient.getInstance().restGoApi.getReviewsForVintages(vintagesList.toString()).execute();
                if (response.isSuccessful()) {
                    Map<Long, List<ReviewBackend>> vintageReviews = response.body();
                    if (vintageReviews != null) {
                        for (long vintageId : vintageReviews.keySet()) {
                            List<ReviewBackend> reviews = vintageReviews.get(vintageId);
                            if (reviews != null && !reviews.isEmpty()) {
                                ((org.greenrobot.essentials.ObjectCache) VintageListAdapter.cache).put(vintageId, reviews.get(0));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when at least perfect_bottle_percentage percent of the first
     * perfect_bottle_max_wines_to_check vintages have a bottle-shot image; a null or empty list,
     * or a limit of 0 or less, gives false.
     */
    public static boolean isPerfectBottleCollection(List<Vintage> vintages) {
        long limit = FirebaseHelper.getConfigLong(RemoteConfigKey.perfect_bottle_max_wines_to_check);
        long percentage =
                FirebaseHelper.getConfigLong(RemoteConfigKey.perfect_bottle_percentage);
        if (vintages != null && !vintages.isEmpty() && limit > 0) {
            long count = limit;
            // Checks only as many vintages as exist: 4 vintages with a limit of 10 gives count 4.
            count = Math.min(vintages.size(), count);
            long numberOfBottles = 0;
            for (int i = 0; i < count; i++) {
                Vintage vintage = vintages.get(i);
                if (VintageHelper.getBottleShotImage(vintage) != null) {
                    numberOfBottles++;
                }
            }

            float currentPercentage = numberOfBottles / (float) count;

            // Example: 3 bottle shots out of 4 gives 0.75, which meets a percentage of 60 (0.6),
            // so the result is true.
            return currentPercentage >= percentage / 100.f;
        } else {
            return false;
        }
    }

    /**
     * Section title chosen by adapter type: VintageAdapter means the perfect-bottle layout.
     */
    protected static String getTitle(VintageListAdapter adapter) {
        if (adapter instanceof VintageAdapter) {
            return "Perfect Bottles";
        } else {
            return "Labels";
        }
    }

    /**
     * Sets wineAdapter and fills it with the vintages; position and screenSource are used only by
     * the perfect-bottle adapter.
     */
    protected final void setupAdapter(List<Vintage> vintages, Activity activity,
            FragmentManager fragmentManager, int position, ScreenSource screenSource) {
        // Perfect bottle collections get their own adapter
        if (isPerfectBottleCollection(vintages)) {
            wineAdapter =
                    new VintageAdapter(activity, position, screenSource, perfectMode, fragmentManager);
        } else {
            wineAdapter = createAdapter();
        }
        if (vintages != null) {
            wineAdapter.addVintages(vintages);
        }
    }

    /**
     * Default returns null; bands that need their own adapter for non-perfect collections override
     * it.
     */
    protected VintageListAdapter createAdapter() {
        return null;
    }
}
