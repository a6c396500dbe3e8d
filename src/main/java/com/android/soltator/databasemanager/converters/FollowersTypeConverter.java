/*
 * Converts FollowersType to its constant name and back; null stays null, and an unmatched name
 * makes valueOf throw IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.FollowersType;

public final class FollowersTypeConverter
{
  public static FollowersType fromName(String name)
  {
    if (name != null) {
      return FollowersType.valueOf(name);
    }
    return null;
  }
  
  public static String toName(FollowersType type)
  {
    if (type == null) {
      return null;
    }
    return type.name();
  }
}
