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


/**
 * Turns stored id lists into display text by looking up names in the local database.
 */
public final class RecentSearchNameFormatter
        implements RecentSearchAdapter.RecentSearchFormatter {
    final com.soltator.android.wineexplorer.adapters.FilterAdapter filterAdapter;

    @Override
    public String formatWineStyles(ArrayList<Long> arraylist) {
        // Names follow query result order, not id order; ids without a row are dropped, and a
        // repeated id yields one name through the IN clause.
        List list = SoltatorDatabaseHelper.wineStyleDao.queryBuilder().where(WineStyleDao.Properties.Id.in(arraylist)).build().list();
        if (list != null && !list.isEmpty()) {
            StringBuilder stringbuilder = new StringBuilder();
            WineStyle winestyle;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); stringbuilder.append(winestyle.getName()).append(", ")) {
                winestyle = (WineStyle) iterator.next();
            }

            String s = stringbuilder.toString();
            // Removes the two-character trailing ", ": "A, B, " becomes "A, B".
            return s.substring(0, s.length() - 2);
        } else {
            // No matching rows, or a null result, gives an empty string.
            return "";
        }
    }

    @Override
    public String formatFoodPairings(ArrayList<Long> arraylist) {
        // Same lookup and join as formatWineStyles, over food ids.
        List list = SoltatorDatabaseHelper.foodDao.queryBuilder().where(FoodDao.Properties.Id.in(arraylist)).build().list();
        if (list != null && !list.isEmpty()) {
            StringBuilder stringbuilder = new StringBuilder();
            Food food;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); stringbuilder.append(food.getName()).append(", ")) {
                food = (Food) iterator.next();
            }

            String s = stringbuilder.toString();
            return s.substring(0, s.length() - 2);
        } else {
            return "";
        }
    }

    @Override
    public String formatGrapes(ArrayList<Long> arraylist) {
        // Same lookup and join as formatWineStyles, over grape ids.
        List list = SoltatorDatabaseHelper.grapeDao.queryBuilder().where(GrapeDao.Properties.Id.in(arraylist)).build().list();
        if (list != null && !list.isEmpty()) {
            StringBuilder stringbuilder = new StringBuilder();
            Grape grape;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); stringbuilder.append(grape.getName()).append(", ")) {
                grape = (Grape) iterator.next();
            }

            String s = stringbuilder.toString();
            return s.substring(0, s.length() - 2);
        } else {
            return "";
        }
    }

    @Override
    public String formatCountries(ArrayList<String> arraylist) {
        // Countries are matched by code, not id, so the input holds country codes.
        List list = SoltatorDatabaseHelper.countryDao.queryBuilder().where(CountryDao.Properties.Code.in(arraylist)).build().list();
        if (list != null && !list.isEmpty()) {
            StringBuilder stringbuilder = new StringBuilder();
            Country country;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); stringbuilder.append(country.getName()).append(", ")) {
                country = (Country) iterator.next();
            }

            String s = stringbuilder.toString();
            return s.substring(0, s.length() - 2);
        } else {
            return "";
        }
    }

    public RecentSearchNameFormatter(com.soltator.android.wineexplorer.adapters.FilterAdapter a) {
        filterAdapter = a;
    }
}
