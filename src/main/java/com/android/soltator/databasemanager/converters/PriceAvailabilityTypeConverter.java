/*
 * Converts PriceAvailabilityType to its constant name and back; null stays null both ways, and an
 * unmatched name makes valueOf throw IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;

public final class PriceAvailabilityTypeConverter
{
  public static PriceAvailabilityType fromName(String name)
  {
    if (name != null) {
      return PriceAvailabilityType.valueOf(name);
    }
    return null;
  }
  
  public static String toName(PriceAvailabilityType type)
  {
    if (type == null) {
      return null;
    }
    return type.name();
  }
}
