/*
 * Stores Context objects as JSON text through a fresh Gson instance and rebuilds them from it; a
 * null object or null string maps to null.
 */
package com.android.soltator.databasemanager.converters;

import com.android.soltator.databasemanager.othermodels.Context;
import com.google.gson.Gson;

public final class ContextConverter
{
  public static Context fromJson(String json)
  {
    if (json != null) {
      return new Gson().fromJson(json, Context.class);
    }
    return null;
  }
  
  public static String toJson(Context context)
  {
    if (context == null) {
      return null;
    }
    return new Gson().toJson(context);
  }
}
