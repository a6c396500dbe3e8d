/*
 * Converts CellarHistoryType to its constant name and back; null stays null both ways, and an
 * unmatched name makes valueOf throw IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.CellarHistoryType;

public final class CellarHistoryTypeConverter
{
  public static CellarHistoryType fromName(String name)
  {
    if (name != null) {
      return CellarHistoryType.valueOf(name);
    }
    return null;
  }
  
  public static String toName(CellarHistoryType type)
  {
    if (type == null) {
      return null;
    }
    return type.name();
  }
}
