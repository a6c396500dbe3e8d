/*
 * Converts FollowersListType to its constant name and back; null stays null both ways, and an
 * unmatched name makes valueOf throw IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.FollowersListType;

public final class FollowersListTypeConverter
{
  public static FollowersListType fromName(String name)
  {
    if (name != null) {
      return FollowersListType.valueOf(name);
    }
    return null;
  }
  
  public static String toName(FollowersListType type)
  {
    if (type == null) {
      return null;
    }
    return type.name();
  }
}
