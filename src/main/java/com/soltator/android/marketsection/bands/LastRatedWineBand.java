/*
 * Picks the user's most recent highly rated wine from the local database and fills the band with
 * vintages similar to it. Everything else comes from SimilarWinesBand; only the choice of vintage,
 * the title and the band type differ. load overwrites the inherited lastVintage field, and the
 * inherited holder code later reads that field for the thumbnail and the title. So load must have
 * run before a holder is created for that vintage to appear.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.VintageListAdapter;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.ReviewDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.SimilarVintagesJob;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.adapters.MarketVintageAdapter;
import org.greenrobot.greendao.query.QueryBuilder;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Band which shows similar wines to the last one you rated.
 */
public final class LastRatedWineBand extends SimilarWinesBand {

    /**
     * Constructor.
     * @param parentAdapter The parent adapter object.
     * @param activity      The hosting activity for this band.
     * @param manager       The fragment manager for fragment transactions.
     */
    public LastRatedWineBand(final com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter parentAdapter,
                             final Activity activity, final FragmentManager manager) {
        super(parentAdapter, activity, manager);
    }

    @Override
    protected final String getTitle() {
        // Stays empty when there is no rated vintage or its wine is not stored locally, so the
        // band gets a blank title rather than the formatted one.
        String title = "";
        if (lastVintage != null) {
            if (lastVintage.getLocal_vintage() != null && lastVintage.getLocal_vintage().getLocal_wine() != null) {
                final Wine localWine = lastVintage.getLocal_vintage().getLocal_wine();
                final String wineName = localWine.getName();
                // A wine without a local winery still gets a title; it then starts with a single
                // space before the wine name.
                String wineryName = "";
                if (localWine.getLocal_winery() != null) {
                    wineryName = localWine.getLocal_winery().getName();
                }
                title = wineryName + " " + wineName;
                // The because_you_liked string is a format pattern; the winery and wine names
                // joined by a space fill its placeholder.
                return String.format(getContext().getString(R.string.because_you_liked), title);
            }
        }
        return title;
    }

    @Override
    public final synchronized void load(final MarketSectionListener listener) throws IOException {
        attach(listener);

        QueryBuilder<UserVintage> ratingQuery = SoltatorDatabaseHelper.userVintageDao.queryBuilder();
        // Only ratings created within the last 90 days count; 90 days is 7,776,000,000 ms
        // subtracted from the current time.
        ratingQuery.where(UserVintageDao.Properties.Created_at.gt(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(90)));
        // The join keeps only entries whose linked review has a rating strictly above 4, so a
        // rating of exactly 4 is left out.
        ratingQuery.join(UserVintageDao.Properties.Review_id, Review.class, ReviewDao.Properties.Local_id)
                .where(ReviewDao.Properties.Rating.gt(4));
        ratingQuery.orderDesc(UserVintageDao.Properties.Id);
        // Ordering by id descending and limiting to one makes this the newest matching entry, or
        // null when none matched.
        lastVintage = ratingQuery.limit(1).build().unique();

        if (lastVintage == null || lastVintage.getVintage_id() == null) {
            notifyError();
            return;
        }

        final SimilarVintagesJob job = new SimilarVintagesJob(lastVintage.getVintage_id());

        try {
            // onRun is called directly, so the band waits for the job on the current thread; an
            // IOException from it is swallowed and the band then decides from whatever
            // matchedVintages holds.
            job.onRun();
        } catch (IOException e) {
            // Ignored.
        }

        final List<Vintage> similarWines = job.matchedVintages;

        if (!similarWines.isEmpty()) {
            setupAdapter(similarWines, activity, fragmentManager,
                    AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET);

            // Unlike the load in SimilarWinesBand, this one neither enables nor loads reviews, and
            // the analytics event carries a fixed band type string instead of getBandType.
            MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_SHOW_BAND.code, new Serializable[]{
                    "Band type", "Similar wines for last rated wine",
                    "Position of the band", getItemPosition(0),
                    "Layout", getTitle(wineAdapter)
            });

            notifySuccess();
        } else {
            notifyError();
        }
    }

    @Override
    public final String getBandType() {
        return "Similar wines for last rated wine";
    }

    @Override
    public final VintageListAdapter createAdapter() {
        return new MarketVintageAdapter(activity, "Similar wines for last rated wine", AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, ScreenSource.MARKET, fragmentManager);
    }
}
