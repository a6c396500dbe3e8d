/*
 * Writes countries from the backend into the local database and reads them back: ordered by name,
 * split at a wine-count threshold, or looked up by code. The static helpers share the global
 * countryDao.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.Country;
import com.android.soltator.databasemanager.vivinomodels.CountryDao;
import com.android.soltator.databasemanager.vivinomodels.Region;
import com.android.soltator.restmanager.vivinomodels.CountryBackend;

import java.util.ArrayList;
import java.util.List;


public class CountryHelper {
    private static final String TAG = "CountryHelper";
    /**
     * Dividing line between the two country lists: a country with exactly 1000 wines counts as
     * top, and one with 999 does not.
     */
    private static final int TOP_LIST_WINES_COUNT = 1000;


    private CountryHelper() {

    }

    /**
     * Looks up an existing row by code and reuses its id, so insertOrReplace overwrites that row
     * instead of adding a duplicate. The largest region is saved first so its id is available for
     * region_id.
     */
    public static void saveCountry(CountryBackend item) {
        Country temp = SoltatorDatabaseHelper.countryDao.queryBuilder().where(CountryDao.Properties.Code.like(item.getCode())).build().unique();
        if (null != temp) {
            item.setId(temp.getId());
        }
        if (item.region != null) {
            Region tmpreg = RegionHelper.saveRegion(item.region);
            if (tmpreg != null) {
                item.setLargest_region(tmpreg);
                item.setRegion_id(tmpreg.getId());
            }
        }

        SoltatorDatabaseHelper.countryDao.insertOrReplace(item);
    }

    public static ArrayList<Country> topWineProducingCountriesList() {
        // Selects countries with wines_count >= 1000, sorted by name. The next method uses < 1000,
        // so together they split all countries. A row with a null count matches neither query.
        List<Country> list = SoltatorDatabaseHelper.countryDao.queryBuilder().where(CountryDao.Properties.Wines_count.ge(TOP_LIST_WINES_COUNT)).orderAsc(CountryDao.Properties.Name).build().list();
        // Copies the query result into an ArrayList because callers receive that concrete type.
        ArrayList<Country> countries = new ArrayList<>(list.size());
        countries.addAll(list);
        return countries;
    }

    public static ArrayList<Country> countriesListWithoutTopWineProducingCountriesList() {
        List<Country> list = SoltatorDatabaseHelper.countryDao.queryBuilder().where(CountryDao.Properties.Wines_count.lt(TOP_LIST_WINES_COUNT)).orderAsc(CountryDao.Properties.Name).build().list();
        ArrayList<Country> countries = new ArrayList<>(list.size());
        countries.addAll(list);
        return countries;
    }

    /**
     * Matches the code with LIKE and returns the stored name, or "" when no country matches.
     */
    public static String getCountryName(String countryCode) {
        String name =  "";
        Country c = SoltatorDatabaseHelper.countryDao.queryBuilder().where(CountryDao.Properties.Code.like(countryCode)).build().unique();
        if (null != c) {
            name = c.getName();
        }
        return name;
    }
}
