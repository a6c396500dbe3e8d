/*
 * Lists vintages from a winery's other wines, read from the local database, with one row per wine
 * ordered by wine name. The wine of the user vintage being corrected is excluded. One factory
 * limits the list to a single wine type; the other excludes a set of types, stored as
 * comma-separated type numbers. onCreateView reads the arguments, and onViewCreated builds and
 * runs the query and fills the adapter. A Completed winery review status gives a two-column grid,
 * and any other status a single list.
 */
package com.soltator.android.usercorrections.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.VintageDao;
import com.android.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.android.usercorrections.search.WineSearchClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WineryVintagesByTypeFragment extends VintageBoxFragment {

    private static final String TAG = "WineryVintagesByTypeFragment";
    private long wineryId;
    private WineType wineType;
    private long userVintageId;

    /**
     * The type is stored as a Serializable, and the presence of that key selects the single-type
     * query.
     */
    public static WineryVintagesByTypeFragment newInstance(WineType wineType, long wineryId, UserVintage userVintage) {
        WineryVintagesByTypeFragment fragment = new WineryVintagesByTypeFragment();
        Bundle args = new Bundle();
        if (SoltatorDatabaseHelper.wineryDao.load(wineryId).getReview_status() == WineryReviewStatus.Completed) {
            args.putInt(ARG_COLUMN_COUNT, 2);
        } else {
            args.putInt(ARG_COLUMN_COUNT, 1);
        }
        args.putLong("arg_winery_id", wineryId);
        args.putLong(ARG_USER_VINTAGE_ID, userVintage.getLocal_id());
        args.putSerializable("arg_wine_type", wineType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty set stores no exclusion key, so the query then has no type filter.
     */
    public static WineryVintagesByTypeFragment newInstance(Set<WineType> excludedWineTypes, long wineryId, UserVintage userVintage) {
        WineryVintagesByTypeFragment fragment = new WineryVintagesByTypeFragment();

        Bundle args = new Bundle();
        if (SoltatorDatabaseHelper.wineryDao.load(wineryId).getReview_status() == WineryReviewStatus.Completed) {
            args.putInt(ARG_COLUMN_COUNT, 2);
        } else {
            args.putInt(ARG_COLUMN_COUNT, 1);
        }
        args.putLong("arg_winery_id", wineryId);
        args.putLong(ARG_USER_VINTAGE_ID, userVintage.getLocal_id());
        if (!excludedWineTypes.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();

            for (WineType wineType : excludedWineTypes) {
                // Example: types numbered 2 and 4 give "2,4,", and the next line removes the
                // trailing comma; the order follows the set's iteration.
                stringBuffer.append(wineType.number()).append(",");
            }

            stringBuffer.setLength(stringBuffer.length() - 1);
            args.putString("arg_excluded_wine_types", stringBuffer.toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        wineryId = getArguments().getLong("arg_winery_id");
        userVintageId = getArguments().getLong(ARG_USER_VINTAGE_ID);
        // Null when the fragment comes from the exclusion factory.
        wineType = (WineType) getArguments().getSerializable("arg_wine_type");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String sql;
        final List<Object> args = new ArrayList<>();
        // The user vintage must exist and have a local vintage, whose wine id fills the first
        // placeholder.
        final UserVintage userVintage = SoltatorDatabaseHelper.userVintageDao.load(userVintageId);
        args.add(userVintage.getLocal_vintage().getWine_id());
        // Argument order matches the placeholders: wine id for "<>", then winery id.
        args.add(wineryId);

        // Chooses among three queries by argument key: single type, excluded types, or all of the
        // winery's other wines.
        if (getArguments().containsKey("arg_wine_type")) {

            sql = " JOIN WINE W ";
            sql += " ON W." + WineDao.Properties.Id.columnName + " = T." + VintageDao.Properties.Wine_id.columnName;
            sql += " WHERE W." + WineDao.Properties.Id.columnName + " <> ? ";

            sql += " AND W." + WineDao.Properties.Winery_id.columnName + " = ? ";
            sql += " AND W." + WineDao.Properties.Type_id.columnName + " = ? ";
            // The third placeholder appears only in this branch.
            args.add(wineType.number());

            sql += " GROUP BY W." + WineDao.Properties.Id.columnName;
            sql += " ORDER BY W." + WineDao.Properties.Name.columnName;
        } else {
            if (getArguments().containsKey("arg_excluded_wine_types")) {

                sql = " JOIN WINE W ";
                sql += " ON W." + WineDao.Properties.Id.columnName + " = T." + VintageDao.Properties.Wine_id.columnName;
                sql += " WHERE W." + WineDao.Properties.Id.columnName + " <> ? ";

                sql += " AND W." + WineDao.Properties.Winery_id.columnName + " = ? ";
                // This branch has no extra placeholder; the stored numbers are placed directly
                // into NOT IN.
                sql += " AND W." + WineDao.Properties.Type_id.columnName + " NOT IN (" + getArguments().getString("arg_excluded_wine_types") + ")";

                sql += " GROUP BY W." + WineDao.Properties.Id.columnName;
                sql += " ORDER BY W." + WineDao.Properties.Name.columnName;
            } else {
                sql = " JOIN WINE W ";
                sql += " ON W." + WineDao.Properties.Id.columnName + " = T." + VintageDao.Properties.Wine_id.columnName;
                sql += " WHERE W." + WineDao.Properties.Id.columnName + " <> ? ";

                sql += " AND W." + WineDao.Properties.Winery_id.columnName + " = ? ";

                // Grouping by wine keeps one vintage per wine in every branch.
                sql += " GROUP BY W." + WineDao.Properties.Id.columnName;
                sql += " ORDER BY W." + WineDao.Properties.Name.columnName;
            }
        }


        List<Vintage> vintages = SoltatorDatabaseHelper.vintageDao.queryRawCreateListArgs(sql, args).list();

        StringBuilder sb = new StringBuilder();
        sb.append("loadVintages: size -> ");
        sb.append(vintages.size());
        // The label-scan flag of the user vintage is passed along with the items.
        adapter.setItems(WineSearchClient.toVintageItems(vintages), userVintage.getLabelScan() != null);
    }
}
