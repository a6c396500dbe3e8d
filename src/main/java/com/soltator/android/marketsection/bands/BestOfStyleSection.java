/*
 * Builds a market band of wines from the wine styles the current user rates highly, read from the
 * local database. load turns the qualifying rows into style IDs and hands them to the inherited
 * loadStyleWines. When no style qualifies, the attached listener gets an error instead.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.helpers.ScreenSource;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Best of style band - market section
 */
public class BestOfStyleSection extends MarketBand {
    public BestOfStyleSection(DataBindAdapter adapter, Activity activity, FragmentManager fragmentManager, int position) {
        super(adapter, activity, fragmentManager, position);
    }

    /**
     * Returns the localized "because you like" heading with the title inserted, or null when the
     * title is null or empty.
     */
    @Override
    public String formatHeading(String fromTitle) {
        if (!(TextUtils.isEmpty(fromTitle))) {
            return activity.getString(R.string.because_you_like_wine, fromTitle);
        }
        return null;
    }

    @Override
    public ScreenSource getListSource() {
        return ScreenSource.MARKET;
    }

    @Override
    public synchronized void load(MarketSectionListener listener) throws IOException {
        // attach runs first so the listener is set before any notify call. The query keeps only
        // the current user's styles with a non-zero, non-null style id, more than 3 ratings and an
        // average above 3.8. It takes at most 5 rows, in whatever order the query yields, since
        // none is set. A style with 4 ratings averaging 3.9 qualifies; one with 3 ratings
        // averaging 4.5 does not.
        attach(listener);
        
        // Best of style you like - get top style IDs.
        List<UserWineStyle> topUserStyles =  SoltatorDatabaseHelper.userWineStyleDao.queryBuilder().where(UserWineStyleDao.Properties.User_id.eq(MainApplication.getCurrentUserId()),
                UserWineStyleDao.Properties.Style_id.notEq(0), UserWineStyleDao.Properties.Style_id.isNotNull(),
                UserWineStyleDao.Properties.Ratings_count.gt(3),
                UserWineStyleDao.Properties.Ratings_average.gt(3.8F))
        .limit(5).build().list();
        // No qualifying style means no wines to load, so the band fails straight away.
        if (!topUserStyles.isEmpty()) {
            List<Long> styleIds = new ArrayList<>();
            for (UserWineStyle topStyle : topUserStyles) {
                styleIds.add(topStyle.getStyle_id());
            }
            loadStyleWines(styleIds);
        } else {
            notifyError();
        }
    }

    @Override
    public String getStyleName() {
        return "Best of the style you like";
    }

    /**
     * Returns null, so this band is not tied to a single style id.
     */
    @Override
    public Long getStyleId() {
        return null;
    }

}
