/*
 * Converts UserVisibility to its constant name and back; null stays null both ways, and an
 * unmatched name makes valueOf throw IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.UserVisibility;

public final class UserVisibilityConverter
{
  public static UserVisibility fromName(String name)
  {
    if (name != null) {
      return UserVisibility.valueOf(name);
    }
    return null;
  }
  
  public static String toName(UserVisibility visibility)
  {
    if (visibility == null) {
      return null;
    }
    return visibility.name();
  }
}
