/*
 * Fills a storefront band with wines from one style the current user rates highly. load queries up
 * to five qualifying user styles from the local database and shuffles them. It then runs an
 * ExploreJob synchronously for the first one and filters the result through filterExcluded. On a
 * non-empty list it stores prices, vintages and the style name, logs the band and reports success;
 * every other outcome reports an error.
 */
package com.soltator.android.marketsection.bands2;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.ExploreJob;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.bands.BestOfStyleSection;
import com.soltator.android.marketsection.bands.MarketBand;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class BestYouLikeBand extends BestOfStyleSection {
    private static String TAG = "a";
    private final long bandId;
    /**
     * This default lasts only until the constructor runs, because the constructor always
     * overwrites it with its argument.
     */
    private ScreenSource source = ScreenSource.MERCHANT_STOREFRONT;

    @Override
    public final ScreenSource getListSource() {
        return source;
    }

    public BestYouLikeBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter adapter, Activity activity, FragmentManager fragmentManager, long bandId, int bandPosition, ScreenSource source) {
        super(adapter, activity, fragmentManager, bandPosition);
        this.bandId = bandId;
        this.source = source;
    }

    @Override
    public final Long getStyleId() {
        // Returns the id given at construction, which is also the id the ExploreJob is created
        // with, not the id of the style that gets picked.
        return bandId;
    }

    @Override
    public final void load(MarketSectionListener callback) throws IOException {
        attach(callback);
        // Keeps the current user's rows whose style id is neither null nor 0, with more than 3
        // ratings and an average strictly above 3.8. At most 5 rows come back, in no set order.
        List<UserWineStyle> userWineStyles = SoltatorDatabaseHelper.userWineStyleDao.queryBuilder()
                .where(UserWineStyleDao.Properties.User_id.eq(MainApplication.getCurrentUserId()),
                        UserWineStyleDao.Properties.Style_id.notEq(0), UserWineStyleDao.Properties.Style_id.isNotNull(),
                        UserWineStyleDao.Properties.Ratings_count.gt(3),
                        UserWineStyleDao.Properties.Ratings_average.gt(3.8f))
                .limit(5)
                .build()
                .list();

        // An empty result, such as a user with no style averaging above 3.8, goes straight to
        // notifyError.
        if (!userWineStyles.isEmpty()) {
            ExploreJob exploreJob = new ExploreJob(bandId);
            Collections.shuffle(userWineStyles);
            // Only the first style of the shuffled list is tried
            for (UserWineStyle userWineStyle : userWineStyles) {
                Long styleId = userWineStyle.getStyle_id();

                exploreJob.setVintageId(styleId);
                PriceRange priceRange = MarketBand.getPriceRange();
                if (priceRange != null) {
                    // Skipped when no global price range is set.
                    exploreJob.setPriceRangeDefaults(priceRange);
                }
                exploreJob.setPaging(50, 5);
                try {
                    // Runs the job directly on the calling thread rather than queuing it, so load
                    // waits for it to finish.
                    exploreJob.onRun();

                    List<Vintage> vintages = filterExcluded(exploreJob.vintages);
                    if (vintages != null && !vintages.isEmpty()) {
                        // The fields are assigned before notifySuccess so that the listener sees
                        // the new data.
                        this.prices = exploreJob.pricesByVintageId;
                        this.vintages = vintages;
                        this.styleName = userWineStyle.getWineStyle().getName();
                        trackBandShown(userWineStyle.getWineStyle().getId());
                        notifySuccess();
                    } else {
                        notifyError();
                    }
                    break;
                } catch (IOException networkException) {
                    notifyError();
                    break;
                }
            }
        } else {
            notifyError();
        }
    }

    @Override
    protected final void trackBandShown(Long styleId) {
        // The analytics payload is a flat array of alternating key and value entries.
        MarketSectionEvents.postEventOfType(AnalyticsEvents.EventName.MERCHANT_STOREFRONT_SHOW_BAND,
                new Serializable[]{"Band type", "Best you like",
                "Style_id", styleId,
                "Position of the band", getItemPosition(0),
                "Layout", getTitle(wineAdapter)});
    }

    @Override
    public final String getStyleName() {
        // Returns a fixed label, unlike styleName, which holds the name of the style that was
        // actually loaded.
        return "Best you like";
    }
}
