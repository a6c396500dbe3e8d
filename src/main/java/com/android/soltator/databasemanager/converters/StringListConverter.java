/*
 * Splits a comma-separated string back into a list of strings, pairing with the inherited toCsv.
 */
package com.android.soltator.databasemanager.converters;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public final class StringListConverter
  extends CsvListConverter
{
  public static ArrayList<String> parseStrings(String csv)
  {
    ArrayList list = new ArrayList<>();
    if (!TextUtils.isEmpty(csv))
    {
      String[] values = csv.split(",");
      if (values.length > 0) {
        // Pieces are kept as they are, so an entry that contained a comma comes back as two
        // entries.
        Collections.addAll(list, values);
      }
    }
    return list;
  }
}
