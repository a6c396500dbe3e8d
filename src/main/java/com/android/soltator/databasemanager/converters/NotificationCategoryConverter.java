/*
 * Converts NotificationCategory to its name and back, with NONE standing in for null, unrecognised
 * and missing values.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.NotificationCategory;

public final class NotificationCategoryConverter
{
  public static NotificationCategory fromName(String name)
  {
    if (name != null) {
      try
      {
        // Upper-casing lets a lower- or mixed-case name match its constant, while toName below
        // writes the constant's exact name.
        return NotificationCategory.valueOf(name.toUpperCase());
      }
      catch (IllegalArgumentException illegalArgumentException) {}
    }
    // Unknown or missing categories map to NONE
    return NotificationCategory.NONE;
  }
  
  public static String toName(NotificationCategory category)
  {
    if (category == null) {
      return NotificationCategory.NONE.name();
    }
    return category.name();
  }
}
