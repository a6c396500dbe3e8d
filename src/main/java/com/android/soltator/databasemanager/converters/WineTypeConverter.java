/*
 * Stores WineType as an Integer through its number() value and restores it, using UNKNOWN for null
 * and for numbers that match no constant.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.WineType;
import com.google.gson.Gson;

public final class WineTypeConverter
{
  public static WineType fromNumber(Integer number)
  {
    if (number != null)
    {
      // The stored number is deserialized into the enum by Gson
      WineType type = new Gson().fromJson(number.toString(), WineType.class);
      // Gson's enum adapter returns null when the text matches no constant's serialized name, and
      // that case falls to UNKNOWN.
      if (type != null) {
        return type;
      }
      return WineType.UNKNOWN;
    }
    return WineType.UNKNOWN;
  }
  
  public static Integer toNumber(WineType type)
  {
    if (type == null) {
      return WineType.UNKNOWN.number();
    }
    return type.number();
  }
}
