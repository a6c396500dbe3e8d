/*
 * Converts RequestStatusType to its constant name and back; null stays null both ways, and an
 * unmatched name makes valueOf throw IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.RequestStatusType;

public final class RequestStatusTypeConverter
{
  public static RequestStatusType fromName(String name)
  {
    if (name != null) {
      return RequestStatusType.valueOf(name);
    }
    return null;
  }
  
  public static String toName(RequestStatusType type)
  {
    if (type == null) {
      return null;
    }
    return type.name();
  }
}
