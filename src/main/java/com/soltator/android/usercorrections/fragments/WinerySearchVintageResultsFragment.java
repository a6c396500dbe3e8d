/*
 * Searches the local database for vintages of one winery while the user types. Each CorrectionKey
 * event on the main thread cancels any running AsyncTask and, for a non-blank query, starts a new
 * one. That task runs searchVintages in the background and then replaces the adapter's items, or
 * clears the list when nothing matches. searchVintages builds a raw SQL tail that joins wine and
 * winery, adds one OR group per query word joined with AND, restricts rows to the winery, keeps
 * one row per wine and returns at most 100 rows. Winery review status chooses a two-column grid or
 * a single list.
 */
package com.soltator.android.usercorrections.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageDao;
import com.android.soltator.databasemanager.vivinomodels.WineDao;
import com.android.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.adapters.VintageSearchAdapter;
import com.soltator.android.usercorrections.model.CorrectionKey;
import com.soltator.android.usercorrections.search.WineSearchClient;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WinerySearchVintageResultsFragment extends VintageBoxFragment {

    private static final String TAG = "WinerySearchVintageResultsFragment";
    private long wineryId;
    /**
     * Only the latest search task; null when none is running.
     */
    private AsyncTask<Void, Void, List<Vintage>> searchTask;

    /**
     * The winery must already exist locally, since the loaded row is used directly. A Completed
     * review status gives 2 columns, and any other status gives 1.
     */
    public static WinerySearchVintageResultsFragment newInstance(long wineryId, UserVintage userVintage) {
        WinerySearchVintageResultsFragment fragment = new WinerySearchVintageResultsFragment();
        Bundle args = new Bundle();
        if (SoltatorDatabaseHelper.wineryDao.load(wineryId).getReview_status() == WineryReviewStatus.Completed) {
            args.putInt(ARG_COLUMN_COUNT, 2);
        } else {
            args.putInt(ARG_COLUMN_COUNT, 1);
        }
        args.putLong("arg_winery_id", wineryId);
        args.putLong(ARG_USER_VINTAGE_ID, userVintage.getLocal_id());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        wineryId = getArguments().getLong("arg_winery_id");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Grid mode is passed to the adapter when the column count is above 1.
        adapter = new VintageSearchAdapter((AppCompatActivity) getActivity(), (columnCount <= 1) ? false : true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CorrectionKey key) {
        // The trimmed text is used for the emptiness check and for the adapter's query;
        // searchVintages is given the untrimmed key.text.
        final String query = key.text.trim();
        if (searchTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so a replaced search cannot
            // overwrite newer results.
            searchTask.cancel(true);
            searchTask = null;
        }
        // A blank query cancels any pending search but leaves the current list in place.
        if (!TextUtils.isEmpty(query)) {
            searchTask = new AsyncTask<Void, Void, List<Vintage>>() {
                @Override
                protected List<Vintage> doInBackground(Void... params) {
                    return searchVintages(key.text, wineryId);
                }

                @Override
                protected void onPostExecute(List<Vintage> vintages) {
                    if (!vintages.isEmpty()) {
                        final UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(getArguments().getLong(ARG_USER_VINTAGE_ID));
                        ((VintageSearchAdapter) adapter).setItemsWithQuery(WineSearchClient.toVintageItems(vintages), query, userVintage.getLabelScan() != null);
                    } else {
                        // No matches empty the list instead of leaving the previous results.
                        adapter.clear();
                    }
                    searchTask = null;
                }
            }.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running search so it does not touch the adapter after destruction.
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    /**
     * Runs on the calling thread and returns up to 100 vintages, one per wine. A null or empty
     * query returns an empty list without querying.
     */
    public static List<Vintage> searchVintages(String query, long wineryId) {
        if (TextUtils.isEmpty(query)) return Collections.emptyList();

        // Splits on single spaces, so repeated spaces yield empty parts that are skipped below.
        final String[] parts = query.split(" ");

        final VintageDao vintageDao = SoltatorDatabaseHelper.vintageDao;
        String sql = "", group = "";

        // T is the vintage table alias that the DAO's raw query uses, and this tail relies on it.
        sql += "left join WINE w on(T." + VintageDao.Properties.Wine_id.columnName + "=w." + WineDao.Properties.Id.columnName+") ";
        sql += "left join WINERY wi on(wi." + WineryDao.Properties.Id.columnName + "=w." + WineDao.Properties.Winery_id.columnName+") ";
        sql += "  where ";

        final List<Object> args = new ArrayList<>();
        boolean hasOneSearchTerm = false;

        // At most the first 30 words add conditions.
        for (int i = 0, len = Math.min(30, parts.length); i < len; i++) {
            String val = parts[i];
            // NFD splits accented letters into a base letter plus marks, and the marks are
            // removed: "Rosé" becomes "Rose".
            val = Normalizer.normalize(val, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
            // replace vowels with single-character glob wildcards
            val = val.replaceAll("[aeiou]", "?").replaceAll("[AEIOU]", "?");
            // Empty parts add no condition and no arguments.
            if (TextUtils.isEmpty(val)) continue;
            // Every word after the first is joined with AND, so each word has to match.
            if (hasOneSearchTerm) {
                sql += " and ";
            }

            hasOneSearchTerm = true;
            // Capitalizes the first character for a second glob. Example: "merlot" gives val
            // "m?rl?t" and tmp "M?rl?t".
            final String tmp = Character.toUpperCase(val.charAt(0)) + val.substring(1);
            // Each word adds six placeholders: like and two globs on the wine name, then the same
            // three on the vintage name.
            sql += "(w." + WineDao.Properties.Name.columnName + " like ? OR ";
            sql += " w." + WineDao.Properties.Name.columnName + " glob ? OR  " +
                    "w." + WineDao.Properties.Name.columnName + " glob ? OR " +
                    "T." + VintageDao.Properties.Name.columnName + " like ? OR " +
                    "T." + VintageDao.Properties.Name.columnName + " glob ? OR " +
                    "T." + VintageDao.Properties.Name.columnName + " glob ? " +
                    " )";
            // Arguments must follow the placeholder order. The like patterns use the raw word,
            // with accents and vowels intact; the globs use the wildcarded forms.
            args.add("%" + parts[i] + "%");
            args.add("*" + val + "*");
            args.add("*" + tmp + "*");
            args.add("%" + parts[i] + "%");
            args.add("*" + val + "*");
            args.add("*" + tmp + "*");
        }

        // The winery id comes last, matching the final placeholder added next.
        args.add(wineryId);
        sql += " AND wi." + WineryDao.Properties.Id.columnName + "  = ? ";

        // Grouping by wine keeps one vintage row per wine; rows are then sorted by vintage name
        // and capped at 100.
        group += " group by w." + WineDao.Properties.Id.columnName;
        final String order = " order by T." + VintageDao.Properties.Name.columnName + " asc limit 100";
        sql += group + order;

        List<Vintage> wines = vintageDao.queryRawCreateListArgs(sql, args).list();
        return wines;
    }


}
