/*
 * Converts NotificationActivityType to its constant name and back, with NONE standing in for null
 * both ways; a non-null name that matches no constant makes valueOf throw
 * IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.NotificationActivityType;

public final class NotificationActivityTypeConverter
{
  public static NotificationActivityType fromName(String name)
  {
    if (name != null) {
      return NotificationActivityType.valueOf(name);
    }
    return NotificationActivityType.NONE;
  }
  
  public static String toName(NotificationActivityType type)
  {
    if (type == null) {
      return NotificationActivityType.NONE.name();
    }
    return type.name();
  }
}
