/*
 * Parses a comma-separated string into a list of Longs, the reverse of the inherited toCsv.
 */
package com.android.soltator.databasemanager.converters;

import android.text.TextUtils;

import java.util.ArrayList;

public final class LongListConverter
  extends CsvListConverter
{
  public static ArrayList<Long> parseLongs(String csv)
  {
    ArrayList<Long> list = new ArrayList<>();
    if (!TextUtils.isEmpty(csv))
    {
      String[] values = csv.split(",");
      if (values.length > 0)
      {
        int count = values.length;
        int i = 0;
        while (i < count)
        {
          // Each piece must be a plain base-10 number: "1, 2" throws NumberFormatException on "
          // 2", while null or "" gives an empty list.
          list.add(Long.parseLong(values[i], 10));
          i += 1;
        }
      }
    }
    return list;
  }
}
