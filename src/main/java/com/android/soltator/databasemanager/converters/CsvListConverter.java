/*
 * Base for the list converters that join a list into one comma-separated string.
 */
package com.android.soltator.databasemanager.converters;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public abstract class CsvListConverter
{
  public String toCsv(ArrayList list)
  {
    if ((list != null) && (!list.isEmpty()))
    {
      // Sorts the caller's list in place, so elements must be Comparable and the output ignores
      // insertion order, e.g. [3,1] gives "1,3".
      Collections.sort(list);
      return TextUtils.join(",", list);
    }
    return "";
  }
}
