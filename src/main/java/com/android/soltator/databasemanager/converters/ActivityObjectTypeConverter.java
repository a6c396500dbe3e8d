/*
 * Converts ActivityObjectType to its constant name and back; null stays null both ways, and a name
 * with no matching constant makes valueOf throw IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.ActivityObjectType;

public final class ActivityObjectTypeConverter
{
  public static ActivityObjectType fromName(String name)
  {
    if (name != null) {
      return ActivityObjectType.valueOf(name);
    }
    return null;
  }
  
  public static String toName(ActivityObjectType type)
  {
    if (type == null) {
      return null;
    }
    return type.name();
  }
}
