/*
 * Converts WineryReviewStatus to its constant name and back, with None standing in for null both
 * ways; an unmatched non-null name makes valueOf throw IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.WineryReviewStatus;

public final class WineryReviewStatusConverter
{
  public static WineryReviewStatus fromName(String name)
  {
    if (name != null) {
      return WineryReviewStatus.valueOf(name);
    }
    return WineryReviewStatus.None;
  }
  
  public static String toName(WineryReviewStatus status)
  {
    if (status == null) {
      return WineryReviewStatus.None.name();
    }
    return status.name();
  }
}
