/*
 * Converts UploadStatus to its constant name and back; null stays null, and an unmatched name
 * makes valueOf throw IllegalArgumentException.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.UploadStatus;

public final class UploadStatusConverter
{
  public static UploadStatus fromName(String name)
  {
    if (name != null) {
      return UploadStatus.valueOf(name);
    }
    return null;
  }
  
  public static String toName(UploadStatus status)
  {
    if (status == null) {
      return null;
    }
    return status.name();
  }
}
