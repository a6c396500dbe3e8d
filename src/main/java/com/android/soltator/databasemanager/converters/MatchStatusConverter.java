/*
 * Converts MatchStatus to its constant name and back, with None standing in for null in both
 * directions; an unmatched name still throws from valueOf.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.MatchStatus;

public final class MatchStatusConverter
{
  public static MatchStatus fromName(String name)
  {
    if (name != null) {
      return MatchStatus.valueOf(name);
    }
    return MatchStatus.None;
  }
  
  public static String toName(MatchStatus status)
  {
    if (status == null) {
      return MatchStatus.None.name();
    }
    return status.name();
  }
}
