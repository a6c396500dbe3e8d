/*
 * Turns the id or code lists stored in a recent search into one readable, comma-separated line of
 * names. There is one method for each filter kind: wine styles, foods, grapes and countries. Each
 * method queries its DAO with an IN condition on the given keys, appends every returned name
 * followed by ", ", and then cuts the trailing separator. An empty or null query result gives "".
 * Names come out in the order the query returns them, which is not necessarily the order of the
 * ids.
 */
package com.soltator.android.wineexplorer.adapters;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.CountryDao;
import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.databasemanager.vivinomodels.FoodDao;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.databasemanager.vivinomodels.GrapeDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyle;
import com.android.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.android.wineexplorer.filter.RecentSearchAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public final class RecentSearchNameFormatter
        implements RecentSearchAdapter.RecentSearchFormatter {
    final com.soltator.android.wineexplorer.adapters.FilterAdapter filterAdapter;

    @Override
    public String formatWineStyles(ArrayList<Long> ids) {
        // Ids with no matching row are simply absent from the result, so the line can list fewer
        // names than ids.
        List wineStyles = SoltatorDatabaseHelper.wineStyleDao.queryBuilder().where(WineStyleDao.Properties.Id.in(ids)).build().list();
        if (wineStyles != null && !wineStyles.isEmpty()) {
            StringBuilder names = new StringBuilder();
            WineStyle winestyle;
            // The for update clause runs after the body, so each pass assigns the next style and
            // then appends its name plus ", ". For example, "Red" and "Bold" build "Red, Bold, ".
            for (Iterator iterator = wineStyles.iterator(); iterator.hasNext(); names.append(winestyle.getName()).append(", ")) {
                winestyle = (WineStyle) iterator.next();
            }

            String joined = names.toString();
            // The list is non-empty here, so at least one ", " was appended. Dropping the last two
            // characters turns "Red, Bold, " into "Red, Bold".
            return joined.substring(0, joined.length() - 2);
        } else {
            // A null or empty result must return here, because the substring above would fail on
            // an empty builder.
            return "";
        }
    }

    @Override
    public String formatFoodPairings(ArrayList<Long> ids) {
        List foods = SoltatorDatabaseHelper.foodDao.queryBuilder().where(FoodDao.Properties.Id.in(ids)).build().list();
        if (foods != null && !foods.isEmpty()) {
            StringBuilder names = new StringBuilder();
            Food food;
            // Same append-then-trim pattern as formatWineStyles, applied to food names.
            for (Iterator iterator = foods.iterator(); iterator.hasNext(); names.append(food.getName()).append(", ")) {
                food = (Food) iterator.next();
            }

            String joined = names.toString();
            return joined.substring(0, joined.length() - 2);
        } else {
            return "";
        }
    }

    @Override
    public String formatGrapes(ArrayList<Long> ids) {
        List grapes = SoltatorDatabaseHelper.grapeDao.queryBuilder().where(GrapeDao.Properties.Id.in(ids)).build().list();
        if (grapes != null && !grapes.isEmpty()) {
            StringBuilder names = new StringBuilder();
            Grape grape;
            // Same pattern again for grape names; a single grape "Merlot" gives "Merlot, " and
            // trims to "Merlot".
            for (Iterator iterator = grapes.iterator(); iterator.hasNext(); names.append(grape.getName()).append(", ")) {
                grape = (Grape) iterator.next();
            }

            String joined = names.toString();
            return joined.substring(0, joined.length() - 2);
        } else {
            return "";
        }
    }

    @Override
    public String formatCountries(ArrayList<String> codes) {
        // Countries are matched on their code strings rather than numeric ids, and otherwise
        // follow the same join and trim.
        List countries = SoltatorDatabaseHelper.countryDao.queryBuilder().where(CountryDao.Properties.Code.in(codes)).build().list();
        if (countries != null && !countries.isEmpty()) {
            StringBuilder names = new StringBuilder();
            Country country;
            for (Iterator iterator = countries.iterator(); iterator.hasNext(); names.append(country.getName()).append(", ")) {
                country = (Country) iterator.next();
            }

            String joined = names.toString();
            return joined.substring(0, joined.length() - 2);
        } else {
            return "";
        }
    }

    /**
     * The constructor only stores the given FilterAdapter.
     */
    public RecentSearchNameFormatter(com.soltator.android.wineexplorer.adapters.FilterAdapter filterAdapter) {
        this.filterAdapter = filterAdapter;
    }
}
