/*
 * Loads every stored currency code, turns each into a java.util.Currency, and returns them sorted
 * for display.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.DbCurrency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Locale;

public class DbCurrencyHelper {

    private DbCurrencyHelper() {
    }

    public static ArrayList<Currency> getCurrenciesList(final Locale locale) {
        ArrayList<Currency> currencies = new ArrayList<>();
        for (DbCurrency dbCurrency : SoltatorDatabaseHelper.dbCurrencyDao.loadAll()) {
            // Currency.getInstance throws IllegalArgumentException for a code the platform does
            // not recognise, so one bad stored code fails the whole list.
            currencies.add(Currency.getInstance(dbCurrency.getCode().toString()));
        }

        Collections.sort(currencies, new Comparator<Currency>() {
            @Override
            public int compare(final Currency lhs, final Currency rhs) {
                // On KitKat and newer the list is sorted by localized name, otherwise by ISO code.
                // In English, for example, "Euro" comes before "Swiss Franc", while by code CHF
                // comes before EUR.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    final String lhsDisplayName = lhs.getDisplayName(locale);
                    final String rhsDisplayName = rhs.getDisplayName(locale);
                    return lhsDisplayName.compareTo(rhsDisplayName);
                } else {
                    final String lCode = lhs.getCurrencyCode();
                    final String rCode = rhs.getCurrencyCode();
                    return lCode.compareTo(rCode);
                }
            }
        });

        return currencies;
    }
}
