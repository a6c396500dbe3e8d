/*
 * Converts java.util.Currency to its ISO 4217 code and back, keeping null as null.
 */
package com.android.soltator.databasemanager.converters;

import java.util.Currency;

public final class CurrencyConverter
{
  public static Currency fromCode(String code)
  {
    if (code != null) {
      try
      {
        // getInstance throws IllegalArgumentException for a code it does not recognise, which the
        // catch below handles.
        return Currency.getInstance(code);
      }
      catch (IllegalArgumentException illegalArgumentException)
      {
        // Unknown currency codes fall back to US dollars
        return Currency.getInstance("USD");
      }
    }
    return null;
  }
  
  public static String toCode(Currency currency)
  {
    if (currency == null) {
      return null;
    }
    return currency.getCurrencyCode();
  }
}
