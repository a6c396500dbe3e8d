/*
 * Fills a market band with wines from up to five style ids that the backend recommends for the
 * current user, picked at random on each load. The style ids are fetched with a blocking call,
 * nulls are dropped, and the shuffled, cut-down list goes to loadStyleWines from MarketBand. The
 * style accessors describe a mixed list rather than one style: a fixed heading, no style id, and
 * headings passed through unchanged.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.android.soltator.MainApplication;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.marketsection.MarketSectionListener;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A band that displays wines from up to 5 of the user's recommended wine styles
 * 
 * {@inheritDoc}
 */
public final class FriendsFavoritesBand extends MarketBand {

    /**
     * Lists opened from this band are reported as coming from the market screen.
     */
    @Override
    public final ScreenSource getListSource() {
        return ScreenSource.MARKET;
    }

    /**
     * Creates the band
     */
    public FriendsFavoritesBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter parentAdapter,
                                Activity activity,
                                FragmentManager fragmentManager, int itemsOffset) {
        // itemsOffset is passed straight to MarketBand along with the adapter, activity and
        // fragment manager.
        super(parentAdapter, activity, fragmentManager, itemsOffset);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized void load(MarketSectionListener listener) throws IOException {
        attach(listener);
        // Load the recommended wine styles of this user
        Long userId = MainApplication.getCurrentUserId();
        // Blocking Retrofit call; a network failure surfaces as the IOException that load
        // declares.
        Response<List<Integer>> response = RestClient.getInstance().restGoApi
                .getUsersWineStylesRecommendation(userId).execute();
        if (response.isSuccessful()) {
            List<Integer> styleIds = response.body();
            if (!styleIds.isEmpty()) {
                // Convert to long
                List<Long> ids = new ArrayList<>();
                // Null entries are skipped, so the list can end up shorter than the response, and
                // empty if every entry was null.
                for (Integer i : styleIds) {
                    if (i != null) {
                        ids.add((long) i);
                    }
                }
                // Shuffle it, so we get random styles from this list
                Collections.shuffle(ids);
                
                // subList is a view over the shuffled list; with eight ids the first five after
                // shuffling are used, with five or fewer all of them are.
                List<Long> limited = ids.size() > 5 ? ids.subList(0, 5) : ids;
                loadStyleWines(limited);
            } else {
                notifyError();
            }
        } else {
            notifyError();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean hasLikedStyle() {
        // Always reports a liked style, whatever the list holds.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getStyleName() {
        // A fixed English heading, since the band mixes several styles.
        return "Explore something new";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Long getStyleId() {
        // No single style id, because the band spans several styles.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String formatHeading(String heading) {
        // The heading is returned as given.
        return heading;
    }
}
