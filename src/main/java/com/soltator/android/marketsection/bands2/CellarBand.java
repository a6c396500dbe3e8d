/*
 * Fills a market band with wines of the style the user's cellar is nearly out of. load runs one
 * raw SQL query that, per wine style, sums current cellar counts and the bottles added through
 * cellar history. It keeps styles with 2 or fewer bottles left and more than 3 added, and picks
 * one. The style name and remaining count then drive the heading, and loadStyleWines fetches the
 * style's wines; if no style matches, the band reports an error.
 */
package com.soltator.android.marketsection.bands2;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.VintageDao;
import com.android.soltator.databasemanager.vivinomodels.WineDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.android.soltator.helpers.ScreenSource;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.bands.BestOfStyleSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CellarBand extends BestOfStyleSection {
    private static String TAG = "h";
    /**
     * Remaining bottles of the chosen style, set by load. A value of 0 picks the out heading, and
     * anything else picks the almost-out one.
     */
    private int cellarCount;

    public CellarBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter wineAdapter, Activity context, FragmentManager fragmentManager) {
        // The fourth argument, which BestYouLikeBand fills with a band position, is here the
        // MARKET_ACTION_BAND event code.
        super(wineAdapter, context, fragmentManager, AnalyticsEvents.EventName.MARKET_ACTION_BAND.code);
    }

    @Override
    public final ScreenSource getListSource() {
        return ScreenSource.MARKET;
    }

    @Override
    public final String formatHeading(String name) {
        // Ignores name and formats with the styleName set by load. A count of 0 gives the out
        // message, while 1 or 2 give the almost-out one.
        return activity.getString(cellarCount == 0 ? R.string.you_are_out : R.string.you_are_almost_out, styleName);
    }

    @Override
    public final int nextLandscapeImage() {
        // Always the cellar image, whatever style load picked.
        return R.drawable.list_img_cellar;
    }

    @Override
    public final void load(MarketSectionListener callback) throws IOException {
        attach(callback);

        Long styleId = null;

        // Style the user has almost run out of in the cellar, after adding more than 3 bottles of it
        String query = "SELECT " +
                "WS." + WineStyleDao.Properties.Id.columnName + ", " +
                "WS." + WineStyleDao.Properties.Name.columnName + ", " +
                "SUM(CURRENT.CELLAR_COUNT) current_cellar_count, " +
                "SUM(HISTORY.added), " +
                "MAX(HISTORY.LAST_UPDATED_AT) " +
                "FROM VINTAGE V " +
                "JOIN(" +
                "     SELECT V." + VintageDao.Properties.Id.columnName + ", " +
                "UV." + UserVintageDao.Properties.Cellar_count.columnName + " " +
                "   FROM USER_VINTAGE UV " +
                "    JOIN VINTAGE V ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName + " " +
                "   GROUP BY V." + VintageDao.Properties.Id.columnName +
                ")  AS CURRENT ON V." + VintageDao.Properties.Id.columnName + " = CURRENT" + ".ID " +
                "LEFT JOIN(" +
                "    SELECT V." + VintageDao.Properties.Id.columnName + ", " +
                "SUM(CASE WHEN CH." + UserCellarDao.Properties.Type.columnName + " = 'add' THEN count ELSE 0 END) added, " +
                "SUM(CASE WHEN CH." + UserCellarDao.Properties.Type.columnName + " = 'consume' THEN count ELSE 0 END) consumed, " +
                "MAX(CH." + UserCellarDao.Properties.Created_at.columnName + ") as LAST_UPDATED_AT " +
                "    FROM VINTAGE V " +
                "   JOIN USER_CELLAR CH ON CH." + UserCellarDao.Properties.Local_cellar_id.columnName + " = V." + VintageDao.Properties.Id.columnName + " " +
                "   GROUP BY V." + VintageDao.Properties.Id.columnName +
                ") AS HISTORY ON V." + VintageDao.Properties.Id.columnName + " = HISTORY.ID " +
                "JOIN WINE W ON  W." + WineDao.Properties.Id.columnName + " = " + "V." + VintageDao.Properties.Wine_id.columnName + " " +
                "JOIN WINE_STYLE WS ON WS." + WineStyleDao.Properties.Id.columnName + " = W." + WineDao.Properties.Style_id.columnName + " " +
                "GROUP BY WS." + WineStyleDao.Properties.Id.columnName + " " +
                "HAVING SUM(CURRENT.CELLAR_COUNT) <= 2 AND SUM(HISTORY.added) > 3 " +
                "ORDER BY MAX(HISTORY.LAST_UPDATED_AT) " +
                "LIMIT 1";

        // CURRENT takes a cellar count per vintage from user vintages, and HISTORY totals 'add'
        // and 'consume' rows from the cellar log per vintage. Ordering by the latest history time
        // ascending makes LIMIT 1 pick the least recently updated qualifying style.
        final Cursor c = SoltatorDatabaseHelper.rawQuery(query);
        try {
            // Because of LIMIT 1 the loop body runs at most once, and an empty cursor leaves
            // styleId null.
            if (c.moveToFirst()) {
                do {
                    styleId = c.getLong(c.getColumnIndex(WineStyleDao.Properties.Id.columnName));
                    styleName = c.getString(c.getColumnIndex(WineStyleDao.Properties.Name.columnName));
                    cellarCount = c.getInt(c.getColumnIndex("current_cellar_count"));
                } while (c.moveToNext());
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a column throws.
            c.close();
        }
        // loadStyleWines takes a list, so the single id is wrapped in a one-element list.
        if (styleId != null) {
            final List<Long> ids = new ArrayList<>(1);
            ids.add(styleId);
            loadStyleWines(ids);
        } else {
            notifyError();
        }
    }

    @Override
    public final String getStyleName() {
        // Returns a fixed label, separate from styleName, which holds the queried style's name.
        return "Cellar Band";
    }
}
