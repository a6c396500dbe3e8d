package com.android.soltator.databasemanager.converters;

import android.net.Uri;

public final class UriConverter
{
  /**
   * A Uri is stored as its string form; null stays null in both directions.
   */
  public static String convertToDatabaseValue(Uri uri)
  {
    if (uri == null) {
      return null;
    }
    return uri.toString();
  }
  
  public static Uri convertToEntityProperty(String value)
  {
    if (value != null) {
      return Uri.parse(value);
    }
    return null;
  }
}
